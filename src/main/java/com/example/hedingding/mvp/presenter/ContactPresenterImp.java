/*
 * Runs the contacts screen: a list of the user's students that have a device IMEI, with call and
 * SMS buttons, and a searchable, sorted contact list loaded from a URL. showSelectClass decides
 * the scope first. With one class entry or none it loads at once with isAlone set; otherwise it
 * fills a class dialog whose pick sets classID and then loads. loadContact passes url, isAlone and
 * classID to ContactModelImp, which answers through successGet or failure. successGet keeps the
 * full list in sourceDateList, which searchContact filters and re-sorts into the same adapter.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.CommonAdapter;
import com.example.hedingding.adapters.SortAdapter;
import com.example.hedingding.adapters.ViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.Contact_Bean;
import com.example.hedingding.databean.IMEIStudentModel;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.model.modelImp.ContactModelImp;
import com.example.hedingding.ui.ParentsContactActivity;
import com.example.hedingding.util.CharacterParser;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.viewhelper.PinyinComparator;
import com.example.hedingding.widgets.ContactAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录内容控制器
 */

public class ContactPresenterImp implements ContactContract.ContactPresenter,ContactContract.ContactListener,ContactAlertDialog.DialogClickListener{

    private BaseActivity mBaseActivity;
    private ContactContract.ContactView mContactView;
    /**
     * Only appended to by initIMeiList and never cleared, so a second call lists each student
     * again.
     */
    private List<IMEIStudentModel> mData=new ArrayList<>();
    private CommonAdapter<IMEIStudentModel> commonAdapter;

    private ContactModelImp contactModelImp;

    private SortAdapter adapter;
    private List<SortModel> sourceDateList;

    private ContactAlertDialog<Contact_Bean> contactAlertDialog;

    /**
     * Filled from the teacher list in showSelectClass; dialog positions index into this list,
     * which onDialogItemClick and bindAdapterData rely on.
     */
    private List<Contact_Bean> contact_beens=new ArrayList<>();

    /**
     * URL kept while the dialog is open, because the pick arrives later in onDialogItemClick.
     */
    private String selectClassUrl;

    /**
     * Null until a class is picked; with a single class it stays null and the model receives null.
     */
    private String classID;

    /**
     * True when at most one class exists; sent to the model with every load.
     */
    private boolean isAlone = false;

    public ContactPresenterImp(BaseActivity baseActivity){
        this.mBaseActivity=baseActivity;
        // The activity must implement ContactView, or the cast fails at construction.
        this.mContactView=(ContactContract.ContactView)this.mBaseActivity;
        this.mContactView.setPresenter(this);
        this.contactModelImp=new ContactModelImp(this);
    }

