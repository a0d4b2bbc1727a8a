/*
 * Tests the home tab's tiles and fuel panel. Prices from ApiServer fill the panel, and an error
 * answer hides it. The study and place-name tiles open their asset pages, the life services open
 * the dream and top-up pages with a load timeout, and the service tile switches to the user tab.
 */
package hjk.wuhandialect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hjk.wuhandialect.AppTestBase;
import hjk.wuhandialect.MyApplication;
import hjk.wuhandialect.R;
import hjk.wuhandialect.activity.LifeActivity;
import hjk.wuhandialect.activity.NamedActivity;
import hjk.wuhandialect.activity.StudyActivity;
import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.activity.ZhouGongActivity;

public class HomeFragmentTest extends AppTestBase {

	@Test
	public void fuelPanelShowsHubeiPricesAndHidesOnErrorCode() throws Exception {
		TabMainActivity activity = startApp();
		View youjia = activity.findViewById(R.id.youjia);
		// The panel stays hidden until the price request returns.
		waitFor(() -> youjia.getVisibility() == View.VISIBLE);
		assertEquals("7.05", text(activity, R.id.zero));
		assertEquals("7.33", text(activity, R.id.ninety));
		assertEquals("7.79", text(activity, R.id.ninetythree));
		assertEquals("8.35", text(activity, R.id.ninetyseveen));

		HomeFragment home = (HomeFragment) current(activity);
		// A province that the server answers with an error code must hide the panel again.
		home.request(home.httpUrl, "prov=火星");
		idle();
		assertEquals(View.GONE, youjia.getVisibility());
	}

	@Test
	public void studyAndNamedTilesShowTheirPagesAndBackCloses() throws Exception {
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.studyView).performClick();
		StudyActivity study = next(activity, StudyActivity.class);
		// next consumes each started intent, so the second tile is clicked only after the first
		// activity has been taken.
		activity.findViewById(R.id.namedView).performClick();
		// NamedActivity is a StudyActivity with a different page, so one loop checks both.
		StudyActivity named = next(activity, NamedActivity.class);
		for (StudyActivity page : new StudyActivity[] { study, named }) {
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertEquals(page == study ? "file:///android_asset/study.html" : "file:///android_asset/named.html", url);
			page.findViewById(R.id.back).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void lifeServicesOpenDreamAndTopUpPagesWithTimeout() throws Exception {
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.lifeView).performClick();
		LifeActivity life = next(activity, LifeActivity.class);

		life.findViewById(R.id.zhougong).performClick();
		ZhouGongActivity dream = next(life, ZhouGongActivity.class);
		WebView webView = (WebView) dream.findViewById(R.id.webView);
		assertEquals(MyApplication.zhougongUrl, shadowOf(webView).getLastLoadedUrl());
		// Reports a load still at 30%, which must show the loading dialog.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Within eight seconds without further progress, the page must show the timeout toast and
		// close the dialog.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		life.findViewById(R.id.account).performClick();
		// The top-up tile opens the same activity, which must load the account page instead.
		ZhouGongActivity topUp = next(life, ZhouGongActivity.class);
		assertEquals(MyApplication.account, shadowOf((WebView) topUp.findViewById(R.id.webView)).getLastLoadedUrl());
		life.findViewById(R.id.back).performClick();
		assertTrue(life.isFinishing());
	}

	@Test
	public void serviceTileShowsUserCentre() {
		TabMainActivity activity = startApp();
		activity.findViewById(R.id.serviceView).performClick();
		idle();
		assertTrue(current(activity) instanceof UserFragment);
		// The service tile selects the user tab, so its label turns theme red.
		assertEquals(activity.getResources().getColor(R.color.theme_red),
				((TextView) activity.findViewById(R.id.userTv)).getCurrentTextColor());
	}
}
