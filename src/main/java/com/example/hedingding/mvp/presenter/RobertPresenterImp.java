/*
 * Drives a two-level help browser: a list of question types, then the questions of one type, then
 * the answer text of one question. showType records which screen is current and decides both how
 * the model's success result is cast and what back does. Choosing a type sets showType to 1 before
 * the request, so the response is read as a question list; choosing a question shows its detail at
 * once, with no request. The list adapter is rebuilt each time a list is shown, and its click
 * handler is fixed to the list type it was built for.
 */
package com.example.hedingding.mvp.presenter;

import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.adapters.CommonAdapter;
import com.example.hedingding.adapters.ViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.RobertBean;
import com.example.hedingding.mvp.contract.RobertContract;
import com.example.hedingding.mvp.model.modelImp.RobertModelImp;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:智能机器人presenter层实现类
 */

public class RobertPresenterImp implements RobertContract.RobertPresenter, RobertContract.RobertListener {
    private RobertContract.RobertView mRobertView;
    private BaseActivity mBaseActivity;
    private RobertModelImp robertModelImp;
    private CommonAdapter<RobertBean.QContentBean> commonAdapter;
    private ArrayList<RobertBean.QContentBean> qTypeList = new ArrayList<>();//问题类型
    private ArrayList<RobertBean.QContentBean> qAnswerList = new ArrayList<>();//问题答案
    /**
     * Saved when a type is chosen, so that going back from an answer can restore the question
     * list's header.
     */
    private String typeTitle;
    /**
     * The starting value of -1 matches no case, so back does nothing before loadQType has run.
     */
    private int showType = -1;// 0:typeList 1:answerList 2:answerDetail

    /**
     * The activity must implement RobertView because it is cast to it; the presenter registers
     * with the view and acts as the model's listener.
     */
    public RobertPresenterImp(BaseActivity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
        this.mRobertView = (RobertContract.RobertView) mBaseActivity;
        this.mRobertView.setPresenter(this);
        this.robertModelImp = new RobertModelImp(this);

    }

    @Override
    public void loadQType() {
        try {
            // Set before the request so that success casts the result as the type list; without a
            // network only a toast is shown.
            showType = 0;
            String typeList = UrlUtil.getTypeList();
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                ToastUtil.toastString("网络连接出现问题，请检查网络");
            } else {
                robertModelImp.getQType(typeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void back() {
        try {
            // Back from the type list closes the activity. From the questions it redraws the
            // cached type list with no new request, and from an answer it redraws the cached
            // question list with typeTitle as the header.
            switch (showType) {
                case 0:
                    mBaseActivity.finish();
                    break;
                case 1:
                    showType = 0;
                    mRobertView.setQDetails(mBaseActivity.getString(R.string.robertMainHint));
                    setAdapter(qTypeList, R.layout.robert_activity_item, showType);
                    mRobertView.setListViewIsShow(true);
                    break;
                case 2:
                    showType = 1;
                    setAdapter(qAnswerList, R.layout.robert_activity_item, showType);
                    mRobertView.setQDetails(typeTitle);
                    mRobertView.setListViewIsShow(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取某一项的列表数据
    public void loadQAnswer(String id) {
        try {
            // showType becomes 1 before the request so that the response is handled as a question
            // list.
            showType = 1;
            String qusetionList = UrlUtil.getQusetionList(id);
            robertModelImp.getQList(qusetionList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //网络数据返回成功
    @Override
    public void success(BaseBean baseBean) {
        try {
            mRobertView.setListViewIsShow(true);
            switch (showType) {
                case 0:// 问题类型
                    RobertBean.QuestionTypeBean qTypes = (RobertBean.QuestionTypeBean) baseBean;
                    // The cached lists are cleared and refilled in place so that back can redraw
                    // them without reloading.
                    qTypeList.clear();
                    qTypeList.addAll(qTypes.getTypelist());
                    setAdapter(qTypeList, R.layout.robert_activity_item, showType);
                    break;
                case 1:// 问题类型的答案
                    RobertBean.QuestionAnswerBean qAnswers = (RobertBean.QuestionAnswerBean) baseBean;
                    qAnswerList.clear();
                    qAnswerList.addAll(qAnswers.getQuestionlist());
                    setAdapter(qAnswerList, R.layout.robert_activity_item, showType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setAdapter(List<RobertBean.QContentBean> mList, int layoutId, final int type) {
        // type is captured for each adapter, so a row click acts by the list the adapter was built
        // for, not by showType at the moment of the click.
        mRobertView.setAdapter(commonAdapter = new CommonAdapter<RobertBean.QContentBean>(mBaseActivity, mList, layoutId) {
            @Override
            public void convert(ViewHolder helper, final RobertBean.QContentBean item) {
                helper.setText(R.id.robert_activity_item_textview, item.getTitle());
                //点击后根据类型加载数据
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            switch (type) {
                                case 0:// 问题类型
                                    typeTitle = item.getTitle();
                                    mRobertView.setQDetails(item.getTitle());
                                    loadQAnswer(item.getId());
                                    break;
                                case 1:// 问题类型的答案
                                    // The answer detail already comes with the question item, so
                                    // it is shown here and the list is hidden.
                                    showType = 2;
                                    mRobertView.setQDetails(item.getTitle());
                                    mRobertView.setQAnswer(item.getDetail());
                                    mRobertView.setListViewIsShow(false);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void failure(String failure) {
        // Only the message is shown; the list on screen and showType are left as they were.
        ToastUtil.toastString(failure);
    }

    @Override
    public void onDestroy() {
        // Clears every reference to the activity, view, model, adapter and lists, so the presenter
        // must not be used after this.
        mRobertView = null;
        mBaseActivity = null;
        robertModelImp = null;
        commonAdapter = null;
        qTypeList = null;
        qAnswerList = null;
    }
}
