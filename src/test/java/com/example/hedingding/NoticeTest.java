/*
 * Tests notices from both sides: a teacher writes one for class 11, and parents of that class or
 * another read, confirm and open it. sendNotice drives the compose screen through pickClass,
 * takePhoto and pickFromAlbum. Each of those hands its result back with receiveResult, as Android
 * would on return. parentNotices reaches a parent's list, going through the child chooser when the
 * started Intent carries a studentList extra. row, tapRow and layout give the views a fixed 480 by
 * 800 layout so rows exist and can be tapped by position. Other tests cover photo zoom, refusal of
 * empty fields, an offline start and a list request answered after the screen is destroyed.
 */
package com.example.hedingding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.ClassSelectActivity;
import com.example.hedingding.ui.SeePhotoMachine;
import com.example.hedingding.ui.SendNoticeNoticeActivity;
import com.example.hedingding.ui.StuNoticeActivity;
import com.example.hedingding.util.FileUtils;
import com.example.hedingding.widgets.zoomimage_view.ZoomImageView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTestBase {

    @Test
    public void aTeacherSendsANoticeWithAPhotoToOneClass() throws Exception {
        // With one photo, only the camera branch of sendNotice runs.
        SendNoticeNoticeActivity send = sendNotice("运动会通知", 1);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The first stored notice must name class 11, carry flag 1 and hold one image URL.
        JsonObject stored = server.list("notices").get(0).getAsJsonObject();
        assertEquals("11", stored.get("classid").getAsString());
        assertEquals("1", stored.get("flag").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
        // Stripping the host prefix from the image URL gives the path under which server.files
        // keeps the uploaded bytes; a non-empty array shows the photo's content arrived.
        assertTrue(server.files.get(stored.getAsJsonArray("images").get(0).getAsString()
                .replace("http://app.example", "")).length > 0);
        // After sending, the sent list holds the notice and the title field is cleared for the
        // next one.
        RecyclerView sent = (RecyclerView) send.findViewById(R.id.alreadySendNotice);
        assertEquals(1, sent.getAdapter().getItemCount());
        assertEquals("", ((EditText) send.findViewById(R.id.noticeTitle)).getText().toString());
    }

    @Test
    public void aParentOfThatClassConfirmsItAndTheTeacherSeesItRead() throws Exception {
        sendNotice("家长会", 0);
        StuNoticeActivity notices = parentNotices("13800000001", 0);
        // row lays out the whole window first, since findViewByPosition finds only laid-out rows.
        View row = row(notices.findViewById(R.id.recyclerView), 0);
        assertEquals("家长会", ((TextView) row.findViewById(R.id.noticeTitle)).getText().toString());
        // Tapping reply sends the confirmation; the row is looked up again afterwards so the check
        // reads the view as bound now.
        row.findViewById(R.id.reply).performClick();
        settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已回复", ((TextView) row(notices.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.reply)).getText().toString());

        // The teacher's sent row lists the students in a GridView with a read flag each: 张小明,
        // whose parent confirmed, has 1, and the next student has 0.
        SendNoticeNoticeActivity teacher = openSendNotice();
        GridView names = (GridView) row(teacher.findViewById(R.id.alreadySendNotice), 0)
                .findViewById(R.id.studentGridList);
        TeacherNotice.TcNoticeBean.StudentlistBean first =
                (TeacherNotice.TcNoticeBean.StudentlistBean) names.getAdapter().getItem(0);
        assertEquals("张小明", first.getName());
        assertEquals(1, first.getFlag());
        assertEquals(0, ((TeacherNotice.TcNoticeBean.StudentlistBean) names.getAdapter().getItem(1)).getFlag());

        // Account 13800000002 with child index 1 belongs to another class, so its list is empty.
        StuNoticeActivity otherClass = parentNotices("13800000002", 1);
        assertEquals(0, ((RecyclerView) otherClass.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aParentOpensTheNoticePhotoFullSizeAndZoomsIt() throws Exception {
        // With two photos, index 0 comes from the camera and index 1 from the album, per
        // sendNotice.
        sendNotice("春游", 2);
        StuNoticeActivity notices = parentNotices("13800000001", 0);
        GridView photos = (GridView) row(notices.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.noticePictureView);
        // Grid position 1 is the second photo, so the viewer's counter reads 2/2.
        photos.getAdapter().getView(1, null, photos).performClick();
        Intent see = nextStarted();
        ArrayList<String> urls = see.getStringArrayListExtra("listData");
        assertTrue(urls.get(0).startsWith("http://app.example/uploads/"));
        SeePhotoMachine photo = start(SeePhotoMachine.class, see);
        // The viewer is laid out so the ViewPager has a page holding the ZoomImageView.
        layout(photo);
        ZoomImageView zoom = (ZoomImageView) ((ViewPager) photo.findViewById(R.id.zoomViewPager)).getChildAt(0);
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.pager_count)).getText().toString());
        // Index 0 of a Matrix's values is its x scale, compared before and after the taps.
        float[] before = new float[9], after = new float[9];
        zoom.getImageMatrix().getValues(before);
        long t = SystemClock.uptimeMillis();
        // Two taps at one point: downs at t and t+150, ups at t+30 and t+180, so each lasts 30 ms
        // and they start 150 ms apart.
        for (int i = 0; i < 2; i++) {
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 150, MotionEvent.ACTION_DOWN, 200, 300, 0));
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 150 + 30, MotionEvent.ACTION_UP, 200, 300, 0));
        }
        assertEquals(ImageView.ScaleType.MATRIX, zoom.getScaleType());
        zoom.getImageMatrix().getValues(after);
        // The two taps must exactly double the x scale, within 0.001.
        assertEquals(2 * before[0], after[0], 0.001f);
    }

    @Test
    public void aNoticeListOpenedOfflineShowsTheNoticesWhenRefreshedOnline() throws Exception {
        sendNotice("家长会", 0);
        loginToMain("13800000001", false).findViewById(R.id.clickNotice).performClick();
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the device look offline; the old info is kept to restore it.
        shadowOf(net).setActiveNetworkInfo(null);
        // The Intent from the tap is started only now, so the list screen starts offline and shows
        // the connection error hint.
        StuNoticeActivity notices = start(StuNoticeActivity.class, nextStarted());
        assertEquals("网络连接出现问题，请检查网络", text(notices, R.id.emptyHint));
        shadowOf(net).setActiveNetworkInfo(online);
        SwipeRefreshLayout refresh = notices.findViewById(R.id.activity_stu_notice);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read by reflection and called as a pull to refresh would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        settle();
        // Back online, the refresh loads the notice sent at the start.
        assertEquals("家长会", ((TextView) row(notices.findViewById(R.id.recyclerView), 0).findViewById(R.id.noticeTitle)).getText().toString());
    }

    @Test
    public void aNoticeWithoutClassTitleOrContentIsRefused() throws Exception {
        // Each missing field gives its own toast, checked in the order class, title, content.
        SendNoticeNoticeActivity send = openSendNotice();
        View publish = send.findViewById(R.id.toolBarRightLayout);
        publish.performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        pickClass(send, R.id.selectClass);
        publish.performClick();
        assertEquals("请填写通知标题", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.noticeTitle)).setText("标题");
        ((EditText) send.findViewById(R.id.noticeContent)).setText("   ");
        // Content of only spaces counts as empty, so this toast names the content.
        publish.performClick();
        assertEquals("请填写通知内容", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused attempts reached the server.
        assertEquals(0, server.list("notices").size());
    }

    @Test
    public void aSentListThatFailsAfterTheTeacherLeftIsDropped() throws Exception {
        loginToMain("13900000001", true).findViewById(R.id.clickNotice).performClick();
        CountDownLatch held = new CountDownLatch(1);
        // Requests to webInterface/notice wait on the latch for at most 5 seconds, then the
        // handler returns null.
        server.on("webInterface/notice", req -> {
            held.await(5, TimeUnit.SECONDS);
            return null;
        });
        // The compose screen is set up, which sends the sent-list request, and is destroyed while
        // that request is still held.
        Robolectric.buildActivity(SendNoticeNoticeActivity.class, nextStarted()).setup().pause().stop().destroy();
        // Releasing the latch lets the held request finish after the screen is gone; after settle
        // the failure toast is expected.
        held.countDown();
        settle();
        assertEquals("获取已发送通知信息失败", ShadowToast.getTextOfLatestToast());
    }

    private SendNoticeNoticeActivity openSendNotice() throws Exception {
        // Teacher 13900000001 opens the compose screen from the notice tile.
        loginToMain("13900000001", true).findViewById(R.id.clickNotice).performClick();
        return start(SendNoticeNoticeActivity.class, nextStarted());
    }

    /** The teacher sends a notice to class 11 (一年级 一班) from the main screen, with a camera photo if asked. */
    private SendNoticeNoticeActivity sendNotice(String title, int photos) throws Exception {
        SendNoticeNoticeActivity send = openSendNotice();
        // Class 11 is picked through the real class picker before title and content are filled in.
        pickClass(send, R.id.selectClass);
        ((EditText) send.findViewById(R.id.noticeTitle)).setText(title);
        ((EditText) send.findViewById(R.id.noticeContent)).setText(title + "，请准时参加。");
        for (int i = 0; i < photos; i++) {
            // The i-th picture is added by tapping row i of the picture list; the first comes from
            // the camera, any later one from the album.
            tapRow((RecyclerView) send.findViewById(R.id.addPicRecyclerView), i);
            if (i == 0) {
                takePhoto(send);
            } else {
                pickFromAlbum(send);
            }
        }
        // The right toolbar layout is the send button; settle lets the send finish before callers
        // read toasts or server state.
        send.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        return send;
    }

    /** A parent's notice list for one child, opened from the main screen as the app does. */
    private StuNoticeActivity parentNotices(String mobile, int child) throws Exception {
        loginToMain(mobile, false).findViewById(R.id.clickNotice).performClick();
        Intent next = nextStarted();
        if (next.hasExtra("studentList")) {
            // selectStudent picks the child by its index in the chooser.
            start(ChoiceChildActivity.class, next).selectStudent(child);
            return open(StuNoticeActivity.class);
        }
        return start(StuNoticeActivity.class, next);
    }

    /** Opens the class picker from the given view, taps 一年级 一班 and hands the result back. */
    static void pickClass(Activity screen, int opener) throws Exception {
        screen.findViewById(opener).performClick();
        Intent request = nextStarted();
        ClassSelectActivity select = start(ClassSelectActivity.class, request);
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.expandListView);
        // Child (0, 0) is 一年级 一班; clicking it must finish the picker with its result set.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        assertTrue(select.isFinishing());
        // The result goes back with the same request Intent, as on a real return.
        shadowOf(screen).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Picks "take photo" in the open picture popup; the camera writes a small image to the file it was given. */
    static void takePhoto(Activity screen) throws Exception {
        // FileProvider caches its roots statically, and each test has a new data dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and read with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission is granted first so take_photo starts the camera Intent read below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
        Intent camera = nextStarted();
        // The file is rebuilt from the EXTRA_OUTPUT file name under weijiaxiao/post_imgs/, in
        // external storage when FileUtils reports an SD card and otherwise in the app's files dir.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = FileUtils.isHaveSDCard() ? Environment.getExternalStorageDirectory() : screen.getFilesDir();
        writePhoto(new File(dir, "weijiaxiao/post_imgs/" + out.getLastPathSegment()));
        // Null data with RESULT_OK makes the screen read the photo from that file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Picks "from album" in the open picture popup; the gallery answers with a photo that the test's provider finds. */
    private static void pickFromAlbum(Activity screen) throws Exception {
        File photo = File.createTempFile("album", ".png");
        writePhoto(photo);
        ShopTest.Photos.path = photo.getPath();
        Robolectric.setupContentProvider(ShopTest.Photos.class, "photos");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_localPic).performClick();
        // The gallery's answer carries the content Uri as its data.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
    }

    /** A small image, as the camera or the album holds it. */
    private static void writePhoto(File file) throws Exception {
        try (OutputStream o = new FileOutputStream(file)) {
            // A 60 by 80 ARGB bitmap written as PNG at quality 100 gives the file decodable image
            // content.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void layout(Activity screen) {
        // Laying out the whole decor view gives every child, lists included, a size.
        layout(screen.getWindow().getDecorView());
    }

    static void layout(View root) {
        // Both specs are EXACTLY, so the root measures 480 by 800 whatever its layout params say.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The laid-out view of one RecyclerView row. */
    static View row(View list, int position) {
        layout(list.getRootView());
        // findViewByPosition returns null for positions the layout manager has not laid out.
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    /** A real tap on a row, as the screens' item-touch listeners need. */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The tap hits the row's centre in the list's coordinates; a row at x 0 that is 480 wide
        // gives x 240.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down then up 50 ms apart at one point go to the list itself, so its item-touch listeners
        // see a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
