/*
 * Shows guide images in a ViewPager on first use. Tapping the last page records that the guide has
 * been seen and moves on to the login screen. initData inflates one ImageView per entry in images,
 * bindDataToView hands those views to FirstUseAdapter, and onPageSelected keeps nowPosition
 * current so viewPagerClick can tell which page was tapped.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.FirstUseAdapter;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ShareUtil;

import java.util.ArrayList;

/**
 * 初次使用的时候显示的Activity
 */
public class FirstUseActivity extends NoToolBarBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager firstUse;
    private int[] images = {R.mipmap.guide_page_1, R.mipmap.guide_page_2,R.mipmap.guide_page_3,R.mipmap.guide_page_4};
    private ArrayList<View> imageViews;
    /**
     * Stays -1 until a page-selected event arrives, so taps before any swipe do nothing.
     */
    private int nowPosition = -1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_first_use;
    }

    @Override
    public void initData() {
        try {
            LayoutInflater from = LayoutInflater.from(this);
            imageViews = new ArrayList<>();
            for (int image : images) {
                // Inflating with a null parent drops the layout's root layout_* attributes, so
                // sizing is left to the pager.
                ImageView imageView = (ImageView) from.inflate(R.layout.firstuse_layout
                        , null);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(image);
                imageViews.add(imageView);
            }
        } catch (Exception e) {
            // If inflation fails partway, imageViews keeps the pages built so far and the pager
            // shows fewer pages.
            e.printStackTrace();
            LogUtil.printDataLog(TAG + ":" + e.toString());
        }
    }

    @Override
    public void initView() {
        firstUse = (ViewPager) findViewById(R.id.firstUse);
    }

    @Override
    public void bindDataToView() {
        FirstUseAdapter adapter = new FirstUseAdapter(imageViews);
        firstUse.setAdapter(adapter);
    }
    
    public void viewPagerClick(View view) {
        // 只有在最后一页点击才进入登录页
        if (nowPosition ==3) {
            // Stores "isfirstuse" as false before opening login. This screen is then finished so
            // that Back does not return to the guide.
            ShareUtil.putData2Share(this, "isfirstuse", false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
    
    @Override
    public void initListener() {
        firstUse.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        nowPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
