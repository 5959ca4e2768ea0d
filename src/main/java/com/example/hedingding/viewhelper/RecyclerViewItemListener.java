/*
 * Turns touches on a RecyclerView into tap and long-press callbacks that carry the view holder,
 * the adapter position and the matching element of the given list. Both touch methods feed a
 * gesture detector, and its listener finds the child under the touch point and calls the abstract
 * handlers. The list must follow the adapter's order, because the adapter position indexes it
 * directly.
 */
package com.example.hedingding.viewhelper;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.example.hedingding.util.LogUtil;

import java.util.List;

/*
 * RecyclerView的事件监听类
 */
public abstract class RecyclerViewItemListener<T> implements RecyclerView.OnItemTouchListener {
    /**
     * Captured from the first intercepted event, since the constructor does not receive the
     * RecyclerView.
     */
    private RecyclerView recyclerView= null;
    private GestureDetectorCompat mGestureDetectorCompat;
    private List<T> list;

    public RecyclerViewItemListener(Context context, List<T> list) {
        this.list = list;
        this.mGestureDetectorCompat = new GestureDetectorCompat(context,new WjxGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            recyclerView = rv;
        }
        mGestureDetectorCompat.onTouchEvent(e);
        // Returning false never takes the gesture away from the RecyclerView, so scrolling and
        // child clicks keep working while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
    /**
     * 事件处理
     * */
    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int position, T t);
    public abstract void onLongItemClick(RecyclerView.ViewHolder viewHolder, int position, T t);
    public class WjxGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (null != childViewUnder) {
                    //得到位置
                    int position = recyclerView.getChildAdapterPosition(childViewUnder);
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childViewUnder);
                    T t = list.get(position);
                    onItemClick(childViewHolder, position, t);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.printDataLog(e1.toString());
            }
            // The tap counts as handled even when no child was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            try {
                View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (null != childViewUnder) {
                    // Uses the same lookup as a tap, but the result goes to onLongItemClick.
                    int position = recyclerView.getChildAdapterPosition(childViewUnder);
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childViewUnder);
                    T t = list.get(position);
                    onLongItemClick(childViewHolder, position, t);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.printDataLog(e1.toString());
            }
        }

    }
}
