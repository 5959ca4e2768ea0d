/*
 * Lists recorded voice clips on a homework detail screen. Each entry is a map whose "time" value
 * is shown as the recording time and whose "mark" value picks the speaker icon. Every row is
 * labelled with its 1-based number followed by "语音信息作业". Views are reused through a holder stored
 * in the view's tag.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业详情的声音录制适配
 */
public class HomeworkDetailRecordAdapter extends ArrayAdapter<HashMap<String, String>> {

    private List<HashMap<String, String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private int mResource;

    public HomeworkDetailRecordAdapter(Context context, int resource, List<HashMap<String, String>> objects) {
        super(context, resource, objects);
        this.inflater = LayoutInflater.from(context);
        this.mResource = resource;
        // The caller's list is kept, so changing a map's "mark" and refreshing the adapter updates
        // the icon.
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mResource, null);
            holder = new ViewHolder();
            holder.recordInfo = (TextView) convertView.findViewById(R.id.tv_record_info);
            holder.recordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.recordTrumpet = (ImageView) convertView.findViewById(R.id.imgv_record_trumpet);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> hs = list.get(position);
        // A missing "time" key passes null, which TextView shows as empty text.
        holder.recordTime.setText(hs.get("time"));
        //根据mark切换喇叭图标：on、off（透明）、stop
        if (hs.get("mark").equals("on")) {
            holder.recordTrumpet.setImageResource(R.mipmap.check_homework_voice_volume);
        } else if (hs.get("mark").equals("off")) {
            // A transparent colour resource is used as the image, so the icon is hidden.
            holder.recordTrumpet.setImageResource(R.color.transparent_null);
        } else if (hs.get("mark").equals("stop")) {
            holder.recordTrumpet.setImageResource(R.mipmap.check_homework_voice_volume_1);
        }

        // Evaluated left to right, position + 1 is added as integers before joining with text, so
        // position 0 gives "1.语音信息作业".
        holder.recordInfo.setText(position + 1 + ".语音信息作业");
        return convertView;
    }

    class ViewHolder {
        TextView recordInfo;//序号和说明
        TextView recordTime;//录制时间
        ImageView recordTrumpet;//喇叭
    }
}
