/*
 * Fills a RecyclerView with orders, one row per OrderBean. Each bind writes a pay state label, a
 * price with its unit, an order number, a name and a thumbnail loaded through Glide. It then
 * splits the slash-joined content into a nested list of items. Any exception while binding is
 * printed, and fields not yet set keep whatever the recycled row showed before.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.widgets.WjxListView;

import java.util.List;

/**
 *订单列表的适配器
 *
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

	private Context mContext;
	private List<OrderListData.OrderBean> list;
	private LayoutInflater mLayoutInflater;


	public OrderListAdapter(Context context, List<OrderListData.OrderBean> orderBean) {
		this.mContext = context;
		this.list = orderBean;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mLayoutInflater.inflate(R.layout.orderlist_item, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.bindData2View(list.get(position));
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView mShopSmall;
		private TextView mShopSmallTitle;
		private TextView mPayState;
		private TextView mPayMoney;
		private TextView mGoodsID;
		private WjxListView itemsViews;
		
		public ViewHolder(View itemView) {
			super(itemView);
			mShopSmall = (ImageView) itemView.findViewById(R.id.shopSmall);
			mShopSmallTitle = (TextView) itemView.findViewById(R.id.shopSmallTitle);
			mPayState = (TextView) itemView.findViewById(R.id.payState);
			mPayMoney = (TextView) itemView.findViewById(R.id.payMoney);
			mGoodsID = (TextView) itemView.findViewById(R.id.goodsID);
			itemsViews = (WjxListView) itemView.findViewById(R.id.items);
		}

		public void bindData2View(OrderListData.OrderBean orderBean) {
			try {
				// 0 未支付  1 支付成功  其他 支付失败
				int paystatus = orderBean.getPaystatus();
				// Status 0 and status 1 each get their own label; every other value, negative ones
				// included, gets the failure label.
				mPayState.setText(paystatus == 0 ? "未支付" : paystatus == 1 ? "支付成功" : "支付失败");
				// The fee is divided by 100.0, so it counts in hundredths: 1250 shows as "¥12.5元/"
				// plus the unit name, and 1200 as "¥12.0元/".
				mPayMoney.setText("¥" + String.valueOf(orderBean.getFee() / 100.0) + "元/" + orderBean.getUnitname());
				Glide.with(mContext).load(orderBean.getThumb()).placeholder(R.drawable.placeholderimage).error(R.mipmap.ic_empty).into(mShopSmall);
				// Joining with an empty string hands setText a string, so a numeric trade number
				// is shown as text instead of being passed to setText as a resource id.
				mGoodsID.setText("" + orderBean.getOuttradeno());
				mShopSmallTitle.setText(orderBean.getName());
				// 传过来的为"苹果/香蕉/柚子/"格式需要分割进行适配
				String contents = orderBean.getContent();
				// String.split drops trailing empty strings, so "苹果/香蕉/柚子/" gives three items, not
				// four. A null content throws here, and the items list keeps its earlier adapter.
				String[] split = contents.split("/");
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.orderitems_item, split);
				itemsViews.setAdapter(arrayAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
