/*
 * Drives the refund screens under Robolectric. Each test logs in with a server-side address,
 * creates orders and refunds through the app's own UrlPath requests, then opens the refund list,
 * the application form, the submitted screen or the detail activity. It checks what each screen
 * displays and which activity it starts next. Because order and refund change server state outside
 * any screen, each screen is checked against data it did not create itself. Popup choices and
 * pull-to-refresh are simulated with clicks and with synthetic touch events sent to the root view.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.home.address.activity.ApplicationRefundActivity;
import com.garmevan.fresh.ui.home.address.activity.ApplicationRefundSuccessActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundAfterSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundDetailsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.FillRefundBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.SubmitApplicationBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePickerActivity;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.garmevan.fresh.OrderJobsTest.find;
import static com.garmevan.fresh.OrderJobsTest.popup;
import static com.garmevan.fresh.OrderJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds: the refundable items, the application, the submitted screen, the records and one refund's detail. */
public class RefundJobsTest extends ShopTestBase {
    /**
     * Id of the address that logInWithServerAddress sets up before each test; order() sends every
     * order it places to this address.
     */
    private int addressId;

    /**
     * Runs before each test so that order() has a logged-in user and an address id to send.
     */
    @Before
    public void userWithAddress() {
        addressId = logInWithServerAddress();
    }

    /** An order of amount x the good, made by the app's own order request (express); paid when asked. */
    private String order(int good, int amount, boolean paid) {
        // Keys follow the order request's form fields: the good id goes under comm_info, the
        // quantity under boom_comm_amount, and pay_method is fixed to "2".
        Map<String, String> map = new HashMap<>();
        map.put("comm_info", String.valueOf(good));
        map.put("boom_comm_amount", String.valueOf(amount));
        map.put("pay_method", "2");
        map.put("address_id", String.valueOf(addressId));
        // call runs the request through a callback and hands back the bean; only its order number
        // is kept.
        String no = call((UrlPath.BaseDataCallBack<WeChatBean> cb) -> UrlPath.setWeChat(context(), map, cb)).orderNo;
        // Unpaid orders are left as created, and the list test relies on them not being offered
        // for refund; markPaidForTests sets the paid state on the server directly.
        if (paid) {
            server.markPaidForTests(no);
        }
        return no;
    }

    /** A refund made by the form's own submit request: count, cents, ratio 1-5, reason 1-5, pictures or null. */
    private String refund(String no, int good, int count, int price, int ratio, int reason, String text, ArrayList<String> pictures) {
        // The price is in cents: 290 refunds one unit of good 4 at ¥2.9, and 870 refunds all
        // three; the refund_amonut key is spelled as the request reads it.
        Map<String, String> map = new HashMap<>();
        map.put("order_no", no);
        map.put("comm_id", String.valueOf(good));
        map.put("refund_price", String.valueOf(price));
        map.put("refund_amonut", String.valueOf(count));
        map.put("problem_ratio", String.valueOf(ratio));
        map.put("refund_choose", String.valueOf(reason));
        map.put("refund_reason", text);
        // pictures may be null, as most callers pass it; the record and detail screens look a
        // refund up by the returned refund number.
        return call((UrlPath.BaseDataCallBack<SubmitApplicationBean> cb) -> UrlPath.setSubmitApplication(context(), pictures, map, cb)).refundNo;
    }

    private RefundAfterSaleActivity openRefunds() {
        return Robolectric.buildActivity(RefundAfterSaleActivity.class, new Intent(context(), RefundAfterSaleActivity.class)).setup().get();
    }

