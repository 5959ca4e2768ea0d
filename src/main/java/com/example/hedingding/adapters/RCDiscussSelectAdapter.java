/*
 * Lists friends, each with a checkbox, for picking the members of a discussion group. The checked
 * state lives in a position-keyed map that the caller passes in and keeps, so selections outlive
 * row recycling. getView reads that map and seeds any position it has not seen yet with false.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.FriendsBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 讨论组选择成员的适配器
 * 
 */
public class RCDiscussSelectAdapter extends ArrayAdapter<FriendsBean> {
	private LayoutInflater inflater;
	private int mResource;
	private ArrayList<FriendsBean> list = null;
	/**
	 * Shared with the caller and keyed by list position, not by friend, so reordering or removing
	 * items shifts which friend a stored choice belongs to.
	 */
	private HashMap<Integer, Boolean> hs;

	public RCDiscussSelectAdapter(Context context, int resource, ArrayList<FriendsBean> objects, HashMap<Integer, Boolean> hs) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		mResource = resource;
		list = objects;
		this.hs = hs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(mResource, null);
			holder.name = (TextView) convertView.findViewById(R.id.student_list_name);
			holder.portrait = (ImageView) convertView.findViewById(R.id.student_list_portrait);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_list_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		FriendsBean friend = list.get(position);
		holder.name.setText(friend.getName());

		// The box is always set from the map, because a recycled row still shows the tick of the
		// position it held before.
		if (hs.containsKey(position)) {
			holder.checkBox.setChecked(hs.get(position));
		} else {
			// Seeding false means every position shown once has an entry, so the caller can read
			// the map for all displayed rows.
			hs.put(position, false);
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	class Holder {
		TextView name;
		ImageView portrait;
		CheckBox checkBox;
	}
}