    @Override
    public void initIMeiList() {
        try {
            List<StudentBean> mstudentBeanArrayList =WjxApp.getWjxApp().getStudentBeanArrayList();
            for (int i = 0; i <mstudentBeanArrayList.size() ; i++) {
                StudentBean mStudentBean =mstudentBeanArrayList.get(i);
                // Students without an IMEI are skipped; the number shown and dialed is devicetel,
                // not the IMEI.
                if(!TextUtils.isEmpty(mStudentBean.getImei())){
                    IMEIStudentModel mIMEIStudentModel = new IMEIStudentModel();
                    mIMEIStudentModel.setStudentName(mStudentBean.getName());
                    mIMEIStudentModel.setDeviceTel(mStudentBean.getDevicetel());
                    mData.add(mIMEIStudentModel);
                }
            }
            commonAdapter = new CommonAdapter<IMEIStudentModel>(mBaseActivity,mData,R.layout.address_book_student_mobile_item) {
                @Override
                public void convert(ViewHolder helper, final IMEIStudentModel item) {
                    helper.setText(R.id.address_book_student_mobile_item_name,item.getStudentName());
                    helper.setText(R.id.address_book_student_mobile_item_mobile,item.getDeviceTel());
                    // Each row's listeners capture that row's item, so a tap dials or texts that
                    // row's device number.
                    helper.getView(R.id.address_book_student_mobile_item_call_imageview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.call(mBaseActivity,item.getDeviceTel());
                        }
                    });
                    helper.getView(R.id.sendMsg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An smsto: URI with ACTION_VIEW opens a message composer addressed to
                            // the number.
                            Uri mUri = Uri.parse("smsto:"+item.getDeviceTel());
                            Intent intent_Message = new Intent(Intent.ACTION_VIEW,mUri);
                            mBaseActivity.startActivity(intent_Message);
                        }
                    });
                }
            };
            mContactView.setIMeiAdapter(commonAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void searchContact() {
        try {
            String filterStr =mContactView.getSearchContent();
            filterData(filterStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void filterData(String filterStr){
        try {
            List<SortModel> filterDateList = new ArrayList<>();
            // An empty query shows the full list. That list is then sorted in place, so
            // sourceDateList itself ends up sorted.
            if(TextUtils.isEmpty(filterStr)){
                filterDateList = sourceDateList;
            }else{
                filterDateList.clear();
                for(SortModel sortModel : sourceDateList){
                    String name = sortModel.getName();
                    // A row matches if its name contains the query or if getSelling of the name
                    // starts with it. Before successGet, sourceDateList is null and the loop
                    // throws; the exception is caught and the list stays unchanged.
                    if(name.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())){
                        filterDateList.add(sortModel);
                    }
                }
            }
            // 根据a-z进行排序
            Collections.sort(filterDateList, new PinyinComparator());
            // The existing adapter is updated rather than replaced.
            adapter.updateListView(filterDateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadContact(String url) {
        try {
            // An empty URL is reported as a failure and no request is made.
            if(TextUtils.isEmpty(url)){
                failure("获取用户信息失败");
            }else{
                // The loading indicator shown here is hidden by successGet or failure.
                mContactView.showLoading();
                contactModelImp.getContactData(url, isAlone,classID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSelectClass(boolean isShowCancel,String url) {
        try {
            JSONArray mJSONArray = WjxApp.getWjxApp().getTeacherListArray();
            // A null teacher list does nothing: no load and no dialog.
            if(mJSONArray!=null){
                int listSize = mJSONArray.length();
                // Zero or one entry counts as a single class, so the right-hand layout is hidden
                // and contacts load immediately. The cast requires the host to be
                // ParentsContactActivity; any other activity throws here and the error is only
                // logged.
                if(listSize<=1){
                    isAlone = true;
                    ((ParentsContactActivity)mBaseActivity).setRightLayoutVisibility(View.GONE);
                    loadContact(url);
                }else{
                    // Clearing before refilling keeps reopened dialogs from doubling entries. Each
                    // entry needs string id and name, or getString throws and no dialog appears.
                    contact_beens.clear();
                    isAlone = false;
                    selectClassUrl = url;
                    for (int i = 0; i <listSize ; i++) {
                        JSONObject mjso =mJSONArray.getJSONObject(i);
                        String id = mjso.getString("id");
                        String name = mjso.getString("name");
                        contact_beens.add(new Contact_Bean(id,name));
                    }
                    contactAlertDialog = new ContactAlertDialog<>(mBaseActivity,contact_beens,"选择要查看的班级",isShowCancel);
                    contactAlertDialog.setmDialogClickListener(this);
                    contactAlertDialog.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.printDataLog("devlog:"+e.toString());
        }
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Choosing the class already loaded does nothing. With classID "5", picking id "5"
            // skips the reload, while picking "7" sets classID to "7" and reloads.
            if(!TextUtils.isEmpty(classID)&&
                    classID.equals(contact_beens.get(position).getId())){
            }else{
                classID = contact_beens.get(position).getId();
                loadContact(selectClassUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The dialog is dismissed on every path, including errors.
            contactAlertDialog.dissmiss();
        }
    }

    @Override
    public void bindAdapterData(TextView textView, int position) {
        try {
            textView.setText(contact_beens.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successGet(List<SortModel> mSortModel) {
        try {
            // Keeps the unfiltered list for later searches and builds a fresh adapter, so each
            // load drops any earlier filter.
            sourceDateList = mSortModel;
            adapter = new SortAdapter(mBaseActivity, mSortModel);
            mContactView.setSortListAdapter(adapter);
            mContactView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(String errorText) {
        try {
            ToastUtil.toastString(errorText);
            mContactView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every held reference; later model callbacks or searches reach null fields and end in
     * their catch blocks.
     */
    @Override
    public void onDestroy() {
        mBaseActivity = null;
        mContactView = null;
        mData = null;
        commonAdapter = null;
        contactModelImp = null;
        classID = null;
        contact_beens = null;
        contactAlertDialog = null;
        adapter = null;
        sourceDateList = null;
        selectClassUrl = null;
    }

}
