package hjk.wuhandialect.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hjk.wuhandialect.R;

/**
 * Static helper only; the private constructor blocks instances, and the single shared notice
 * dialog lives in noticeDialog.
 */
public final class DialogUtils {
	private static final String TAG = DialogUtils.class.getSimpleName();
	
	/**
	 * Shared across calls: each getNoticeDialog call cancels the dialog held here before replacing
	 * it, so at most one notice dialog is kept at a time.
	 */
	public static Dialog noticeDialog = null;
	
	private DialogUtils(){
	
	}
	
	/**
	 * 获取提示对话框
	 * 用法说明：监听为空时，点击按钮关闭对话框
	 * @param context 上下文环境
	 * @param message 消息
	 * @param confirmBtnTxt 确认按钮信息
	 * @param cancelBtnTxt 取消按钮信息
	 * @param confirmListener 确认监听
	 * @param cancelListener 取消监听
	 * @return 提示对话框
	 */
	public static Dialog getNoticeDialog(Context context, String message, String confirmBtnTxt, String cancelBtnTxt,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		Dialog dialog = null;
		if (noticeDialog != null) {
			noticeDialog.cancel();
			noticeDialog = null;
		}
		
		// Style, layout and view ids are resolved by name at runtime, so a renamed resource is not
		// caught at compile time; getIdentifier returns 0 for an unknown name.
		noticeDialog = new Dialog(context, context.getResources().getIdentifier("normalDialog", "style", context.getPackageName()));
		if (noticeDialog != null) {
			noticeDialog.setContentView(context.getResources().getIdentifier("dialog_info_notice", "layout",
					context.getPackageName()));
			
			TextView msgTxt = (TextView) noticeDialog.findViewById(context.getResources().getIdentifier(
					"tv_dialog_msg", "id", context.getPackageName()));
			msgTxt.setText(message);
			
			TextView confirmBtn = (TextView) noticeDialog.findViewById(context.getResources().getIdentifier(
					"tv_nfc_confirm", "id", context.getPackageName()));
			TextView cancelBtn = (TextView) noticeDialog.findViewById(context.getResources().getIdentifier(
					"tv_nfc_cancel", "id", context.getPackageName()));
			
			confirmBtn.setText(confirmBtnTxt);
			confirmBtn.setTextColor(context.getResources().getColor(R.color.red_one));
			if (confirmListener != null) {
				confirmBtn.setOnClickListener(confirmListener);
			} else {
				// Without a listener, the button dismisses whatever noticeDialog holds when it is
				// clicked, which may be a newer dialog.
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						noticeDialog.dismiss();
					}
				});
			}
			
			cancelBtn.setText(cancelBtnTxt);
			cancelBtn.setTextColor(context.getResources().getColor(R.color.gray));
			if (cancelListener != null) {
				cancelBtn.setOnClickListener(cancelListener);
			} else {
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						noticeDialog.dismiss();
					}
				});
			}
			
			dialog = noticeDialog;
		}
		
		return dialog;
	}
}
