/*
 * Fills a list of chat friends. Each row shows a name and a portrait that Glide loads from the
 * bean's portrait value. Rows are reused through a holder stored in the view's tag, so the id
 * lookups run once per inflated view. The list passed in goes to ArrayAdapter and is also kept in
 * a field, and getView reads rows from that field.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.FriendsBean;

import java.util.ArrayList;
import java.util.List;

public class ChatFriendsAdapter extends ArrayAdapter<FriendsBean> {

    private LayoutInflater inflater = null;
    private int resource;
    private Context mContext;

    private List<FriendsBean> friends_nameList = new ArrayList<>();

    public ChatFriendsAdapter(Context context, int textViewResourceId, List<FriendsBean> objects) {
        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.friends_nameList = objects;
        this.resource = textViewResourceId;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root view's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(this.resource, null);
            holder.tv = (TextView) convertView.findViewById(R.id.chat_name);
            holder.img = (ImageView) convertView.findViewById(R.id.chat_icon);
            // The holder stored in the tag is read back when this view comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendsBean data = friends_nameList.get(position);
        holder.tv.setText(data.getName());
        // Glide shows the placeholder while loading and ic_error if the load fails. Because each
        // load targets the same ImageView, a new load on a reused row replaces the request made
        // for it earlier.
        Glide.with(mContext).load(data.getPortrait()).error(R.mipmap.ic_error).placeholder(R.drawable.placeholderimage).into(holder.img);
        return convertView;

    }

    class ViewHolder {
        TextView tv;
        ImageView img;

    }
}
