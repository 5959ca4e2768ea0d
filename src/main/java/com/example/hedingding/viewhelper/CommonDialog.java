/*
 * Builds a confirm dialog with no title from a layout. It shows the content text, a cancel button
 * that only dismisses the dialog, and an OK button that passes the dialog to the caller's
 * listener.
 */
package com.example.hedingding.viewhelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;

/*
* 一个通用的Dialog
 */
public class CommonDialog extends Dialog {
    /**
     * Kept so that the OK click handler can hand this dialog to onOk.
     */
    private CommonDialog dialog=this;
    public CommonDialog(Context context, String content, final OnOkCommonDialogListener listener){
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common,null);
        TextView no=v.findViewById(R.id.btn_cancel);
        TextView yes=v.findViewById(R.id.btn_ok);
        TextView t=v.findViewById(R.id.dialog_content);
        LinearLayout ll=v.findViewById(R.id.common_dialog_container);
        t.setText(content);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the listener decides whether to close it.
                listener.onOk(dialog);
            }
        });
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getWindow().setBackgroundDrawableResource(R.color.transparent_null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(ll);
    }
    public interface OnOkCommonDialogListener{
        void onOk(CommonDialog dialog);
    }
}
