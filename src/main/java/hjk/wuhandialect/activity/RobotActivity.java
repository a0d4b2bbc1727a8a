/*
 * Sends the text typed in meEt to a chat web API and shows the reply's "text" field in robotTv. A
 * click on send starts a worker thread. That thread posts a loading message, then runs request,
 * which does a blocking form POST and reports back through the handler built in onCreate. The
 * handler runs on the main thread, and after a request starts it is the only code that touches the
 * views and dialogs. The three message codes are the only link between the worker and the UI.
 */
package hjk.wuhandialect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RobotActivity extends BaseActivity {
    private EditText meEt;
    private TextView robotTv;
    private TextView send;

    /**
     * Endpoint, plus the fixed key and userid form values that request sends with every query.
     */
    String httpUrl = "http://www.tuling123.com/openapi/api";
    String baseParam = "YOUR_TULING_API_KEY";
    String baseUserId = "abcde123";
    /**
     * Message codes for handler: START shows the loading dialog, SUCCESS carries the response body
     * in obj, and FAIL shows a toast.
     */
    private static final int GET_ROBOT_START = 1001;
    private static final int GET_ROBOT_SUCCESS = 1002;
    private static final int GET_ROBOT_FAIL = 1003;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addListener();
        // Each message first dismisses any open dialog, so START swaps in a fresh loading dialog
        // and SUCCESS or FAIL end it. The handler is assigned after addListener, but the listener
        // only reaches it once a click has started a thread.
        handler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                dismissLoadingDialog();
                switch (msg.what){
                    case GET_ROBOT_START:
                        showLoadingDialog(getString(R.string.loading));
                        break;
                    case GET_ROBOT_SUCCESS:
                        String result = (String)msg.obj;
                        initRobotView(result);
                        break;
                    case GET_ROBOT_FAIL:
                        showToast(getString(R.string.send_fail));
                        break;
                }
            };
        };
    }
    private void initViews() {
        setContentView(R.layout.act_robot);
        meEt = (EditText) findViewById(R.id.meEt);
        robotTv = (TextView) findViewById(R.id.robotTv);
        send = (TextView) findViewById(R.id.send);
    }
    // 响应回来的数据
    private void initRobotView(String result) {
        try {
            // optString yields an empty string when the reply has no text field, which clears
            // robotTv; malformed JSON throws, is only logged, and leaves the previous reply shown.
            String newString = new JSONObject(result).optString("text");
            robotTv.setText(newString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 监听事件
    private void addListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected on the main thread, with a toast asking for input,
                // before any thread starts.
                if(Utils.isNull(meEt.getText().toString())){
                    showToast(getString(R.string.input_please));
                    return;
                }
                // The blocking network call must stay off the main thread, so every click starts a
                // new thread; each thread posts its own START and then SUCCESS or FAIL.
                new Thread(){
                    public void run() {
                        handler.sendEmptyMessage(GET_ROBOT_START);
                        String info = meEt.getText().toString();
                        request(httpUrl, info);
                    };
                }.start();
            }
        });
    }

    // 通过post方式向图灵数据库发送请求
    public void request(String httpUrl, String info) {
        HttpPost httpPost = new HttpPost(httpUrl);      // 创建对象
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", baseParam));
        params.add(new BasicNameValuePair("userid", baseUserId));
        params.add(new BasicNameValuePair("info", info));
        HttpResponse httpResponse = null;
        try {
            // The form is encoded as UTF-8 so non-ASCII input such as Chinese text reaches the
            // server intact. An exception here or during execute lands in the catch and posts
            // FAIL.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpResponse = new DefaultHttpClient().execute(httpPost);
            // Only status 200 posts SUCCESS; any other status posts FAIL.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Message msg = handler.obtainMessage(GET_ROBOT_SUCCESS);
                msg.obj = result;
                msg.sendToTarget();
            } else {
                handler.sendEmptyMessage(GET_ROBOT_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(GET_ROBOT_FAIL);
        }
    }

}
