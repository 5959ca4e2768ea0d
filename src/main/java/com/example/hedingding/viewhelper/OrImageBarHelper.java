/*
 * Stacks a page layout and a toolbar in one FrameLayout: the inflated page goes in first with a
 * top margin, and the toolbar is inflated on top of it. The toolbar has an image on the left and a
 * TextView on the right. Clicks on the two areas, and the setup of their contents, go to the
 * context as a ToolBarActionListener. Each init step catches and prints its own exceptions, so a
 * step that fails leaves its fields null.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.interfaces.ToolBarActionListener;

/*
* 如果有一侧无显示的界面使用
 */
public class OrImageBarHelper implements View.OnClickListener {
    private FrameLayout mFrameLayout;
    private Toolbar mToolbar;
    private LayoutInflater mLayoutInflater;
    private TextView toolBarTitle;
    private RelativeLayout toolBarLeftLayout;
    private ImageView toolBarLeftContent;
    private RelativeLayout toolBarRightLayout;
    /**
     * This is a TextView, unlike the left area's ImageView, so changeRightContent receives a
     * TextView here.
     */
    private TextView toolBarRightContent;
    private View userView;
    private Context mContext;
    private int [] ATTR=new int[]{R.attr.windowActionBarOverlay,R.attr.actionBarSize};
    private ToolBarActionListener mToolBarActionListener;
    public OrImageBarHelper(int upView,Context context){
        // This cast sits outside any try block, so the constructor throws ClassCastException
        // unless the context implements ToolBarActionListener.
        this.mToolBarActionListener= (ToolBarActionListener) context;
        this.mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
        // The steps run as frame, then page, then toolbar. Each step needs the one before it, and
        // the toolbar, added last, is drawn above the page.
        initBaseFrameLayout();
        initUserView(upView);   //初始化用户界面
        initToolBar();
    }
    private void initToolBar() {
        try {
            // With mFrameLayout as the root, the layout is attached and the frame itself is
            // returned, so the toolbar is found anywhere in it. The area views must be children of
            // the toolbar.
            View view = mLayoutInflater.inflate(R.layout.orimagebar_layout, mFrameLayout);
            mToolbar = view.findViewById(R.id.toolBar);
            toolBarTitle = mToolbar.findViewById(R.id.toolBarTitle);
            toolBarLeftLayout = mToolbar.findViewById(R.id.toolBarLeftLayout);
            toolBarLeftContent = mToolbar.findViewById(R.id.toolBarLeftContent);
            toolBarRightLayout = mToolbar.findViewById(R.id.toolBarRightLayout);
            toolBarRightContent = mToolbar.findViewById(R.id.toolBarRightContent);
            // Both areas route to onClick below, which dispatches by view id.
            toolBarLeftLayout.setOnClickListener(this);
            toolBarRightLayout.setOnClickListener(this);
            if (mToolBarActionListener != null) {
                mToolBarActionListener.changeLeftContent(toolBarLeftContent);
                mToolBarActionListener.changeRightContent(toolBarRightContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initUserView(int upView) {
        try {
            userView = mLayoutInflater.inflate(upView,null);
            TypedArray a = mContext.obtainStyledAttributes(ATTR);
            // When the theme has no overlay (the default), the page gets a top margin equal to
            // actionBarSize, falling back to the material default height. With overlay on, the
            // page starts at the top, under the toolbar.
            boolean hasActionBar = !a.getBoolean(0, false);
            float default_height = mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
            //toolBar高度
            int toolBarHeight = (int)a.getDimension(1, default_height);
            // The TypedArray is released here and must not be read afterwards.
            a.recycle();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            if (hasActionBar) {
                //非覆盖模式时,留出toolBar高度
                layoutParams.topMargin = toolBarHeight;
            } else {
                layoutParams.topMargin = 0;
            }
            mFrameLayout.addView(userView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initBaseFrameLayout(){
        try {
            mFrameLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            mFrameLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks from any other view id do nothing.
        switch (v.getId()){
            case R.id.toolBarLeftLayout:
                if (mToolBarActionListener != null) {
                    mToolBarActionListener.onLeftAction(v);
                }
                break;
            case R.id.toolBarRightLayout:
                if (mToolBarActionListener != null) {
                    mToolBarActionListener.onRightAction(v);
                }
                break;
        }
    }
    public Toolbar getmToolbar(){
        return mToolbar;
    }
    public FrameLayout getmFrameLayout(){
        return mFrameLayout;
    }
    public void setToolBarTitleContent(String title){
        // A null or empty title keeps the current text.
        if(!TextUtils.isEmpty(title)){
            toolBarTitle.setText(title);
        }
    }
    public void setToolBarTitleVisibility(int type){
        // Only View.GONE, VISIBLE or INVISIBLE are applied and anything else is ignored, as in the
        // two area setters below.
        if(type==View.GONE||type==View.VISIBLE||type==View.INVISIBLE){
            toolBarTitle.setVisibility(type);
        }
    }
    public void setToolBarRightLayoutVisibility(int type){
        if(type==View.GONE||type==View.VISIBLE||type==View.INVISIBLE){
            toolBarRightLayout.setVisibility(type);
        }
    }
    public void setToolBarLeftLayoutVisibility(int type){
        if(type==View.GONE||type==View.VISIBLE||type==View.INVISIBLE){
            toolBarLeftLayout.setVisibility(type);
        }
    }
}
