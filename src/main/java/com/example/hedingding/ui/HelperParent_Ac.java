/*
 * Opens WebViewActivity on the fixed PARENTSHELPERURL page with the title 家长帮. It does this by
 * writing the url and title extras into its own intent.
 */
package com.example.hedingding.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.hedingding.util.Globals;
import com.example.hedingding.util.UrlUtil;

/**
 * 家长帮：用WebViewActivity显示PARENTSHELPERURL
 */
public class HelperParent_Ac extends WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so both extras are in place when the parent's onCreate runs.
        // Any url or title the caller supplied is overwritten.
        getIntent().putExtra("url", UrlUtil.PARENTSHELPERURL).putExtra(Globals.BundleKey.TITLE, "家长帮");
        super.onCreate(savedInstanceState);
    }
}
