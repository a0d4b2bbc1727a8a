/*
 * Shows one of two web pages named in MyApplication inside a WebView. The page is chosen by
 * whether the intent carries a "type" extra, and a loading dialog stays up until progress reaches
 * 60. An 8-second delayed check through the handler raises a timeout toast if isFinish, which the
 * progress callback sets, is still false. onDestroy clears the handler's queue so the pending
 * check cannot fire after the activity is gone.
 */
package hjk.wuhandialect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hjk.wuhandialect.MyApplication;
import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.Utils;

public class ZhouGongActivity extends BaseActivity {

    private WebView webView;
    private String type;
    /**
     * Set once progress reaches 60 and never reset, so later page loads inside the WebView cannot
     * trigger the timeout.
     */
    private boolean isFinish = false;
    private Handler handler;
    private final int TIME_OUT = 1001;
    public final int IS_FINISH = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupWebView();
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TIME_OUT:
                        showToast("请求超时");
                        dismissLoadingDialog();
                        break;
                    case IS_FINISH:
                        // IS_FINISH is only a check step: it forwards to TIME_OUT when loading has
                        // not passed the threshold, for example when progress is still 40 after
                        // 8000 ms.
                        if (!isFinish) {
                            handler.sendEmptyMessage(TIME_OUT);
                        }
                        break;
                }
            }
        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(IS_FINISH);
            }
        }, 8000);
    }

    private void setupWebView() {
        type = getIntent().getStringExtra("type");
        if (Utils.isNull(type)) { // 周公解梦
            webView.loadUrl(MyApplication.zhougongUrl);
        } else { // 充话费
            webView.loadUrl(MyApplication.account);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView and returning true keeps navigation
                // inside the activity instead of handing it to another app.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 60) { // 加载完成
                    dismissLoadingDialog();
                    isFinish = true;
                } else {
                    // Called on every progress update below 60, so showLoadingDialog can run
                    // several times during a single load.
                    showLoadingDialog(getString(R.string.loading));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // Reuses the frag_story layout, which is expected to contain a view with the webView id.
        setContentView(R.layout.frag_story);
        webView = (WebView) findViewById(R.id.webView);
    }


}
