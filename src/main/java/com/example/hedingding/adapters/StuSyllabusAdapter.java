/*
 * Builds a weekly timetable as a vertical RecyclerView of rows, each row a String[] shown in its
 * own horizontal RecyclerView of course cells. getItemViewType gives position 5 a different row
 * type. Each Courses holder reads that type to pick the layout its cells use, and passes its
 * adapter position on to CourseItemAdapter. Every bind replaces the row's divider decoration with
 * one sized to that row's array length.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hedingding.R;
import com.example.hedingding.widgets.CourseItemDecoration;

import java.util.List;

public class StuSyllabusAdapter extends RecyclerView.Adapter<StuSyllabusAdapter.Courses> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String[]> mList;

    public StuSyllabusAdapter(Context context, List<String[]> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public Courses onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.week_itemlayout, parent, false);
        Courses courses = new Courses(itemView);
        return courses;
    }

    @Override
    public void onBindViewHolder(Courses holder, int position) {
        // The array length at each position sets how many cells that row has.
        holder.bindData2View(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        //0:普通课程TextView 1:中午休息
        return position == 5 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Courses extends RecyclerView.ViewHolder implements BindData {
        private RecyclerView recyclerView;
        // 当前行已添加的分隔装饰，重新绑定时先移除，避免叠加
        private CourseItemDecoration itemDecoration;

        public Courses(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.courseItem);
            // The horizontal layout manager is set once per holder, since it does not depend on
            // the row's data.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bindData2View(String[] strings) {
            try {
                if (itemDecoration != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                // The decoration is sized from this row's array; for example, a 7-element array
                // builds it with 7.
                itemDecoration = new CourseItemDecoration(mContext, strings.length, 0);
                recyclerView.addItemDecoration(itemDecoration);
                // getItemViewType() is this holder's own type. It is 1 only for the row at
                // position 5, whose cells then use noon_itemtext.
                recyclerView.setAdapter(new CourseItemAdapter(strings, mContext, getItemViewType() == 0 ? R.layout.course_itemtext : R.layout.noon_itemtext, getAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private interface BindData {
        void bindData2View(String[] obj);
    }
}
