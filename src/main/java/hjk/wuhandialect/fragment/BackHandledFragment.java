/*
 * Base for fragments whose host activity implements BackHandledInterface. onCreate checks that
 * contract, keeps the activity as the callback and builds a non-cancelable loading dialog; each
 * onStart then passes the fragment to the activity's setSelectedFragment. Subclasses supply
 * onBackPressed and use the dialog and toast helpers.
 */
package hjk.wuhandialect.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import hjk.wuhandialect.R;
import hjk.wuhandialect.utils.MyProgressDialog;

public abstract class BackHandledFragment extends Fragment {

	protected MyProgressDialog mLoadingDialog;
	public BackHandledInterface mBackHandledFragmentInterface;

	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails in onCreate, before onStart uses the callback, if the host lacks the interface.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("must implements BackHandledInterface");
		}
		mBackHandledFragmentInterface = (BackHandledInterface) getActivity();
		initDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		mBackHandledFragmentInterface.setSelectedFragment(this);
	}

	private void initDialog() {
		mLoadingDialog = new MyProgressDialog(getActivity(), getString(R.string.loading));
		mLoadingDialog.setCancelable(false);
	}

	protected void showLoadingDialog(String text) {
		// A null text keeps the current message.
		if(text!=null)
			 mLoadingDialog.setMessage(text);
		mLoadingDialog.show();
	}
	
	protected void showToast(String msg){
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	protected void dismissLoadingDialog() {
		try {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()
					&& getActivity() != null && !getActivity().isFinishing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
