/*
 * Lists courses to choose from by name, each row bound to an IdNameBean.IdName. A click on a row's
 * idBeanLayout view passes the bound item and its position to the ItemClick set through
 * setmItemClick. Until a listener is set, clicks are ignored.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.IdNameBean;

import java.util.List;

/**课程选择列表*/
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    private List<IdNameBean.IdName> mList;
    private Context mContext;
    private ItemClick mItemClick;
    private LayoutInflater mLayoutInflater;//Inflater的特殊功能就是对xml文件的读取

    public CourseAdapter(List<IdNameBean.IdName> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.list_class_select, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IdNameBean.IdName data = mList.get(position);
        holder.bindData2view(data, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;//课程名字
        /**
         * The item and position from the last bind, which onClick passes back unchanged.
         */
        private IdNameBean.IdName idName;
        private int position;

        private View idBeanLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            idBeanLayout = itemView.findViewById(R.id.idBeanLayout);
            // Only idBeanLayout reports clicks, not the whole item view.
            idBeanLayout.setOnClickListener(this);
        }

        public void bindData2view(IdNameBean.IdName idName, int position) {
            this.position = position;
            this.idName = idName;
            name.setText(idName.getName());
        }

        @Override
        public void onClick(View view) {
            // Read at click time, so the listener can be set after rows are shown.
            if (mItemClick != null) {
                mItemClick.itemClick(idName, position);
            }
        }
    }

    public void setmItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    /**
     * Called with the clicked row's bound item and the position it was last bound at.
     */
    public interface ItemClick {
        void itemClick(IdNameBean.IdName idName, int position);
    }
}
