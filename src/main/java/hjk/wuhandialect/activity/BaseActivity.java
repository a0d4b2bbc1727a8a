/*
 * Shared base for the app's screens: onCreate builds one loading dialog per activity that the back
 * key cannot cancel, subclasses show it with an optional new message and later dismiss it, and
 * long toasts go through one helper.
 */
package hjk.wuhandialect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.MyProgressDialog;

/**
 * Activity 基类：不可取消的加载对话框和 Toast
 */
public class BaseActivity extends Activity {

	protected MyProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new MyProgressDialog(this, getString(R.string.loading));
		mLoadingDialog.setCancelable(false);
	}

	protected void showLoadingDialog(String text) {
		if(text!=null)
			 mLoadingDialog.setMessage(text);
		mLoadingDialog.show();
	}

	protected void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	protected void dismissLoadingDialog() {
		// Only dismisses a dialog that is showing on an activity that is not finishing; in every
		// other case the call does nothing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.dismiss();
		}
	}
}
