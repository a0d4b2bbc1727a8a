/*
 * Turns the text typed in yuyinEt into speech. A worker thread sends the text to a text-to-speech
 * web API with a GET, and the retData field of the JSON reply is decoded into audio bytes and
 * played. request reads the whole response, and responseResult checks errNum and posts either
 * SUCCESS with the raw JSON or FAIL with the service's retMsg. The main-thread handler then calls
 * initYuYinView or shows a toast. playMp3 writes the bytes to a cache file so MediaPlayer can read
 * them, and removes both the player and the file when playback ends.
 */
package hjk.wuhandialect.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class YuYinActivity extends BaseActivity {
    private View back,queryBtn;
    private EditText yuyinEt;

    /**
     * FAIL can carry error text in obj, and the handler shows that text in place of the default
     * send_fail string.
     */
    private static final int GET_YUYIN_START = 1001;
    private static final int GET_YUYIN_SUCCESS = 1002;
    private static final int GET_YUYIN_FAIL = 1003;
    private Handler handler;

    String httpUrl = "http://apis.baidu.com/apistore/baidutts/tts";
    /**
     * Query string built by request; it is reset to null at the start of every call.
     */
    private String httpArg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addListener();
        // Each message first dismisses any open dialog, so START swaps in a fresh loading dialog
        // and SUCCESS or FAIL end it.
        handler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                dismissLoadingDialog();
                switch (msg.what){
                    case GET_YUYIN_START:
                        showLoadingDialog(getString(R.string.loading));
                        break;
                    case GET_YUYIN_SUCCESS:
                        String result = (String)msg.obj;
                        initYuYinView(result);
                        break;
                    case GET_YUYIN_FAIL:
                        String err = (String)msg.obj;
                        // sendEmptyMessage leaves obj null, as after a network or parse error;
                        // Utils.isNull then picks between the generic send_fail text and the
                        // service's retMsg.
                        if(Utils.isNull(err)){
                            showToast(getString(R.string.send_fail));
                        }else{
                            showToast(err);
                        }
                        break;
                }
            };
        };
    }
    private void initViews() {
        setContentView(R.layout.act_yuyin);
        back = findViewById(R.id.back);
        queryBtn = findViewById(R.id.queryBtn);
        yuyinEt = (EditText) findViewById(R.id.yuyinEt);
    }
    // 响应回来的数据
    private void initYuYinView(String result) {
        try {
            // retData is turned into bytes by Utils.decode. Any failure here is only logged, so
            // the user sees the dialog close and hears no sound.
            String retData = new JSONObject(result).optString("retData");
            byte[] decoded = Utils.decode(retData);
            playMp3(decoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 监听事件
    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNull(yuyinEt.getText().toString())){
                    showToast(getString(R.string.want_say));
                    return;
                }
                new Thread(){
                    public void run() {
                        handler.sendEmptyMessage(GET_YUYIN_START);
                        String info = yuyinEt.getText().toString();
                        request(httpUrl, info);
                    };
                }.start();
            }
        });
    }
    private void playMp3(byte[] mp3SoundByteArray) {
        try {
            // MediaPlayer reads from a file descriptor here, so the bytes go to a cache file
            // first. The suffix has no dot, giving a name like "kurchina123mp3". The player and
            // the file go when playback completes.
            final File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
            // deleteOnExit covers the case where onCompletion never fires, for example when
            // prepare or start throws.
            tempMp3.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempMp3);
            fos.write(mp3SoundByteArray);
            fos.close();
            MediaPlayer mediaPlayer = new MediaPlayer();
            FileInputStream fis = new FileInputStream(tempMp3);
            mediaPlayer.setDataSource(fis.getFD());
            // setDataSource keeps its own reference to the descriptor, so the stream can be closed
            // immediately.
            fis.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    tempMp3.delete();
                }
            });
            // prepare blocks until the file is parsed, and this runs on the main thread because it
            // is reached through the handler.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    // 通过get方式向百度语音合成接口发送请求
    public void request(String httpUrl, String info) {


        BufferedReader reader = null;
        String result = null;
        StringBuffer sbf = new StringBuffer();
        httpArg = null;
        try {
            String str = URLEncoder.encode(info, "utf-8");

            // For example, input 你好 becomes text=%E4%BD%A0%E5%A5%BD&ctp=1&per=0 after UTF-8 URL
            // encoding.
            httpArg = "text="+str+"&ctp=1&per=0";
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        String urlStr = httpUrl+"?"+httpArg;
        Log.i("request", urlStr);

        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            //填入apikey to HTTP header
            connection.setRequestProperty("Content-Type","application/json");
            // The key is sent in a request header rather than in the query string.
            connection.setRequestProperty("apikey", "YOUR_BAIDU_API_KEY");
            connection.connect();
            // getInputStream throws for HTTP error statuses; the catch then posts FAIL with no
            // message, so the generic toast is shown.
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            // readLine strips line endings, so each line is rejoined with CRLF before the whole
            // body goes to responseResult.
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                sbf.append("\r\n");
            }
            reader.close();
            result = sbf.toString();
            responseResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(GET_YUYIN_FAIL);
        }
    }

    private void responseResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String error = jsonObject.optString("errNum");
            // Only an errNum of exactly "0" counts as success. A missing errNum gives an empty
            // string and is therefore treated as a failure carrying retMsg, which may itself be
            // empty.
            if("0".equals(error)){
                // The full JSON text is passed on, not just retData; initYuYinView extracts
                // retData on the main thread.
                Message msg = handler.obtainMessage(GET_YUYIN_SUCCESS);
                msg.obj = result;
                msg.sendToTarget();
            }else{
                String msgStr = jsonObject.optString("retMsg");
                Message msg = handler.obtainMessage(GET_YUYIN_FAIL);
                msg.obj = msgStr;
                msg.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(GET_YUYIN_FAIL);
        }
    }


}
