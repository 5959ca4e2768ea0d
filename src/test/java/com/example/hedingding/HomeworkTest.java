/*
 * Covers homework from both sides. A teacher fills in the make-homework form with a class, a
 * course, a finish time, text, a camera photo and recorded voice notes, and a parent of that class
 * then opens the result. assignHomework drives the whole form and publishes it, after which tests
 * read the first record stored under homework and the uploaded bytes the server keeps by path.
 * record holds the voice button down for real wall time, so a clip's length comes from its sleep.
 * The @Before step mounts storage, gives every media source a duration and grants audio recording,
 * so recording and playback can run in each test.
 */
package com.example.hedingding;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.HomWorkDetails;
import com.example.hedingding.ui.MakeHomeWorkActivity;
import com.example.hedingding.ui.PublicChoiceActivity;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.ui.StuHomeWork_Act;
import com.example.hedingding.util.MediaPlayerUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends AppTestBase {
    /**
     * Known bytes written over the recorded clip, so that the upload and the later download can be
     * compared byte for byte.
     */
    private static final byte[] VOICE = "a small aac voice note".getBytes();

    @Before
    public void mediaAndStorage() {
        // Clips are saved under external storage, so it must report mounted. MediaInfo(1500, 0)
        // gives every source a 1500 ms duration and no preparation delay, so players become ready
        // at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aTeacherAssignsHomeworkWithAPhotoAndAVoiceNote() throws Exception {
        MakeHomeWorkActivity make = assignHomework("背诵古诗");
        assertEquals("发布作业通知成功", ShadowToast.getTextOfLatestToast());
        // With a photo and a voice note the stored flag is 2, while the next test shows that a
        // photo alone gives 1.
        JsonObject stored = server.list("homework").get(0).getAsJsonObject();
        assertEquals("11", stored.get("classid").getAsString());
        // The finish time is stored to the minute, as digits in the yyyy-MM-dd HH:mm shape.
        assertTrue(stored.get("finishtime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("2", stored.get("flag").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
        assertEquals(1, stored.getAsJsonArray("orgaudio").size());
        JsonObject voice = stored.getAsJsonArray("orgaudio").get(0).getAsJsonObject();
        // A hold of 1100 ms is stored as the duration 1.
        assertEquals("1", voice.get("duration").getAsString());
        // The audio URL is absolute. Dropping the host leaves the path under which the server
        // keeps the uploaded bytes, and those bytes must equal VOICE.
        assertArrayEquals(VOICE, server.files.get(voice.get("audiourl").getAsString().replace("http://app.example", "")));
        assertEquals(1, ((RecyclerView) make.findViewById(R.id.alreadySendList)).getAdapter().getItemCount());
    }

    @Test
    public void homeworkWithOnlyAPhotoCountsThatPhoto() throws Exception {
        assignHomework("抄写生字", false);
        assertEquals("1", server.list("homework").get(0).getAsJsonObject().get("flag").getAsString());
    }

    @Test
    public void aParentOfThatClassSeesThePhotoAndPlaysTheVoiceNote() throws Exception {
        assignHomework("口算练习");
        // Parent 13800000001 has a single child and goes straight to the list, so the child index
        // is not used here.
        StuHomeWork_Act list = parentHomework("13800000001", 0);
        NoticeTest.row(list.findViewById(R.id.stuHomeworkList), 0).findViewById(R.id.homeContent_layout).performClick();
        HomWorkDetails details = start(HomWorkDetails.class, nextStarted());
        details.findViewById(R.id.picInfo).performClick();
        Intent photo = nextStarted();
        assertEquals(SeePhotoMachine.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringArrayListExtra("listData").get(0).startsWith("http://app.example/uploads/"));

        CountDownLatch held = new CountDownLatch(1);
        // Downloads of uploaded files are held on a latch for up to 5 seconds, so the play button
        // is pressed while the clip is still loading. If the wait times out, the handler answers
        // null.
        server.on("app.example /uploads/", req -> held.await(5, TimeUnit.SECONDS) ? server.files.get(req.path) : null);
        details.findViewById(R.id.audioInfo).performClick();
        View player = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        player.findViewById(R.id.imgv_play_pause).performClick();
        // Releasing the latch and settling lets the held download finish and fill the popup's
        // record list with one entry.
        held.countDown();
        settle();
        assertEquals(1, ((ListView) player.findViewById(R.id.lv_record_list)).getAdapter().getCount());
        // The second press plays the downloaded clip, and the local file being played must hold
        // exactly VOICE.
        player.findViewById(R.id.imgv_play_pause).performClick();
        assertTrue(MediaPlayerUtils.getInstance().isPlaying());
        assertArrayEquals(VOICE, Files.readAllBytes(new File(MediaPlayerUtils.getInstance().getCurrentAudioPath()).toPath()));

        // Parent 13800000002 has two children, so the chooser appears and child 1 is picked. That
        // child's list holds none of the homework just assigned.
        StuHomeWork_Act otherClass = parentHomework("13800000002", 1);
        assertEquals(0, ((RecyclerView) otherClass.findViewById(R.id.stuHomeworkList)).getAdapter().getItemCount());
    }

    @Test
    public void eachRecordedVoiceNotePlaysItsOwnClip() throws Exception {
        MakeHomeWorkActivity make = openMakeHomework();
        record(make, 1100);
        record(make, 1100);
        // Both clips land in the same folder. The listing is sorted so that row 1 of the voice
        // list is compared with the second path in name order.
        File[] clips = new File(Environment.getExternalStorageDirectory(), "weijiaxiao/post_radios").listFiles();
        Arrays.sort(clips);
        RecyclerView voices = (RecyclerView) make.findViewById(R.id.addVoiceView);
        tap(voices, listRow(voices, 1));
        assertEquals(clips[1].getPath(), MediaPlayerUtils.getInstance().getCurrentAudioPath());
    }

    @Test
    public void missingFieldsAndATooShortVoiceNoteAreRefused() throws Exception {
        MakeHomeWorkActivity make = openMakeHomework();
        View publish = make.findViewById(R.id.toolBarRightLayout);
        // Each press of publish reports only the first missing field. The fields are filled one at
        // a time, in the order class, course, title, content and finish time, to reach each
        // message.
        publish.performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        NoticeTest.pickClass(make, R.id.selectClassLayout);
        publish.performClick();
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        pickCourse(make);
        publish.performClick();
        assertEquals("填写作业标题", ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.homeworkTitle)).setText("标题");
        publish.performClick();
        assertEquals("请填写作业内容", ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.homeworkContent)).setText("内容");
        publish.performClick();
        assertEquals("请选择完成时间", ShadowToast.getTextOfLatestToast());

        // A 100 ms hold is too short. A toast says so, the voice list stays hidden, and after
        // settling nothing has been stored.
        record(make, 100);
        assertEquals("录入时间过短，未录入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, make.findViewById(R.id.addVoiceView).getVisibility());
        settle();
        assertEquals(0, server.list("homework").size());
    }

    /**
     * Logs the teacher in and starts the make-homework form from the intent the homework tile
     * sent.
     */
    private MakeHomeWorkActivity openMakeHomework() throws Exception {
        loginToMain("13900000001", true).findViewById(R.id.clickHomework).performClick();
        return start(MakeHomeWorkActivity.class, nextStarted());
    }

    /** The teacher assigns homework to class 11 from the main screen with a camera photo and a recorded voice note. */
    private MakeHomeWorkActivity assignHomework(String title) throws Exception {
        return assignHomework(title, true);
    }

    /**
     * With voice false no clip is recorded; this is how the photo-only case gets flag 1.
     */
    private MakeHomeWorkActivity assignHomework(String title, boolean voice) throws Exception {
        MakeHomeWorkActivity make = openMakeHomework();
        NoticeTest.pickClass(make, R.id.selectClassLayout);
        pickCourse(make);
        make.findViewById(R.id.selectFinishTime).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) make.findViewById(R.id.homeworkTitle)).setText(title);
        ((EditText) make.findViewById(R.id.homeworkContent)).setText(title + "，明天交。");
        make.findViewById(R.id.addPic).performClick();
        NoticeTest.takePhoto(make);
        if (voice) {
            record(make, 1100);
            File[] clips = new File(Environment.getExternalStorageDirectory(), "weijiaxiao/post_radios").listFiles();
            // clips[0] is the single clip recorded just above. Overwriting it with VOICE makes the
            // upload carry known bytes.
            Files.write(clips[0].toPath(), VOICE);
            make.findViewById(R.id.addVoice).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.cancelVoice).performClick();
        }
        make.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        return make;
    }

    /**
     * Starts the course chooser from the intent the form sent and picks its first row. It then
     * hands the chooser's result code and intent back to the form, as the system would on return.
     */
    private static void pickCourse(MakeHomeWorkActivity make) throws Exception {
        make.findViewById(R.id.selectClassCourse).performClick();
        Intent request = nextStarted();
        PublicChoiceActivity choice = start(PublicChoiceActivity.class, request);
        NoticeTest.row(choice.findViewById(R.id.choiceList), 0).findViewById(R.id.idBeanLayout).performClick();
        shadowOf(make).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Holds the record button of the voice popup for the given time, as the teacher does. */
    private static void record(MakeHomeWorkActivity make, long millis) throws Exception {
        make.findViewById(R.id.addVoice).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View button = popup.getContentView().findViewById(R.id.imageVoice);
        // Both events share the down time t, and the up event is stamped t plus the hold. The
        // thread also sleeps for the hold, so recording runs for that much real time.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * A parent with more than one child gets an intent carrying studentList, which opens the
     * chooser. The chosen child then opens the list; otherwise the intent starts the list
     * directly.
     */
    private StuHomeWork_Act parentHomework(String mobile, int child) throws Exception {
        loginToMain(mobile, false).findViewById(R.id.clickHomework).performClick();
        Intent next = nextStarted();
        if (next.hasExtra("studentList")) {
            start(ChoiceChildActivity.class, next).selectStudent(child);
            return open(StuHomeWork_Act.class);
        }
        return start(StuHomeWork_Act.class, next);
    }
}
