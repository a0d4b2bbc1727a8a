/*
 * Home screen whose tiles open the study, naming, life and chat activities or the host's user
 * center, plus a fuel-price panel. On each resume with the panel hidden, getOilData starts a
 * thread that runs request; request reads the whole response and hands it to responseResult, which
 * posts GET_OIL_SUCCESS with the body or GET_OIL_FAIL. The handler, created in onCreateView, runs
 * on the main thread: success shows the panel and fills the four price views through
 * initResultView, failure hides it.
 */
package hjk.wuhandialect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hjk.wuhandialect.R;
import hjk.wuhandialect.activity.LifeActivity;
import hjk.wuhandialect.activity.NamedActivity;
import hjk.wuhandialect.activity.StudyActivity;
import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.chat.ChatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BackHandledFragment {

	/**
	 * Message codes for the handler; the body travels in msg.obj on success.
	 */
	public static final int GET_OIL_SUCCESS = 1001;
	public static final int GET_OIL_FAIL = 1002;

	private View studyView;
	private View namedView;
	private View lifeView;
	private View serviceView;
	private View rootView;
	private Handler handler;
	private View youjia;
	private TextView ninetyTv;
	private TextView ninetysevenTv;
	private TextView ninetythreeTv;
	private TextView zeroTv;
	private RelativeLayout chat;

	/**
	 * Joined with a '?' by request to form the GET address.
	 */
	String httpUrl = "http://apis.baidu.com/showapi_open_bus/oil_price/find";
	String httpArg = "prov=湖北";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_home, container, false);
		initViews();
		addListener();
		initHandler();
		return rootView;
	}

	/**
	 * Must exist before getOilData runs, since its worker thread posts here; onCreateView sets it
	 * before the first onResume.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_OIL_SUCCESS:
					String result = (String) msg.obj;
					youjia.setVisibility(View.VISIBLE);
					// A failure inside initResultView posts GET_OIL_FAIL, which hides the panel
					// again on a later message.
					initResultView(result);
					break;
				case GET_OIL_FAIL:
					youjia.setVisibility(View.GONE);
					break;
				}
			}
		};
	}

	/**
	 * Reads showapi_res_body.list. Every entry overwrites the same four views, so the last entry
	 * stays shown, and a missing price shows as NaN. Any parse error posts GET_OIL_FAIL.
	 */
	private void initResultView(String result) {
		try {
			Log.i("info", result);
			JSONObject jsonObject = new JSONObject(result);
			JSONObject j = jsonObject.optJSONObject("showapi_res_body");
			JSONArray list = j.optJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject object = list.optJSONObject(i);
				double p0 = object.optDouble("p0");
				double p90 = object.optDouble("p90");
				double p93 = object.optDouble("p93");
				double p97 = object.optDouble("p97");
				zeroTv.setText(p0 + "");
				ninetyTv.setText(p90 + "");
				ninetythreeTv.setText(p93 + "");
				ninetysevenTv.setText(p97 + "");
			}

		} catch (Exception e) {
			handler.sendEmptyMessage(GET_OIL_FAIL);
		}

	}

	private void getOilData() {
		new Thread() {
			@Override
			public void run() {
				request(httpUrl, httpArg);
			}
		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// A shown panel means prices were loaded, so only a hidden panel triggers another fetch.
		if (youjia.getVisibility() == View.GONE) {
			getOilData();
		}
	}

	/**
	 * Blocking network call, so it runs off the main thread. Lines are joined with \r\n and the
	 * body is passed on unparsed. Any exception, including getInputStream throwing on an HTTP
	 * error status, posts GET_OIL_FAIL.
	 */
	public void request(String httpUrl, String httpArg) {
		StringBuffer sbf = new StringBuffer();
		String str = httpUrl + "?" + httpArg;
		try {
			URL url = new URL(str);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// The key is sent as a request header, not in the query.
			connection.setRequestMethod("GET");
			// 填入apikey到HTTP header
			connection.setRequestProperty("apikey",
					"YOUR_API_KEY");
			connection.connect();
			InputStream is = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String strRead = null;
			while ((strRead = reader.readLine()) != null) {
				sbf.append(strRead);
				sbf.append("\r\n");
			}
			reader.close();
			String result = sbf.toString();
			responseResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(GET_OIL_FAIL);
		}
	}

	/**
	 * Runs on the worker thread. optInt yields 0 when showapi_res_code is absent, so such a body
	 * is also posted as success; any other code or an unparsable body posts GET_OIL_FAIL.
	 */
	private void responseResult(String result) {
		try {
			int code = new JSONObject(result).optInt("showapi_res_code");
			if (code == 0) {
				// obtainMessage binds the message to this handler, so sendToTarget delivers it
				// there.
				Message msg = handler.obtainMessage(GET_OIL_SUCCESS);
				msg.obj = result;
				msg.sendToTarget();
			} else {
				handler.sendEmptyMessage(GET_OIL_FAIL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(GET_OIL_FAIL);
		}
	}

	/**
	 * Returns false and takes no action of its own.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void initViews() {
		studyView = rootView.findViewById(R.id.studyView);
		namedView = rootView.findViewById(R.id.namedView);
		lifeView = rootView.findViewById(R.id.lifeView);
		serviceView = rootView.findViewById(R.id.serviceView);
		youjia = rootView.findViewById(R.id.youjia);
		ninetyTv = (TextView) rootView.findViewById(R.id.ninety);
		ninetysevenTv = (TextView) rootView.findViewById(R.id.ninetyseveen);
		ninetythreeTv = (TextView) rootView.findViewById(R.id.ninetythree);
		zeroTv = (TextView) rootView.findViewById(R.id.zero);
		chat = (RelativeLayout) rootView.findViewById(R.id.chat);
	}

	private void addListener() {
		// Each tile starts its activity with a plain explicit Intent and no extras.
		studyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StudyActivity.class);
				getActivity().startActivity(intent);
			}
		});
		namedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NamedActivity.class);
				getActivity().startActivity(intent);
			}
		});
		lifeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LifeActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// The cast throws ClassCastException under any host other than TabMainActivity.
		serviceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabMainActivity) getActivity()).showUserCenter();
			}
		});
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChatActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
