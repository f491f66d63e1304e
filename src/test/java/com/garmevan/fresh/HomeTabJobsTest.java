/*
 * Robolectric tests of the home tab inside HomeActivity: the home page sections, the goods lists
 * and their paging, adding to the cart from a row, banners, the activity popup, the notice ticker
 * and the address text. start stores a delivery address, builds the activity and returns only once
 * the flash-sale block is shown and the first goods row exists, so each test begins on a loaded
 * page. goods and row reach the list of the home tab's child page whose arguments carry id "1".
 * pull sends a made-up touch drag to the refresh layout, and idle moves the main looper's clock.
 * Tests that change static state (UrlPath.homePath, the server page size) put it back in finally
 * blocks.
 */
package com.garmevan.fresh;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs: home page, goods tabs, cart from a row, banner, popup, notice, address. */
public class HomeTabJobsTest extends ShopTestBase {

    /**
     * Set by start, or directly by the failure test; every view helper reads it, so it must be set
     * before they run.
     */
    private HomeActivity home;

    private HomeActivity start() {
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "", "113.95", "22.54",
                "", "", "", 340, 0, 0, 0);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both conditions are needed: the flash-sale block shows that the home page reply arrived,
        // and row 0 shows that the goods list has laid out its children.
        waitFor(() -> view(R.id.llt_flash_sale).isShown() && row(0) != null);
        return home;
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Reads a TextView under a given root, such as a single goods row, rather than the whole
     * activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The goods list of the home tab's first goods tab. */
    private RecyclerView goods() {
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // A page that has not created its view yet is skipped, so goods() returns null until
            // it exists and callers poll. After a refresh a new list can replace the old one,
            // which the paging test detects by identity.
            if (page.getArguments() != null && "1".equals(page.getArguments().getString("id")) && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    private View row(int index) {
        RecyclerView list = goods();
        // getChildAt gives the attached, laid-out child, so index counts the rows on screen rather
        // than adapter positions; the result is null when there is no list or too few children.
        return list == null ? null : list.getChildAt(index);
    }

    private View cartTab() {
        return ((EasyNavigationBar) view(R.id.navigationBar)).getTabList().get(3);
    }

    protected static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        // Unlike the helper in HomeActivityJobsTest, this matches substrings, so shows(cartTab(),
        // "1") also passes on "12".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger pulling the home page up from its end (load more) or down from its top (refresh). */
    private void pull(boolean up) {
        ScrollView scroll = view(R.id.slv);
        // Scrolling to the bottom (the child's height, which ScrollView clamps) or to the top
        // first lets the refresh layout take the drag as load-more or as refresh.
        scroll.scrollTo(0, up ? scroll.getChildAt(0).getHeight() : 0);
        idle(0);
        View layout = view(R.id.refreshlayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts 50 px inside the bottom or top edge and moves 60 px per step over ten
        // moves, 600 px in all; with a 1000 px layout, pulling up goes from y 950 to 350.
        float x = layout.getWidth() / 2f, y = up ? layout.getHeight() - 50 : 50, step = up ? -60 : 60;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The release comes at t+120, 20 ms after the last move, at the final position.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }

    @Test
    public void homePageShowsItsSections() {
        start();
        assertFalse(view(R.id.rlt_default_page).isShown());
        assertTrue(view(R.id.home_banner_id).isShown());
        assertEquals("每日6:00前下单，当日送达；满39元免配送费", text(R.id.tv_notice_info));
        // The spaces on both sides of the address are part of the expected text.
        assertEquals(" 科技园 ", text(R.id.text_home));
        assertFalse(view(R.id.tv_content).isShown()); // the address lies in the delivery area
        // limited-time activity strip
        assertEquals("今日特价", text(R.id.tv_activity_title));
        assertTrue(shows(view(R.id.rv_activity_commodity_list), "大闸蟹"));
        // flash-sale block with the server's remaining time, ticking
        assertEquals("限时秒杀", text(R.id.tv_flash_sale_title));
        assertEquals("草莓", text(R.id.commodity_name_1));
        assertEquals("马上抢", text(R.id.add_shopping_cart_1));
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
        // Seconds until the next midnight in Asia/Shanghai: at 21:30:00 that is 9000.
        long left = ChronoUnit.SECONDS.between(now, now.toLocalDate().plusDays(1).atStartOfDay());
        // The countdown is rebuilt from hours, minutes and seconds: 01:02:03 gives 3723. A 10 s
        // tolerance allows for the time between the server's reply and this check.
        long shown = Long.parseLong(text(R.id.tv_hh)) * 3600 + Long.parseLong(text(R.id.tv_mm)) * 60 + Long.parseLong(text(R.id.tv_ss));
        assertTrue(shown + " vs " + left, Math.abs(shown - left) < 10);
        idle(2000);
        long later = Long.parseLong(text(R.id.tv_hh)) * 3600 + Long.parseLong(text(R.id.tv_mm)) * 60 + Long.parseLong(text(R.id.tv_ss));
        // Exactly two seconds of looper time must take exactly 2 off the countdown, proving that
        // it ticks on the looper clock.
        assertEquals(shown - 2, later);
        // rotating search hint: the server's words, every update_rate seconds
        String first = text(R.id.tv_search);
        // Three seconds later the hint must have changed to another of the server's words.
        idle(3000);
        assertFalse(first.equals(text(R.id.tv_search)));
        assertTrue(text(R.id.tv_search).matches("草莓|车厘子|鸡蛋|五花肉|西红柿|基围虾"));
        // an address outside the delivery area brings the bottom bar
        MyUtil.setStorageAddress(context(), 0, "广东省", "东莞市", "松山湖区", "松山湖", "", "113.88", "22.92",
                "", "", "", 340, 0, 0, 0);
        // Storing an address outside the delivery area and posting the address event makes the
        // page check the area again.
        EventBus.getDefault().post(new HomeEveantBean("0", "松山湖"));
        waitFor(() -> view(R.id.tv_content).isShown());
        assertEquals("满39元免配送费", text(R.id.tv_content));
    }

    @Test
    public void homePageFailureShowsRetryAndTheCachedPageIsReplayed() {
        String path = UrlPath.homePath;
        try {
            // Port 1 on the loopback address refuses connections, so the home page request fails
            // at once.
            UrlPath.homePath = "http://127.0.0.1:1/api/commodity/homeGetAll";
            MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "", "113.95", "22.54",
                    "", "", "", 340, 0, 0, 0);
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> shows(view(R.id.root_layout), "点击重新加载"));
            assertFalse(view(R.id.llt_flash_sale).isShown());
            UrlPath.homePath = path;
            ViewGroup root = view(R.id.root_layout);
            // The tap targets the root's last child, where the test expects the retry view to be.
            // The path is restored first so that the retry succeeds.
            root.getChildAt(root.getChildCount() - 1).performClick();
            waitFor(() -> view(R.id.llt_flash_sale).isShown());
            assertEquals("草莓", text(R.id.commodity_name_1));
            // the server can't be reached: the last page it sent is shown again
            UrlPath.homePath = "http://127.0.0.1:1/api/commodity/homeGetAll";
            // A fresh activity that again cannot reach the server must show the page kept from the
            // last successful reply, with no retry view.
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> view(R.id.llt_flash_sale).isShown());
            assertEquals("草莓", text(R.id.commodity_name_1));
            assertFalse(shows(view(R.id.root_layout), "点击重新加载"));
        } finally {
            UrlPath.homePath = path;
        }
    }

