/*
 * Shows a selectable list of students, each with an avatar, name, gender and a check box. Each
 * holder keeps the StuInfo it last bound. A tap on the row layout flips the box, stores the new
 * state in that bean and reports it with the row position to the StuSelectListener. When no
 * listener is set, taps change nothing.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.databean.TeacherChoiceStu;

import java.util.List;

public class TChoiceStuAdapter extends RecyclerView.Adapter<TChoiceStuAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<TeacherChoiceStu.StuInfo> list;

    public TChoiceStuAdapter(Context context, List<TeacherChoiceStu.StuInfo> list) {
        this.context = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.choice_student_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Exceptions here are not caught, so a null list throws; only failures inside
        // bindData2View are caught.
        TeacherChoiceStu.StuInfo stuInfo = list.get(position);
        holder.bindData2View(stuInfo,position);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView headerImage;
        private TextView name;
        private TextView sex;
        private View selectStuLayout;
        private CheckBox isSelect;
        private int position;
        private TeacherChoiceStu.StuInfo stuInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            headerImage = (ImageView) itemView.findViewById(R.id.studentHeader);
            name = (TextView) itemView.findViewById(R.id.studentName);
            sex = (TextView) itemView.findViewById(R.id.studentSex);
            selectStuLayout = itemView.findViewById(R.id.selectStuLayout);
            isSelect = (CheckBox) itemView.findViewById(R.id.studentChecked);

            // Only the row layout gets a click handler, and the box is changed in code from
            // onClick.
            selectStuLayout.setOnClickListener(this);
        }

        public void bindData2View(TeacherChoiceStu.StuInfo stuInfo, int position) {
            try {
                // Glide shows the portrait image while loading and when the load fails.
                Glide.with(context)
                        .load(stuInfo.getImg())
                        .placeholder(R.mipmap.portrait)
                        .error(R.mipmap.portrait)
                        .into(headerImage);
                name.setText("姓名："+stuInfo.getName());
                // Gender "0" shows 男; any other value, null included, shows 女.
                sex.setText("性别："+("0".equals(stuInfo.getGender())?"男":"女"));
                isSelect.setChecked(stuInfo.isSelect());
                // Position and bean are stored after all views are set, so an exception above
                // leaves the holder on the previously bound item.
                this.position = position;
                this.stuInfo = stuInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (mStuSelectListener != null) {
                // The new state is the inverse of what the box shows now; it goes to both the box
                // and the bean, so a rebind shows the same state.
                boolean checked = isSelect.isChecked();
                isSelect.setChecked(!checked);
                stuInfo.setSelect(!checked);
                mStuSelectListener.selectListener(!checked, position);
            }
        }
    }

    public interface StuSelectListener {
        void selectListener(boolean select, int position);
    }

    private StuSelectListener mStuSelectListener;

    public void setmStuSelectListener(StuSelectListener mStuSelectListener) {
        this.mStuSelectListener = mStuSelectListener;
    }
}
