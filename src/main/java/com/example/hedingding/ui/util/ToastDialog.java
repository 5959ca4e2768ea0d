/*
 * Shows a full-screen dialog with two tappable labels, left and right, whose texts come from the
 * constructor, and passes each tap to a listener. onCreate sets the content view first, then
 * changes the window flags, finds the labels, fills in their texts and attaches the click
 * handlers. A listener must be set with setToastDialogListener before either label is tapped,
 * because the handlers call it directly.
 */
package com.example.hedingding.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hedingding.R;

public class ToastDialog extends Dialog {

    private Context context;
    private String left_text;
    private String right_text;

    private RelativeLayout layout_out;
    private TextView tv_left;
    private TextView tv_right;
    private RelativeLayout layout_toast;
    private OnToastDialogListener onToastDialogListener;

    public ToastDialog(Context context, String left_text, String right_text) {
        super(context, R.style.ToastDialog);
        this.context = context;
        this.left_text = left_text;
        this.right_text = right_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_toast);

        full(true);
        initView();
        initData();
        initListener();
    }

    /**
     * 设置全屏
     */
    private void full(boolean enable) {
        // Reads the window attributes, sets or clears the FLAG_FULLSCREEN bit and writes them
        // back. FLAG_LAYOUT_NO_LIMITS is added in both cases, so passing false still lets the
        // layout extend past the screen bounds.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (enable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * These lookups work only after setContentView in onCreate. Called earlier, they would return
     * null.
     */
    private void initView() {
        layout_out = (RelativeLayout) findViewById(R.id.layout_out);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
    }

    private void initData() {
        tv_left.setText(left_text);
        tv_right.setText(right_text);
    }

    /**
     * The listener field is read when a tap happens, not when the handler is attached. A listener
     * set after show() but before the first tap is still used.
     */
    private void initListener() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToastDialogListener.onToastDialogLeft(ToastDialog.this);
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToastDialogListener.onToastDialogRight(ToastDialog.this);
            }
        });
    }

    public void setToastDialogListener(OnToastDialogListener onToastDialogListener) {
        this.onToastDialogListener = onToastDialogListener;
    }

    /**
     * Both callbacks receive this dialog, so the listener can dismiss it or read it without
     * holding its own reference.
     */
    public interface OnToastDialogListener {
        public void onToastDialogLeft(Dialog dialog);

        public void onToastDialogRight(Dialog dialog);
    }
}
