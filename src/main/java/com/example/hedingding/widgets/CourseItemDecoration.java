/*
 * Adds spacing around RecyclerView items from a dimension resource, halving the inner gaps so that
 * two adjacent items together leave one full divider. size must equal the adapter's item count for
 * the last item to get its full outer edge.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;

public class CourseItemDecoration extends RecyclerView.ItemDecoration{

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private Context mContext;
	private int size;
	private static String TAG = CourseItemDecoration.class.getSimpleName();
	private Paint mPaint;
	private int[] ATTR = new int[]{
			R.dimen.itemDivider1
	};
	private int mDivider;
	private int orientation;

	public CourseItemDecoration(Context context, int size, int orientation){
		this.mContext = context;
		this.size = size;
		mPaint = new Paint();
		this.orientation = orientation;
		mPaint.setColor(ContextCompat.getColor(context,android.R.color.holo_green_light));
		mDivider = context.getResources().getDimensionPixelOffset(ATTR[0]);
	}


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if(orientation == VERTICAL){
			int pos = parent.getChildAdapterPosition(view);
			// Vertical example with mDivider 10: item 0 gets top 10 and bottom 5, a middle item
			// gets 5 and 5, and item size-1 gets top 5 and bottom 10. Every gap between rows is
			// then 10, and the sides are 10; an odd mDivider such as 11 halves down to 5.
			if(pos == 0){
					outRect.set(mDivider,mDivider,mDivider,mDivider / 2);
			}else if(pos == size - 1){
				outRect.set(mDivider,mDivider / 2,mDivider,mDivider);
			} else {
				outRect.set(mDivider,mDivider / 2 ,mDivider,mDivider / 2);
			}
		}else if(orientation == HORIZONTAL){
			// Horizontal mirrors the vertical case on left and right, with no top or bottom
			// offset.
			int pos = parent.getChildAdapterPosition(view);
			if(pos == 0){
				outRect.set(mDivider,0,mDivider / 2,0);
			}else if(pos == size - 1){
				outRect.set(mDivider/ 2,0,mDivider,0);
			} else {
				outRect.set(mDivider/ 2,0,mDivider / 2 ,0);
			}
		}
	}
}
