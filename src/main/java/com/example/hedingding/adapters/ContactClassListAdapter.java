/*
 * Lists items as single text rows using the platform simple_list_item_1 layout. The adapter keeps
 * the data but leaves the text to the subclass, which gets the row's TextView and position in
 * bindAnyData and reads the item through getItem.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 对话框里的班级列表，每行一个TextView，文字由bindAnyData填充
 */
public abstract class ContactClassListAdapter<T> extends BaseAdapter {
    private List<T> list;
    private LayoutInflater mLayoutInflater;

    public ContactClassListAdapter(List<T> list, Context context) {
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating only when convertView is null lets recycled rows keep their TextView, so
            // bindAnyData must overwrite the text on every call.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        bindAnyData((TextView) convertView.findViewById(android.R.id.text1), position);
        return convertView;
    }

    public abstract void bindAnyData(TextView text, int pos);
}
