/*
 * Drives the marks screens end to end as a teacher and a parent would, against the test server
 * inherited from AppTestBase. marksTile logs in and reaches an exam list. postForm opens the post
 * screen from that list with the first course chosen. chinese opens one exam's first course. Each
 * step takes the Intent started by the step before it, so they must run in that order. The first
 * test posts an exam with a camera photo and checks it on the teacher's course screen, in the
 * server's stored files and in a parent's mark list; the second checks the form's refusals.
 */
package com.example.hedingding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.PostMarkActivity;
import com.example.hedingding.ui.PublicChoiceActivity;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.ui.SeeSubjectActivity;
import com.example.hedingding.ui.SendStuMarkActivity;
import com.example.hedingding.ui.StuMarkActivity;
import com.example.hedingding.util.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarksTest extends AppTestBase {

    /** Logs in, taps the marks tile; a teacher then picks class 11. */
    private static Intent marksTile(String mobile, boolean teacher) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, teacher);
        while (nextStarted() != null) ;
        // The loop above drains the Intents started by login, so each nextStarted below sees only
        // what the following taps start.
        main.findViewById(R.id.clickMark).performClick();
        // A parent goes straight to the marks list, so the tap's own Intent is returned; a teacher
        // gets a class picker first.
        if (!teacher) {
            return nextStarted();
        }
        ClassSelectActivity classes = start(ClassSelectActivity.class, nextStarted());
        ExpandableListView list = (ExpandableListView) classes.findViewById(R.id.expandListView);
        // Child (0, 0) is the first class of the first group, class 11 per the doc comment;
        // clicking it starts that class's exam list, which is the Intent returned.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        return nextStarted();
    }

    /** Opens the post screen from class 11's exam list and picks its first course. */
    private static PostMarkActivity postForm(Intent examList) throws Exception {
        // The exam list's right toolbar action starts the post screen, which open then returns.
        start(SendStuMarkActivity.class, examList).onRightAction(null);
        PostMarkActivity post = open(PostMarkActivity.class);
        post.findViewById(R.id.stuCourseLayout).performClick();
        // The request Intent is kept so receiveResult below can pair the course picker's answer
        // with the request that started it.
        Intent request = nextStarted();
        PublicChoiceActivity courses = start(PublicChoiceActivity.class, request);
        listRow((RecyclerView) courses.findViewById(R.id.choiceList), 0).performClick();
        // The picker runs as a separate activity here, so its result code and data are handed to
        // the post screen by hand, as Android would on return.
        shadowOf(post).receiveResult(request, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        return post;
    }

    /** Opens an exam of the list and its first course, which must be 语文. */
    private static SeeSubjectActivity chinese(SendStuMarkActivity exams, int exam) throws InterruptedException {
        // exam is the row in the exam list: 0 is the exam already present, 1 the one the first
        // test posts.
        listRow((RecyclerView) exams.findViewById(R.id.mRecyclerView), exam).performClick();
        RecyclerView list = (RecyclerView) open(PublicChoiceActivity.class).findViewById(R.id.choiceList);
        // Checking the course name before the click makes a reordered course list fail here rather
        // than as a wrong score row later.
        assertEquals("语文", text(listRow(list, 0), R.id.itemSubjectName));
        listRow(list, 0).performClick();
        return open(SeeSubjectActivity.class);
    }

    @Test
    public void aTeachersNewExamAndScorePhotoShowOnTheCourseAndOnTheParentsMarks() throws Exception {
        // Camera permission is granted first so that take_photo starts the camera Intent read
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent examList = marksTile("13900000001", true);
        PostMarkActivity post = postForm(examList);
        assertEquals("语文", text(post, R.id.stuCourse));
        ((EditText) post.findViewById(R.id.examEditText)).setText("期末考试");
        RecyclerView pics = (RecyclerView) post.findViewById(R.id.addPicListView);
        // Tapping row 0 of the picture list opens the popup whose take_photo entry is clicked
        // next.
        tap(pics, listRow(pics, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
        Intent camera = nextStarted();
        // Only the last path segment of the EXTRA_OUTPUT Uri, the file name, is reused to find the
        // file to write.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo to the file the app gave it
        try (OutputStream out = new FileOutputStream(FileUtils.checkOrCreateHomeworkDetailImageFile(post, photo.getLastPathSegment()))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data is a camera's answer after writing to EXTRA_OUTPUT, so the
        // screen must read the photo from that file.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, pics.getAdapter().getItemCount());
        post.onRightAction(null);
        settle();
        assertEquals("成绩发布成功", ShadowToast.getTextOfLatestToast());

        // the teacher comes back to the exam list: the seeded exam's scores, the new exam's photo
        SendStuMarkActivity exams = start(SendStuMarkActivity.class, examList);
        // The first score row of exam 0's course reads as name, score, average and top, joined by
        // spaces: 92 scored, 89.00 average, 92 top.
        View first = listRow((RecyclerView) chinese(exams, 0).findViewById(R.id.stuScoreListView), 0);
        assertEquals("张小明 92 89.00 92", text(first, R.id.itemSubject) + " " + text(first, R.id.itemScore) + " "
                + text(first, R.id.itemAvg) + " " + text(first, R.id.itemTop));
        assertEquals("期末考试", text(listRow((RecyclerView) exams.findViewById(R.id.mRecyclerView), 1), R.id.itemMarkName));
        RecyclerView photos = (RecyclerView) chinese(exams, 1).findViewById(R.id.stuPicListView);
        assertEquals(1, photos.getAdapter().getItemCount());
        tap(photos, listRow(photos, 0));
        // The viewer gets the photo URLs in the listData extra; the first URL's path must be a key
        // of server.files, which shows the photo was uploaded.
        String url = open(SeePhotoMachine.class).getIntent().getStringArrayListExtra("listData").get(0);
        assertTrue(url, server.files.containsKey(Uri.parse(url).getPath()));

        StuMarkActivity marks = start(StuMarkActivity.class, marksTile("13800000001", false));
        ListView list = (ListView) marks.findViewById(R.id.stuMarkListView);
        // The adapter is asked for views directly: position 0 is the earlier exam, position 1 the
        // one just posted.
        View midterm = list.getAdapter().getView(0, null, list);
        assertEquals("期中考试", text(midterm, R.id.studentScoreTitle));
        // Row 1 of that exam's subject list is 数学, with score 95, average 97.00 and top 99.
        View maths = listRow((RecyclerView) midterm.findViewById(R.id.stuMarkList), 1);
        assertEquals("数学 95 97.00 99", text(maths, R.id.itemSubject) + " " + text(maths, R.id.itemScore) + " "
                + text(maths, R.id.itemAvg) + " " + text(maths, R.id.itemTop));
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("期末考试", text(last, R.id.studentScoreTitle));
        // Only the new exam was posted with a photo, so its picture area is visible and holds one
        // item.
        assertEquals(View.VISIBLE, last.findViewById(R.id.picLayout).getVisibility());
        assertEquals(1, ((RecyclerView) last.findViewById(R.id.markPicListView)).getAdapter().getItemCount());
    }

    @Test
    public void anExamNeedsANameACourseAndAPhoto() throws Exception {
        // postForm has already picked the course, so only the name and photo checks are reached
        // here.
        PostMarkActivity post = postForm(marksTile("13900000001", true));
        post.onRightAction(null);
        assertEquals("请填写考试场次", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.examEditText)).setText("期末考试");
        post.onRightAction(null);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // After settle the server still has no exam of that name, so neither refused attempt sent
        // a post.
        settle();
        assertEquals(null, server.find("exams", "name", "期末考试"));
    }
}
