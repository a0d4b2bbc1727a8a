/*
 * Runnable example that starts the app and prints its home screen: each tab label, with the red
 * one marked as selected, the class of the shown fragment, and the four fuel prices once their
 * panel has appeared.
 */
package hjk.wuhandialect;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import hjk.wuhandialect.activity.TabMainActivity;

/** The start example (README): launches the app beside the API stand-in and prints its home screen. */
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		TabMainActivity activity = startApp();
		int red = activity.getResources().getColor(R.color.theme_red);
		StringBuilder tabs = new StringBuilder("tabs:");
		for (int id : new int[] { R.id.homeTv, R.id.gameTv, R.id.storyTv, R.id.userTv }) {
			TextView label = (TextView) activity.findViewById(id);
			tabs.append(' ').append(label.getText()).append(label.getCurrentTextColor() == red ? "(selected)" : "");
		}
		System.out.println(tabs);
		System.out.println("home: " + current(activity).getClass().getSimpleName());
		// The prices arrive from ApiServer after startup, so the panel becomes visible only once
		// that request has returned.
		waitFor(() -> activity.findViewById(R.id.youjia).getVisibility() == View.VISIBLE);
		System.out.println("湖北油价 0#/90#/93#/97#: " + text(activity, R.id.zero) + " / " + text(activity, R.id.ninety)
				+ " / " + text(activity, R.id.ninetythree) + " / " + text(activity, R.id.ninetyseveen));
	}
}
