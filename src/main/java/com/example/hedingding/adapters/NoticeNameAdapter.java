/*
 * Shows the people who received one notice as a list of names, one row per StudentlistBean, for an
 * AdapterView such as a grid. getView reuses a recycled row by reading the NoticeNameHolder kept
 * in the row's tag. It only inflates and tags a new row when no recycled one is passed in.
 * bindData then writes the name and turns the row on or off by the bean's flag.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.TeacherNotice;

import java.util.List;

/**
 * 通知记录对应的接收者的姓名的适配器
 */

public class NoticeNameAdapter extends BaseAdapter{
	
	private List<TeacherNotice.TcNoticeBean.StudentlistBean> studentlistBeanString;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	public NoticeNameAdapter(List<TeacherNotice.TcNoticeBean.StudentlistBean> studentlistBeanString,Context mContext){
		this.studentlistBeanString = studentlistBeanString;
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return studentlistBeanString != null ? studentlistBeanString.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.studentlistBeanString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeNameHolder noticeNameHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.teacher_receiver_names, null);
			noticeNameHolder = new NoticeNameHolder(convertView);
			// The holder is kept in the tag so that a recycled row skips the findViewById lookup.
			convertView.setTag(noticeNameHolder);
		}else{
			noticeNameHolder = (NoticeNameHolder) convertView.getTag();
		}
		noticeNameHolder.bindData(studentlistBeanString.get(position));
		return convertView;
	}
	
	class NoticeNameHolder{
		
		private TextView name;
		public NoticeNameHolder(View convertView){
			this.name = (TextView) convertView.findViewById(R.id.name);
		}
		
		public void bindData(TeacherNotice.TcNoticeBean.StudentlistBean studentlistBean){

			try {			
				this.name.setText(studentlistBean.getName());
				// Only a flag of exactly 1 leaves the name enabled; 0 or any other value disables
				// it.
				this.name.setEnabled(studentlistBean.getFlag() == 1 ? true : false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}	

}
