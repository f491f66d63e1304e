/*
 * Exercises My orders and the screens its rows open: details, evaluation, logistics, map route and
 * goods list. Orders are created through the same UrlPath requests the checkout uses and pushed
 * through states with server test hooks. Activities are then built with Robolectric and driven by
 * tapping views found by their shown text. Before every test the @Before method logs in a user who
 * has a server address. Most steps wait until a network reply has been applied to the views,
 * because requests answer asynchronously.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.address.addressActivity.MapRouteActivity;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePickerActivity;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import android.Manifest;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.address.activity.LogisticsInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (MyOrderActivity, opened by the Me tab with the tab code) and the moves made from its rows. */
public class OrderJobsTest extends ShopTestBase {
    /**
     * Server id of the address made before each test; order() sends it for every order that is not
     * self-pickup.
     */
    protected int addressId;

    @Before
    public void userWithAddress() {
        addressId = logInWithServerAddress();
    }

    /** An unpaid order made by the checkout's own request: "delivery", "self_raising" or null (express). */
    protected String order(String type, int... goods) {
        // The window starts from tomorrow's midnight in Shanghai time. With midnight at epoch D,
        // the start is D+36000 and the end D+39600, which the details screen shows as 明天
        // 10:00-11:00.
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        long day = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toEpochSecond();
        Map<String, String> map = new HashMap<>();
        // Arrays.toString gives a bracketed list, so goods 7 and 1 are sent as "[7, 1]".
        map.put("comm_info", Arrays.toString(goods));
        map.put("pay_method", "2");
        map.put("appoint_time_start", String.valueOf(day + 10 * 3600));
        map.put("appoint_time_end", String.valueOf(day + 11 * 3600));
        if (type != null) {
            map.put("order_type", type);
        }
        // Self-pickup orders carry a pickup contact and a store id instead of a delivery address.
        // Every other type, null included, sends addressId.
        if ("self_raising".equals(type)) {
            map.put("user_name", "张三");
            map.put("mobile", "13800000000");
            map.put("business_address_id", "1");
        } else {
            map.put("address_id", String.valueOf(addressId));
        }
        // The reply bean from call supplies the order number that every later step keys on.
        WeChatBean bean = call(cb -> UrlPath.setWeChat(context(), map, cb));
        return bean.orderNo;
    }

    protected String cancelled(String type, int good) {
        // An unpaid order cancelled right away with reason id 1 gives a row in the cancelled state
        // for the delete, buy-again and add-to-cart tests.
        String no = order(type, good);
        Map<String, String> map = new HashMap<>();
        map.put("order_no", no);
        map.put("reason_id", "1");
        call(cb -> UrlPath.orderCancel(context(), map, cb));
        return no;
    }

    /** The visible view under root that shows exactly the text. */
    protected static View find(View root, String text) {
        // Hidden or gone subtrees are skipped entirely, so text in an inactive tab or a collapsed
        // block never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is on the whole text, so a partial match does not count. The first match in
        // depth-first child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // texts(root) lists what the tree did show, so a failed lookup says what was there
            // instead.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        v.performClick();
    }

