package hjk.wuhandialect;

import android.app.Application;

/**
 * 应用类，保存各页面共用的数据
 */
public class MyApplication extends Application {
	/**
	 * 周公解梦网页
	 */
	public static String zhougongUrl = "https://m.baidu.com/s?word=周公解梦";
	/**
	 * 手机充值网页
	 */
	public static String account = "https://m.baidu.com/s?word=手机充值";
	/**
	 * GameFragment 创建后 onResume 的次数
	 */
	public static int resumeCount = 0;
}
