/*
 * Static helpers: a null-or-empty check, in which a single space still counts as text, and a
 * Base64 decode.
 */
package hjk.wuhandialect.utils;

import android.util.Base64;

/**
 * 通用工具类
 */
public class Utils {
	/**
	 * 字符串为 null 或空
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Base64 解码
	 */
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
