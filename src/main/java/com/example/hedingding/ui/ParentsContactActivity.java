/*
 * Shows the current user's address book. The role comes from WjxApp's isTeacher value: with 0 the
 * contact URL is built from a student passed in the intent, and with 1 from the user's own ID. A
 * presenter drives the data. It loads contacts or a class choice, sends back adapters through
 * setIMeiAdapter and setSortListAdapter, reads the filter text through getSearchContent, and shows
 * or hides the loading dialog. A side bar of letters jumps the sorted list to a section. Tapping a
 * row asks for confirmation before dialing the number taken from that row.
 */
package com.example.hedingding.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.SortAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.ContactContract;
import com.example.hedingding.mvp.presenter.ContactPresenterImp;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.widgets.ClearEditText;
import com.example.hedingding.widgets.LoadingDialog;
import com.example.hedingding.widgets.SideBar;

public class ParentsContactActivity extends ImageAndTextBaseActivity implements ContactContract.ContactView {

    private ClearEditText mClearEditText;
    private ListView mListView;
    private ListView sortListView;
    private Intent dataIntent;
    /**
     * 0 takes the parent path, 1 the teacher path; any other value leaves contactUrl null.
     */
    private int isTeacher;
    /**
     * Empty string when the parent intent carries no student; null when isTeacher is neither 0 nor
     * 1.
     */
    private String contactUrl;
    private WjxApp wjxApp;
    private StudentBean studentBean;
    /**
     * Filled only through setPresenter and cleared in onDestroy, so most calls on it are
     * null-guarded.
     */
    private ContactContract.ContactPresenter presenter;
    private SideBar sideBar;
    private TextView dialog;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_parents;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("通讯录");
        // Only a non-zero isTeacher shows the right-hand class picker. This reads the field that
        // initData sets, so it relies on initData having run first.
        if (isTeacher == 0) {
            setRightLayoutVisibility(View.GONE);
        } else {
            setRightLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        dataIntent = this.getIntent();
        wjxApp = WjxApp.getWjxApp();
        isTeacher = wjxApp.getIsTeacher();
        if (isTeacher == 0) {//家长
            studentBean = (StudentBean) dataIntent.getSerializableExtra("studentBean");
            contactUrl = (studentBean == null ? "" : UrlUtil.getContactUrl(studentBean.getId(), 0));
        } else if (isTeacher == 1) {
            contactUrl = UrlUtil.getContactUrl(wjxApp.getUserID(), 1);
        }
        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        new ContactPresenterImp(this);
        loadingDialog = new LoadingDialog(this, true);
        LogUtil.printUrlLog(TAG + ":" + contactUrl);

    }

    @Override
    public void initView() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mListView = (ListView) findViewById(R.id.address_book_activity_children_mobile);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);

    }

    @Override
    public void bindDataToView() {
        try {
            if (isTeacher == 0) {
                if (presenter != null) {
                    presenter.initIMeiList();
                }
            }

            // Looks up the same two views that initView already found, then links the letter
            // bubble to the side bar.
            sideBar = (SideBar) findViewById(R.id.sidrbar);
            dialog = (TextView) findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            // Teachers start with the class picker, passing false, while onRightAction passes
            // true. Parents load contacts directly. That call has no null check, so a null
            // presenter throws and is swallowed by the surrounding catch.
            if (isTeacher == 1) {
                if (presenter != null) {
                    presenter.showSelectClass(false, contactUrl);
                }
            } else {
                presenter.loadContact(contactUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您确定要拨打该用户电话吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row name must hold the number after a run of six spaces, and
                                // index 1 is the text after the first run: "Li      123" gives
                                // "123". A name without that run makes index 1 out of range.
                                String mobile = ((SortModel) parent.getAdapter().getItem(position)).getName().split("      ")[1];
                                Tools.call(getActivity(), mobile);
                            }
                        }).setNegativeButton("否", null).show();

            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every keystroke. The presenter reads the text back through
                // getSearchContent instead of using s.
                if (presenter != null) {
                    presenter.searchContact();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onRightAction(View view) {

        if (presenter != null) {
            // Passes true here, unlike the false used for the first load in bindDataToView.
            presenter.showSelectClass(true, contactUrl);
        }


    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("选择班级");
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }


    @Override
    public void showLoading() {
        // Shows the dialog only when it is hidden, so repeated calls do not stack it.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void disLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setPresenter(ContactContract.ContactPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getSearchContent() {
        // The text is trimmed, so input that is only spaces becomes an empty string.
        return mClearEditText.getText().toString().trim();
    }

    @Override
    public void setIMeiAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void setSortListAdapter(final SortAdapter adapter) {
        sortListView.setAdapter(adapter);

        // The listener is set again for each new adapter and captures that adapter, so letters
        // always index the list currently shown.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Uses the first character of the touched letter. A result of -1 means no row
                    // has that section, so the list stays where it is. Any exception from the
                    // adapter is printed and ignored.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down, so later callbacks
        // find a null field.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
