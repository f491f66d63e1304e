/*
 * Runs the checkout screens against the test server as a logged-in user with a saved address, then
 * checks both the screens and the orders the server stored. Cart entries, addresses and orders are
 * made with the api and addToCart helpers, using the token from logIn. A checkout is opened with a
 * JSON list of good ids in the "checkOrder" extra; the test taps its controls and reads the next
 * started intent, and builds that target screen itself when it needs to go further. The payment
 * outcome comes from two static fields, PayTask.resultStatusForTests and
 * WXAPIFactory.payErrCodeForTests, which some tests change and the @After method resets.
 */
package com.garmevan.fresh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garmevan.fresh.ui.home.address.activity.AddAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.FillRemarksActivity;
import com.garmevan.fresh.ui.home.address.activity.ListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.address.addressActivity.MapRouteActivity;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.garmevan.fresh.CartJobsTest.addToCart;
import static com.garmevan.fresh.CartJobsTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout (cart and single item), payment with the billing stand-ins, and the pay result screens. */
public class CheckoutPayJobsTest extends ShopTestBase {
    /**
     * The same user's token, so server-side calls see the same cart and orders as the app.
     */
    private String token;

    @Before
    public void logInWithAddress() {
        // Logging in comes first, so the server calls below and the checkout screen act as this
        // user.
        token = logIn();
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
    }

    @After
    public void billingAnswersUnpaid() {
        // Resets both payment results after every test, so a test that switched to a paid result
        // does not change the result the next test sees.
        PayTask.resultStatusForTests = "6001";
        WXAPIFactory.payErrCodeForTests = -2;
    }

    /**
     * Saves a default delivery address on the server (is_default is "1"), which the delivery
     * checkout loads once it reloads.
     */
    private void addServerAddress() {
        api(token, "user/addaddress", "receiver", "王五", "receiver_mobile", "13700000000", "address_name", "科技园",
                "address_detail", "2栋301", "address_province_name", "广东省", "address_city_name", "深圳市",
                "address_district_name", "南山区", "address_city_id", "340", "address_longitude", "113.95",
                "address_latitude", "22.54", "is_default", "1");
    }

    private static String text(Activity a, int id) {
        // Fails with a cast or null error if the id is missing or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private OrderDownActivity checkout(String ids) {
        Intent intent = new Intent(context(), OrderDownActivity.class).putExtra("checkOrder", ids);
        OrderDownActivity a = Robolectric.buildActivity(OrderDownActivity.class, intent).setup().get();
        // The total line starts with "共" only once the preview has loaded, so this waits for the
        // order data.
        until(() -> text(a, R.id.order_down_address_total_text).startsWith("共"));
        return a;
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Robolectric keeps started intents in a queue; each call takes one off, so a second call
        // sees the next start.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static PopupWindow popup() {
        // The latest popup window anywhere in the application, which is the picker or pay sheet
        // opened just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JsonObject order(String no) {
        // The pay_ret request type returns the fields the status and price checks below read.
        return api(token, "order/user/detail", "order_no", no, "req_type", "pay_ret");
    }

    /** An unpaid order, made through the API. */
    private String unpaidOrder() {
        // An order needs its good in the cart first.
        addToCart(token, 7, 1);
        long now = System.currentTimeMillis() / 1000;
        // Times are epoch seconds: the pickup window starts two hours from now and ends one hour
        // later.
        return api(token, "order/customer/create", "pay_method", "1", "order_type", "self_raising", "comm_info", "[7]",
                "business_address_id", "1", "user_name", "张三", "mobile", "13800000000",
                "appoint_time_start", String.valueOf(now + 7200), "appoint_time_end", String.valueOf(now + 10800))
                .get("order_no").getAsString();
    }

