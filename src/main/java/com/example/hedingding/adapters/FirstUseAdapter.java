/*
 * Pages through a fixed list of prebuilt views in a ViewPager. It attaches a page's view when that
 * page is needed and detaches it when it leaves, and the view itself serves as the page key.
 */
package com.example.hedingding.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页ViewPager适配器，每页是一个已经建好的View
 */
public class FirstUseAdapter extends PagerAdapter {
    private List<View> views;

    public FirstUseAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets the same instance be added again when its page returns.
        container.removeView((View) object);
    }
}
