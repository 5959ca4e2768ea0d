/*
 * Shows a custom-styled confirmation dialog with a title, a hint, content text and two text
 * buttons. Each setter returns the dialog, so calls can be chained. The constructor looks up the
 * views before wiring the click handlers, because the handlers attach to those views. Both buttons
 * forward to one AlertOnClick callback and pass the dialog itself, so the callback decides whether
 * to dismiss it; the dialog never closes itself on either click.
 */
package com.example.hedingding.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;

public class WjxAlertDialog extends Dialog{
    private TextView alertTitle;
    private TextView alertContent;
    private TextView alertHint;
    private TextView alertSure;
    private TextView alertCancel;
    private AlertOnClick mAlertOnClick;
    public WjxAlertDialog(@NonNull Context context) {
        super(context,R.style.WinDialog);
        initView();
        initListener();
    }
    private void initView()
    {
        setContentView(R.layout.alert_layout);
        alertTitle= (TextView) findViewById(R.id.alertTitle);
        alertHint= (TextView) findViewById(R.id.alertHint);
        alertContent= (TextView) findViewById(R.id.alertContent);
        alertSure= (TextView) findViewById(R.id.alertSure);
        alertCancel= (TextView) findViewById(R.id.alertCancel);
    }
    public WjxAlertDialog setAlertTitleText(String alertTitleText)
    {
        alertTitle.setText(alertTitleText);
        return  this;
    }
    public WjxAlertDialog setAlertHintText(String alertHintText)
    {
        alertHint.setText(alertHintText);
        return  this;
    }
    public WjxAlertDialog setAlertContentText(String alertContentText)
    {
        alertContent.setText(alertContentText);
        return  this;
    }
    public WjxAlertDialog setAlertSureText(String alertSureText)
    {
        alertSure.setText(alertSureText);
        return  this;
    }
    public WjxAlertDialog setAlertCancelText(String alertCancelText)
    {
        alertCancel.setText(alertCancelText);
        return  this;
    }
    /**
     * Can be set or replaced at any time, even after show, because the click handlers read this
     * field at click time instead of capturing it.
     */
    public WjxAlertDialog setmAlertOnClick(AlertOnClick mAlertOnClick)
    {
        this.mAlertOnClick=mAlertOnClick;
        return  this;
    }
    private void initListener()
    {
        alertSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, tapping the button does nothing and the dialog stays open.
                if (mAlertOnClick!=null)
                {
                    mAlertOnClick.sureListener(WjxAlertDialog.this);
                }
            }
        });
        alertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertOnClick!=null)
                {
                    mAlertOnClick.cancelListener(WjxAlertDialog.this);
                }
            }
        });
    }

    /**
     * Implementers receive the dialog so they can dismiss it or keep it open after either button.
     */
    public static interface AlertOnClick
    {
        void sureListener(Dialog dialog);
        void  cancelListener(Dialog dialog);
    }
}
