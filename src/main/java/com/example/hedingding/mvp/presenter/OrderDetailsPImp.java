/*
 * Loads one order's package details and fills the order details screen. loadOrderDetails checks
 * the id and connectivity, shows loading and asks OrderDetailsModelImp for the data, and the model
 * answers through success or failure on this object. success splits the package content into list
 * rows and formats the price. When gift items exist, it also builds a grid adapter whose column
 * count and spacing are worked out from the screen width. Any exception while filling the view is
 * turned into the failure path.
 */
package com.example.hedingding.mvp.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.OrderDetailsBean;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.model.modelImp.OrderDetailsModelImp;
import com.example.hedingding.mvp.model.model_interface.OrderDetailsModel;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;

import java.util.List;

/**
 * 订单详情逻辑层实现
 */

public class OrderDetailsPImp implements OrderDetailsContract.OrderDetailsPresenter,
        OrderDetailsContract.OrderDetailsListener {

    //Activity
    private BaseActivity mBaseActivity;

    //订单详情View
    private OrderDetailsContract.OrderDetailsView orderDetailsView;

    //订单详情模型层
    private OrderDetailsModel orderDetailsModel;

    public OrderDetailsPImp(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
        this.orderDetailsView = (OrderDetailsContract.OrderDetailsView) baseActivity;
        this.orderDetailsView.setPresenter(this);
        this.orderDetailsModel = new OrderDetailsModelImp(this);
    }

    @Override
    public void loadOrderDetails(int orderId) {
        try {
            // Ids of zero or less are rejected without touching the network.
            if (orderId <= 0) {
                failure("获取订单信息失败");
            } else {
                if (!OtherUtils.isConnectNet(mBaseActivity)){
                    failure("网络连接出现问题，请检查网络");
                } else {
                    orderDetailsView.showLoading();
                    String orderUrl = UrlUtil.getOrderDetails(orderId);
                    this.orderDetailsModel.getData(orderUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void success(BaseBean baseBean) {
        // A callback that arrives after onDestroy is ignored.
        if (orderDetailsView == null) {
            return;
        }
        try {
            OrderDetailsBean orderDetailsBean = (OrderDetailsBean) baseBean;
            // The package content is one string with "/" between items; "a/b/c" becomes three rows
            // of orderitems_item.
            String[] tcContevtArray = orderDetailsBean.getContent().split("/");
            ArrayAdapter<String> adapter_orderDetail = new ArrayAdapter<>(mBaseActivity, R.layout.orderitems_item, tcContevtArray);
            orderDetailsView.setTDAdapter(adapter_orderDetail);//设置套餐明细
            orderDetailsView.setTaoCanImage(orderDetailsBean.getThumb());//设置套餐图片
            // The price is divided by 100.0 before display, so 1990 shows as "¥19.9元/" plus the
            // unit name. The name is passed as both the first and the third text.
            orderDetailsView.setTextResource(orderDetailsBean.getName(),
                    "¥" + (orderDetailsBean.getPrice() / 100.0 + "元/" +
                    orderDetailsBean.getUnitname()), orderDetailsBean.getName(), orderDetailsBean.getDesc());//设置资源
            //设置可以领取场景的适配器
            List<OrderDetailsBean.SubBean> orderDetailsSubList = orderDetailsBean.getSub();
            if(orderDetailsSubList != null && !orderDetailsSubList.isEmpty()) {
                int counts = orderDetailsSubList.size();
                int sub_width = OtherUtils.dp2px(80, mBaseActivity);
                int sub_margin = OtherUtils.dp2px(10, mBaseActivity);
                int sw = mBaseActivity.getResources().getDisplayMetrics().widthPixels;
                // Number of columns that fit one icon width plus one margin each, capped at the
                // number of gift items. For example, with sub_width 240, sub_margin 30 and sw
                // 1080, number is 4, and it is reduced to 3 for three items.
                int number = sw / (sub_width + sub_margin);
                if (number > orderDetailsSubList.size()) {
                    number = orderDetailsSubList.size();
                }
                //计算每个图标之间的距离
                int item_margin = (sw - number * sub_width - sub_margin * 2) / (number * 2);
                // The span count is number, which is already no larger than counts.
                GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity, number < counts ? number:counts, GridLayoutManager.VERTICAL, false);
                WjxGridViewItemDecoration itemDecoration = new WjxGridViewItemDecoration(mBaseActivity, item_margin, false);

                WjxRecyclerAdapter<OrderDetailsBean.SubBean> orderDetailsSubBeanWjxRecyclerAdapter =
                        new WjxRecyclerAdapter<OrderDetailsBean.SubBean>(orderDetailsSubList, mBaseActivity, R.layout.givecontent_layout) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder wjxRecyclerViewHolder, OrderDetailsBean.SubBean subBean, int i) {
                        // Each gift shows its name and its thumbnail, with the same image used as
                        // the placeholder while loading and on error.
                        ImageView image_tc = (ImageView) wjxRecyclerViewHolder.getItemView().findViewById(R.id.giveImage);
                        Glide.with(mBaseActivity).load(subBean.getThumb())
                                .placeholder(R.mipmap.wjxusepay)
                                .error(R.mipmap.wjxusepay)
                                .into(image_tc);
                        wjxRecyclerViewHolder.setViewText(R.id.giveDescription, subBean.getName());
                    }
                };
                orderDetailsView.setFreeGiveAdapter(orderDetailsSubBeanWjxRecyclerAdapter, layoutManager, itemDecoration);
            }
            orderDetailsView.disLoading();
            orderDetailsView.showOrderDetails();
        } catch (Exception e) {
            // Any exception while filling the view, for example null content, lands here; failure
            // already hides the details, and the view is then hidden again with the same message.
            failure("获取数据异常");
            orderDetailsView.hideOrderDetails("获取数据异常");
        }
    }

    @Override
    public void failure(String failureString) {
        if (orderDetailsView == null) {
            return;
        }
        try {
            orderDetailsView.hideOrderDetails(failureString);
            ToastUtil.toastString(failureString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Loading is hidden in finally, so it goes away even if the toast throws.
            orderDetailsView.disLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the references; later success or failure calls return at their null checks.
        mBaseActivity  = null;
        orderDetailsView  = null;
        orderDetailsModel  = null;
    }
}
