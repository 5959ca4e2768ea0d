/*
 * Binds each posted notice to a RecyclerView row: title, content, class, post date, a grid of
 * image thumbnails and a grid of recipient names. The constructor turns the screen width and two
 * dp sizes into pixels once, and every bind reuses them to size the image grid. Each bind builds a
 * fresh NoticeImagesAdapter and NoticeNameAdapter for the row's two nested grids. When a grid's
 * list is null or empty, that grid is hidden, and the name grid's container with it.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.widgets.MyGridView;

import java.util.List;

/**
 * 发布的通知列表的适配器
 */

public class NoticePostListAdapter extends RecyclerView.Adapter<NoticePostListAdapter.TeacherNoticeHolder>{
	private List<TeacherNotice.TcNoticeBean> list;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Screen width in pixels, read once; the number of image columns is derived from it.
	 */
	private int phoneW;
	/**
	 * Pixel width of one preview image, used with phoneW to fit columns into a row.
	 */
	private int imageW;
	
	//5dp转固定值换算后放在这里，免得每次展示一条都要计算一次
	private int dp5topx;
	
	public NoticePostListAdapter(Context context,List<TeacherNotice.TcNoticeBean> noticeList){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.list = noticeList;
		phoneW = mContext.getResources().getDisplayMetrics().widthPixels;
		//图片固定80dp
		imageW = OtherUtils.dp2px(80,mContext);
		//5dp小间距转换成固定值 用于动态设置内边距
		dp5topx = OtherUtils.dp2px(5, mContext);
	}
	

	@Override
	public TeacherNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mLayoutInflater.inflate(R.layout.list_item_post, parent, false);
		return new TeacherNoticeHolder(itemView);
	}

	@Override
	public void onBindViewHolder(TeacherNoticeHolder holder, int position) {
		holder.bindData(list.get(position));
	}

	@Override
	public int getItemCount() {
		return list != null ? list.size() : 0;
	}

	class TeacherNoticeHolder extends RecyclerView.ViewHolder {
		
		private  TextView noticeTitle;
		private TextView noticeContent;
		private MyGridView studentGridList;
		private TextView gradeClass;
		private TextView postTime;
		private MyGridView notificationImages;
		private LinearLayout studentListLinear;
		
		public TeacherNoticeHolder(View convertView) {
			super(convertView);
			this.noticeTitle = (TextView) convertView.findViewById(R.id.noticeTitle);
			this.noticeContent = (TextView) convertView.findViewById(R.id.noticeContent);
			this.studentGridList = (MyGridView) convertView.findViewById(R.id.studentGridList);
			this.gradeClass = (TextView) convertView.findViewById(R.id.grade_class);
			this.postTime = (TextView) convertView.findViewById(R.id.postTime);
			this.notificationImages = (MyGridView) convertView.findViewById(R.id.notificationImages);
			this.studentListLinear = (LinearLayout) convertView.findViewById(R.id.studentListLinear);
		}
		
		private void bindData (TeacherNotice.TcNoticeBean dataBean){
			try {
				
				noticeTitle.setText(dataBean.getTitle());
				noticeContent.setText(dataBean.getContent());
				gradeClass.setText(dataBean.getClassX());
				// Keeps only the text before the first space, the date part of "date time". A null
				// create leaves the time empty and the rest of the bind still runs.
				String create = dataBean.getCreate();
				postTime.setText(create != null ? create.split(" ")[0] : "");
				
				//下方图片展示==============
				List<String> thumb = dataBean.getThumb();
				List<String> orgimg = dataBean.getOrgimg();
				if(thumb != null && thumb.size() > 0){
					//每行预览图片数
					int num =(phoneW - dp5topx * 6)/(imageW + dp5topx * 2);
					// p splits the width left over by num cells evenly between the two sides to
					// center the grid: for the numbers above, (1080 - 30 - 810) / 2 = 120.
					int p = (phoneW - dp5topx * 2 - (imageW + dp5topx * 2) * num) / 2;
					notificationImages.setPadding(p, dp5topx, p, dp5topx * 2);
					// When there are fewer thumbnails than fit in a row, each gets one column, so
					// two images give two columns instead of three.
					notificationImages.setNumColumns(num < thumb.size() ? num : thumb.size()); 
					notificationImages.setVisibility(View.VISIBLE);
					// Both lists go to the image adapter; orgimg may be null here, since only
					// thumb is checked.
					NoticeImagesAdapter adapter = new NoticeImagesAdapter(thumb, orgimg, mContext);
					notificationImages.setAdapter(adapter);
				}else{
					notificationImages.setVisibility(View.GONE);
				}
				
				List<TeacherNotice.TcNoticeBean.StudentlistBean> studentlist = dataBean.getStudentlist();	
				if(studentlist != null && studentlist.size() > 0){
					studentGridList.setVisibility(View.VISIBLE);
					studentListLinear.setVisibility(View.VISIBLE);
					studentGridList.setAdapter(new NoticeNameAdapter(studentlist,mContext));
				}else{
					studentGridList.setVisibility(View.GONE);
					studentListLinear.setVisibility(View.GONE);
					// With no recipients, the class field is overwritten with the sender, so this
					// row shows who sent the notice in place of the class.
					gradeClass.setText(dataBean.getSenduser());
				}
				
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
