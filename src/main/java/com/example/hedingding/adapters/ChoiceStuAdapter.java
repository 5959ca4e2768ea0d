/*
 * Binds each StudentBean to one RecyclerView row through the WjxRecyclerAdapter base, which
 * supplies the holder and calls bindData2View for each position.
 */
package com.example.hedingding.adapters;

import android.content.Context;

import com.example.hedingding.R;
import com.example.hedingding.databean.StudentBean;

import java.util.List;

/**
 * 选择孩子列表：每行显示学生姓名与学校班级，点击由ChoiceChildActivity处理
 */
public class ChoiceStuAdapter extends WjxRecyclerAdapter<StudentBean> {

    public ChoiceStuAdapter(List<StudentBean> list, Context context, int layoutID) {
        super(list, context, layoutID);
    }

    @Override
    public void bindData2View(WjxRecyclerViewHolder holder, StudentBean studentBean, int position) {
        holder.setViewText(R.id.studentName, studentBean.getName());
        // School and class names are joined with two spaces between them; by Java string
        // concatenation, a null name prints as the word null.
        holder.setViewText(R.id.studentClass, studentBean.getSchoolname() + "  " + studentBean.getClassname());
    }
}
