/*
 * Exercises the cart tab of HomeActivity and the stand-alone OrderFragmentActivity cart screen
 * under Robolectric against the shop test server. Each test starts logged in with a stored
 * shipping address and seeds the server cart through the static api and addToCart helpers. It then
 * opens a screen and waits with until for the asynchronously loaded rows. Checks cover both the
 * views and the server's cart summary from cart(). The view helpers read from the root field,
 * which openCartTab or the test sets to the open window's decor view, so root must be set before
 * they are used. api takes the token explicitly, so a second shopper can act in the same test.
 */
package com.garmevan.fresh;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab (tab 3 of HomeActivity) and the stand-alone cart screen, against the shop server. */
public class CartJobsTest extends ShopTestBase {
    private String token;
    /**
     * Decor view of the screen under test; every view lookup in the helpers starts here.
     */
    private View root;

    @Before
    public void logInWithAddress() {
        token = logIn();
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
    }

    /** Calls the shop's API as the given user; returns the reply's data. */
    static JsonObject api(String token, String path, String... kv) {
        try {
            // Sends the call as a GET query. Values are URL-encoded; the token and keys are
            // appended as they are.
            StringBuilder q = new StringBuilder("cy_token=" + token);
            for (int i = 0; i < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path + "?" + q).openConnection();
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
                // Fails at once with the whole reply as the message unless errno is 0, so a bad
                // setup call shows up here and not as a later view mismatch.
                assertEquals(reply.toString(), 0, reply.get("errno").getAsInt());
                return reply.getAsJsonObject("data");
            }
        } catch (java.io.IOException e) {
            // Rethrows unchecked so callers, including lambdas, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void addToCart(String token, int id, int times) {
        for (int i = 0; i < times; i++) {
            // One add request per unit, so times = 2 leaves a quantity of 2.
            api(token, "commodity/cart/add", "comm_id", String.valueOf(id));
        }
    }

    private JsonObject cart() {
        // Prices here are in hundredths of the shown price: 上海青 at ¥3.9 is 390.
        return api(token, "commodity/cart/showCommList").getAsJsonObject("checked_cart_info");
    }

