/*
 * Stacks a page layout and an image toolbar in one FrameLayout, which getBaseLayout returns. The
 * constructor builds the frame, adds the inflated page with a top margin, then inflates the
 * toolbar into the same frame, so the toolbar is drawn over the page. Taps on the left and right
 * areas, and the first setup of their images, are handed to the context, which must implement
 * ToolBarActionListener. The setters change the title text and the visibility of each area after
 * construction.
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

public class BothImageBarHelper implements View.OnClickListener{
    private FrameLayout baseLayout;
    private Toolbar mToolbar;
    private LayoutInflater mLayoutInflater;
    private TextView toolBarTitle;
    private RelativeLayout toolBarLeftLayout;
    private ImageView toolBarLeftContent;
    private RelativeLayout toolBarRightLayout;
    private ImageView toolBarRightContent;
    private View userView;
    private Context mContext;
    /**
     * Read from the theme in this order: index 0 is the overlay flag and index 1 is the action bar
     * height.
     */
    private int [] ATTR=new int[]{R.attr.windowActionBarOverlay,R.attr.actionBarSize};
    private ToolBarActionListener mToolBarActionListener;
    public BothImageBarHelper(int upView,Context context){
        this.mContext=context;
        // The cast throws ClassCastException unless the context implements ToolBarActionListener.
        mToolBarActionListener= (ToolBarActionListener) context;
        mLayoutInflater=LayoutInflater.from(context);
        // The order matters: the frame must exist before the page is added to it, and the toolbar
        // goes in last so it sits on top of the page.
        initBaseLayout();   //初始化baseLayout
        initUserView(upView);   //初始化用户界面
        initToolBar();
    }
    private void initToolBar(){
        // Inflating with baseLayout as the root attaches the layout and returns baseLayout itself,
        // so these lookups search the whole frame. The four area views are looked up inside the
        // toolbar, so they must be its children.
        View view=mLayoutInflater.inflate(R.layout.bothimagebar_layout,baseLayout);
        mToolbar=view.findViewById(R.id.toolBar);
        toolBarTitle=view.findViewById(R.id.toolBarTitle);
        toolBarLeftLayout=mToolbar.findViewById(R.id.toolBarLeftLayout);
        toolBarLeftContent=mToolbar.findViewById(R.id.toolBarLeftContent);
        toolBarRightLayout=mToolbar.findViewById(R.id.toolBarRightLayout);
        toolBarRightContent=mToolbar.findViewById(R.id.toolBarRightContent);
        toolBarRightLayout.setOnClickListener(this);
        toolBarLeftLayout.setOnClickListener(this);
        // Lets the listener set the first left and right images.
        if(mToolBarActionListener!=null){
            mToolBarActionListener.changeLeftContent(toolBarLeftContent);
            mToolBarActionListener.changeRightContent(toolBarRightContent);
        }
    }
    private void initUserView(int upView){
        userView=mLayoutInflater.inflate(upView,null);
        TypedArray a = mContext.obtainStyledAttributes(ATTR);
        // An overlay value of false, which is also the default when the theme does not set it,
        // means the page must start below the toolbar. The height falls back to the material
        // default when actionBarSize is missing.
        boolean hasActionBar = !a.getBoolean(0, false);
        //默认toolBar高度
        float default_height=mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        //toolBar高度
        int toolBarHeight =(int)a.getDimension(1,default_height);
        // recycle hands the TypedArray back to the system, so it must not be read after this
        // point.
        a.recycle();
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        if(hasActionBar){  //非覆盖模式时,留出toolBar高度
            layoutParams.topMargin=toolBarHeight;
        }else{
            layoutParams.topMargin=0;
        }
        baseLayout.addView(userView,layoutParams);
    }
    private void initBaseLayout(){
        baseLayout=new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(layoutParams);
    }
    public Toolbar getmToolbar(){
        return mToolbar;
    }
    public FrameLayout getBaseLayout(){
        return baseLayout;
    }
    public void setToolBarTitleContent(String title){
        // A null or empty title is ignored and the current text stays.
        if(!TextUtils.isEmpty(title)){
            toolBarTitle.setText(title);
        }
    }
    public void setToolBarTitleVisibility(int type){
        // Any value other than the three View visibility constants is ignored, and the same rule
        // holds for the two area setters below.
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

    @Override
    public void onClick(View v) {
        // Only the two area ids are handled; taps on any other view do nothing.
        switch (v.getId()){
            case R.id.toolBarLeftLayout:
                if(mToolBarActionListener!=null){
                    mToolBarActionListener.onLeftAction(v);
                }
                break;
            case R.id.toolBarRightLayout:
                if(mToolBarActionListener!=null){
                    mToolBarActionListener.onRightAction(v);
                }
                break;
        }
    }
}