    protected static View popup() {
        // The latest popup window of the application. Asserting that it is showing catches a tap
        // that opened nothing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    protected static int rows(ListView list) {
        // A missing list or an adapter not yet set counts as zero rows, so waits can poll before
        // the screen has bound its data.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Scrolls the list to its end and pulls up there. */
    private static void loadMore(ListView list) {
        // Selecting the last row and then waiting until the list cannot scroll further down puts
        // it at its end, before the upward pull of -400 that asks for the next page.
        list.setSelection(rows(list) - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pull(list, -400);
    }

    /** My orders as the Me tab opens it: the tab code in the "fragment" extra (MyOrderActivity.setIntent). */
    protected MyOrderActivity openOrders(String tab) {
        // Concatenating with "" turns a null tab into the text "null". The tests that pass null
        // then read the whole-orders list.
        Intent intent = new Intent(context(), MyOrderActivity.class).putExtra("fragment", "" + tab);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
    }

    @Test
    public void listsOrdersByStatusOnEachTabWithPullAndLoadMore() {
        // The counts below follow from these orders. Eleven unpaid pickup orders plus one paid
        // delivery order give the to-pay tab 10 rows, then 11 after loading more. The whole tab
        // shows 10, then 12. The in-progress tab shows only the paid order.
        for (int i = 0; i < 11; i++) {
            order("self_raising", 1);
        }
        server.markPaidForTests(order("delivery", 2));
        MyOrderActivity orders = openOrders("2");
        ListView toPay = orders.findViewById(R.id.lv_to_be_paid);
        waitFor(() -> rows(toPay) == 10);
        assertTrue(shows(toPay, "待付款"));
        loadMore(toPay);
        waitFor(() -> rows(toPay) == 11);

        // Each tab's list is filled after its header is tapped, so the wait looks the list view up
        // on each poll and only then keeps it.
        orders.findViewById(R.id.llt_whole).performClick();
        waitFor(() -> rows(orders.findViewById(R.id.lv_whole)) == 10);
        ListView whole = orders.findViewById(R.id.lv_whole);
        loadMore(whole);
        waitFor(() -> rows(whole) == 12);

        orders.findViewById(R.id.llt_in_order).performClick();
        waitFor(() -> rows(orders.findViewById(R.id.lv_in_order)) == 1);
        ListView inOrder = orders.findViewById(R.id.lv_in_order);
        assertTrue(shows(inOrder, "已付款"));
        // The new paid order appears only after the downward pull of 400 refreshes the list,
        // taking it from 1 row to 2.
        server.markPaidForTests(order("delivery", 3));
        pull(inOrder, 400);
        waitFor(() -> rows(inOrder) == 2);
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReasonFromTheServer() {
        // Two orders, so both cancel paths run: the first with a reason picked in the popup, the
        // second with whatever the popup has selected.
        String[] nos = {order("delivery", 1), order("delivery", 2)};
        MyOrderActivity orders = openOrders("2");
        ListView toPay = orders.findViewById(R.id.lv_to_be_paid);
        waitFor(() -> rows(toPay) == 2);
        cancel(toPay, "不想买了/买错了");
        waitFor(() -> rows(toPay) == 1);
        // the next popup shows the first reason chosen again, and that is the one sent
        cancel(toPay, null);
        // Once both orders are cancelled the to-pay tab has no rows and shows its empty page.
        waitFor(() -> orders.findViewById(R.id.rlt_order_default_page_2).getVisibility() == View.VISIBLE);

        // Each order's delivery timeline is turned into JSON and joined, so the assertions can
        // search for the cancel entries without knowing the bean's fields.
        String infos = "";
        for (String no : nos) {
            Map<String, String> map = new HashMap<>();
            map.put("order_no", no);
            map.put("phone", "0");
            Object info = call(cb -> UrlPath.deliveryInfo(context(), map, cb));
            infos += new com.google.gson.Gson().toJson(info);
        }
        assertTrue(infos.contains("订单已取消：不想买了/买错了"));
        assertTrue(infos.contains("订单已取消：可能需要一小时以上"));
    }

    private static void cancel(ListView list, String reason) {
        // Reset so the wait below sees this submission's toast and not one left by an earlier
        // cancel.
        ShadowToast.reset();
        tap(list, "取消订单");
        ListView reasons = popup().findViewById(R.id.lv_order_cancel);
        // The reasons come from the server; the popup must list four before one is picked.
        waitFor(() -> rows(reasons) == 4);
        // The reason's parent row is the click target. With a null reason nothing is clicked and
        // the current selection is submitted.
        if (reason != null) {
            ((View) find(reasons, reason).getParent()).performClick();
        }
        popup().findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesACancelledOrder() {
        cancelled("delivery", 1);
        // A null tab code opens the whole-orders list, where the cancelled order is the only row.
        MyOrderActivity orders = openOrders(null);
        ListView whole = orders.findViewById(R.id.lv_whole);
        waitFor(() -> rows(whole) == 1);
        assertTrue(shows(whole, "已取消"));
        tap(whole, "删除订单");
        // Delete asks for confirmation in a dialog, and its tv_is button labelled 是 confirms it.
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.tv_is);
        assertEquals("是", yes.getText().toString());
        yes.performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // With its only order deleted, the whole tab shows its empty page.
        waitFor(() -> orders.findViewById(R.id.rlt_order_default_page_1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buysACancelledOrderAgainIntoTheCart() {
        cancelled("delivery", 4);
        MyOrderActivity orders = openOrders(null);
        ListView whole = orders.findViewById(R.id.lv_whole);
        waitFor(() -> rows(whole) == 1);
        tap(whole, "再次购买");
        // Buy again closes My orders. The cart count of 1 read next means the cancelled order's
        // single good was put in the cart.
        waitFor(orders::isFinishing);
        int[] num = {-1};
        // Read through DataService so the count comes from the server and not from any screen.
        DataService.getCarNum(new DataService.DataCallBack<Integer>() {
            @Override
            public void onFail(String failString) {
            }

            @Override
            public void onSucess(Integer data) {
                num[0] = data;
            }
        });
        waitFor(() -> num[0] == 1);
    }

    @Test
    public void paysAnUnpaidOrderAgainAndTheStandInAnswersUnpaid() {
        String no = order("delivery", 1);
        MyOrderActivity orders = openOrders("2");
        ListView toPay = orders.findViewById(R.id.lv_to_be_paid);
        waitFor(() -> rows(toPay) == 1);
        // On an unpaid row this button reads 去支付 and starts payment instead of a repeat purchase.
        TextView pay = toPay.findViewById(R.id.bt_buy_again);
        assertTrue(pay.getText().toString().startsWith("去支付"));
        pay.performClick();
        // Alipay is chosen and confirmed in the payment popup. The server still reports the order
        // unpaid, so the failure toast appears and the results screen is started with the order
        // number and paySign "1".
        popup().findViewById(R.id.rlt_alipay).performClick();
        popup().findViewById(R.id.tv_confirm_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Intent result = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentResultsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(no, result.getStringExtra("orderNo"));
        assertEquals("1", result.getStringExtra("paySign"));
    }

    @Test
    public void showsTheLogisticsOfAShippedOrder() {
        String no = order(null, 5);
        // A null type makes an express order. Marking it paid and moving it to delivery_start puts
        // it on the tab opened with code 4.
        server.markPaidForTests(no);
        server.moveOrderForTests(no, "delivery_start");
        MyOrderActivity orders = openOrders("4");
        ListView received = orders.findViewById(R.id.lv_goods_to_be_received);
        waitFor(() -> rows(received) == 1);
        tap(received, "查看物流");
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(LogisticsInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The logistics screen is built from the very intent the row started, so the extras under
        // test are the ones the row set.
        Activity logistics = Robolectric.buildActivity(LogisticsInformationActivity.class, intent).setup().get();
        View timeline = logistics.findViewById(R.id.rv_logistics_information);
        // The shipping entry's waybill text is KD followed by the order number.
        waitFor(() -> shows(timeline, "包裹已发出，运单号KD" + no));
        assertTrue(shows(timeline, "订单已支付"));
    }

    /** The row (the view with the id) that holds the text. */
    protected static View row(View root, String text, int id) {
        View v = find(root, text);
        // Walks up from the matched text through its parents to the view with the given id, so the
        // caller gets the whole row container and not the text view.
        while (v != null && v.getId() != id) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no row " + text + " in " + texts(root));
        }
        return v;
    }

    /** Order details as the order rows open them. */
    private DetailsActivity details(String no, String status, String desc) {
        // The extra list holds status, order number, request type and a description, in that
        // order. The details test shows the description as the title.
        ArrayList<String> data = new ArrayList<>(Arrays.asList(status, no, "detail", desc));
        Intent intent = new Intent(context(), DetailsActivity.class).putStringArrayListExtra("data", data);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private String received(String type, int... goods) {
        String no = order(type, goods);
        // Paid and then moved to customer_received, the state in which details offer evaluation
        // and buying again.
        server.markPaidForTests(no);
        server.moveOrderForTests(no, "customer_received");
        return no;
    }

    @Test
    public void showsTheDetailsOfAReceivedPickupOrder() {
        String no = received("self_raising", 1);
        DetailsActivity d = details(no, "customer_received", "待评价");
        View root = d.findViewById(R.id.title_bar_view).getRootView();
        // The store name appears only after the details reply is applied, so it is waited for
        // before the other checks.
        waitFor(() -> shows(root, "生鲜小站南山店"));
        assertEquals("待评价", ((TextView) d.findViewById(R.id.title_bar_title)).getText().toString());
        assertTrue(shows(root, "自提地址"));
        assertTrue(shows(root, "深圳市南山区科技园店科苑路18号"));
        assertTrue(shows(root, "张三 13800000000"));
        assertTrue(shows(root, "上海青"));
        assertTrue(shows(root, "商品金额"));
        assertTrue(shows(root, no));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rlt_dial).getVisibility());
        // texts lists the bottom buttons in display order. A received order offers delete, buy
        // again and evaluate.
        assertEquals(Arrays.asList("删除订单", "再次购买", "评价一下"), texts(d.findViewById(R.id.obbv_button)));
    }

    @Test
    public void callsTheMerchantFromTheDetails() {
        DetailsActivity d = details(received("self_raising", 1), "customer_received", "待评价");
        waitFor(() -> d.findViewById(R.id.rlt_dial).getVisibility() == View.VISIBLE);
        // The call permission is granted before tapping, so the confirm dialog and the call intent
        // can follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.tv_dial).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).getRootView();
        assertTrue(shows(dialog, "呼叫075512345678"));
        tap(dialog, "确定");
        // Confirming starts ACTION_CALL with a tel: URI for the number the dialog showed.
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075512345678", call.getDataString());
    }

    @Test
    public void sharesTheOrder() {
        DetailsActivity d = details(received("delivery", 2), "customer_received", "待评价");
        View share = d.findViewById(R.id.img_title_bar_delete);
        // The share icon only becomes visible after the details have loaded.
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        // Sharing goes through a chooser; the real send intent is its EXTRA_INTENT, whose text
        // names a good and ends with the share page path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("菠菜"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("page/share.html"));
    }

    @Test
    public void addsAGoodOfTheOrderToTheCart() {
        // A cancelled order's details still list its goods, each with an add-to-cart button.
        DetailsActivity d = details(cancelled("delivery", 6), "cancel_before_pay", "已取消");
        View root = d.findViewById(R.id.lv_product_list);
        waitFor(() -> shows(root, "西红柿"));
        tap(root, "加入购物车");
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesTheDeliveryTimeOfAnUnpaidOrder() {
        String no = order("delivery", 1);
        DetailsActivity d = details(no, "wait_pay", "待付款");
        TextView time = d.findViewById(R.id.tv_time);
        // The window order() set, shown relative to today as 明天.
        waitFor(() -> time.getText().toString().equals("明天 10:00-11:00"));
        waitFor(() -> find(d.findViewById(R.id.obbv_button), "修改时间") != null);
        // the picker's time list comes with a second reply, after the details; nothing shows it
        waitForReplies();
        tap(d.findViewById(R.id.obbv_button), "修改时间");
        View picker = popup();
        waitFor(() -> find(picker, "11:00-12:00") != null);
        // Clicking the slot's rlt_select row picks it before the determine button confirms.
        row(picker, "11:00-12:00", R.id.rlt_select).performClick();
        picker.findViewById(R.id.tv_determine).performClick();
        waitFor(() -> "配送时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the screen and a fresh detail request must show the new slot, so the change reached
        // the server and was not only drawn.
        assertEquals("明天 11:00-12:00", time.getText().toString());
        Map<String, String> map = new HashMap<>();
        map.put("order_no", no);
        map.put("req_type", "detail");
        DetailAndResultsBean bean = call(cb -> UrlPath.detailHttp(context(), map, cb));
        assertEquals("明天 11:00-12:00", bean.sendTime);
    }

    @Test
    public void evaluatesAReceivedOrderWithAPictureAndEachRowsComment() throws Exception {
        String no = received("delivery", 7, 1);
        Intent intent = new Intent(context(), ToBeEvaluatedActivity.class).putExtra("string", no);
        String path = UrlPath.toBeEvaluated;
        // The comment URL is a static shared by every screen. It is pointed at an unreachable port
        // here and put back in finally, so a failure cannot leak into later steps or tests.
        try {
            UrlPath.toBeEvaluated = "http://127.0.0.1:1/api/order/user/comment";
            ToBeEvaluatedActivity failed = Robolectric.buildActivity(ToBeEvaluatedActivity.class, intent).setup().get();
            waitForReplies();
            // tapped after the order failed to load: there is nothing to send
            failed.findViewById(R.id.tv_Submit).performClick();
            assertFalse(failed.isFinishing());
        } finally {
            UrlPath.toBeEvaluated = path;
        }
        ToBeEvaluatedActivity e = Robolectric.buildActivity(ToBeEvaluatedActivity.class, intent).setup().get();
        ListView list = e.findViewById(R.id.lv_evaluated);
        waitFor(() -> shows(list, "苹果"));
        View submit = e.findViewById(R.id.tv_Submit);
        submit.performClick();
        // The merchant rating is checked first, then the goods rating. Each star tap below clears
        // one of these messages.
        assertEquals("商户评价不能为空", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.img_star_4).performClick();
        // Submit is made clickable again before each further tap, so the next validation message
        // can be reached.
        submit.setClickable(true);
        submit.performClick();
        assertEquals("订单商品评价不能为空", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.img_star_5_1).performClick();

        // A small file named apple.jpg in the app's pictures folder gives the image picker one
        // entry to offer.
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "apple.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        list.findViewById(R.id.rlt_upload_pictures).performClick();
        // The picker is built from the intent the upload tap started for a result. Its result is
        // passed back by hand with receiveResult, and after that the first picture slot shows.
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gv_images);
        // The item at grid position 1 is picked, and the title-bar button ends the picker with its
        // result.
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.title_bar_delete).performClick();
        shadowOf(e).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rly_picker_1).getVisibility());

        // Each goods row gets its own rating and comment. The server must store the comments in
        // list order, apple first.
        View apple = row(list, "苹果", R.id.item_root);
        View greens = row(list, "上海青", R.id.item_root);
        apple.findViewById(R.id.img_satisfied).performClick();
        comment(apple, "很新鲜");
        greens.findViewById(R.id.img_unsatisfied).performClick();
        comment(greens, "有点蔫");
        submit.setClickable(true);
        submit.performClick();
        waitFor(e::isFinishing);
        // No OkHttp thread may still be looping once the screen has finished.
        assertFalse(anOkHttpThreadLoops());
        assertEquals(List.of("很新鲜", "有点蔫"), server.commentsForTests(no));
        Map<String, String> map = new HashMap<>();
        map.put("order_no", no);
        map.put("req_type", "detail");
        DetailAndResultsBean bean = call(cb -> UrlPath.detailHttp(context(), map, cb));
        // A sent evaluation moves the order to customer_comment.
        assertEquals("customer_comment", bean.orderStatus);
    }

    /** Types into a row's comment as a finger does: touch, focus, text. */
    private static void comment(View row, String text) {
        EditText field = row.findViewById(R.id.et_content);
        long t = SystemClock.uptimeMillis();
        // A touch-up at (1, 1) goes through the field's own touch handling before focus and text
        // are set.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void showsTheRouteToThePickupStoresAndChoosesOne() {
        List<FillOrderBean.BusinessAddressListBean> stores = new ArrayList<>();
        // Each store row holds name, street, longitude, latitude and distance in metres. The
        // second store's 8200 is expected to show as 距您8km.
        String[][] data = {{"科技园店", "科苑路18号", "113.953", "22.54", "300"}, {"车公庙店", "深南大道6008号", "114.03", "22.535", "8200"}};
        for (String[] s : data) {
            FillOrderBean.BusinessAddressListBean b = new FillOrderBean.BusinessAddressListBean();
            b.address = s[0];
            b.addressDetail = s[1];
            b.position = Arrays.asList(s[2], s[3]);
            b.distance = Integer.parseInt(s[4]);
            stores.add(b);
        }
        Intent intent = new Intent(context(), MapRouteActivity.class)
                .putExtra("mapRouteData", (Serializable) stores).putExtra("position", 0);
        MapRouteActivity m = Robolectric.buildActivity(MapRouteActivity.class, intent).setup().get();
        RecyclerView rv = m.findViewById(R.id.rv_address);
        MapView map = m.findViewById(R.id.bmapView);
        // The map centre is the midpoint of 113.95 and the selected store's longitude: for the
        // first store, (113.95 + 113.953) / 2 = 113.9515.
        waitFor(() -> shows(rv, "当前选择:科技园店") && shows(rv, "距您8km"));
        waitFor(() -> map.getMap().getMapStatus().target != null
                && Math.abs(map.getMap().getMapStatus().target.longitude - (113.95 + 113.953) / 2) < 1e-6);

        // Choosing the second store changes the label and recentres the map on (113.95 + 114.03) /
        // 2 = 113.99.
        row(rv, "车公庙店", R.id.rlt_map_address).performClick();
        assertTrue(shows(rv, "当前选择:车公庙店"));
        waitFor(() -> Math.abs(map.getMap().getMapStatus().target.longitude - (113.95 + 114.03) / 2) < 1e-6);
        row(rv, "当前选择:车公庙店", R.id.rlt_map_address).findViewById(R.id.bt_select).performClick();
        // The select button ends the screen with result code 10 and the chosen position as the
        // string "1".
        assertEquals(10, shadowOf(m).getResultCode());
        assertEquals("1", shadowOf(m).getResultIntent().getStringExtra("position"));
    }

    @Test
    public void showsTheFullGoodsListOfAnOrder() {
        ArrayList<FillOrderBean.CommListBean> goods = new ArrayList<>();
        for (String name : new String[]{"上海青", "苹果"}) {
            FillOrderBean.CommListBean c = new FillOrderBean.CommListBean();
            c.title = name;
            // Prices are in cents: 350 shows as ¥3.5. The commNum extra of 4 gives the 共4件 header,
            // whatever the two rows add up to.
            c.price = 350;
            c.amount = 2;
            c.totalPrice = 700;
            goods.add(c);
        }
        Intent intent = new Intent(context(), ListCommodityActivity.class).putExtra("data", goods).putExtra("commNum", 4);
        Activity a = Robolectric.buildActivity(ListCommodityActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.lv_commodity_list);
        waitFor(() -> shows(list, "苹果"));
        assertTrue(shows(list, "共4件"));
        assertTrue(shows(list, "上海青"));
        assertTrue(shows(list, "单价¥3.5 数量2"));
    }
}