    private HomeActivity openCartTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.getCarView().getParent()).getChildAt(3).performClick();
        root = home.getWindow().getDecorView();
        return home;
    }

    private ViewGroup rows() {
        // Returns null until the cart views exist, which is why the waits test rows() != null
        // first.
        return root.findViewById(R.id.order_food_list_layout);
    }

    /** The cart row that shows the text. */
    private View row(String text) {
        ViewGroup rows = rows();
        // shows comes from the base class; the first matching row is returned.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String badge(HomeActivity home) {
        // The badge is the cart view's second child. Hidden means an empty string, so waits can
        // compare text directly.
        TextView badge = (TextView) ((ViewGroup) home.getCarView()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Taps 是 in the confirm dialog that is showing. */
    private static void confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // tv_is is the 是 button of the latest dialog, tapped only after the title is checked.
        d.findViewById(R.id.tv_is).performClick();
    }

    @Test
    public void showsRowsNewUserGiftTotalsAndBadge() {
        addToCart(token, 1, 2);
        addToCart(token, 7, 1);
        // Joining activity 12 adds the new-user gift, which makes the third row.
        api(token, "activity/saveuseractivityInfo", "activity_id", "12");
        HomeActivity home = openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 3);
        assertTrue(shows(row("上海青"), "清甜脆嫩，当日采摘"));
        assertEquals("2", ((TextView) row("上海青").findViewById(R.id.order_num_textview)).getText().toString());
        assertTrue(shows(row("上海青"), "¥3.9/份"));
        assertTrue(shows(row("新人蔬菜礼包"), "新人专享"));
        // The gift's plus button is not clickable, so its quantity cannot be raised.
        assertFalse(row("新人蔬菜礼包").findViewById(R.id.order_add_imgeview).isClickable());
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_new_sale_title).getVisibility());
        // 2 x 3.90 + 9.90 + the free gift
        assertTrue(text(R.id.order_bottom_total_price), text(R.id.order_bottom_total_price).contains("17.7"));
        // Four items: two 上海青, one more item and the gift.
        assertEquals("去结算(4)", text(R.id.order_bottom_buy_all));
        until(() -> "4".equals(badge(home)));
        assertEquals(View.GONE, root.findViewById(R.id.order_empt_header_layout).getVisibility());
    }

    @Test
    public void emptyCartLeadsBackHome() {
        // Nothing is seeded, so the empty-cart header is expected.
        openCartTab();
        until(() -> root.findViewById(R.id.order_empt_header_layout) != null
                && root.findViewById(R.id.order_empt_header_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.order_bottom_layout).getVisibility());
        root.findViewById(R.id.tv_empt_go_home).performClick();
        // Going home switches tabs, so the cart list stops being shown.
        until(() -> !root.findViewById(R.id.order_food_list_layout).isShown());
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndMinusAtOneAsksFirst() {
        addToCart(token, 1, 1);
        addToCart(token, 4, 1);
        HomeActivity home = openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 2);
        row("土豆").findViewById(R.id.order_add_imgeview).performClick();
        until(() -> "2".equals(((TextView) row("土豆").findViewById(R.id.order_num_textview)).getText().toString()));
        // 上海青 once plus 土豆 twice: 390 + 2 × 290 = 970.
        assertEquals(390 + 2 * 290, cart().get("checked_price").getAsInt());

        // Minus on a quantity of one asks for confirmation before removing the row.
        row("上海青").findViewById(R.id.order_del_imgeview).performClick();
        confirm("是否确认要删除?");
        until(() -> rows().getChildCount() == 1);
        // Only 土豆 ×2 remains.
        assertEquals(2, cart().get("total_num").getAsInt());
        until(() -> "2".equals(badge(home)));
    }

    @Test
    public void selectRowSelectAllAndTotals() {
        addToCart(token, 1, 1);
        addToCart(token, 4, 1);
        openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 2);
        // Unchecking 上海青 leaves only 土豆, so the total is 2.9 and total_checked is 0 (not all
        // checked).
        row("上海青").findViewById(R.id.order_select_image).performClick();
        until(() -> text(R.id.order_bottom_total_price).contains("2.9"));
        assertEquals(0, cart().get("total_checked").getAsInt());
        assertEquals(290, cart().get("checked_price").getAsInt());

        // The first tap checks all rows (3.9 + 2.9 = 6.8); the second tap clears them all.
        root.findViewById(R.id.order_bottom_select_id).performClick();
        until(() -> text(R.id.order_bottom_total_price).contains("6.8"));
        assertEquals(1, cart().get("total_checked").getAsInt());
        root.findViewById(R.id.order_bottom_select_id).performClick();
        until(() -> "去结算(0)".equals(text(R.id.order_bottom_buy_all)));
        assertEquals(0, cart().get("checked_num").getAsInt());
        // With nothing checked, the title-bar delete is disabled.
        assertFalse(root.findViewById(R.id.title_bar_delete).isClickable());
    }

    @Test
    public void deletesCheckedRowsAndSwipedRow() {
        addToCart(token, 1, 1);
        addToCart(token, 4, 1);
        addToCart(token, 5, 1);
        openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 3);
        // Unchecks 上海青 so only the other two are checked and deleted.
        row("上海青").findViewById(R.id.order_select_image).performClick();
        until(() -> "去结算(2)".equals(text(R.id.order_bottom_buy_all)));
        root.findViewById(R.id.title_bar_delete).performClick();
        confirm("是否确认要删除?");
        until(() -> rows().getChildCount() == 1);
        assertTrue(shows(rows(), "上海青"));

        // The row's own delete button removes it with no dialog, emptying the cart.
        row("上海青").findViewById(R.id.tv_delete).performClick();
        until(() -> root.findViewById(R.id.order_empt_header_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, cart().get("total_num").getAsInt());
    }

    @Test
    public void clearsSoldOutRows() {
        addToCart(token, 10, 1);
        addToCart(token, 1, 1);
        // Another shopper takes the whole flash stock of 车厘子 (30), which makes this cart's row expired.
        String other = server.loginForTests("13900000999");
        addToCart(other, 10, 30);
        long now = System.currentTimeMillis() / 1000;
        // Places the other shopper's self-pickup order for the whole stock, with a pickup window
        // two to three hours ahead (7200 to 10800 seconds).
        String no = api(other, "order/customer/create", "pay_method", "1", "order_type", "self_raising",
                "comm_info", "[10]", "business_address_id", "1", "user_name", "李四", "mobile", "13900000999",
                "appoint_time_start", String.valueOf(now + 7200), "appoint_time_end", String.valueOf(now + 10800))
                .get("order_no").getAsString();
        // The finally block cancels the other shopper's order even when an assertion fails, so the
        // order does not outlive the test.
        try {
            openCartTab();
            until(() -> root.findViewById(R.id.order_over_food_list_layout) != null
                    && shows(root.findViewById(R.id.order_over_food_list_layout), "车厘子"));
            ViewGroup over = root.findViewById(R.id.order_over_food_list_layout);
            // The taken item moves to its own sold-out list and out of the normal rows.
            assertTrue(shows(over, "已抢光"));
            assertFalse(shows(rows(), "车厘子"));
            over.findViewById(R.id.tv_clear_over_food).performClick();
            until(() -> root.findViewById(R.id.order_over_food_list_layout).getVisibility() == View.GONE);
            // After clearing, only 上海青 remains.
            assertEquals(1, cart().get("total_num").getAsInt());
        } finally {
            api(other, "order/customer/cancel", "order_no", no, "reason_id", "2");
        }
    }

    @Test
    public void cartLoadFailureReachesTheScreen() {
        // An invalid token makes the cart load fail, which should show the net_no toast and a
        // retry prompt.
        new SharedPreferencesUtil(context()).setToken("no-longer-valid");
        openCartTab();
        until(() -> context().getString(R.string.net_no).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(root, "点击重新加载"));
    }

    @Test
    public void guessLikeLoadsPagesAndMore() {
        openCartTab();
        RecyclerView list = root.findViewById(R.id.order_like_recyclerview);
        until(() -> shows(list, "西红柿"));
        // page 1 holds the six best sellers; the next six, down to 猪里脊, come with page 2
        assertFalse(shows(list, "猪里脊"));
        // Scrolls to the bottom first so the pull-up reaches the load-more edge.
        list.scrollBy(0, 100000);
        pullUp(root.findViewById(R.id.order_refreshlayout));
        // Keeps scrolling on each poll, because page-2 items are appended below the visible part.
        until(() -> {
            list.scrollBy(0, 100000);
            return shows(list, "猪里脊");
        });
    }

    /**
     * Fakes an upward drag from the view's centre: down, ten moves of 40 px at 10 ms steps, then
     * up 400 px above the start at t + 120. Sending it to the root view lets normal touch dispatch
     * route it to the refresh layout.
     */
    private static void pullUp(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View r = v.getRootView();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 40f * i, 0));
        }
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void checkoutButtonOpensCheckoutWithTheCheckedIds() {
        addToCart(token, 1, 1);
        addToCart(token, 4, 1);
        HomeActivity home = openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 2);
        root.findViewById(R.id.order_bottom_buy_all).performClick();
        // The intent started by tapping checkout.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDownActivity.class.getName(), next.getComponent().getClassName());
        // The checked cart ids are passed as a JSON array string.
        assertEquals("[1,4]", next.getStringExtra("checkOrder"));
    }

    @Test
    public void checkoutRefusesAFreeGiftAloneAndNoNetwork() {
        // Only the free gift is in the cart, which checkout refuses with order_sale_user.
        api(token, "activity/saveuseractivityInfo", "activity_id", "12");
        HomeActivity home = openCartTab();
        until(() -> rows() != null && rows().getChildCount() == 1);
        root.findViewById(R.id.order_bottom_buy_all).performClick();
        assertEquals(context().getString(R.string.order_sale_user), ShadowToast.getTextOfLatestToast());

        // With no active network the second tap toasts net_no. assertNull then shows neither tap
        // started an activity.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        root.findViewById(R.id.order_bottom_buy_all).performClick();
        assertEquals(context().getString(R.string.net_no), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void standAloneCartScreenShowsTheCartAndGoesBack() {
        addToCart(token, 8, 2);
        OrderFragmentActivity cartScreen = Robolectric.buildActivity(OrderFragmentActivity.class).setup().get();
        // openCartTab is not used here, so root is set to this screen's decor view by hand.
        root = cartScreen.getWindow().getDecorView();
        until(() -> rows() != null && rows().getChildCount() == 1);
        assertTrue(shows(row("香蕉"), "¥7.9/把"));
        // Two bunches at 7.9 each: 15.8.
        assertTrue(text(R.id.order_bottom_total_price).contains("15.8"));
        // guess-you-like takes page after page (six goods each), not just the first pull
        RecyclerView list = root.findViewById(R.id.order_like_recyclerview);
        until(() -> shows(list, "西红柿"));
        // Pages 2 and 3 must each add exactly six items; before is captured per pass so the wait
        // compares against that pass's count.
        for (int page = 2; page <= 3; page++) {
            int before = list.getAdapter().getItemCount();
            list.scrollBy(0, 100000);
            pullUp(root.findViewById(R.id.order_refreshlayout));
            until(() -> list.getAdapter().getItemCount() == before + 6);
        }
        // Back finishes the stand-alone screen.
        root.findViewById(R.id.title_bar_back).performClick();
        assertTrue(cartScreen.isFinishing());
    }
}