    @Test
    public void pickupCheckoutShowsThePreviewAndAlipayLeavesTheOrderUnpaid() {
        // Two of good 1 and one of good 4 give the total of three items checked below.
        addToCart(token, 1, 2);
        addToCart(token, 4, 1);
        OrderDownActivity a = checkout("[1,4]");
        assertEquals("到店自提", text(a, R.id.tv_take));
        assertEquals("送货上门", text(a, R.id.tv_deliveryman));
        assertEquals("科技园店", text(a, R.id.tv_address));
        assertEquals("科苑路18号", text(a, R.id.tv_detailed_address));
        assertEquals("308m", text(a, R.id.tv_distance)); // from the position the request carries
        assertEquals(11, ((EditText) a.findViewById(R.id.et_phone)).getText().length());
        assertEquals("共3件", text(a, R.id.order_down_address_total_text));
        assertEquals("¥13.5", text(a, R.id.tv_number2));
        // The discount is taken from the subtotal: 13.5 - 2.8 = 10.7, the total shown and on the
        // bottom bar.
        assertEquals("-¥2.8", text(a, R.id.tv_price2));
        // The view is hidden for pickup; the delivery test shows it visible once delivery is
        // chosen.
        assertEquals(View.GONE, a.findViewById(R.id.tv_pay2).getVisibility());
        assertEquals("¥10.7", text(a, R.id.tv_show2));
        assertTrue(text(a, R.id.order_bottom_total_price).contains("10.7"));
        // The default time label holds a slot range that starts on the hour.
        assertTrue(text(a, R.id.order_down_address_time_text).contains(":00-"));

        // Alipay is chosen before submitting; with the reset status the payment fails, a toast
        // says so, and the checkout finishes.
        a.findViewById(R.id.rlt_alipay).performClick();
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent result = next(a, PaymentResultsActivity.class);
        // The result screen gets the pay method as "1" for Alipay; the WeChat path below sends
        // "2".
        assertEquals("1", result.getStringExtra("paySign"));
        JsonObject order = order(result.getStringExtra("orderNo"));
        assertEquals("wait_pay", order.get("order_status").getAsString());
        // Prices come back in cents at index 4 of price_info: 1070 is the 10.7 shown.
        assertEquals(1070, order.getAsJsonArray("price_info").get(4).getAsJsonObject().get("value").getAsInt());
        // Placing the order empties the cart of the goods that were checked out.
        assertEquals(0, api(token, "commodity/cart/totalNum").get("total_num").getAsInt());
    }

    @Test
    public void deliveryNeedsAnAddressThenWeChatLeavesTheOrderUnpaid() {
        addToCart(token, 12, 2);
        OrderDownActivity a = checkout("[12]");
        // Switching to delivery with no server address leaves the title asking for one.
        a.findViewById(R.id.tv_deliveryman).performClick();
        until(() -> "请添加收货地址".equals(text(a, R.id.order_down_address_title)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay2).getVisibility());
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        // Submitting without an address only shows a toast and does not leave the screen.
        assertEquals("请完善您的收货地址", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.order_down_address_layout).performClick();
        next(a, AddAddressActivity.class);

        addServerAddress();
        // Tapping delivery again reloads the addresses, so the one just saved appears.
        a.findViewById(R.id.tv_deliveryman).performClick();
        until(() -> "科技园2栋301".equals(text(a, R.id.order_down_address_title)));
        assertEquals("王五", text(a, R.id.tv_name));
        a.findViewById(R.id.order_down_address_layout).performClick();
        // With an address set, the address row opens the address list with the "fill_order" flag
        // instead of the add screen.
        assertEquals("fill_order", next(a, MyShippingAddressActivity.class).getStringExtra("string"));

        // No Alipay tap was made here, so this submit goes through WeChat and opens its entry
        // screen.
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        Intent wx = next(a, WXPayEntryActivity.class);
        assertEquals("2", wx.getStringExtra("paySign"));
        // With the reset error code, the entry screen sends the user to the unpaid result for the
        // same order.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        Intent result = next(entry, PaymentResultsActivity.class);
        assertEquals(wx.getStringExtra("orderNo"), result.getStringExtra("orderNo"));
        JsonObject order = order(wx.getStringExtra("orderNo"));
        assertEquals("wait_pay", order.get("order_status").getAsString());
        // The order was saved with the delivery address picked on the screen.
        assertEquals("王五", order.getAsJsonObject("address").get("user_name").getAsString());

        // on a phone with WeChat, its pay result opens this order's paid screen
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with this name makes the phone look as if WeChat were present.
        shadowOf(context().getPackageManager()).installPackage(weChat);
        // With error code 0, the entry screen opens the paid screen for the same order.
        WXAPIFactory.payErrCodeForTests = 0;
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        assertEquals(wx.getStringExtra("orderNo"), next(paid, PaidResultsActivity.class).getStringExtra("orderNo"));
    }