    @Test
    public void goodsTabsLoadPageByPageToTheLast() {
        // pageSizeForTests returns the previous size so the finally block can restore it. With
        // pages of 4 and six goods in category 1, paging gives 4, then 6, then nothing more.
        int size = server.pageSizeForTests(4);
        try {
            start();
            assertTrue(shows(view(R.id.tablayout), "蔬菜"));
            assertTrue(shows(view(R.id.tablayout), "水产海鲜"));
            assertEquals(4, goods().getAdapter().getItemCount());
            assertEquals("上海青", text(row(0), R.id.food_item_title));
            assertEquals("326人购买", text(row(0), R.id.food_item_des));
            RecyclerView before = goods();
            pull(false);     // refresh: the page and the goods tabs again
            // The refresh must rebuild the goods list: the old RecyclerView is gone, and the new
            // one lays out 4 rows.
            waitFor(() -> goods() != null && goods() != before && goods().getChildCount() == 4);
            pull(true);
            waitFor(() -> goods().getAdapter().getItemCount() == 6);
            idle(0);
            assertEquals(6, goods().getChildCount());
            assertEquals("西红柿", text(row(5), R.id.food_item_title));
            pull(true);
            // After the third pull the last page comes back empty, so the count stays at 6 and the
            // "no more data" toast appears.
            idle(2500);
            assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
            assertEquals(6, goods().getAdapter().getItemCount());
        } finally {
            server.pageSizeForTests(size);
        }
    }

