package hjk.wuhandialect.utils;

/**
 * 用户选择接口
 */
public interface IUserSelectInterface {
	/**
	 * 继续分享
	 */
	void share();

	/**
	 * 重新开始
	 */
	void restart();

	/**
	 * 取消
	 */
	void cancel();
}
