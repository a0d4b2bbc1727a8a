/*
 * Plays the quiz tab through: a round of ten questions with a countdown ring, the score dialog
 * with its level for seven and for six right answers, and a round left halfway that starts fresh.
 * ANSWERS holds the right option letter of each question in order; playRound answers from it and
 * returns the result dialog.
 */
package hjk.wuhandialect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import hjk.wuhandialect.AppTestBase;
import hjk.wuhandialect.R;
import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.view.CountdownDrawable;

public class GameFragmentTest extends AppTestBase {
	private static final String ANSWERS = "DBBCABACBA";
	private static final int[] OPTIONS = { R.id.A, R.id.B, R.id.C, R.id.D };

	/** Answers the ten questions, the first {@code rightCount} right, and returns the result dialog. */
	private static Dialog playRound(TabMainActivity activity, int rightCount) throws Exception {
		TextView now = (TextView) activity.findViewById(R.id.now);
		waitFor(() -> "1".equals(now.getText().toString()));
		assertEquals("0", text(activity, R.id.right));
		assertEquals(R.mipmap.liuyan1, shadowOf(activity.findViewById(R.id.game).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv).getVisibility());
		for (int i = 0; i < 10; i++) {
			assertTrue(text(activity, R.id.title).startsWith((i + 1) + "."));
			int answer = ANSWERS.charAt(i) - 'A';
			// Wrong answers pick the next option: question 1 is D, index 3, so (3 + 1) % 4 = 0
			// clicks A.
			activity.findViewById(OPTIONS[i < rightCount ? answer : (answer + 1) % 4]).performClick();
			idle();
		}
		// The ring hides once the tenth answer has been given.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv).getVisibility());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.msgTv)).getText().toString();
	}

	@Test
	public void roundScoresLevelsSharesRestartsAndCancelsHome() throws Exception {
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
		TabMainActivity activity = controller.get();
		View gameTab = activity.findViewById(R.id.game);
		gameTab.performClick();
		idle();
		assertTrue(((ImageView) activity.findViewById(R.id.iv)).getDrawable() instanceof CountdownDrawable);
		// frames wait for the clock, so the ring's animator stays running while the round is played
		ShadowChoreographer.setPaused(true);
		activity.findViewById(R.id.start).performClick();
		waitFor(() -> "1".equals(text(activity, R.id.now)));
		activity.findViewById(R.id.D).performClick();
		idle();
		// leaving mid-round and starting again begins a new round
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.face).getVisibility());
		activity.findViewById(R.id.start).performClick();

		Dialog dialog = playRound(activity, 7);
		// Seven right gives the higher level and six gives the lower one, so the boundary lies
		// between them.
		assertEquals("您一共答对了7题  等级：土生土长的武汉人", message(dialog));
		// Cancel closes the dialog but stays on the game tab; clicking the tab and then start
		// begins the next round.
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(current(activity) instanceof GameFragment);

		gameTab.performClick();
		idle();
		activity.findViewById(R.id.start).performClick();
		dialog = playRound(activity, 6);
		assertEquals("您一共答对了6题  等级:外地人", message(dialog));
		// After ok a new round begins with no start click, as the next playRound shows.
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());

		// Close leaves the game and shows the home tab.
		playRound(activity, 0).findViewById(R.id.close).performClick();
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
	}
}
