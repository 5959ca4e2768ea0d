/*
 * Lets callers build a progress dialog in one chain, for example
 * getInstance().createProgress(ctx).setMessage(text).show(). Every setter returns the same shared
 * instance and does nothing until createProgress has made a dialog. Before that, isShowing returns
 * false and disMiss does nothing.
 */
package com.example.hedingding.viewhelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A single shared instance wraps one ProgressDialog. Each createProgress call dismisses and
 * replaces that dialog, so the setters and show() act only on the newest one.
 */
public class ProgressBarHelper {
    /**
     * Null until the first createProgress; after that it always holds the newest dialog, even once
     * that dialog is dismissed.
     */
    private  ProgressDialog progressDialog;
    private ProgressBarHelper(){

    }
    /**
     * The holder class is initialised on the first call to getInstance, so the JVM creates the
     * instance lazily and only once, without locking.
     */
    public static class SingleClass{
        private static final ProgressBarHelper PROGRESS_BAR_HELPER=new ProgressBarHelper();
    }
    public static ProgressBarHelper getInstance(){
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper createProgress(Context context){
        // A dialog still showing is dismissed first, as nothing could reach it once replaced.
        disMiss();
        progressDialog=new ProgressDialog(context);
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    /**
     * Passing false stops the back key from cancelling the dialog.
     */
    public ProgressBarHelper setIsCanceled(boolean type){
        if(progressDialog!=null){
            progressDialog.setCancelable(type);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setStyle(int style){
        if(progressDialog!=null){
            progressDialog.setProgressStyle(style);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setMessage(String message){
        if(progressDialog!=null){
            progressDialog.setMessage(message);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        if(progressDialog!=null){
            progressDialog.setOnCancelListener(cancelListener);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setOnDisMissListener(DialogInterface.OnDismissListener disMissListener){
        if(progressDialog!=null){
            progressDialog.setOnDismissListener(disMissListener);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setOnShowListener(DialogInterface.OnShowListener showListener){
        if(progressDialog!=null){
            progressDialog.setOnShowListener(showListener);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public ProgressBarHelper setCancledOnTouchOutSize(boolean type){
        if(progressDialog!=null){
            // Passing true makes a touch outside the dialog cancel it, which also fires the cancel
            // listener set above.
            progressDialog.setCanceledOnTouchOutside(type);
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    /**
     * Shows the dialog with the settings applied so far; setters called later still change the
     * dialog that is showing.
     */
    public ProgressBarHelper show(){
        if(progressDialog!=null){
            progressDialog.show();
        }
        return SingleClass.PROGRESS_BAR_HELPER;
    }
    public boolean isShowing(){
        return progressDialog != null ? progressDialog.isShowing() : false;
    }
    public void disMiss(){
        // The field stays set, so show() can display the same dialog again after this.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
