/*
 * Robolectric tests of the Me tab in HomeActivity: the profile header with order badges,
 * red-packet line and QR code, the entries that open other screens, saving the group-chat QR
 * image, and paging the guess-you-like list. Before each test a full delivery address is stored.
 * openMeTab builds the activity, taps the fifth bottom tab and runs the main looper until nothing
 * is due. unpaidOrder uses the app's own UrlPath requests to add an address and then an order, and
 * callBack puts each reply into a one-element array that the waits poll. The login test pauses the
 * home activity while a separate LoginActivity signs in, then resumes it.
 */
package com.garmevan.fresh;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.OpinionsAndSuggestionsActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundAfterSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.SetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.me.EnterpriseWechatActivity;
import com.garmevan.fresh.ui.me.MeFragmentTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab (tab 4): its header, its entries and its guess-you-like list. */
public class MeTabJobsTest extends ShopTestBase {
    /**
     * Kept so the login test can pause and resume the home activity around the login screen.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void storeAddress() {
        // Runs before each test, so every home activity starts with this address already stored.
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
    }

    private void openMeTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((ViewGroup) home.getCarView().getParent()).getChildAt(4).performClick();
        // Runs everything due now, so the tab switch and its first layout are done before the test
        // reads any views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return home.findViewById(id);
    }

    /** An unpaid order of the logged-in user, made by the checkout's own requests. */
    private void unpaidOrder() {
        // The address comes first because the order request needs its id (added[0].addressId).
        Map<String, String> address = new HashMap<>();
        address.put("address_name", "科技园");
        address.put("receiver", "张三");
        address.put("receiver_mobile", "13800000000");
        IsSuccessBean[] added = new IsSuccessBean[1];
        UrlPath.addAddress(context(), address, callBack(added));
        waitFor(() -> added[0] != null);
        Map<String, String> order = new HashMap<>();
        order.put("comm_info", "1");
        order.put("pay_method", "2");
        order.put("address_id", String.valueOf(added[0].addressId));
        WeChatBean[] made = new WeChatBean[1];
        UrlPath.setWeChat(context(), order, callBack(made));
        waitFor(() -> made[0] != null);
    }

