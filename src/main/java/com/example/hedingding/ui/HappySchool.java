/*
 * Opens WebViewActivity on the fixed HAPPYSCHOOLURL page with the title 和校园. It does this by
 * writing the url and title extras into its own intent.
 */
package com.example.hedingding.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.hedingding.util.Globals;
import com.example.hedingding.util.UrlUtil;

/**
 * 和校园：用WebViewActivity显示HAPPYSCHOOLURL
 */
public class HappySchool extends WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so both extras are in place when the parent's onCreate runs.
        // Any url or title the caller supplied is overwritten.
        getIntent().putExtra("url", UrlUtil.HAPPYSCHOOLURL).putExtra(Globals.BundleKey.TITLE, "和校园");
        super.onCreate(savedInstanceState);
    }
}
