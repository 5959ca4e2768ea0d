/*
 * Shows a parent-facing list of notices in a RecyclerView, one card per StuNotice, and lets the
 * parent send a reply to a notice. The adapter holds the list, the student ID and pixel sizes
 * measured once in the constructor. Each ViewHolder fills its views from the notice at its
 * position and sizes a picture grid from those measured sizes. Tapping the reply label either
 * reports that a reply was already sent, or issues a GET to the reply URL. On state 200 the reply
 * marks the notice as replied in the shared list and refreshes that row.
 */
package com.example.hedingding.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.ReplyBean;
import com.example.hedingding.databean.StuNotice_Bean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.MyGridView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 家长端通知列表适配器
 */
public class StuNoticeListAdapter extends RecyclerView.Adapter<StuNoticeListAdapter.ViewHolder> {
    /**
     * The list reference is kept, not copied, so later changes by the caller show here; a null
     * list makes getItemCount report zero.
     */
    private List<StuNotice_Bean.StuNotice> list;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Sent with every reply request, together with the tapped notice's ID.
     */
    private String studentID;
    /**
     * Screen width in pixels, plus the 80dp thumbnail width and the 5dp spacing converted to
     * pixels; all are read once here and used for every picture grid.
     */
    private int phoneW;
    private int imageW;
    private int dp5topx;

    public StuNoticeListAdapter(List<StuNotice_Bean.StuNotice> list, Context mContext, String studentID) {
        this.list = list;
        this.mContext = mContext;
        this.studentID = studentID;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.phoneW = mContext.getResources().getDisplayMetrics().widthPixels;
        this.imageW = OtherUtils.dp2px(80, mContext);
        this.dp5topx = OtherUtils.dp2px(5, mContext);
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.notice_parent_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StuNotice_Bean.StuNotice stuNotice = list.get(position);
        if (stuNotice != null)
            holder.bindData2View(list.get(position));

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyGridView noticePictureView;
        private TextView noticeTitle;
        private TextView noticeContent;
        private TextView gradeClass;
        private TextView poster;
        private TextView postTime;
        private TextView reply;//回复

        public ViewHolder(View itemView) {
            super(itemView);
            this.noticePictureView = (MyGridView) itemView.findViewById(R.id.noticePictureView);
            this.noticeTitle = (TextView) itemView.findViewById(R.id.noticeTitle);
            this.noticeContent = (TextView) itemView.findViewById(R.id.noticeContent);
            this.gradeClass = (TextView) itemView.findViewById(R.id.grade_class);
            this.poster = (TextView) itemView.findViewById(R.id.poster);
            this.postTime = (TextView) itemView.findViewById(R.id.postTime);
            this.reply = (TextView) itemView.findViewById(R.id.reply);
            // The holder itself handles reply taps, and onClick looks up the notice by the
            // holder's current layout position when the tap happens.
            reply.setOnClickListener(this);
        }

        public void bindData2View(StuNotice_Bean.StuNotice dataBean) {
            try {
                if (dataBean.getFlag_reply() == 1) {
                    reply.setSelected(true);
                    reply.setText("已回复");
                } else {
                    reply.setSelected(false);
                    reply.setText("回复");
                }
                // A flag_reply of 1 means replied: the label is selected and reads "已回复"; any
                // other value shows the unselected "回复".
                reply.setSelected(dataBean.getFlag_reply() == 1);

                noticeContent.setText(dataBean.getContent());
                gradeClass.setText(dataBean.getClassX());
                poster.setText("发布者:" + dataBean.getSenduser());
                postTime.setText("时间:" + dataBean.getCreate());
                noticeTitle.setText(dataBean.getTitle());


                final List<String> thumb = dataBean.getThumb();
                final List<String> orgimg = dataBean.getOrgimg();
                // The grid is shown only when there are thumbnails; the original-image list goes
                // to NoticeImagesAdapter alongside them.
                if (thumb != null && thumb.size() > 0) {
                    // The column count is how many 80dp cells, each with 5dp on both sides, fit
                    // after 30dp of margins. Example: with width 1080, dp5topx 15 and imageW 240,
                    // num = (1080 − 90) / 270 = 3 by integer division.
                    int num = (phoneW - dp5topx * 6) / (imageW + dp5topx * 2);
                    // The width left after a 5dp margin on each side and the full columns is split
                    // evenly into left and right padding to centre the grid; with the numbers
                    // above, p = (1080 − 30 − 810) / 2 = 120.
                    int p = (phoneW - dp5topx * 2 - (imageW + dp5topx * 2) * num) / 2;
                    noticePictureView.setPadding(p, dp5topx, p, dp5topx * 2);
                    // Fewer thumbnails than fit get one column each; for example, 2 thumbnails
                    // with num 3 give 2 columns.
                    noticePictureView.setNumColumns(thumb.size() < num ? thumb.size() : num);
                    noticePictureView.setVisibility(View.VISIBLE);
                    noticePictureView.setAdapter(new NoticeImagesAdapter(thumb, orgimg, mContext));
                } else {
                    noticePictureView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the views keep whatever was set
                // before it.
                e.printStackTrace();
            }

        }

        @Override
        public void onClick(View v) {
            // The position and notice are captured here, so the asynchronous callback marks the
            // notice that was tapped and refreshes the row at the position it had at tap time.
            final int layoutPosition = getLayoutPosition();
            final StuNotice_Bean.StuNotice stuNotice = list.get(layoutPosition);
            if (stuNotice.getFlag_reply() == 1) {
                WjxApp.toastResult("已回复");
            } else {
                String url = UrlUtil.getReplyUrl(studentID, stuNotice.getNoticeid());

                // Network failures and error responses leave the label unchanged and show no
                // message.
                OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<ReplyBean>() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onSuccess(Call call, ReplyBean replyBean) {
                        if (replyBean != null) {
                            switch (replyBean.getState()) {
                                case 200://回复成功
                                    // The label is updated for immediate feedback. Setting
                                    // flag_reply to 1 in the shared list makes later binds and
                                    // taps treat the notice as replied, and notifyItemChanged
                                    // rebinds the row from that data.
                                    reply.setSelected(true);
                                    reply.setText("已回复");
                                    stuNotice.setFlag_reply(1);
                                    notifyItemChanged(layoutPosition);
                                    WjxApp.toastResult("回复成功");
                                    break;
                                // Any state other than 200 counts as a failed reply; a null bean
                                // shows nothing at all.
                                default:
                                    WjxApp.toastResult("回复失败");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {

                    }
                });

            }

        }
    }
}
