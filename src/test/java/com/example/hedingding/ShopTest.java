/*
 * Exercises the shop's purchase flow end to end under Robolectric. It covers the path from the
 * main screen to the shop, order confirmation, the payment choice, the payment result and the
 * order lists, plus the real-name form, WeChat's pay callback and a teacher's view of who has
 * bought. Tests reach the shop through shopFromMain or postInfo and buy through buyWithAlipay.
 * They then check what the screens show and what the server field of AppTestBase holds, such as
 * the order that lastOrder returns. The Photos provider answers the real-name form's photo picker
 * with a file path. PayTask's result status is static and shared, so the one test that changes it
 * sets it back in a finally block.
 */
package com.example.hedingding;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.ui.StuOrderActivity;
import com.example.hedingding.ui.payui.ChoicePayActivity;
import com.example.hedingding.ui.payui.GoOnPayActivity;
import com.example.hedingding.ui.payui.OrderDetailsActivity;
import com.example.hedingding.ui.payui.OrderInfoActivity;
import com.example.hedingding.ui.payui.OrderListActivity;
import com.example.hedingding.ui.payui.PayResultActivity;
import com.example.hedingding.ui.payui.PostInfoActivity;
import com.example.hedingding.ui.payui.WjxShopActivity;
import com.example.hedingding.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestBase {

    /** Taps a row of a RecyclerView whose clicks come from an item touch listener. */
    static void tap(RecyclerView list, int position) {
        // The list gets a fixed 480x800 measure and layout first; without it there are no attached
        // row views, and getChildAt and row.getTop() would have nothing to work on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // position indexes attached child views, not adapter items, so only rows that fit inside
        // the 800-pixel height can be tapped; beyond them getChildAt returns null and getTop
        // throws.
        View row = list.getChildAt(position);
        // A DOWN and then an UP at the same point, five pixels below the row's top, with the UP
        // only 10 ms later, so the item touch listener sees a short tap on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, row.getTop() + 5, 0));
    }

    /**
     * Takes the last element, so it relies on new orders being appended at the end; with no orders
     * at all, size() - 1 is -1 and get throws.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.list("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Buys the shop's package and pays with Alipay, whose stand-in answers unpaid. */
    private void buyWithAlipay(WjxShopActivity shop) throws InterruptedException {
        shop.findViewById(R.id.shopPay).performClick();
        // surePay is called directly with a null view, which works only as long as the confirm
        // handler ignores its view argument.
        open(OrderInfoActivity.class).surePay(null);
        ChoicePayActivity pay = open(ChoicePayActivity.class);
        // The Alipay row is picked before the pay button; with no row chosen the button only shows
        // a toast, as payingNeedsAPayType... checks.
        pay.findViewById(R.id.aliLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        settle();
    }

    /**
     * false is the flag these tests pass for parent logins, while the teacher test passes true;
     * for this parent the left toolbar item leads straight to the shop, with no child picker.
     */
    private WjxShopActivity shopFromMain(String mobile) throws InterruptedException {
        ParentsAndTeacherActivity main = loginToMain(mobile, false);
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        return open(WjxShopActivity.class);
    }

    @Test
    public void aParentBuysWithAlipayAndTheOrderStaysUnpaidToPayLater() throws Exception {
        WjxShopActivity shop = shopFromMain("13800000001");
        assertEquals("平安校园套餐", text(shop, R.id.shopName));
        // The expected price text starts with a space, so any change to the shop's price
        // formatting breaks this assertion.
        assertEquals(" ¥120.0元/年", text(shop, R.id.shopPrice));
        buyWithAlipay(shop);
        PayResultActivity result = open(PayResultActivity.class);
        // With PayTask left at its default result the payment is not finished, so the result
        // screen reports a cancel and the order stays at paystatus 0.
        assertEquals("用户中途取消", text(result, R.id.payState));
        JsonObject order = lastOrder();
        assertEquals("301", order.get("studentid").getAsString());
        assertEquals(0, order.get("paystatus").getAsInt());
        // The result screen must show the same out trade number the order was stored with, tying
        // the screen to the server record.
        assertEquals(order.get("outtradeno").getAsString(), text(result, R.id.orderID));

        // The right toolbar item opens the order list; row 0 is the unpaid order just made, and
        // tapping it opens GoOnPayActivity to pay later.
        shop.findViewById(R.id.toolBarRightLayout).performClick();
        OrderListActivity list = open(OrderListActivity.class);
        tap((RecyclerView) list.findViewById(R.id.orderList), 0);
        GoOnPayActivity goOn = open(GoOnPayActivity.class);
        assertEquals("平安校园套餐", text(goOn, R.id.taoCanName));
    }

    @Test
    public void anOrderPlacedWhileTheOrderListIsOpenOpensAfterTheListRefreshes() throws Exception {
        WjxShopActivity shop = shopFromMain("13800000001");
        shop.findViewById(R.id.toolBarRightLayout).performClick();
        // The list is built through its own controller from the intent that was started, so the
        // test can later pause and resume that same instance.
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, nextStarted()).setup();
        settle();
        // The order is placed only after the list has loaded, so row 0 can exist only if the list
        // fetches again.
        buyWithAlipay(shop);
        open(PayResultActivity.class);
        // Pausing and resuming mimics coming back to the list; the resumed list is expected to
        // reload and show the new order as row 0.
        list.pause().resume();
        settle();
        tap((RecyclerView) list.get().findViewById(R.id.orderList), 0);
        assertEquals("平安校园套餐", text(open(GoOnPayActivity.class), R.id.taoCanName));
    }

    @Test
    public void payingNeedsAPayTypeWeChatNeedsItsAppAndOnlyTheBillingStandInPays() throws Exception {
        WjxShopActivity shop = shopFromMain("13800000001");
        shop.findViewById(R.id.shopPay).performClick();
        open(OrderInfoActivity.class).surePay(null);
        ChoicePayActivity pay = open(ChoicePayActivity.class);
        // The order count is taken before paying, so the WeChat attempt can be shown to add no
        // order.
        int orders = server.list("orders").size();
        // No pay type is chosen yet, so the button only shows a toast.
        pay.findViewById(R.id.payButton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.weiXinLayout).performClick();
        pay.findViewById(R.id.payButton).performClick();
        settle();
        // The test environment has no WeChat app, so the WeChat path stops with a toast before any
        // order reaches the server.
        assertEquals("未安装微信,请安装微信进行支付或选择其他支付方式!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.list("orders").size());

        // PayTask's result status is static, so it is set to "9000" only for this attempt; finally
        // restores "6001", the value the other tests rely on for a cancelled payment.
        PayTask.setResultStatus("9000");
        try {
            pay.findViewById(R.id.aliLayout).performClick();
            pay.findViewById(R.id.payButton).performClick();
            settle();
            assertEquals("订单支付成功", text(open(PayResultActivity.class), R.id.payState));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void theMallStatusClosesTheShopOrAsksForTheRealNameFirst() throws Exception {
        JsonObject school = server.store.getAsJsonObject("school");
        // Editing the school object in the server store changes what later requests return, so
        // mallstatus 0 is set before logging in and 1 before the second shop visit.
        school.addProperty("mallstatus", 0);
        ParentsAndTeacherActivity main = loginToMain("13800000001", false);
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        WjxShopActivity shop = open(WjxShopActivity.class);
        assertEquals("暂未开放", text(shop, R.id.shopHint));
        // With mallstatus 0 the shop shows a not-open hint and hides the pay button entirely, so
        // no order can start.
        assertEquals(View.GONE, shop.findViewById(R.id.shopPay).getVisibility());

        // With mallstatus 1 the same pay button leads to the real-name form, unlike the other
        // tests, where it opens order confirmation.
        school.addProperty("mallstatus", 1);
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        open(WjxShopActivity.class).findViewById(R.id.shopPay).performClick();
        assertEquals(PostInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Answers a picked photo with the path of a file. */
    public static class Photos extends ContentProvider {
        /**
         * Static so that the test can set it before Robolectric creates the provider; every query
         * answers with this one path, whatever the URI.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever columns the caller asks for, and its single row puts the
            // path in the first of them.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the other methods do nothing, as
         * only query is used here.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private PostInfoActivity postInfo() throws InterruptedException {
        // The mall is turned on before logging in, so the shop's pay button opens the real-name
        // form.
        server.store.getAsJsonObject("school").addProperty("mallstatus", 1);
        WjxShopActivity shop = shopFromMain("13800000001");
        shop.findViewById(R.id.shopPay).performClick();
        return open(PostInfoActivity.class);
    }

    @Test
    public void theRealNameAndThreeIdPhotosAreUploadedBeforeTheOrder() throws Exception {
        File photo = File.createTempFile("idcard", ".jpg");
        // A real temp file with three bytes gives the upload something to read; Photos hands back
        // its path.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Photos.path = photo.getPath();
        Robolectric.setupContentProvider(Photos.class, "photos");
        PostInfoActivity post = postInfo();
        ((EditText) post.findViewById(R.id.name)).setText("张妈妈");
        ((EditText) post.findViewById(R.id.id_number)).setText("500101199001011234");
        ((EditText) post.findViewById(R.id.address)).setText("重庆市渝中区");
        // Each of the three photo slots is filled the same way: tap the slot, pick the
        // local-picture item in the popup, then answer the started pick intent with RESULT_OK and
        // the provider URI.
        for (int id : new int[]{R.id.idCard_z, R.id.idCard_f, R.id.idCard_person}) {
            post.findViewById(id).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_localPic).performClick();
            shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://photos/1")));
        }
        post.findViewById(R.id.hadRead).performClick();
        post.findViewById(R.id.agree).performClick();
        post.findViewById(R.id.agreePost).performClick();
        settle();
        assertEquals(OrderInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The idcard record is looked up by the number typed in; it must hold the typed name and
        // one image per slot, three in all.
        JsonObject card = server.find("idcards", "idcardnum", "500101199001011234");
        assertEquals("张妈妈", card.get("truename").getAsString());
        assertEquals(3, card.getAsJsonObject("images").size());
    }

    @Test
    public void theRealNameFormRefusesMissingFields() throws Exception {
        PostInfoActivity post = postInfo();
        View submit = post.findViewById(R.id.agreePost);
        // Each click stops at the first missing input, in the order name, id number, address, then
        // photos, so the fields are filled one at a time to see each toast.
        submit.performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.name)).setText("张妈妈");
        submit.performClick();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.id_number)).setText("500101199001011234");
        submit.performClick();
        assertEquals("请填写身份证地址", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.address)).setText("重庆市渝中区");
        submit.performClick();
        assertEquals("请上传相应身份照", ShadowToast.getTextOfLatestToast());
        settle();
        // 201 is the user id of this parent's account, as StartTest asserts; the refusals must
        // leave no idcard record for it.
        assertNull(server.find("idcards", "parentid", "201"));
    }

    @Test
    public void aParentSeesAPaidOrdersDetailsAndTheShopsPhone() throws Exception {
        // This parent has more than one child, so the left toolbar opens ChoiceChildActivity
        // first, and tapping row 0 picks the child whose shop opens.
        ParentsAndTeacherActivity main = loginToMain("13800000002", false);
        main.findViewById(R.id.toolBarLeftLayout).performClick();
        tap((RecyclerView) open(com.example.hedingding.ui.ChoiceChildActivity.class).findViewById(R.id.studentRecyclerView), 0);
        WjxShopActivity shop = open(WjxShopActivity.class);
        shop.findViewById(R.id.toolBarRightLayout).performClick();
        OrderListActivity list = open(OrderListActivity.class);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.orderList);
        tap(orders, 0);
        // Row 0 here is a paid order, and tapping it opens the details screen rather than the
        // continue-paying screen.
        assertEquals("支付成功", ((TextView) orders.getChildAt(0).findViewById(R.id.payState)).getText().toString());
        OrderDetailsActivity details = open(OrderDetailsActivity.class);
        assertEquals("平安校园套餐", text(details, R.id.shopSmallTitle));
        // Unlike the shop screen's price, the details price has no leading space.
        assertEquals("¥120.0元/年", text(details, R.id.price));

        // On the order list, the right toolbar item shows a dialog whose message carries the
        // shop's phone number.
        list.findViewById(R.id.toolBarRightLayout).performClick();
        settle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("电话:02361234567", message.getText().toString());
    }

    @Test
    public void aWeChatPayResultOpensTheResultScreen() throws Exception {
        // The WeChat pay entry is driven directly by calling onResp, with no WeChat app involved.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // This errCode must reach PayResultActivity as the cancel text in the state extra, and the
        // entry screen must finish itself after forwarding.
        resp.errCode = -2;
        entry.onResp(resp);
        Intent next = nextStarted();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("取消支付", next.getStringExtra("state"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aTeacherSeesWhichStudentsHaveBought() throws Exception {
        // true logs in as a teacher, whose safety tile leads to the students' order list instead
        // of a child's watch.
        ParentsAndTeacherActivity main = loginToMain("13900000001", true);
        main.findViewById(R.id.clickSafe).performClick();
        RecyclerView list = (RecyclerView) open(StuOrderActivity.class).findViewById(R.id.orderList);
        // The list is measured and laid out as in tap, so the rows exist as child views before
        // they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Rows follow the server's order: the first student has not bought the device, the second
        // has.
        assertEquals("张小明", ((TextView) list.getChildAt(0).findViewById(R.id.stuName)).getText().toString());
        assertEquals("设备未订购", ((TextView) list.getChildAt(0).findViewById(R.id.isBuy)).getText().toString());
        assertEquals("设备已订购", ((TextView) list.getChildAt(1).findViewById(R.id.isBuy)).getText().toString());
    }
}
