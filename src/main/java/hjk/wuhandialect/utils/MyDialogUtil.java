/*
 * Builds, but does not show, a themed dialog that displays a message and passes three button taps
 * to the share, restart and cancel callbacks of an IUserSelectInterface; the caller must call
 * show() and decide in those callbacks whether to dismiss it.
 */
package hjk.wuhandialect.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hjk.wuhandialect.R;

/**
 * 自定义Dialog封装工具类
 */
public class MyDialogUtil {
	/**
	 * 弹出分享界面
	 * @param context 上下文
	 * @param msg 分享消息
	 * @param userSelectInterface 用户选择接口
	 * @return 弹出的Dialog
	 */
	public static Dialog getConfirmOptDialog(final Context context, String msg, final IUserSelectInterface userSelectInterface){
		Dialog dialog = new Dialog(context, R.style.noticeDialog);
		dialog.setContentView(R.layout.confirm_opt_dialog_layout);

		TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
		View cancel = dialog.findViewById(R.id.cancel);  //分享
		View ok = dialog.findViewById(R.id.ok);  //再来一次
		View close = dialog.findViewById(R.id.close); //取消

		msgTv.setText(msg);
		
		// The view with id cancel calls share(), not cancel(), and close is the one that calls
		// cancel(); the ids do not match the callbacks.
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				userSelectInterface.share();
			}
		});
		// No click dismisses the dialog by itself, and userSelectInterface is called without a
		// null check, so it must not be null.
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				userSelectInterface.restart();
			}
		});
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				userSelectInterface.cancel();
			}
		});
		return dialog;
	}
}
