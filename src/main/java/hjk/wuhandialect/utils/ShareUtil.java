package hjk.wuhandialect.utils;

/**
 * 分享工具类
 */
public class ShareUtil {
}