    private static <T> UrlPath.BaseDataCallBack<T> callBack(T[] reply) {
        // A success stores the reply in slot 0, which the caller's wait watches for; a failure
        // throws instead of leaving the slot null forever.
        return new UrlPath.BaseDataCallBack<T>() {
            @Override
            public void onSucess(T bean) {
                reply[0] = bean;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        };
    }

    @Test
    public void headerShowsProfileOrderBadgesRedPacketAndQrOfTheMobile() {
        logIn();
        unpaidOrder();
        openMeTab();
        // The unpaid order made above must show up as a badge of 1 on the first order state only.
        waitFor(() -> text(R.id.order_1).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.order_1).getText().toString());
        assertTrue(text(R.id.user_title_name).getText().toString().startsWith("用户"));
        assertEquals(View.INVISIBLE, text(R.id.order_2).getVisibility());
        assertEquals("加入会员群，领取专属红包", text(R.id.tv_red_envelope).getText().toString());
        // An opaque ARGB colour: alpha FF, then red FF, green 5A, blue 00.
        assertEquals(0xFFFF5A00, text(R.id.tv_red_envelope).getCurrentTextColor());
        ImageView qr = home.findViewById(R.id.user_code_img);
        // The QR is drawn as an 800-pixel-wide bitmap.
        assertEquals(800, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loggedOutHeaderAsksToLogInAndIsRedrawnAfterLogin() {
        openMeTab();
        // Logged out, the header asks the user to log in and shows no order badges.
        assertEquals("注册/登录", text(R.id.user_title_name).getText().toString());
        assertEquals(View.INVISIBLE, text(R.id.order_1).getVisibility());
        home.findViewById(R.id.user_title_name).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<com.garmevan.fresh.ui.login.LoginActivity> login =
                Robolectric.buildActivity(com.garmevan.fresh.ui.login.LoginActivity.class, intent).setup();
        // Pausing the home activity puts it in the state it would be in behind the login screen.
        controller.pause();
        String phone = "13922223333";
        ((TextView) login.get().findViewById(R.id.edit_text_phone)).setText(phone);
        login.get().findViewById(R.id.login_get_code).performClick();
        // server.lastCode gives back the code that the request made for this phone, which is then
        // typed in as the password.
        waitFor(() -> server.lastCode(phone) != null);
        ((TextView) login.get().findViewById(R.id.edit_text_password)).setText(server.lastCode(phone));
        ((android.widget.CheckBox) login.get().findViewById(R.id.checkbox_login)).setChecked(true);
        login.get().findViewById(R.id.login_save_btn_text).performClick();
        waitFor(() -> login.get().isFinishing());
        // The name is rebuilt while the home activity is still paused: a fixed prefix plus the
        // phone's last four digits, so 13922223333 gives "用户3333".
        assertEquals("用户3333", text(R.id.user_title_name).getText().toString());
        // The red-packet line and the QR are only expected after the activity resumes.
        controller.resume();
        waitFor(() -> text(R.id.tv_red_envelope).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) home.findViewById(R.id.user_code_img)).getDrawable());
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // Returns the intent of the activity started by the tap, or null if the tap started none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() {
        logIn();
        openMeTab();
        assertEquals(MyOrderActivity.class.getName(), tap(R.id.rlt_me_all_order).getComponent().getClassName());
        int[] states = {R.id.llt_to_be_paid, R.id.llt_in_order, R.id.llt_goods_to_be_received, R.id.llt_to_be_evaluated};
        for (int i = 0; i < states.length; i++) {
            Intent intent = tap(states[i]);
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            // The four order-state entries pass "fragment" values 2 to 5 in order, the position
            // each opens in MyOrderActivity.
            assertEquals(String.valueOf(i + 2), intent.getStringExtra("fragment"));
        }
        assertEquals(RefundAfterSaleActivity.class.getName(), tap(R.id.llt_refund_after_sale).getComponent().getClassName());
        Intent address = tap(R.id.llt_shipping_address);
        assertEquals(MyShippingAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("user_center", address.getStringExtra("string"));
        assertEquals(OpinionsAndSuggestionsActivity.class.getName(), tap(R.id.llt_opinions_and_suggestions).getComponent().getClassName());
        assertEquals(SetUpActivity.class.getName(), tap(R.id.llt_set_up).getComponent().getClassName());
        int[] pages = {R.id.llt_supermarket, R.id.llt_supplier, R.id.llt_city_agent};
        // The URLs are paired with the entries above by index.
        String[] urls = {WebViewTitleUtil.supplierUrl, WebViewTitleUtil.businessRecruitmentUrl, WebViewTitleUtil.cityAgentUrl};
        for (int i = 0; i < pages.length; i++) {
            Intent page = tap(pages[i]);
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
        }

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.llt_contact_customer_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Customer service first asks for confirmation; confirming places an ACTION_CALL to the
        // number shown in the dialog.
        assertEquals("呼叫400 123 4567", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_is).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400 123 4567", call.getDataString());
    }

    @Test
    public void groupChatQrOpensAndItsImageIsSaved() {
        logIn();
        openMeTab();
        // Waits until the header has finished loading before opening the QR entry.
        waitFor(() -> text(R.id.tv_red_envelope).getVisibility() == View.VISIBLE);
        Intent intent = tap(R.id.llt_mark_good);
        assertEquals(EnterpriseWechatActivity.class.getName(), intent.getComponent().getClassName());
        // The QR screen receives the image URL on the test server.
        assertEquals(server.baseUrl() + "img/groupchat.png", intent.getStringExtra("string"));
        EnterpriseWechatActivity qr = Robolectric.buildActivity(EnterpriseWechatActivity.class, intent).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "exampleuser");
        // Each poll repeats the long press and the confirm until the success toast appears, so the
        // save is retried while the image may still be loading.
        waitFor(() -> {
            qr.findViewById(R.id.img_enterprise_wechat).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
            return "保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // The saved file is a .jpg in the exampleuser folder of external storage.
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
    }

    @Test
    public void guessYouLikeLoadsTheNextPageOnPullUp() {
        openMeTab();
        // Picks the Me fragment by its type rather than by index.
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragmentTab).findFirst().get().getView();
        RecyclerView list = me.findViewById(R.id.rv_waterfall);
        // Seven items are one header row plus six goods from page 1.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, 100000);
        View layout = me.findViewById(R.id.refreshlayout);
        int[] at = new int[2];
        // The events go to the root view, which routes them by window coordinates, so the centre
        // is taken from the layout's position in the window.
        layout.getLocationInWindow(at);
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = layout.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px upward make a 400 px drag, which the release repeats.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 40f * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // one pull brings page 2 (the first page again would leave 7 rows)
        waitFor(() -> list.getAdapter().getItemCount() > 7);
        // Page 2 adds six more goods: 7 + 6 = 13.
        assertEquals(13, list.getAdapter().getItemCount());
        // row 7 (after the header) is page 2's first good, the seventh best seller
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("五花肉"));
    }
}
