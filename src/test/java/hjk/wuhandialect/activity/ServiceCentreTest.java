/*
 * Covers the service centre and the story tab: WebView history with the back key, the robot chat's
 * reply and failure paths, and the speech screen's playback and error toast. Each flow goes
 * through the real tab clicks and follows started intents with next.
 */
package hjk.wuhandialect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import hjk.wuhandialect.AppTestBase;
import hjk.wuhandialect.R;
import hjk.wuhandialect.fragment.StoryFragment;

public class ServiceCentreTest extends AppTestBase {

	private static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void storyTabKeepsLinksInsideAndBackStepsThroughHistory() {
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.story).performClick();
		idle();
		assertEquals("file:///android_asset/story.html", shadowOf(StoryFragment.webView).getLastLoadedUrl());
		String link = "file:///android_asset/story.html#2";
		// false means the client lets the WebView load the link itself rather than overriding it.
		assertFalse(shadowOf(StoryFragment.webView).getWebViewClient().shouldOverrideUrlLoading(StoryFragment.webView, link));
		// the WebView follows the link itself: Robolectric's keeps only the history
		shadowOf(StoryFragment.webView).pushEntryToHistory("file:///android_asset/story.html");
		shadowOf(StoryFragment.webView).pushEntryToHistory(link);

		// With two entries in the history, the first back key goes back one page and no exit
		// dialog appears.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		assertEquals(1, shadowOf(StoryFragment.webView).getGoBackInvocations());
		assertNull(ShadowDialog.getLatestDialog());
		// Now at the first entry, the back key falls through to the exit dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void robotRepliesAndReportsEmptyInputAndNoServer() throws Exception {
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.user).performClick();
		idle();
		activity.findViewById(R.id.robot).performClick();
		RobotActivity robot = next(activity, RobotActivity.class);
		TextView send = (TextView) robot.findViewById(R.id.send);
		send.performClick();
		assertEquals(robot.getString(R.string.input_please), ShadowToast.getTextOfLatestToast());

		((EditText) robot.findViewById(R.id.meEt)).setText("你好");
		send.performClick();
		TextView reply = (TextView) robot.findViewById(R.id.robotTv);
		// The reply arrives from a worker thread, and the server's answer contains the sent text.
		waitFor(() -> reply.getText().toString().contains("你好"));

		// Pointing the request at another path must end in the send_fail toast with the loading
		// dialog closed.
		robot.httpUrl = "http://www.tuling123.com/openapi/none";
		send.performClick();
		waitFor(() -> robot.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(robot.mLoadingDialog.isShowing());
		// Clears the earlier toast; otherwise the next wait would pass at once on the old
		// send_fail.
		ShadowToast.reset();
		// With no server at all, the failure path must give the same toast.
		server.stop();
		send.performClick();
		waitFor(() -> robot.getString(R.string.send_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void speechPlaysDecodedAudioAndReportsErrors() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// the device's part: any data source holds a clip of a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.user).performClick();
		idle();
		activity.findViewById(R.id.yuyin).performClick();
		YuYinActivity yuyin = next(activity, YuYinActivity.class);
		yuyin.findViewById(R.id.queryBtn).performClick();
		assertEquals(yuyin.getString(R.string.want_say), ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) yuyin.findViewById(R.id.yuyinEt);
		input.setText("过早");
		yuyin.findViewById(R.id.queryBtn).performClick();
		// Reading runs off the main thread; it must create exactly one player and start it.
		waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
		File clip = yuyin.getCacheDir().listFiles()[0];
		// The clip written to the cache directory begins with a RIFF header.
		assertEquals("RIFF", new String(Files.readAllBytes(clip.toPath()), 0, 4, "US-ASCII"));
		// One second plays the whole clip, after which the player must have been released.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		input.setText(" ");
		yuyin.findViewById(R.id.queryBtn).performClick();
		// A single space passes the screen's own empty check; the request still runs, and its
		// text-is-empty error is shown as a toast.
		waitFor(() -> "text is empty".equals(ShadowToast.getTextOfLatestToast()));
		yuyin.findViewById(R.id.back).performClick();
		assertTrue(yuyin.isFinishing());
	}
}
