package com.example.hedingding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.PostMarkActivity;
import com.example.hedingding.ui.PublicChoiceActivity;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.ui.SeeSubjectActivity;
import com.example.hedingding.ui.SendStuMarkActivity;
import com.example.hedingding.ui.StuMarkActivity;
import com.example.hedingding.util.FileUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MarksTest extends AppTestBase {

    /** Logs in, taps the marks tile; a teacher then picks class 11. */
    private static Intent marksTile(String mobile, boolean teacher) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, teacher);
        while (nextStarted() != null) ;
        main.findViewById(R.id.clickMark).performClick();
        if (!teacher) {
            return nextStarted();
        }
        ClassSelectActivity classes = start(ClassSelectActivity.class, nextStarted());
        ExpandableListView list = (ExpandableListView) classes.findViewById(R.id.expandListView);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        return nextStarted();
    }

    /** Opens the post screen for class 11 from the exam list and picks its first course. */
    private static PostMarkActivity postForm() throws Exception {
        SendStuMarkActivity exams = start(SendStuMarkActivity.class, marksTile("13900000001", true));
        exams.onRightAction(null);
        PostMarkActivity post = start(PostMarkActivity.class, nextStarted());
        post.findViewById(R.id.stuCourseLayout).performClick();
        Intent request = nextStarted();
        PublicChoiceActivity courses = start(PublicChoiceActivity.class, request);
        listRow((RecyclerView) courses.findViewById(R.id.choiceList), 0).performClick();
        shadowOf(post).receiveResult(request, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        return post;
    }

    @Test
    public void aTeacherCreatesAnExamAndPostsAScorePhotoFromTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PostMarkActivity post = postForm();
        assertEquals("语文", text(post.getWindow().getDecorView(), R.id.stuCourse));
        ((EditText) post.findViewById(R.id.examEditText)).setText("期末考试");
        RecyclerView pics = (RecyclerView) post.findViewById(R.id.addPicListView);
        tap(pics, listRow(pics, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
        Intent camera = nextStarted();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo to the file the app gave it
        try (OutputStream out = new FileOutputStream(FileUtils.checkOrCreateHomeworkDetailImageFile(post, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, pics.getAdapter().getItemCount());
        post.onRightAction(null);
        settle();
        assertEquals("成绩发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject exam = server.find("exams", "name", "期末考试");
        assertEquals("11", exam.get("classid").getAsString());
        assertEquals("1", exam.getAsJsonArray("pics").get(0).getAsJsonObject().get("courseid").getAsString());
    }

    @Test
    public void aTeacherSeesACoursesScoresAverageTopAndPhotos() throws Exception {
        server.find("exams", "id", "401").getAsJsonArray("pics").add(new JsonParser().parse("{courseid:'1', image:'http://app.example/uploads/p.jpg'}"));
        SendStuMarkActivity exams = start(SendStuMarkActivity.class, marksTile("13900000001", true));
        listRow((RecyclerView) exams.findViewById(R.id.mRecyclerView), 0).performClick();
        PublicChoiceActivity subjects = start(PublicChoiceActivity.class, nextStarted());
        RecyclerView list = (RecyclerView) subjects.findViewById(R.id.choiceList);
        assertEquals("语文", text(listRow(list, 0), R.id.itemSubjectName));
        listRow(list, 0).performClick();
        SeeSubjectActivity subject = start(SeeSubjectActivity.class, nextStarted());
        View first = listRow((RecyclerView) subject.findViewById(R.id.stuScoreListView), 0);
        assertEquals("张小明 92 89.00 92", text(first, R.id.itemSubject) + " " + text(first, R.id.itemScore) + " "
                + text(first, R.id.itemAvg) + " " + text(first, R.id.itemTop));
        RecyclerView photos = (RecyclerView) subject.findViewById(R.id.stuPicListView);
        tap(photos, listRow(photos, 0));
        Intent open = nextStarted();
        assertEquals(SeePhotoMachine.class.getName(), open.getComponent().getClassName());
        assertEquals("http://app.example/uploads/p.jpg", open.getStringArrayListExtra("listData").get(0));
    }

    @Test
    public void aParentSeesTheChildsMarksWithTheClassFiguresAndPhotos() throws Exception {
        server.find("exams", "id", "401").getAsJsonArray("pics").add(new JsonParser().parse("{courseid:'2', image:'http://app.example/uploads/m.jpg'}"));
        StuMarkActivity marks = start(StuMarkActivity.class, marksTile("13800000001", false));
        ListView list = (ListView) marks.findViewById(R.id.stuMarkListView);
        View exam = list.getAdapter().getView(0, null, list);
        assertEquals("期中考试", text(exam, R.id.studentScoreTitle));
        RecyclerView courses = (RecyclerView) exam.findViewById(R.id.stuMarkList);
        View maths = listRow(courses, 1);
        assertEquals("数学 95 97.00 99", text(maths, R.id.itemSubject) + " " + text(maths, R.id.itemScore) + " "
                + text(maths, R.id.itemAvg) + " " + text(maths, R.id.itemTop));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.picLayout).getVisibility());
        assertEquals(1, ((RecyclerView) exam.findViewById(R.id.markPicListView)).getAdapter().getItemCount());
    }

    @Test
    public void anExamNeedsANameACourseAndAPhoto() throws Exception {
        PostMarkActivity post = postForm();
        post.onRightAction(null);
        assertEquals("请填写考试场次", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.examEditText)).setText("期末考试");
        post.onRightAction(null);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, server.find("exams", "name", "期末考试"));
    }
}
