/*
 * Tests the address book, the timetable, the profile and the page that adds a second parent login,
 * all reached from the main screen after loginToMain. Lists are read through their adapters, and
 * private screen state such as the timetable's rows through Robolectric's ReflectionHelpers. The
 * add page writes to the server's "parents" list, so a later login shows whether an added account
 * works. Forms are filled by addForm, which uses the first four values it is given and then
 * presses the confirm action.
 */
package com.example.hedingding;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.databean.GroupClass;
import com.example.hedingding.databean.SortModel;
import com.example.hedingding.ui.AddParentsActivity;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.ParentsContactActivity;
import com.example.hedingding.ui.PersonInfoSetActivity;
import com.example.hedingding.ui.SettingActivity;
import com.example.hedingding.ui.StuSyllabusActivity;
import com.example.hedingding.widgets.SideBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ContactsTest extends AppTestBase {

    /** Logs in, opens the settings screen from the main screen and taps one of its rows; returns what it started. */
    private static Intent fromSettings(String mobile, boolean teacher, int row) throws InterruptedException {
        // userCenter opens SettingActivity, and row is the id of the setting row to tap there.
        // settle lets that row's requests finish before the next started intent is taken.
        loginToMain(mobile, teacher).findViewById(R.id.userCenter).performClick();
        start(SettingActivity.class, nextStarted()).findViewById(row).performClick();
        settle();
        return nextStarted();
    }

    private static String name(ListView list, int i) {
        // Each adapter item is a SortModel whose name holds the person's name and mobile number.
        return ((SortModel) list.getAdapter().getItem(i)).getName();
    }

    private static void addForm(AddParentsActivity add, String... fields) throws InterruptedException {
        // Fields map in order to mobile, password, repeated password and name. Values past the
        // fourth are ignored, which lets the cases below carry the expected toast as a fifth
        // entry.
        int[] ids = {R.id.mobile_number, R.id.password, R.id.ok_password, R.id.user_name};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(fields[i]);
        }
        add.onRightAction(null);
        settle();
    }

    @Test
    public void timetableShowsTheChildsWeekAndTheWeekOfAClassTheTeacherPicks() throws Exception {
        loginToMain("13800000001", false).findViewById(R.id.clickCourse).performClick();
        // mList holds one String array per timetable row and is read by reflection.
        List<String[]> rows = ReflectionHelpers.getField(start(StuSyllabusActivity.class, nextStarted()), "mList");
        // Nine rows: row 5 is the single-cell 中午 break between the morning and afternoon periods.
        assertEquals(9, rows.size());
        // Each period row holds its label and then seven day cells; the last two days have no
        // lessons, so those cells are null.
        assertArrayEquals(new String[]{"第一节", "语文", "数学", "语文", "数学", "语文", null, null}, rows.get(1));
        assertArrayEquals(new String[]{"中午"}, rows.get(5));
        assertArrayEquals(new String[]{"第五节", "音乐", "美术", "体育", "班会", "美术", null, null}, rows.get(6));

        loginToMain("13900000001", true).findViewById(R.id.clickCourse).performClick();
        ClassSelectActivity select = start(ClassSelectActivity.class, nextStarted());
        ExpandableListView classes = select.findViewById(R.id.expandListView);
        // Calls the class screen's listener directly with child 0 of group 1, as a tap would, so
        // the timetable started next belongs to that class.
        select.onSelectClassListener((GroupClass.ClassData) classes.getExpandableListAdapter().getChild(1, 0), "二年级", 0);
        rows = ReflectionHelpers.getField(start(StuSyllabusActivity.class, nextStarted()), "mList");
        assertArrayEquals(new String[]{"第一节", "英语", "语文", null, null, null, null, null}, rows.get(1));
    }

    @Test
    public void aTeacherPicksAClassThenSortsJumpsSearchesAndCallsItsParents() throws Exception {
        loginToMain("13900000001", true).findViewById(R.id.address_book).performClick();
        ParentsContactActivity contacts = start(ParentsContactActivity.class, nextStarted());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.class_list)).performItemClick(null, 0, 0);
        settle();
        ListView list = contacts.findViewById(R.id.country_lvcountry);
        // The name comes first, then six spaces, then the mobile number. 刘 sorts before 张 as L
        // comes before Z.
        assertEquals("刘爸爸      13800000002", name(list, 0));
        assertEquals("张妈妈      13800000001", name(list, 1));

        SideBar side = contacts.findViewById(R.id.sidrbar);
        // The touch lands at 25.5/27 of the side bar's height, the middle of band 25 of 27 equal
        // bands. That selects Z, which the dialog label then shows.
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, side.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", text(contacts, R.id.dialog));
        // The jump selects the first row under Z, position 1.
        assertEquals(1, list.getSelectedItemPosition());

        ((EditText) contacts.findViewById(R.id.filter_edit)).setText("z");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Confirming the call dialog starts a dial intent; idleMainLooper runs work posted to the
        // main thread before the intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void aParentSeesTheClassTeachersAndCallsOrTextsTheWatches() throws Exception {
        loginToMain("13800000002", false).findViewById(R.id.address_book).performClick();
        // This parent has two children; selectStudent(1) picks the second, whose class teachers
        // are then listed.
        start(ChoiceChildActivity.class, nextStarted()).selectStudent(1);
        ParentsContactActivity contacts = start(ParentsContactActivity.class, nextStarted());
        ListView teachers = contacts.findViewById(R.id.country_lvcountry);
        assertEquals(2, teachers.getAdapter().getCount());
        assertEquals("李老师      13900000002", name(teachers, 0));

        ListView watches = contacts.findViewById(R.id.address_book_activity_children_mobile);
        // getView with a null convertView builds row 1 of the watch list, the second child's
        // watch, without any layout.
        View row = watches.getAdapter().getView(1, null, watches);
        row.findViewById(R.id.sendMsg).performClick();
        // The row's buttons start an SMS intent and a dial intent to the watch's own number.
        assertEquals("smsto:13700000002", nextStarted().getDataString());
        row.findViewById(R.id.address_book_student_mobile_item_call_imageview).performClick();
        assertEquals("tel:13700000002", nextStarted().getDataString());
    }

    @Test
    public void profileShowsTheChildOrTheTeacherWithClassesAndCourses() throws Exception {
        PersonInfoSetActivity child = start(PersonInfoSetActivity.class, fromSettings("13800000001", false, R.id.infoSetText));
        assertEquals("张小明", text(child, R.id.name));
        assertEquals("和丁丁实验小学", text(child, R.id.schoolInfo));
        assertEquals("一年级  一班", text(child, R.id.stuClass));
        assertEquals("重庆市", text(child, R.id.mProvince));

        PersonInfoSetActivity teacher = start(PersonInfoSetActivity.class, fromSettings("13900000001", true, R.id.infoSetText));
        assertEquals("王老师", text(teacher, R.id.name));
        // Each class the teacher teaches gives one line: grade, class and the courses joined by 、,
        // ending with a newline.
        assertEquals("一年级  一班  语文、数学\n二年级  三班  语文、数学\n", text(teacher, R.id.teachClass_info));
    }

    @Test
    public void anAddedParentCanLogInUntilItIsRemoved() throws Exception {
        AddParentsActivity add = start(AddParentsActivity.class, fromSettings("13800000001", false, R.id.bindOtherUser));
        addForm(add, "13800000009", "654321", "654321", "张爸爸");
        RecyclerView users = add.findViewById(R.id.userList);
        assertEquals(1, users.getAdapter().getItemCount());
        // The new account reaches the main screen and sees the same child.
        assertEquals(ParentsAndTeacherActivity.class.getName(), login("13800000009", "654321", false).getComponent().getClassName());
        assertEquals("张小明", WjxApp.getWjxApp().getStudentBeanArrayList().get(0).getName());

        login("13800000001", "123456", false);
        // The list has no layout, so a row is created and bound by hand to reach its delete
        // button.
        RecyclerView.ViewHolder row = users.getAdapter().createViewHolder(users, 0);
        users.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.deleteAddParent).performClick();
        // alertSure confirms the removal dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertSure).performClick();
        settle();
        assertEquals(0, users.getAdapter().getItemCount());
        login("13800000009", "654321", false);
        // Once removed, the account's login is refused with the wrong-credentials toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingRefusesAnEmptyMobileOrNameUnequalPasswordsAndAKnownMobile() throws Exception {
        AddParentsActivity add = start(AddParentsActivity.class, fromSettings("13800000001", false, R.id.bindOtherUser));
        String[][] cases = {{"", "654321", "654321", "张爸爸", "请输入正确的手机号"},
                {"13800000009", "654321", "654321", "", "请输入姓名"},
                {"13800000009", "654321", "123456", "张爸爸", "两次密码输入不一致"},
                {"13800000002", "654321", "654321", "张爸爸", "该手机号已注册"}};
        for (String[] c : cases) {
            addForm(add, c);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // None of the four refused forms added a parent, so the list keeps its two entries.
        assertEquals(2, server.store.getAsJsonArray("parents").size());
    }
}
