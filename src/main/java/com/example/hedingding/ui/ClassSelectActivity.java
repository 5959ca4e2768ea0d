/*
 * Shows the user's classes as an expandable list grouped by grade and passes the tapped class on
 * to the screen named in the "activityclass" extra. initData picks the JSON class array from the
 * app object. createList turns it into grade groups sorted by grade, with the classes in each
 * group sorted by class name. bindDataToView gives the groups to a SelectClassAdapter that calls
 * onSelectClassListener back with this activity as listener. Depending on the caller, the pick is
 * either returned as a GETCLASSDTA result or used to start the next screen, and the activity then
 * finishes.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.SelectClassAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.GroupClass;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级选择页面
 */
public class ClassSelectActivity extends ImageAndTextBaseActivity implements SelectClassAdapter
        .SelectClassListener {
    private ExpandableListView expandListView;
    private WjxApp mWjxApp;

    private List<GroupClass> groupClassList;
    private SelectClassAdapter selectClassAdapter;
    /**
     * Kept only to read the "activityclass" extra, whose value later chooses what
     * onSelectClassListener does with the picked class.
     */
    private Intent dataIntent;
    private String activityName;

    @Override
    public int getLayoutID() {
        return R.layout.activity_class_select;
    }

    @Override
    public void initData() {
        mWjxApp = WjxApp.getWjxApp();
        dataIntent = getIntent();
        activityName = dataIntent.getStringExtra("activityclass");
        // A value of 0 from getOpenall_class selects the teacher's class array; any other value
        // selects the class list array.
        if (mWjxApp.getOpenall_class() == 0) {
            groupClassList = createList(mWjxApp.getTeacherListArray());
        } else {
            groupClassList = createList(mWjxApp.getClassListArray());
        }
    }

    /**
     * @param classList 班级json数组，名称格式为"年级 班级"
     * @return 年级对象集合
     */
    private List<GroupClass> createList(JSONArray classList) {
        // Maps each grade string to the classes under it. A HashMap gives no order, so both levels
        // are sorted after grouping.
        HashMap<String, List<GroupClass.ClassData>> hs = new HashMap<>();
        List<GroupClass> returnList = new ArrayList<>();
        try {
            for (int i = 0; i < classList.length(); i++) {
                JSONObject jsonObject = classList.getJSONObject(i);

                String id = jsonObject.getString("id");
                String className = jsonObject.getString("name");
                String[] temp = className.split(" ");
                // Names that do not split into exactly two parts on a single space are skipped.
                // For example, "G1 C2" gives grade "G1" and class "C2", while "G1  C2" (two
                // spaces) splits into three parts and is dropped.
                if (temp.length == 2) {
                    String clazz = temp[1];
                    String grade = temp[0];
                    // The first class seen for a grade creates that grade's list; later classes
                    // with the same grade string are appended to it.
                    if (hs.containsKey(grade)) {
                        List<GroupClass.ClassData> list = hs.get(grade);
                        GroupClass.ClassData clz = new GroupClass.ClassData(id, grade, clazz);
                        list.add(clz);
                    } else {
                        List<GroupClass.ClassData> list = new ArrayList<>();
                        GroupClass.ClassData clz = new GroupClass.ClassData(id, grade, clazz);
                        list.add(clz);
                        hs.put(grade, list);
                    }
                }
            }
            Iterator<Map.Entry<String, List<GroupClass.ClassData>>> iterator = hs.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<GroupClass.ClassData>> entry = iterator.next();
                String key = entry.getKey();
                // The cast holds because every list in hs is created as an ArrayList in the else
                // branch above.
                ArrayList<GroupClass.ClassData> val = (ArrayList<GroupClass.ClassData>) entry
                        .getValue();
                GroupClass groupClass = new GroupClass(key, val);
                // Class names are ordered by String.compareTo, which compares character by
                // character, so "10" sorts before "2".
                Collections.sort(groupClass.getClassDatas(), new Comparator<GroupClass
                        .ClassData>() {
                    @Override
                    public int compare(GroupClass.ClassData lhs, GroupClass.ClassData rhs) {
                        return lhs.getClassName().compareTo(rhs.getClassName());
                    }
                });
                returnList.add(groupClass);
            }
            // Grades are ordered by the same character-by-character comparison.
            Collections.sort(returnList, new Comparator<GroupClass>() {
                @Override
                public int compare(GroupClass lhs, GroupClass rhs) {
                    return lhs.getGrade().compareTo(rhs.getGrade());
                }
            });
        } catch (JSONException e) {
            // All JSON reads happen in the grouping loop, so a JSONException (for example, an
            // entry without "id" or "name") is thrown before any group is added, and the method
            // returns an empty list rather than null.
            e.printStackTrace();
        }
        return returnList;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        expandListView = (ExpandableListView) findViewById(R.id.expandListView);
    }

    @Override
    public void bindDataToView() {
        if (groupClassList == null) {
            ToastUtil.toastString("获取班级列表失败");
        } else {
            selectClassAdapter = new SelectClassAdapter(groupClassList, this);
            // The adapter receives the list view itself as well as the data, and this activity as
            // the listener for class taps.
            selectClassAdapter.setmExpandableListView(expandListView);
            selectClassAdapter.setmSelectClassListener(this);
            expandListView.setAdapter(selectClassAdapter);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onSelectClassListener(GroupClass.ClassData classData, String gradeName, int
            position) {
        // Three callers get the class name, grade name and class id back as a GETCLASSDTA result.
        // StuSyllabusActivity is started with the whole ClassData, and SendStuMarkActivity is
        // started with only the class id. A caller name not listed here sets no result.
        Intent data = new Intent();
        switch (activityName) {
            case "SendNoticeNoticeActivity":
                data.putExtra("className", classData.getClassName());
                data.putExtra("gradeName", gradeName);
                data.putExtra("classID", classData.getId());
                setResult(Globals.ResultCode.GETCLASSDTA, data);
                break;
            case "StuSyllabusActivity":
                data.setClass(this, StuSyllabusActivity.class);
                data.putExtra("classcourse", classData);
                startActivity(data);
                break;
            case "MakeHomeWorkActivity":
                data.putExtra("className", classData.getClassName());
                data.putExtra("gradeName", gradeName);
                data.putExtra("classID", classData.getId());
                setResult(Globals.ResultCode.GETCLASSDTA, data);
                break;
            case "CommentStuActivity":
                data.putExtra("className", classData.getClassName());
                data.putExtra("gradeName", gradeName);
                data.putExtra("classID", classData.getId());
                setResult(Globals.ResultCode.GETCLASSDTA, data);
                break;
            case "SendStuMarkActivity":
                data.setClass(this, SendStuMarkActivity.class);
                data.putExtra("classID", classData.getId());
                startActivity(data);
                break;
        }
        // Runs after every case, so when a new screen was started, this picker is closed and is
        // not left underneath it.
        finish();
    }
}
