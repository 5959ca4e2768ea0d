/*
 * Plays a video by loading the intent's "url" extra in a WebView with JavaScript enabled, and
 * keeps the screen in landscape. Back first steps through the WebView's own history. Resume, pause
 * and destroy are each passed on to the WebView.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;

public class PlayVideoActivity extends NoToolBarBaseActivity {


    private String name;
    private String url;

    private WebView videoWebView;
    private Intent dataIntent;


    @Override
    public int getLayoutID() {
        return R.layout.activity_play_vedio;
    }

    @Override
    public void initData() {

        dataIntent = this.getIntent();
        // With no intent or no "url" extra, url stays null and bindDataToView loads nothing.
        if (dataIntent != null) {
            name = dataIntent.getStringExtra("name");
            url = dataIntent.getStringExtra("url");
        }
    }

    @Override

    public void initView() {

        videoWebView = (WebView) findViewById(R.id.videoWebView);
        videoWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void bindDataToView() {
        if (this.url != null) {
            videoWebView.loadUrl(this.url);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {

        try {
            // Steps back through pages opened inside the WebView before letting the activity
            // close.
            if (videoWebView.canGoBack()) {
                videoWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            videoWebView.onResume();
            // Requests landscape on each resume, but only when another orientation is currently
            // requested.
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // Lets the WebView pause the work it can while the activity is not in the foreground.
            // Errors are printed so that super.onPause still runs.
            videoWebView.onPause();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Loading is stopped before the WebView is destroyed at destroy. Calls made on it
            // afterwards stay inside try blocks.
            videoWebView.stopLoading();
            videoWebView.destroyDrawingCache();
            videoWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


}
