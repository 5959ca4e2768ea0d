/*
 * Drives attendance end to end through the app's screens. A teacher signs a child in from the
 * attendance type list, the record lands in the server's "attendance" list, and the parent's
 * weekly view reads it back. The first test then edits that list directly, adding and later
 * dropping a sign-out, and refreshes the week to see each change. The second test checks that a
 * type the school has not opened starts nothing, and that confirming with no student chosen stores
 * nothing.
 */
package com.example.hedingding;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.ui.AttendanceStuActivity;
import com.example.hedingding.ui.AttendanceTypeAcstivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.StuAttendanceActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AttendanceTest extends AppTestBase {

    /** Main screen's attendance tile, then the type list; returns it. */
    private static AttendanceTypeAcstivity types(String mobile, boolean teacher) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, teacher);
        main.findViewById(R.id.clickAttendance).performClick();
        return start(AttendanceTypeAcstivity.class, nextStarted());
    }

    @Test
    public void aTeachersSignInShowsInTheListAndInTheParentsWeek() throws Exception {
        AttendanceStuActivity sign = start(AttendanceStuActivity.class, clickFirstType(types("13900000001", true)));
        RecyclerView list = (RecyclerView) sign.findViewById(R.id.attendanceListView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Before any tap, the first of the three rows shows 未签到, the not-signed-in text.
        assertEquals("未签到", text(listRow(list, 0), R.id.into_school));
        listRow(list, 0).findViewById(R.id.check_in_tv).performClick();
        settle();
        JsonObject record = server.list("attendance").get(0).getAsJsonObject();
        assertEquals("301", record.get("studentid").getAsString());
        // The row shows only the part of the stored stamp after its first 11 characters, so that
        // tail is what the rows are compared with.
        String time = record.get("time").getAsString().substring(11);
        assertEquals(time, text(listRow(list, 0), R.id.into_school));
        assertEquals("已签到", text(listRow(list, 0), R.id.check_in_tv));
        // the school gate's camera signs the child out with a photo
        JsonObject out = record.deepCopy();
        out.addProperty("inout", "1");
        out.addProperty("imgurl", "uploads/gate301.jpg");
        server.list("attendance").add(out);

        AttendanceTypeAcstivity parentTypes = types("13800000001", false);
        // the server has no ad for the attendance list, so its box stays hidden
        assertEquals(View.GONE, parentTypes.findViewById(R.id.ret_advertisement).getVisibility());
        StuAttendanceActivity week = start(StuAttendanceActivity.class, clickFirstType(parentTypes));
        // getValue() is 1 for Monday through 7 for Sunday, so Monday maps to row 0 and Sunday to
        // row 6 of the week list.
        View today = listRow((RecyclerView) week.findViewById(R.id.recyclerView), LocalDate.now().getDayOfWeek().getValue() - 1);
        assertEquals(time, text(today, R.id.into_school));
        assertEquals(time, text(today, R.id.out_school));
        // Only the sign-out carries an imgurl, so only the out photo box is visible.
        assertEquals(View.GONE, today.findViewById(R.id.inPicLayout).getVisibility());
        assertEquals(View.VISIBLE, today.findViewById(R.id.outPicLayout).getVisibility());

        // the sign-out is taken back on the server; pulling the week down drops its photo
        server.list("attendance").remove(1);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Calling
        // that listener directly runs the same reload a pull-down gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(week.findViewById(R.id.activity_stu_attendance))).onRefresh();
        settle();
        today = listRow((RecyclerView) week.findViewById(R.id.recyclerView), LocalDate.now().getDayOfWeek().getValue() - 1);
        assertEquals("", text(today, R.id.out_school));
        assertEquals(View.GONE, today.findViewById(R.id.outPicLayout).getVisibility());
    }

    private static Intent clickFirstType(AttendanceTypeAcstivity types) {
        listRow((RecyclerView) types.findViewById(R.id.recyclerView), 0).performClick();
        return nextStarted();
    }

    @Test
    public void aClosedTypeIsRefusedAndAnEmptyChoiceIsNotSent() throws Exception {
        AttendanceTypeAcstivity types = types("13900000001", true);
        while (nextStarted() != null) ;
        listRow((RecyclerView) types.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("学校暂未开通校车考勤", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        AttendanceStuActivity sign = start(AttendanceStuActivity.class, clickFirstType(types));
        // Two presses with no student chosen; the server list must still be empty after both.
        sign.onRightAction(null);
        sign.onRightAction(null);
        settle();
        assertEquals("请先选择要考勤的学生", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.list("attendance").size());
    }
}
