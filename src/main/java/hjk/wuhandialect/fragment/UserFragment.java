/*
 * Service-centre tab whose two tiles each start an activity from the hosting activity, one for
 * robot chat and one for speech reading; the fragment never consumes the back key.
 */
package hjk.wuhandialect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hjk.wuhandialect.R;
import hjk.wuhandialect.activity.RobotActivity;
import hjk.wuhandialect.activity.YuYinActivity;

/**
 * 服务中心：机器人聊天和语音朗读
 */
public class UserFragment extends BackHandledFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_user, container, false);
		rootView.findViewById(R.id.robot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RobotActivity.class));
			}
		});
		rootView.findViewById(R.id.yuyin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), YuYinActivity.class));
			}
		});
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
