/*
 * Full-screen, swipeable image viewer. initData reads the URL list, the start index and a
 * local-file flag from the launching Intent. bindDataToView feeds them to a ViewPager whose inner
 * adapter builds one zoomable image per page. The page counter is set from the start index in
 * initView and refreshed in onPageSelected as the user swipes. The toolbar back action and the
 * system back key both just finish the activity.
 */
package com.example.hedingding.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.widgets.zoomimage_view.ZoomImageView;

import java.io.File;
import java.util.ArrayList;

public class SeePhotoMachine extends ImageAndTextBaseActivity implements ViewPager.OnPageChangeListener {

    private Intent dataIntent;
    private ArrayList<String> urlList;
    private int position;
    private int size;
    private boolean isLocalFile;

    ViewPager viewPager;
    private TextView pagerCountTV;

    @Override
    public int getLayoutID() {
        return R.layout.activity_see_photo_machine;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
        setToolBarTitleVisibility(View.GONE);
    }

    @Override
    public void initData() {
        dataIntent=getIntent();
        // The list extra is required: its size is read at once and is used in every counter text.
        // The start position defaults to the first image, and isLocalFile defaults to remote URLs.
        urlList = dataIntent.getStringArrayListExtra("listData");
        size=urlList.size();
        position=dataIntent.getIntExtra("position",0);
        isLocalFile=dataIntent.getBooleanExtra("isLocalFile",false);
    }

    @Override
    public void initView() {
        pagerCountTV=(TextView)findViewById(R.id.pager_count);
        // The counter is one-based: starting at index 2 of 5 images shows "3/5".
        pagerCountTV.setText((position+1)+"/"+size);
        viewPager = (ViewPager) findViewById(R.id.zoomViewPager);
    }

    @Override
    public void bindDataToView() {
        viewPager.setAdapter(new SamplePagerAdapter(this,urlList));
        viewPager.setCurrentItem(position);
        // The cast applies to density before the multiply, so a density of 2.75 gives 2 * 10 = 20
        // px of gap between pages.
        viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
    }

    @Override
    public void initListener() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pagerCountTV.setText((position+1)+"/"+size);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Pages are plain views: instantiateItem returns the same ZoomImageView it adds to the
     * container. That is why isViewFromObject compares by identity and why destroyItem can cast
     * the object back to a view.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> urls;

        public SamplePagerAdapter(Context context,ArrayList<String> urls){
            this.context=context;
            this.urls=urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ZoomImageView zoomImageView=new ZoomImageView(container.getContext());
            zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url=urls.get(position);
            // A File makes Glide load from local storage and a String is loaded as a URL; the
            // activity's isLocalFile flag chooses which for every page.
            Glide.with(context).load(isLocalFile? new File(url):url).placeholder(R.drawable.placeholderimage).into(zoomImageView);
            container.addView(zoomImageView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return zoomImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the page is removed, its bitmap is detached and recycled. Any failure there,
            // such as a null drawable or one that is not a BitmapDrawable, is caught and ignored.
            container.removeView((View) object);
            //回收图片
            try {
                ImageView imageView=(ImageView)object;
                BitmapDrawable bitmapDrawable=(BitmapDrawable)imageView.getDrawable();
                Bitmap bitmap=bitmapDrawable.getBitmap();
                imageView.setImageBitmap(null);
                bitmap.recycle();
            }catch (Exception e){

            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
