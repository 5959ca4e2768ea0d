/*
 * Loads the shop package offered for one student, shows it, and starts payment. loadShop checks
 * for a student and a network connection, shows a loading state and asks the model; the model
 * replies through success or failure. success keeps the first package and the mallstatus it was
 * given, then fills the slider, content lines, gift grid and package data, and hides the loading
 * state in every outcome. pay later uses the stored package and mallstatus to choose the next
 * screen. onDestroy clears the references, and the callbacks check the view for null before using
 * it.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.model.modelImp.WjxShopModelImp;
import com.example.hedingding.ui.payui.OrderInfoActivity;
import com.example.hedingding.ui.payui.PostInfoActivity;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;

import java.util.List;

/**
 * WjxShopPresenter层实现
 **/

public class WjxShopPresenterImp implements WjxShopContract.WjxShopPresenter, WjxShopContract.WjxShopListener {

    private WjxShopContract.WjxShopView mWjxShopView;

    private WjxShopModelImp wjxShopModelImp;

    private BaseActivity mBaseActivity;

    private StudentBean mStudentBean;

    private ShopData.ShopBean shopBean;

    // 决定支付时跳转的页面：1为PostInfoActivity，2为OrderInfoActivity
    private int mallstatus;

    public WjxShopPresenterImp(BaseActivity mBaseActivity, StudentBean studentBean) {
        this.mBaseActivity = mBaseActivity;
        // The cast requires the activity to implement WjxShopView.
        mWjxShopView = (WjxShopContract.WjxShopView) mBaseActivity;
        wjxShopModelImp = new WjxShopModelImp(this);
        mStudentBean = studentBean;
        mWjxShopView.setPresenter(this);
    }

    @Override
    public void loadShop() {
        try {
            if (mStudentBean == null) {
                failure("未获取到孩子信息");
            } else {
                if (!OtherUtils.isConnectNet(mBaseActivity)) {
                    failure("网络连接出现问题，请检查网络");
                } else {
                    mWjxShopView.showLoading();
                    wjxShopModelImp.loadShopModel(mStudentBean);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed here, so loading stays visible if the model call throws
            // after showLoading.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        mWjxShopView = null;
        wjxShopModelImp = null;
        mStudentBean = null;
        shopBean = null;
    }

    @Override
    public void success(BaseBean dataBean, int mallstatus) {
        try {
            // mallstatus is stored before validation, so it changes even when the result is then
            // rejected as empty.
            this.mallstatus = mallstatus;
            ShopData shopData = (ShopData) dataBean;
            // The view is hidden for an empty result or after onDestroy; the finally block still
            // removes the loading state when the view exists.
            if (shopData == null || shopData.getData() == null || shopData.getData().isEmpty() || mBaseActivity == null || mWjxShopView == null) {
                if (mWjxShopView != null) {
                    mWjxShopView.hideShop("未获取到商品信息");
                }
                return;
            }
            // Only the first package is shown; any later entries in the list are ignored.
            ShopData.ShopBean bean = shopData.getData().get(0);
            shopBean = bean;
            mWjxShopView.showShop();
            mWjxShopView.addSliderView(bean.getCover(), bean.getImage1(), bean.getImage2(), bean.getImage3());
            // 处理套餐需要处理的数据
            String content = bean.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Each "/"-separated part becomes one line, e.g. "A/B/C" gives three lines;
                // trailing empty parts are dropped by split.
                String[] details = content.split("/");
                mWjxShopView.addContentView(details);
            }
            // 处理赠品模块
            List<ShopData.ShopBean.SubBean> subBeanList = bean.getSub();
            if (subBeanList == null || subBeanList.isEmpty()) {
                if (mWjxShopView != null) {
                    // Null arguments tell the view that this package has no gifts.
                    mWjxShopView.setFreeUseView(null, null, null);
                }
            } else {
                int size = subBeanList.size();
                int itemWidth = OtherUtils.dp2px(80, mBaseActivity);// 每个图标、文字设置宽度
                int horizontalSpacing = OtherUtils.dp2px(10, mBaseActivity);// 水平的间隙
                int widthPx = mBaseActivity.getResources().getDisplayMetrics().widthPixels;
                // Example: a 1080 px screen at density 3 gives itemWidth 240 and spacing 30, so
                // span is 1080/270 = 4. With 3 gifts, span is capped to 3, and the decoration
                // width is (1080 - 720 - 60)/6 = 50 px.
                int span = widthPx / (itemWidth + horizontalSpacing); // 计算span
                span = span > subBeanList.size() ? subBeanList.size() : span;
                int itemDecorationWidth = (widthPx - span * itemWidth - 2 * horizontalSpacing) / (span * 2);
                // span is already capped at the gift count, so this check yields span.
                GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, span < size ? span : size,// 不能大于itemCount
                        GridLayoutManager.VERTICAL, false);
                WjxGridViewItemDecoration itemDecoration = new WjxGridViewItemDecoration(mBaseActivity, itemDecorationWidth, false);
                WjxRecyclerAdapter<ShopData.ShopBean.SubBean> adapter = new WjxRecyclerAdapter<ShopData.ShopBean.SubBean>(subBeanList, mBaseActivity, R.layout.givecontent_layout) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder holder, ShopData.ShopBean.SubBean bean, int position) {
                        ImageView giveImage = (ImageView) holder.getItemView().findViewById(R.id.giveImage);
                        // The same image is used as both placeholder and error image, so a missing
                        // thumbnail looks like one still loading.
                        Glide.with(WjxShopPresenterImp.this.mBaseActivity).load(bean.getThumb()).placeholder(R.mipmap.wjxusepay)
                                .error(R.mipmap.wjxusepay).into(giveImage);
                        holder.setViewText(R.id.giveDescription, bean.getName());
                    }
                };
                mWjxShopView.setFreeUseView(layoutManager, itemDecoration, adapter);
            }
            if (mWjxShopView != null) {
                mWjxShopView.setEasyData(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mWjxShopView != null) {
                mWjxShopView.disLoading();
            }
        }
    }

    @Override
    public void failure(String failureString) {
        ToastUtil.toastString(failureString);
        if (mWjxShopView != null) {
            mWjxShopView.disLoading();
            mWjxShopView.hideShop(failureString);
        }
    }

    /**
     * Needs a package from a successful load. mallstatus 1 opens PostInfoActivity; 2 opens
     * OrderInfoActivity with an extra "activityclass" marker; any other value does nothing, with
     * no message.
     */
    public void pay() {
        if (shopBean == null || mBaseActivity == null) {
            ToastUtil.toastString("未获取到套餐信息");
        } else {
            if (mallstatus == 1) {
                Intent intent = new Intent(mBaseActivity, PostInfoActivity.class);
                // Both beans go in as intent extras, so they must be Serializable or Parcelable
                // types for putExtra to accept them.
                intent.putExtra("studentBean", mStudentBean);
                intent.putExtra("shopBean", shopBean);
                mBaseActivity.startActivity(intent);
            } else if (mallstatus == 2) {
                Intent intent = new Intent(mBaseActivity, OrderInfoActivity.class);
                intent.putExtra("studentBean", mStudentBean);
                intent.putExtra("shopBean", shopBean);
                intent.putExtra("activityclass", "PostInfoActivity");
                mBaseActivity.startActivity(intent);
            }
        }
    }
}
