/*
 * Lists exam results through a BaseAdapter, one row per ScoreBean. Each row holds two nested
 * RecyclerViews: a vertical list of per-course scores and a grid of result pictures. getView
 * inflates a row only when no view is recycled, keeps its ViewHolder in the view's tag and reuses
 * it afterwards. bindData2View chooses which of the score section, picture section and empty view
 * are visible, and builds new nested adapters on every bind. It adds each item decoration at most
 * once per holder. Tapping a picture opens SeePhotoMachine with all picture URLs of that row and
 * the tapped index.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.databean.ScoreData;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.util.Globals;
import com.example.hedingding.widgets.JustItemDecoration;
import com.example.hedingding.widgets.WjxGridLayoutManager;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;
import com.example.hedingding.widgets.WjxLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生成绩的适配器
 */
public class StuScoreAdapter extends BaseAdapter {
    private static final String TAG = StuScoreAdapter.class.getSimpleName();
    /**
     * The list reference is kept as given; a null list counts as empty in getCount.
     */
    private List<ScoreData.ScoreBean> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public StuScoreAdapter(List<ScoreData.ScoreBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row ID is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // isTrue is false only for a freshly inflated row. bindData2View adds item decorations
        // just once per holder, because each addItemDecoration call adds another one on top of
        // the earlier ones.
        boolean isTrue = false;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.scoreitem_layout, viewGroup, false);
            holder = new ViewHolder(view);
            // The holder lives in the view's tag, so it, its flags and its URL list last as long
            // as the recycled row view.
            view.setTag(holder);
        } else {
            isTrue = true;
            holder = (ViewHolder) view.getTag();
        }
        ScoreData.ScoreBean scoreBean = list.get(position);
        if (scoreBean != null)
            holder.bindData2View(scoreBean, isTrue);
        return view;
    }

    public class ViewHolder {
        private TextView mStudentScoreTitle;
        private LinearLayout mStuScoreLayout;
        private RecyclerView mStuMarkList;

        private RecyclerView markPicListView;
        private TextView mEmptyView;
        private LinearLayout mPicLayout;
        /**
         * URLs of the pictures last bound to this holder, in the same order as score_pic_list, so
         * the index a picture cell reports matches its URL here. A new list replaces it on every
         * bind that has pictures.
         */
        private ArrayList<String> seeUrlLists;
        /**
         * Set once the matching decoration has been added to this holder's nested list, and never
         * reset.
         */
        private boolean markDecorationAdded;
        private boolean picDecorationAdded;

        public ViewHolder(View itemView) {
            mStudentScoreTitle = (TextView) itemView.findViewById(R.id.studentScoreTitle);
            mStuScoreLayout = (LinearLayout) itemView.findViewById(R.id.stuScoreLayout);
            mStuMarkList = (RecyclerView) itemView.findViewById(R.id.stuMarkList);
            markPicListView = (RecyclerView) itemView.findViewById(R.id.markPicListView);
            mEmptyView = (TextView) itemView.findViewById(R.id.emptyView);
            mPicLayout = (LinearLayout) itemView.findViewById(R.id.picLayout);
        }

        public void bindData2View(final ScoreData.ScoreBean scoreBean, boolean isTrue) {
            try {
                mStudentScoreTitle.setText(scoreBean.getTitle());
                final ArrayList<ScoreData.ScoreBean.ScoreListBean> scoreList = scoreBean.getScoreList();
                final ArrayList<ScoreData.ScoreBean.ScorePicListBean> score_pic_list = scoreBean.getScore_pic_list();
                // When neither list has entries, only the empty view is shown. Otherwise each
                // section shows or hides on its own: for example, scores but no pictures shows the
                // score list and hides the picture layout.
                if ((scoreList == null || scoreList.size() < 1) && (score_pic_list == null || score_pic_list.size() < 1)) {
                    mStuScoreLayout.setVisibility(View.GONE);
                    mPicLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    if (scoreList != null && scoreList.size() >= 1) {
                        mEmptyView.setVisibility(View.GONE);
                        mStuScoreLayout.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are set on every bind, so the nested
                        // list always reflects the bean just bound.
                        mStuMarkList.setLayoutManager(new WjxLinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
                        if (!markDecorationAdded) {
                            // This is added only on the first bind of this view with scores, so
                            // recycling does not stack decorations. The size it is given is that
                            // of the first list bound here.
                            mStuMarkList.addItemDecoration(new JustItemDecoration(mContext, LinearLayout.VERTICAL, scoreList.size(), -1));
                            markDecorationAdded = true;
                        }
                        mStuMarkList.setAdapter(new WjxRecyclerAdapter<ScoreData.ScoreBean.ScoreListBean>(scoreList, mContext, R.layout.scoremark_itemlayout) {
                            // The pattern keeps at least one integer digit and exactly two
                            // decimals, so an average of 85.5 shows as "85.50".
                            private DecimalFormat df = new DecimalFormat("######0.00");

                            @Override
                            public void bindData2View(WjxRecyclerViewHolder viewHolder, ScoreData.ScoreBean.ScoreListBean scoreListBean, int position) {
                                // Concatenating with Globals.NULLEDD turns course, score and top
                                // into strings for setViewText; only the average goes through the
                                // formatter.
                                String course = scoreListBean.getCourse() + Globals.NULLEDD;
                                String score = scoreListBean.getScore() + Globals.NULLEDD;
                                String avg = df.format(scoreListBean.getAvg());
                                String top = scoreListBean.getTop() + Globals.NULLEDD;
                                viewHolder.setViewText(R.id.itemSubject, course);
                                viewHolder.setViewText(R.id.itemScore, score);
                                viewHolder.setViewText(R.id.itemAvg, avg);
                                viewHolder.setViewText(R.id.itemTop, top);
                            }
                        });
                    } else {
                        mStuScoreLayout.setVisibility(View.GONE);
                    }
                    if (score_pic_list != null && score_pic_list.size() >= 1) {
                        mPicLayout.setVisibility(View.VISIBLE);
                        seeUrlLists = new ArrayList<String>();
                        for (ScoreData.ScoreBean.ScorePicListBean scorePicListBean : score_pic_list) {
                            seeUrlLists.add(scorePicListBean.getImage());
                        }
                        mEmptyView.setVisibility(View.GONE);
                        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
                        float density = mContext.getResources().getDisplayMetrics().density;
                        // chu is the 80dp cell width and jian a 10dp gap, each rounded to whole
                        // pixels. Example at density 3 and width 1080: chu 240, jian 30, num =
                        // 1080 / 270 = 4, and realJian = (1080 − 960) / 8 = 15, an equal share of
                        // the spare width on both sides of each column.
                        int chu = (int) (80 * density + 0.5f);
                        int jian = (int) (10 * density + 0.5f);
                        int num = (widthPixels / (chu + jian));
                        int realJian = (widthPixels - chu * num) / (num * 2);
                        markPicListView.setLayoutManager(new WjxGridLayoutManager(mContext, num, LinearLayout.VERTICAL, false));
                        if (!picDecorationAdded) {
                            // The spacing comes from the first bind with pictures; later binds on
                            // this holder keep that decoration and its spacing.
                            markPicListView.addItemDecoration(new WjxGridViewItemDecoration(mContext, realJian, true));
                            picDecorationAdded = true;
                        }
                        WjxRecyclerAdapter<ScoreData.ScoreBean.ScorePicListBean> picAdapter = new WjxRecyclerAdapter<ScoreData.ScoreBean.ScorePicListBean>(score_pic_list, mContext, R.layout.notice_image_show) {
                            @Override
                            public void bindData2View(WjxRecyclerViewHolder viewHolder, final ScoreData.ScoreBean.ScorePicListBean scorePicListBean, final int position) {
                                viewHolder.setImageView(R.id.image, scorePicListBean.getImage(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // seeUrlLists is read from the holder at tap time, so the
                                        // URLs belong to the row shown now; position is the tapped
                                        // cell's index in that list.
                                        Intent intent = new Intent(StuScoreAdapter.this.mContext, SeePhotoMachine.class);
                                        intent.putExtra("listData", ViewHolder.this.seeUrlLists);
                                        intent.putExtra("position", position);
                                        StuScoreAdapter.this.mContext.startActivity(intent);
                                    }
                                });
                            }
                        };
                        markPicListView.setAdapter(picAdapter);
                    } else {
                        mPicLayout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                // Any exception is printed, and the row keeps whatever visibility and adapters
                // were already set.
                e.printStackTrace();
            }
        }
    }
}
