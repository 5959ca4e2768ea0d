/*
 * Declares the roles for parent homework viewing. The listener returns a list of
 * StuHomeBean.DataBean items. The view receives that list next to the adapter, together with a
 * SwipeMenuCreator and an OnItemMenuClickListener from the yanzhenjie RecyclerView library, which
 * provide swipe menus on each row. The view can also show or hide a hint text.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.StuHomeBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.List;

/**
 * 家长查看作业
 */
public interface StuHomeWorkContract {

    interface StuHomeWorkView {
        void showLoading();

        void disLoading();

        void setPresenter(StuHomePresenter presenter);

        void setAdapter(RecyclerView.Adapter adapter, List<StuHomeBean.DataBean> list,
                        OnItemMenuClickListener mListener, SwipeMenuCreator swipeMenuCreator);

        void stopRefresh();

        void showHint(String hint);

        void hiddenHint();
    }

    interface StuHomePresenter {
        void loadHomeWorks(String url);

        void refresh();

        void onDestroy();
    }

    interface StuHomeListener {
        void success(List<StuHomeBean.DataBean> resultList);

        void failure(String failureString);
    }
}
