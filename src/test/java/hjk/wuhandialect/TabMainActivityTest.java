/*
 * Tests the main tab activity: its startup state, switching among the four tabs, and the back key,
 * which asks before exiting and leads from the game tab back home. Selection is read from label
 * colours, so assertSelected expects theme red on exactly one label and opaque black on the other
 * three.
 */
package hjk.wuhandialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.chat.FaceConversionUtil;
import hjk.wuhandialect.fragment.GameFragment;
import hjk.wuhandialect.fragment.HomeFragment;
import hjk.wuhandialect.fragment.StoryFragment;
import hjk.wuhandialect.fragment.UserFragment;

public class TabMainActivityTest extends AppTestBase {
	private static final int[] TABS = { R.id.home, R.id.game, R.id.story, R.id.user };
	private static final int[] LABELS = { R.id.homeTv, R.id.gameTv, R.id.storyTv, R.id.userTv };

	private static void assertSelected(TabMainActivity activity, int selected) {
		int red = activity.getResources().getColor(R.color.theme_red);
		for (int i = 0; i < LABELS.length; i++) {
			int colour = ((TextView) activity.findViewById(LABELS[i])).getCurrentTextColor();
			assertEquals("tab " + i, i == selected ? red : 0xff000000, colour);
		}
	}

	@Test
	public void startShowsHomeTabAndLoadsFaces() throws Exception {
		TabMainActivity activity = startApp();
		// Startup must write at least one log line under the ActivityBootstrap tag.
		assertFalse(ShadowLog.getLogsForTag("ActivityBootstrap").isEmpty());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(current(activity) instanceof HomeFragment);
		assertSelected(activity, 0);
		waitFor(() -> FaceConversionUtil.getInstance().getExpressionString(activity, "[微笑]")
				.getSpans(0, 4, ImageSpan.class).length == 1);
	}

	@Test
	public void eachTabShowsItsFragment() {
		TabMainActivity activity = startApp();
		Class<?>[] fragments = { HomeFragment.class, GameFragment.class, StoryFragment.class, UserFragment.class };
		// Visits home last, so that switching back to a tab that was left is also checked.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			activity.findViewById(TABS[i]).performClick();
			idle();
			assertEquals(fragments[i], current(activity).getClass());
			assertSelected(activity, i);
		}
	}

	@Test
	public void backKeyAsksBeforeExitAndGameGoesHome() {
		TabMainActivity activity = startApp();
		// On the home tab the back key is consumed and opens the exit dialog instead of finishing;
		// the confirm button only closes the dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确认要退出武汉话么？", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
		TextView stay = (TextView) dialog.findViewById(R.id.tv_nfc_confirm);
		assertEquals("再看一看", stay.getText().toString());
		stay.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.game).performClick();
		idle();
		// From the game tab, back returns to home and reselects its label without asking.
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
		assertSelected(activity, 0);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TextView leave = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nfc_cancel);
		assertEquals("残忍退出", leave.getText().toString());
		// The cancel button is the one that leaves: it finishes the activity.
		leave.performClick();
		assertTrue(activity.isFinishing());
	}
}
