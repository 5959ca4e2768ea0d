/*
 * Lists class groups in the chat screen's class picker, one text row per GroupFriend. The type
 * flag given to the constructor picks the label: 1 appends "好友列表" to the group name, and any other
 * value shows the name alone. Rows reuse views through a holder kept in the view's tag.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.GroupFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面中选择班级的适配器
 */
public class ChatSelectClassAdapter extends ArrayAdapter<GroupFriend> {

    private List<GroupFriend> classNameList = new ArrayList<>();
    private int layout_item;
    private LayoutInflater inflater = null;
    /**
     * Set only in the constructor, so the label style stays the same for the adapter's whole life.
     */
    private int type = 0;

    public ChatSelectClassAdapter(Context context, int layout, List<GroupFriend> list, int type) {
        super(context, layout, list);
        this.classNameList = list;
        this.layout_item = layout;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(this.layout_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.chat_class_select_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, a group named "A" shows "A好友列表" with type 1 and "A" with type 0.
        if (type == 1) {
            // A null group name shows as "null好友列表" because of string concatenation.
            holder.tv.setText(classNameList.get(position).getGroupName() + "好友列表");
        } else {
            holder.tv.setText(classNameList.get(position).getGroupName());
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }
}
