/*
 * Replaces bracketed face codes in text with image spans. One shared instance holds a map from
 * code to resource id, which getFileText fills once from an asset file and getExpressionString
 * then only reads. Both methods are synchronized on the instance, so loading and lookups never
 * overlap.
 */
package hjk.wuhandialect.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具类：把 [微笑] 这样的表情代码换成图片
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;

	/**
	 * 表情代码 -> 图片资源 id
	 */
	private final Map<String, Integer> faceMap = new HashMap<>();

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstance() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读取 assets/emoji.txt（每行：表情代码,图片名），只读一次
	 */
	public synchronized void getFileText(Context context) {
		// A filled map means the file was already read; if reading failed or gave no lines, the
		// map stays empty and the next call tries again.
		if (!faceMap.isEmpty()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("emoji.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] face = line.split(",");
				faceMap.put(face[0], context.getResources().getIdentifier(face[1], "mipmap",
						context.getPackageName()));
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文字中每个已知的表情代码换成图片，其余原样保留
	 */
	public synchronized SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		// Matches an opening bracket, one or more characters that are not brackets, then a closing
		// bracket, so in "[[a]]" only "[a]" is taken.
		Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(str);
		while (matcher.find()) {
			Integer resId = faceMap.get(matcher.group());
			if (resId != null) {
				spannableString.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