    @Test
    public void addToCartFromARowNeedsLoginThenCountsUpAndDown() {
        start();
        View row = row(0);
        row.findViewById(R.id.tv_item_add_cart).performClick();
        // Logged out, the add button must open login and change nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn();
        List<View> flying = new ArrayList<>();
        ((ViewGroup) home.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flying.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        row.findViewById(R.id.tv_item_add_cart).performClick();
        waitFor(() -> row.findViewById(R.id.llt_commodity_num).isShown());
        // The first add swaps the add button for the counter showing 1, and the cart tab's badge
        // follows.
        assertEquals("1", text(row, R.id.order_num_textview));
        assertFalse(row.findViewById(R.id.tv_item_add_cart).isShown());
        assertTrue(shows(cartTab(), "1"));
        idle(1000);
        assertEquals(1, flying.size());    // the picture that flew to the cart tab, gone again
        // Exactly one view was added, and it has no parent again once the animation ends.
        assertEquals(null, flying.get(0).getParent());

        row.findViewById(R.id.order_add_imgeview).performClick();
        waitFor(() -> "2".equals(text(row, R.id.order_num_textview)));
        row.findViewById(R.id.order_del_imgeview).performClick();
        waitFor(() -> "1".equals(text(row, R.id.order_num_textview)));
        // Lets 200 ms of looper time pass before the next tap.
        idle(200);
        row.findViewById(R.id.order_del_imgeview).performClick();
        // Going from 1 to 0 hides the counter and brings the add button back.
        waitFor(() -> row.findViewById(R.id.tv_item_add_cart).isShown());
        assertEquals("0", text(row, R.id.order_num_textview));
        idle(200);
        // a minus at 0 sends nothing
        row.findViewById(R.id.order_del_imgeview).performClick();
        idle(500);
        assertEquals("0", text(row, R.id.order_num_textview));
        row.findViewById(R.id.tv_item_add_cart).performClick();
        waitFor(() -> "1".equals(text(row, R.id.order_num_textview)));
    }

    @Test
    public void bannersOpenTheirProductOrTheirPage() {
        start();
        // The banner's first child is its ViewPager, with four pages.
        ViewPager pages = (ViewPager) ((ViewGroup) view(R.id.home_banner_id)).getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        tapBanner(pages, 0);
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // Page 0 opens the product page of good "7"; page 3 opens a web page whose URL starts on
        // the test server, with its title passed along.
        assertEquals("7", product.getStringExtra("foodid"));
        tapBanner(pages, 3);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.baseUrl() + "page/activity.html?sv="));
        assertEquals("特价", page.getStringExtra("title"));
    }

    private void tapBanner(ViewPager pages, int index) {
        // Jumps without animation, then idles so the pager lays out the page it moved to.
        pages.setCurrentItem(index, false);
        idle(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page in view;
            // child order need not follow page order, so the loop searches.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + index);
    }

    @Test
    public void activityPopupGivesTheGiftOnce() {
        // Setting the flag before the activity starts makes it show the activity popup.
        MyUtil.activityPage = true;
        logIn();
        start();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.img_activity_page).performClick();
        waitFor(() -> !popup.isShowing());
        // Tapping the picture puts one gift in the cart, closes the popup and clears the flag, so
        // the gift is offered only once.
        assertEquals("新人蔬菜礼包已放入购物车", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(cartTab(), "1"));
        assertFalse(MyUtil.activityPage);
    }

    @Test
    public void noticeTickerShowsTheServersNotices() {
        start();
        assertFalse(noticeShown());
        // waitForReplies comes from the base class; five more seconds of looper time then let the
        // ticker show a notice.
        waitForReplies();
        idle(5000);
        assertTrue(noticeShown());
        // The text must be one of the server's notices or a purchase message.
        assertTrue(text(R.id.text_toast).matches("新用户首单免配送费|每日鲜果限时秒杀进行中|.*刚刚购买了.*"));
    }

    /**
     * The notice shows in the page's own search bar or, once the page has scrolled (the host may
     * focus a goods row as it loads), in the floating one.
     */
    private boolean noticeShown() {
        return view(R.id.llt_toast).isShown() || view(R.id.llt_toast_2).isShown();
    }

    @Test
    public void addressTextOpensTheAddressPicker() {
        start();
        // Tapping the address text opens the address picker.
        view(R.id.text_home).performClick();
        assertEquals(HomeSelectAddressActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
