/*
 * A centered loading dialog that shows one text message, set in the constructor or later as a
 * string or string resource id.
 */
package hjk.wuhandialect.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import hjk.wuhandialect.R;

public class MyProgressDialog extends Dialog
{
    private TextView msgTv;
    private Context context;

    public MyProgressDialog(Context context, String strMessage)
    {
        this(context, R.style.loadingDialog, strMessage);
    }

    /**
     * Centering is set through the window attributes after setContentView.
     */
    public MyProgressDialog(Context context, int theme, String strMessage)
    {
        super(context, theme);
        this.context = context;
        this.setContentView(R.layout.paylib_myprogress_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        msgTv = (TextView)this.findViewById(R.id.msgTV);
        // The constructor tolerates a layout without msgTV, but neither setMessage overload checks
        // for null, so both need that view.
        if (msgTv != null)
        {
            msgTv.setText(strMessage);
        }
    }

    /**
     * 设置提示信息
     * @param msg
     */
    public void setMessage(String msg)
    {
        msgTv.setText(msg);
    }

    /**
     * 设置提示信息
     * @param msg
     */
    public void setMessage(int msg)
    {
        // Resolves the id through the context saved in the constructor.
        msgTv.setText(context.getString(msg));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

    }
}
