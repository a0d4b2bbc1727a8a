/*
 * Story tab: a WebView showing a local asset page, published through a static field so that the
 * tab activity can step back through its history.
 */
package hjk.wuhandialect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hjk.wuhandialect.R;

/**
 * 武汉故事：WebView 显示 assets/story.html，链接在本页内打开
 */
public class StoryFragment extends BackHandledFragment {

	/**
	 * TabMainActivity 的返回键先在它的网页历史中后退
	 */
	public static WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_story, container, false);
		webView = (WebView) rootView.findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links in this view instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("file:///android_asset/story.html");
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
