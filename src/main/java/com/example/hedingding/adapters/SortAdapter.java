/*
 * Shows SortModel names in a ListView with a letter header on the first row of each letter group.
 * A row's group is the char value of the first character of its sort letters. A row shows the
 * header only when getPositionForSection, scanning from the top, finds that row first for its
 * group. Rows sharing a letter must be adjacent, so the list must arrive already sorted.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.SortModel;

import java.util.List;

/**
 * 通讯录列表，按拼音首字母分组，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private LayoutInflater mLayoutInflater;

    public SortAdapter(Context context, List<SortModel> list) {
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 数据变化时（如搜索）刷新列表
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // here after the next refresh.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_sort, parent, false);
        }
        TextView catalog = (TextView) convertView.findViewById(R.id.sortCatalog);
        TextView title = (TextView) convertView.findViewById(R.id.sortTitle);
        SortModel sortModel = list.get(position);
        // 该分组第一次出现的位置显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(sortModel.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        title.setText(sortModel.getName());
        return convertView;
    }

    /**
     * 根据位置得到首字母的char值
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // Gives the first char's value, for example 65 for "A". Null or empty letters give -1, so
        // all such rows form one group whose first row also shows a header.
        return letters == null || letters.isEmpty() ? -1 : letters.charAt(0);
    }

    /**
     * 根据首字母的char值得到该字母第一次出现的位置，没有返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }
}
