/*
 * Lists the exams of one class and lets the user open an exam's subject scores or start publishing
 * a new exam score. initData builds the request URL from the current user, the school and the
 * "classID" extra. bindDataToView fetches a TStuMarkBean and copies its exam list into the list
 * the adapter was built on, switching between the list and the empty hint. The isAlreadyGet flag
 * makes onResume fetch again only once an earlier request has finished, so the list refreshes when
 * the user comes back to this screen.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.TStuMarkBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SendStuMarkActivity extends ImageAndTextBaseActivity
{

    private TextView emptyHint;
    private RecyclerView mRecyclerView;
    private WjxRecyclerAdapter<TStuMarkBean.ExamDataBean> examAdapter;
    /**
     * The adapter is built on this same instance, so responses replace its contents in place
     * rather than assigning a new list.
     */
    private List<TStuMarkBean.ExamDataBean> list = new ArrayList<>();
    private WjxApp mWjxApp;
    private Intent dataIntent;
    private String classID;
    private String examUrl;

    @Override
    public int getLayoutID()
    {
        return R.layout.activity_send_stu_mark;
    }

    @Override
    public void initData()
    {
        mWjxApp = WjxApp.getWjxApp();
        dataIntent = getIntent();
        classID = dataIntent.getStringExtra("classID");
        // Built once per launch; if the intent has no "classID" extra, classID is null when it is
        // passed here.
        examUrl = UrlUtil.getExamSubjectList(mWjxApp.getUserID(), classID, mWjxApp.getSchoolID());
        LogUtil.printDataLog(TAG + ":" + examUrl);
    }

    @Override
    public void initToolBar()
    {
        setToolBarTitle("学生成绩");
    }

    @Override
    public void initView()
    {
        emptyHint = (TextView) findViewById(R.id.emptyHint);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        examAdapter = new WjxRecyclerAdapter<TStuMarkBean.ExamDataBean>(list, this, R.layout.item_student_mark)
        {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, TStuMarkBean.ExamDataBean examDataBean, int position)
            {
                holder.setViewText(R.id.itemMarkName, examDataBean.getExam_title());
                ImageView iv = holder.getView(R.id.itemMarkIV);
                // Cycles 0, 1, 2 over the positions and picks the icon; for example, position 4
                // gives 1 and so ic_mark_2.
                int number = position % 3;
                View itemView = holder.getItemView();
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                // Adds space_16 above positions 3, 6, 9 and so on, which groups items in threes;
                // every other position is set back to 0 because recycled holders may still carry a
                // margin from an earlier position.
                if (position > 0 && number == 0)
                {
                    param.topMargin = getResources().getDimensionPixelOffset(R.dimen.space_16);
                } else
                {
                    param.topMargin = 0;
                }
                itemView.setLayoutParams(param);
                if (number == 0)
                {
                    iv.setImageResource(R.mipmap.ic_mark_1);
                } else if (number == 1)
                {
                    iv.setImageResource(R.mipmap.ic_mark_2);
                } else
                {
                    iv.setImageResource(R.mipmap.ic_mark_3);
                }
            }
        };
        mRecyclerView.setAdapter(examAdapter);
        examAdapter.setItemClickListener(new WjxRecyclerAdapter.OnItemClickListener<TStuMarkBean.ExamDataBean>()
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, TStuMarkBean.ExamDataBean examDataBean)
            {
                // The exam is passed both as its ID and title and as the whole bean under
                // "dataBean", which requires ExamDataBean to be Serializable or Parcelable.
                Intent intent = new Intent(mContext, PublicChoiceActivity.class);
                intent.putExtra("activityclass", "SendStuMarkActivity");
                intent.putExtra("toolbarTitle", "学生成绩");
                intent.putExtra("toolbarRightAction", "科目成绩发布");
                intent.putExtra("examID", examDataBean.getExam_id());
                intent.putExtra("dataBean", examDataBean);
                intent.putExtra("subjectName", examDataBean.getExam_title());
                LogUtil.printDataLog((examDataBean.getSubjects_list() == null) + "");
                LogUtil.printDataLog(examDataBean.getExam_title());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener()
    {

    }

    @Override
    public void onLeftAction(View view)
    {
        finish();
    }

    @Override
    public void onRightAction(View view)
    {
        // Publishing a new exam score works on the same class, so only classID is forwarded.
        Intent intent = new Intent(this, PostMarkActivity.class);
        intent.putExtra("classID", classID);
        intent.putExtra("activityclass", "SendStuMarkActivity");
        startActivity(intent);
    }

    @Override
    public void changeRightContent(View view)
    {
        ((TextView) view).setText("考试成绩发布");
    }

    /**
     * Stays false until a first request completes, so the first onResume after launch does not
     * send a second request.
     */
    private boolean isAlreadyGet = false;

    @Override
    public void bindDataToView()
    {
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(examUrl, false, new BaseCallBack<TStuMarkBean>()
        {
            @Override
            public void onFailure(Call call, Exception e)
            {
                dismissProgressDialog();
                LogUtil.printDataLog(TAG + ":" + e.toString());
                // Set on failure as well, so a later resume retries the request.
                isAlreadyGet = true;
            }

            @Override
            public void onSuccess(Call call, TStuMarkBean tStuMarkBean)
            {
                dismissProgressDialog();
                // On a non-200 state the server-busy hint replaces the list and isAlreadyGet is
                // left as it was.
                if (200 == tStuMarkBean.getState())
                {
                    List<TStuMarkBean.ExamDataBean> data_list = tStuMarkBean.getData_list();
                    // A null list leaves the items, the views and isAlreadyGet unchanged.
                    if (data_list != null)
                    {
                        list.clear();
                        list.addAll(data_list);
                        examAdapter.notifyDataSetChanged();
                        isAlreadyGet = true;
                        if (data_list.size() <= 0)
                        {
                            // Passing an empty string keeps the hint's existing text, since
                            // showHint only overwrites it for non-empty text.
                            showHint("");
                        } else
                        {
                            hiddenHint();
                        }
                    }
                } else
                {
                    showHint(getString(R.string.serverBusy));
                }
            }

            @Override
            public void onError(Call call, Response response)
            {
                dismissProgressDialog();
                LogUtil.printErrorLog(TAG + ":" + response.code());
                isAlreadyGet = true;
            }
        });
    }

    private void hiddenHint()
    {
        emptyHint.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showHint(String hint)
    {
        mRecyclerView.setVisibility(View.GONE);
        emptyHint.setVisibility(View.VISIBLE);
        // Only non-empty text replaces the hint, so callers can show the layout's default message.
        if (!TextUtils.isEmpty(hint))
        {
            emptyHint.setText(hint);
        }
    }

    @Override
    protected void onResume()
    {
        // Runs before super.onResume, and only when a previous request has set the flag.
        if (isAlreadyGet)
        {
            bindDataToView();
        }
        super.onResume();
    }
}
