/*
 * Checks the chat screen end to end: empty input shows a toast, and a message with face codes
 * becomes one list row with image spans only over the codes the face list knows.
 */
package hjk.wuhandialect;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.chat.ChatActivity;
import hjk.wuhandialect.chat.FaceConversionUtil;

public class ChatActivityTest extends AppTestBase {

	@Test
	public void sentMessageShowsKnownFacesAsImages() throws Exception {
		TabMainActivity activity = startApp();
		// The app fills the face map in the background at startup, so the test waits until a known
		// code converts before relying on it.
		waitFor(() -> FaceConversionUtil.getInstance().getExpressionString(activity, "[哭]")
				.getSpans(0, 3, ImageSpan.class).length == 1);
		activity.findViewById(R.id.chat).performClick();
		ChatActivity chat = next(activity, ChatActivity.class);
		chat.findViewById(R.id.send).performClick();
		assertEquals(chat.getString(R.string.input_please), ShadowToast.getTextOfLatestToast());

		((EditText) chat.findViewById(R.id.input)).setText("早[微笑]过[发呆]早[大笑]");
		chat.findViewById(R.id.send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		Spanned message = (Spanned) list.getAdapter().getItem(0);
		ImageSpan[] faces = message.getSpans(0, message.length(), ImageSpan.class);
		assertEquals(2, faces.length);
		// Offsets: 早 at 0, [微笑] at 1–5, 过 at 5, [发呆] at 6–10, 早 at 10, [大笑] at 11–15; the middle
		// code gets no span, which leaves two faces.
		assertEquals(1, message.getSpanStart(faces[0]));
		assertEquals(5, message.getSpanEnd(faces[0]));
		assertEquals(11, message.getSpanStart(faces[1]));
		assertEquals(15, message.getSpanEnd(faces[1]));
		assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
	}
}
