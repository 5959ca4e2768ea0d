/*
 * Shows grades as groups and their classes as children in an ExpandableListView; grade titles come
 * from GroupClass.getGrade and class rows from ClassData.getClassName. Two optional collaborators
 * are set after construction. The list view lets the expansion of one grade collapse every other
 * expanded grade. The listener receives the tapped class, its grade name and its index within the
 * grade. Without the list view, several grades can stay open at once; without the listener, taps
 * on classes do nothing.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.hedingding.databean.GroupClass;

import java.util.List;

/**
 * 年级-班级两级列表，一次只展开一个年级，点击班级交给SelectClassListener
 */
public class SelectClassAdapter extends BaseExpandableListAdapter {
    private List<GroupClass> groupClassList;
    private LayoutInflater mLayoutInflater;
    private ExpandableListView mExpandableListView;
    private SelectClassListener mSelectClassListener;

    public SelectClassAdapter(List<GroupClass> groupClassList, Context context) {
        this.groupClassList = groupClassList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmExpandableListView(ExpandableListView expandableListView) {
        this.mExpandableListView = expandableListView;
    }

    public void setmSelectClassListener(SelectClassListener selectClassListener) {
        this.mSelectClassListener = selectClassListener;
    }

    @Override
    public int getGroupCount() {
        return groupClassList != null ? groupClassList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's class list directly, so every GroupClass must carry a non-null list;
        // an empty list gives a grade with no rows.
        return groupClassList.get(groupPosition).getClassDatas().size();
    }

    @Override
    public GroupClass getGroup(int groupPosition) {
        return groupClassList.get(groupPosition);
    }

    @Override
    public GroupClass.ClassData getChild(int groupPosition, int childPosition) {
        return groupClassList.get(groupPosition).getClassDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and shift when the data moves, so hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getGrade());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final GroupClass.ClassData classData = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(classData.getClassName());
        // A new listener is set on every bind, capturing this row's group, child and ClassData, so
        // a recycled row always reports the class it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectClassListener != null) {
                    mSelectClassListener.onSelectClassListener(classData, getGroup(groupPosition).getGrade(), childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // 展开一个年级时收起其他年级
        if (mExpandableListView != null) {
            // Example: with grades 0 and 2 open, expanding 1 collapses 0 and 2 and leaves 1 open;
            // the i != groupPosition check keeps the group being expanded open.
            for (int i = 0; i < getGroupCount(); i++) {
                if (i != groupPosition && mExpandableListView.isGroupExpanded(i)) {
                    mExpandableListView.collapseGroup(i);
                }
            }
        }
        super.onGroupExpanded(groupPosition);
    }

    public interface SelectClassListener {
        /**
         * position is the class's index within its grade, not a flat position across all grades.
         */
        void onSelectClassListener(GroupClass.ClassData classData, String gradeName, int position);
    }
}
