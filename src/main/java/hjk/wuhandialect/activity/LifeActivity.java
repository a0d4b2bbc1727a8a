/*
 * Life-services menu: the back button acts like the system back key, and both service tiles start
 * ZhouGongActivity, the second one with a type extra that selects the top-up page.
 */
package hjk.wuhandialect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hjk.wuhandialect.R;

/**
 * 生活服务：周公解梦和手机充值，都在 ZhouGongActivity 中打开
 */
public class LifeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_life);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.zhougong).setOnClickListener(this);
		findViewById(R.id.account).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.zhougong:
			// With no extra, ZhouGongActivity loads its default dream page.
			startActivity(new Intent(this, ZhouGongActivity.class));
			break;
		case R.id.account:
			// 非空的 type 让 ZhouGongActivity 打开充话费页
			startActivity(new Intent(this, ZhouGongActivity.class).putExtra("type", "account"));
			break;
		}
	}
}