    private ApplicationRefundActivity openForm(String no, int good) {
        // The form reads the order number as a string extra and the good id as an int extra, the
        // same keys the refund list sends.
        Intent intent = new Intent(context(), ApplicationRefundActivity.class).putExtra("orderNo", no).putExtra("commId", good);
        return Robolectric.buildActivity(ApplicationRefundActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the popup of the row, taps the choice in it and confirms. */
    private static void choose(Activity form, int id, String choice) {
        // Tapping the row opens a popup whose rows load asynchronously, so the test waits for the
        // choice before tapping its row; nothing applies until tv_determine confirms.
        form.findViewById(id).performClick();
        View popup = popup();
        waitFor(() -> find(popup, choice) != null);
        row(popup, choice, R.id.rlt_refund).performClick();
        popup.findViewById(R.id.tv_determine).performClick();
    }

    /** A finger pull down over the view. */
    private static void pullDown(View v) {
        // The touch starts at the view's centre in window coordinates, moves 400 px down in ten 40
        // px steps 10 ms apart, then lifts; the events go to the root view so that the layout
        // around the list receives them as it would a real touch.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 400, 0));
    }

    @Test
    public void listsTheRefundableItemsOfPaidOrdersFromTheMeTab() {
        // Good 4 ordered three times and paid should be listed; good 7 ordered once and left
        // unpaid should not.
        String paid = order(4, 3, true);
        String unpaid = order(7, 1, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.getCarView().getParent()).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.llt_refund_after_sale).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent the home screen started is replayed into a real activity, so the list is
        // reached the same way the app reaches it.
        RefundAfterSaleActivity refunds = Robolectric.buildActivity(RefundAfterSaleActivity.class, intent).setup().get();
        ListView list = refunds.findViewById(R.id.lv_refund_after_sale);
        waitFor(() -> shows(list, "土豆"));
        assertTrue(shows(list, paid));
        // ¥2.9 is the unit price of good 4, which is 870 cents over 3 units in the later tests.
        assertTrue(shows(list, "¥2.9"));
        assertTrue(shows(list, "数量3"));
        assertTrue(shows(list, "仅显示可申请退款的订单"));
        assertFalse(shows(list, unpaid));
        assertFalse(shows(list, "苹果"));

        // findViewById returns the first apply button in the list, which belongs to the only
        // refundable item.
        list.findViewById(R.id.tv_application_refund).performClick();
        Intent apply = shadowOf(refunds).getNextStartedActivity();
        assertEquals(ApplicationRefundActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(paid, apply.getStringExtra("orderNo"));
        assertEquals(4, apply.getIntExtra("commId", 0));
        // The list screen finishes when it hands over to the form.
        assertTrue(refunds.isFinishing());
    }

    @Test
    public void appliesForARefundOfPartOfAnItemWithAPicture() throws Exception {
        String no = order(4, 3, true);
        ApplicationRefundActivity form = openForm(no, 4);
        // The item loads asynchronously; the count reaching 3 shows that the order's quantity has
        // arrived.
        waitFor(() -> text(form, R.id.tv_number).equals("3"));
        assertEquals("土豆", text(form, R.id.tv_name));
        assertEquals("¥8.7", text(form, R.id.tv_total_price));
        // Worked totals: 3 × 2.9 = ¥8.7, removing one unit gives 2 × 2.9 = ¥5.8, and a 50% problem
        // ratio halves that to ¥2.9, which is the amount later refunded.
        form.findViewById(R.id.tv_remove).performClick();
        assertEquals("¥5.8", text(form, R.id.tv_total_price));
        choose(form, R.id.rlt_problem_ratio, "50%");
        assertEquals("¥2.9", text(form, R.id.tv_total_price));
        choose(form, R.id.rlt_select, "商品质量问题");
        ((TextView) form.findViewById(R.id.et_problem_description)).setText("有两个坏了");

        // A tiny .jpg file in the app's pictures directory gives the picker one image to list.
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "potato.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        form.findViewById(R.id.rlt_upload_pictures).performClick();
        // The form starts the picker for a result. Building the picker from that same intent and
        // passing its result back through receiveResult completes the round trip, which
        // Robolectric does not perform on its own.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ((GridView) picker.findViewById(R.id.gv_images)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.title_bar_delete).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The first picture slot becoming visible shows that the returned picture was added to the
        // form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rly_picker_1).getVisibility());

        form.findViewById(R.id.tv_submit).performClick();
        // Submit posts asynchronously, and the form finishes only after the server accepts; it
        // then starts the success screen with the refunded amount.
        waitFor(form::isFinishing);
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplicationRefundSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("退款申请已提交，退款金额¥2.9", done.getStringExtra("refundDescription"));
        Map<String, String> map = new HashMap<>();
        map.put("req_type", "fill_refund");
        map.put("order_no", no);
        map.put("comm_id", "4");
        // The fill_refund request for the same order and good is the one the form loads;
        // remainPrice is the amount still refundable, in cents.
        FillRefundBean left = call((UrlPath.BaseDataCallBack<FillRefundBean> cb) -> UrlPath.fillRefund(context(), map, cb));
        // 870 cents paid minus the 290 cents just refunded leaves 580.
        assertEquals(870 - 290, left.comm_info.remainPrice);
    }

    @Test
    public void refusesAnApplicationForEachCheckThenRefundsTheLastUnit() {
        String no = order(4, 3, true);
        // Refunding 2 of the 3 units (580 cents) first means the form opens with one unit left at
        // ¥2.9.
        refund(no, 4, 2, 580, 5, 1, "少了两份", null);
        ApplicationRefundActivity form = openForm(no, 4);
        View submit = form.findViewById(R.id.tv_submit);
        waitFor(() -> text(form, R.id.tv_total_price).equals("¥2.9"));
        assertEquals("1", text(form, R.id.tv_number));
        // The stepper accepts a count above the one remaining unit; the amount check at submit is
        // what refuses it.
        form.findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(form, R.id.tv_number));
        // The checks run in this order: amount, problem ratio, reason, description. Each failing
        // check shows its toast and keeps the form open, so each following step fixes exactly one
        // check.
        submit.performClick();
        assertEquals("退款金额不正确", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_remove).performClick();
        submit.performClick();
        assertEquals("请选择问题比例", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.rlt_problem_ratio, "100%");
        submit.performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.rlt_select, "发货太慢了");
        submit.performClick();
        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_problem_description)).setText("也不要了");
        submit.performClick();
        waitFor(form::isFinishing);

        // After activity 12 is joined, good 20 is ordered and its form shows ¥0.0; a zero amount
        // is refused with the same toast as an amount that is too large.
        Map<String, String> gift = new HashMap<>();
        gift.put("activity_id", "12");
        call((UrlPath.BaseDataCallBack<IsSuccessBean> cb) -> UrlPath.submitActivityInfo(context(), gift, cb));
        String free = order(20, 1, true);
        ApplicationRefundActivity giftForm = openForm(free, 20);
        waitFor(() -> text(giftForm, R.id.tv_total_price).equals("¥0.0"));
        assertEquals("1", text(giftForm, R.id.tv_number));
        giftForm.findViewById(R.id.tv_submit).performClick();
        assertEquals("退款金额不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(giftForm.isFinishing());
    }

    @Test
    public void aFormWhoseItemDidNotLoadOrThatTheServerRefusesStaysOpen() {
        String no = order(4, 3, true);
        // fillRefund is a static URL field, so its value is saved and restored in finally;
        // otherwise later requests would keep using the unreachable address.
        String path = UrlPath.fillRefund;
        try {
            // Pointing the item load at port 1 on the loopback address makes it fail with the
            // net_no toast, so the form never gets an item.
            UrlPath.fillRefund = "http://127.0.0.1:1/api/order/user/fillRefund";
            ApplicationRefundActivity failed = openForm(no, 4);
            waitFor(() -> failed.getString(R.string.net_no).equals(ShadowToast.getTextOfLatestToast()));
            failed.findViewById(R.id.tv_submit).performClick();
            // With nothing loaded, the amount check refuses the submit before anything is sent.
            assertEquals("退款金额不正确", ShadowToast.getTextOfLatestToast());
        } finally {
            UrlPath.fillRefund = path;
        }

        ApplicationRefundActivity form = openForm(no, 4);
        waitFor(() -> text(form, R.id.tv_number).equals("3"));
        choose(form, R.id.rlt_problem_ratio, "100%");
        choose(form, R.id.rlt_select, "发货太慢了");
        ((TextView) form.findViewById(R.id.et_problem_description)).setText("不要了");
        // meanwhile the same user refunds all three on another device
        refund(no, 4, 3, 870, 5, 1, "不要了", null);
        // The form still holds three units while the server has none left, so the server refuses
        // the submit and its message appears as a toast.
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "退款数量不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // This also checks that no OkHttp thread is left looping after the refusal.
        assertFalse(anOkHttpThreadLoops());
    }

    @Test
    public void theSubmittedScreenShowsTheResultAndOpensTheRefundDetail() {
        // The success screen is opened directly with the extras the form would pass, so only its
        // display and its link onward are tested here.
        String no = refund(order(4, 1, true), 4, 1, 290, 5, 2, "少货", null);
        Intent intent = new Intent(context(), ApplicationRefundSuccessActivity.class).putExtra("refundNo", no)
                .putExtra("refundDescription", "退款申请已提交，退款金额¥2.9").putExtra("refundResultDesc", "商家将在24小时内处理您的申请");
        ApplicationRefundSuccessActivity done = Robolectric.buildActivity(ApplicationRefundSuccessActivity.class, intent).setup().get();
        assertEquals("退款申请已提交，退款金额¥2.9", text(done, R.id.tv_refund_description));
        assertEquals("商家将在24小时内处理您的申请", text(done, R.id.tv_refund_result_desc));
        done.findViewById(R.id.tv_paid_state).performClick();
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(RefundDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen takes the refund number under the extra key "string".
        assertEquals(no, detail.getStringExtra("string"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void refundRecordsListEachRefundReloadOnPullAndOpenItsDetail() {
        String no = order(4, 3, true);
        // openRefunds starts on the refundable-items tab; the test switches to the record tab only
        // after the items have loaded.
        RefundAfterSaleActivity refunds = openRefunds();
        ListView items = refunds.findViewById(R.id.lv_refund_after_sale);
        waitFor(() -> shows(items, "数量3"));
        refunds.findViewById(R.id.llt_application_record).performClick();
        // The record tab shows its default page while the user has no refund yet.
        waitFor(() -> refunds.findViewById(R.id.rlt_default_page_2).getVisibility() == View.VISIBLE);

        // The refund is made outside the screen, so only a pull-to-refresh can bring it into the
        // records.
        String refundNo = refund(no, 4, 1, 290, 5, 3, "坏了一个", null);
        RecyclerView records = refunds.findViewById(R.id.rv_application_record);
        pullDown(records);
        waitFor(() -> shows(records, "退款单号:" + refundNo));
        assertTrue(shows(records, "退款审核中"));
        assertTrue(shows(records, "退款金额¥2.9"));
        assertTrue(shows(records, "土豆"));
        assertTrue(shows(records, "数量1"));

        // Back on the items tab the remaining count has dropped from 3 to 2; a second outside
        // refund followed by a pull on that list drops it to 1.
        refunds.findViewById(R.id.llt_after_sale_application).performClick();
        waitFor(() -> shows(items, "数量2"));
        refund(no, 4, 1, 290, 5, 3, "又坏了一个", null);
        pullDown(items);
        waitFor(() -> shows(items, "数量1"));

        refunds.findViewById(R.id.llt_application_record).performClick();
        // Switching back to the record tab reloads it, and it now holds both refunds.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        row(records, "退款单号:" + refundNo, R.id.rlt_refund).performClick();
        Intent detail = shadowOf(refunds).getNextStartedActivity();
        assertEquals(RefundDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(refundNo, detail.getStringExtra("string"));
    }

    @Test
    public void refundDetailShowsTheRefundItsProgressAndPictures() throws Exception {
        // Two units of good 4 at 290 cents; refunding one at ratio code 4 gives 145 cents, shown
        // as ¥1.45 with the ratio shown as 50%.
        String no = order(4, 2, true);
        File picture = new File(context().getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // One picture path goes with the request, so the detail screen should add exactly one
        // image view.
        String refundNo = refund(no, 4, 1, 145, 4, 3, "有点坏", new ArrayList<>(Collections.singletonList(picture.getPath())));

        Intent intent = new Intent(context(), RefundDetailsActivity.class).putExtra("string", refundNo);
        RefundDetailsActivity detail = Robolectric.buildActivity(RefundDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_refund_status).equals("退款审核中"));
        assertEquals("退款单号：" + refundNo, text(detail, R.id.tv_refund_no));
        assertEquals("退款金额：¥1.45", text(detail, R.id.tv_refund_price));
        assertEquals("问题比例：50%", text(detail, R.id.tv_refund_question));
        assertEquals("退款原因：商品质量问题：有点坏", text(detail, R.id.tv_refund_reason));
        // The progress area lists the submission step and the step of waiting for the merchant's
        // review.
        assertTrue(shows(detail.findViewById(R.id.llt_refund_speed), "提交申请"));
        assertTrue(shows(detail.findViewById(R.id.llt_refund_speed), "等待商家审核"));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.llt_refund_img)).getChildCount());
    }
}
