/*
 * Shows a local HTML page from the app's assets in a WebView with JavaScript enabled, plus a back
 * view that behaves like the system back button. Subclasses can assign a different page in their
 * field initializers, because initWeb only reads page during onCreate.
 */
package hjk.wuhandialect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import hjk.wuhandialect.R;

public class StudyActivity extends Activity {

	private WebView webView;
	private View back;
	// 子类换成自己的页面
	protected String page = "file:///android_asset/study.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_study);
		initViews();
		addListener();
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		back = findViewById(R.id.back);
		initWeb();
	}

	private void initWeb() {
		// Loads the page held in page, which defaults to the bundled study.html asset.
		webView.loadUrl(page);
		webView.getSettings().setJavaScriptEnabled(true);
	}
}