    @Test
    public void submitChecksNameAndPhoneAndALoadedForm() {
        addToCart(token, 1, 1);
        OrderDownActivity a = checkout("[1]");
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380000000");
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        assertEquals("请填写您的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // An id that is not a usable cart item makes the preview load fail with the net_no toast.
        Intent intent = new Intent(context(), OrderDownActivity.class).putExtra("checkOrder", "[999]");
        OrderDownActivity broken = Robolectric.buildActivity(OrderDownActivity.class, intent).setup().get();
        until(() -> context().getString(R.string.net_no).equals(ShadowToast.getTextOfLatestToast()));
        broken.findViewById(R.id.order_bottom_buy_all).performClick();
        // That screen never got delivery times, so submitting stops on the empty time.
        assertEquals("配送时间空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Measures and lays out the popup's list by hand, 720 px wide and at most 2000 px tall, so its
     * rows are bound and getChildAt finds them.
     */
    private static RecyclerView list(PopupWindow p, int id) {
        RecyclerView r = p.getContentView().findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 720, r.getMeasuredHeight());
        return r;
    }

    @Test
    public void chosenDeliveryTimeIsShownAndSent() {
        addToCart(token, 1, 1);
        OrderDownActivity a = checkout("[1]");
        a.findViewById(R.id.order_down_address_time_text).performClick();
        PopupWindow p = popup();
        RecyclerView days = list(p, R.id.rlv_time);
        days.getChildAt(1).findViewById(R.id.tv_time).performClick();
        String day = ((TextView) days.getChildAt(1).findViewById(R.id.tv_time)).getText().toString();
        View slot = list(p, R.id.rlv_select_time).getChildAt(2);
        slot.findViewById(R.id.rlt_select).performClick();
        String chosen = day + " " + ((TextView) slot.findViewById(R.id.tv_time_1)).getText();
        p.getContentView().findViewById(R.id.tv_determine).performClick();
        assertEquals(chosen, text(a, R.id.order_down_address_time_text));

        // Opening the picker again, tapping another day and closing it changes nothing.
        a.findViewById(R.id.order_down_address_time_text).performClick();
        p = popup();
        list(p, R.id.rlv_time).getChildAt(0).findViewById(R.id.tv_time).performClick();
        p.getContentView().findViewById(R.id.img_list_close).performClick();

        a.findViewById(R.id.rlt_alipay).performClick();
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        String no = next(a, PaymentResultsActivity.class).getStringExtra("orderNo");
        assertEquals(chosen, api(token, "order/user/detail", "order_no", no).get("send_time").getAsString());
    }

    @Test
    public void remarksAreShownAndSent() {
        addToCart(token, 1, 1);
        OrderDownActivity a = checkout("[1]");
        a.findViewById(R.id.order_beizhu_layout).performClick();
        FillRemarksActivity remarks = Robolectric.buildActivity(FillRemarksActivity.class,
                next(a, FillRemarksActivity.class)).setup().get();
        ((EditText) remarks.findViewById(R.id.et_remarks)).setText("少放辣");
        remarks.findViewById(R.id.tv_remarks_1).performClick();
        String text = ((EditText) remarks.findViewById(R.id.et_remarks)).getText().toString();
        assertTrue(text, text.startsWith("少放辣，") && text.length() > 4);
        // This title-bar button saves and closes the remarks screen; the checkout then shows the
        // same text.
        remarks.findViewById(R.id.title_bar_delete).performClick();
        assertTrue(remarks.isFinishing());
        until(() -> text.equals(text(a, R.id.order_down_address_beizhu_text)));

        a.findViewById(R.id.rlt_alipay).performClick();
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        String no = next(a, PaymentResultsActivity.class).getStringExtra("orderNo");
        // The remark reaches the server unchanged.
        assertEquals(text, api(token, "order/user/detail", "order_no", no).get("remark").getAsString());
    }

    @Test
    public void routeScreenPicksAnotherPickupPoint() {
        addToCart(token, 1, 1);
        OrderDownActivity a = checkout("[1]");
        // Granting location first lets the map button open the route screen.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        a.findViewById(R.id.rlt_map).performClick();
        Intent route = next(a, MapRouteActivity.class);
        // The route screen gets both pickup points as a serialized list.
        assertEquals(2, ((List<?>) route.getSerializableExtra("mapRouteData")).size());
        MapRouteActivity map = Robolectric.buildActivity(MapRouteActivity.class, route).setup().get();
        RecyclerView rows = map.findViewById(R.id.rv_address);
        until(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.bt_select).performClick();
        assertTrue(map.isFinishing());
        // Robolectric does not hand the result back on its own, so the map screen's result code
        // and intent are passed to the checkout here.
        shadowOf(a).receiveResult(route, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("车公庙店", text(a, R.id.tv_address));
        assertEquals("深南大道6008号", text(a, R.id.tv_detailed_address));
    }

    @Test
    public void goodsLinkOpensTheGoodsList() {
        addToCart(token, 1, 2);
        addToCart(token, 4, 1);
        OrderDownActivity a = checkout("[1,4]");
        a.findViewById(R.id.order_down_address_total_text).performClick();
        Intent goods = next(a, ListCommodityActivity.class);
        // The count is the sum of the amounts: 2 + 1 = 3.
        assertEquals(3, goods.getIntExtra("commNum", 0));
        ListCommodityActivity list = Robolectric.buildActivity(ListCommodityActivity.class, goods).setup().get();
        until(() -> shows(list.getWindow().getDecorView(), "土豆"));
        assertTrue(shows(list.getWindow().getDecorView(), "上海青"));
    }

    @Test
    public void singleItemCheckoutChangesTheAmountAndNeedsAnAddress() {
        // This screen checks out a single good and lets the amount change.
        Intent intent = new Intent(context(), OrderDownSaleActivity.class).putExtra("checkOrder", "[19]");
        OrderDownSaleActivity noAddress = Robolectric.buildActivity(OrderDownSaleActivity.class, intent).setup().get();
        until(() -> "大闸蟹".equals(text(noAddress, R.id.tv_vegetable_name)));
        noAddress.findViewById(R.id.order_bottom_buy_all).performClick();
        // With no address saved on the server, submitting stops on the address toast.
        assertEquals("请完善您的收货地址", ShadowToast.getTextOfLatestToast());

        // A fresh screen is built after the address is saved, because this one loads the address
        // when it starts.
        addServerAddress();
        OrderDownSaleActivity a = Robolectric.buildActivity(OrderDownSaleActivity.class, intent).setup().get();
        until(() -> text(a, R.id.order_down_address_title).contains("2栋301"));
        assertEquals("单价:¥99.9", text(a, R.id.tv_price));
        assertEquals("1", text(a, R.id.order_num_textview));
        a.findViewById(R.id.order_add_imgeview).performClick();
        until(() -> "2".equals(text(a, R.id.order_num_textview)));
        // Two at 99.9 make 199.8; the bottom total of 159.8 is 40 less.
        assertEquals("¥199.8", text(a, R.id.tv_commodity_amount));
        assertTrue(text(a, R.id.order_bottom_total_price).contains("159.8"));

        a.findViewById(R.id.rlt_alipay).performClick();
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        String no = next(a, PaymentResultsActivity.class).getStringExtra("orderNo");
        JsonObject order = api(token, "order/user/detail", "order_no", no);
        assertEquals("wait_pay", order.get("order_status").getAsString());
        // The server stores the changed amount, not the starting one.
        assertEquals(2, order.getAsJsonArray("commodity_list").get(0).getAsJsonObject().get("amount").getAsInt());
    }

    @Test
    public void unpaidResultShowsTheOrderWithViewOrderAndPayAgain() {
        // The order is made through the API, so this screen is the first UI step.
        String no = unpaidOrder();
        // paySign "1" marks an Alipay payment, as the checkout sends it.
        Intent intent = new Intent(context(), PaymentResultsActivity.class).putExtra("orderNo", no).putExtra("paySign", "1");
        PaymentResultsActivity a = Robolectric.buildActivity(PaymentResultsActivity.class, intent).setup().get();
        until(() -> "支付未完成".equals(text(a, R.id.tv_paid)));
        assertEquals("订单待支付", text(a, R.id.tv_order));
        assertTrue(text(a, R.id.tv_time_tate).contains("9.9"));
        assertEquals("查看订单", text(a, R.id.tv_order_state));
        assertEquals("重新支付", text(a, R.id.tv_paid_state));
        a.findViewById(R.id.tv_order_state).performClick();
        // The details screen gets a list of status, order number, the "detail" flag and the status
        // label.
        assertEquals(List.of("wait_pay", no, "detail", "待付款"),
                next(a, DetailsActivity.class).getStringArrayListExtra("data"));

        // A second screen is built because the first one has already sent its tap.
        PaymentResultsActivity again = Robolectric.buildActivity(PaymentResultsActivity.class, intent).setup().get();
        until(() -> "重新支付".equals(text(again, R.id.tv_paid_state)));
        again.findViewById(R.id.tv_paid_state).performClick();
        View pay = popup().getContentView();
        pay.findViewById(R.id.rlt_alipay).performClick();
        // Paying again in the popup fails with the reset status, so the order stays unpaid and the
        // unpaid result opens once more.
        pay.findViewById(R.id.tv_confirm_pay).performClick();
        until(again::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(no, next(again, PaymentResultsActivity.class).getStringExtra("orderNo"));
        assertEquals("wait_pay", order(no).get("order_status").getAsString());
    }

    @Test
    public void paidResultShowsStatusRecommendationsShareAndItsButtons() {
        addToCart(token, 1, 1);
        OrderDownActivity a = checkout("[1]");
        a.findViewById(R.id.rlt_alipay).performClick();
        // Set after the screen loads and before submit, so this payment succeeds; @After puts it
        // back.
        PayTask.resultStatusForTests = "9000";
        a.findViewById(R.id.order_bottom_buy_all).performClick();
        until(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent paid = next(a, PaidResultsActivity.class);
        String no = paid.getStringExtra("orderNo");
        // The order is marked paid on the server before the paid screen loads its status.
        server.markPaidForTests(no);

        PaidResultsActivity r = Robolectric.buildActivity(PaidResultsActivity.class, paid).setup().get();
        View screen = r.getWindow().getDecorView();
        until(() -> shows(screen, "西红柿"));
        // No price shows its currency sign twice.
        assertFalse(shows(screen, "¥¥"));
        assertEquals("支付成功", text(r, R.id.tv_paid));
        assertEquals("已付款", text(r, R.id.tv_order));
        assertEquals("返回首页", text(r, R.id.tv_order_state));
        assertEquals("查看订单", text(r, R.id.tv_paid_state));
        assertEquals(View.VISIBLE, r.findViewById(R.id.img_title_bar_delete).getVisibility());

        r.findViewById(R.id.img_title_bar_delete).performClick();
        // The share button starts a chooser; the real share intent travels in its EXTRA_INTENT.
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("上海青"));
        r.findViewById(R.id.tv_paid_state).performClick();
        assertEquals(List.of("paid", no, "detail", "已付款"),
                next(r, DetailsActivity.class).getStringArrayListExtra("data"));

        // A third screen tests the other button, since the second one already started the details
        // screen.
        PaidResultsActivity home = Robolectric.buildActivity(PaidResultsActivity.class, paid).setup().get();
        until(() -> home.findViewById(R.id.tv_order_state) != null && "返回首页".equals(text(home, R.id.tv_order_state)));
        // The return-home button closes this screen.
        home.findViewById(R.id.tv_order_state).performClick();
        assertTrue(home.isFinishing());
    }
}
