/*
 * Drives the home screen's category and message tabs under Robolectric and checks what they show
 * and where taps lead. Each test builds a fresh HomeActivity, either directly or through openTab,
 * which clicks a tab-bar button found next to the cart view. The view helper then looks only
 * inside the fragment that is not hidden, after idling the main looper so pending fragment
 * switches have run. Server page size and UrlPath.categoryPath are shared static settings, so the
 * tests that change them restore them in a finally block. The message-tab tests create real orders
 * first, through the app's own request calls, so the tab has something to list.
 */
package com.garmevan.fresh;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.home.address.activity.MessageListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.garmevan.fresh.ui.search.SearchActvity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The category tab (tab 1) and the message tab (tab 2), reached through HomeActivity's tab bar. */
public class CategoryMessageJobsTest extends ShopTestBase {
    /**
     * Set by openTab, or built directly in the event test; view() reads it, so it must be set
     * before any view lookup.
     */
    private HomeActivity home;

    @Before
    public void storeAddress() {
        // Runs before every test, so both tabs start with the same address already saved in app
        // storage.
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
    }

    private void openTab(int index) {
        // setup() takes the activity through create, start and resume, so its fragments and tab
        // bar exist before the click.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.getCarView().getParent()).getChildAt(index).performClick();
    }

    /** A view of the shown tab (the other tabs hold views with the same ids). */
    private View view(int id) {
        // Runs the fragment switch queued by the tab click; otherwise the old fragment could still
        // be the one that is not hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Hidden fragments are skipped because every tab reuses the same ids, so the first
            // match in any fragment could be from the wrong tab.
            if (!f.isHidden() && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        // Failing here gives a clear error instead of a null that would break later with a less
        // helpful message.
        throw new AssertionError("no view " + id);
    }

    /** Visible texts under a view, in order. */
    /** The child of a group that shows the text. */
    private static View row(View group, String text) {
        // Only direct children are searched, and a RecyclerView has children only for rows that
        // are laid out, so a row off screen is not found.
        ViewGroup list = (ViewGroup) group;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the texts the group does show, to make a failed lookup easy to read.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void browsesCategoriesByTypeAndLeftItem() {
        openTab(1);
        RecyclerView top = (RecyclerView) view(R.id.catagory_top_scrollview);
        RecyclerView left = (RecyclerView) view(R.id.catagroy_recycler_left);
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        // The first load opens the first type and its first left item, so its first good marks the
        // end of loading.
        until(() -> shows(right, "上海青"));
        assertTrue(texts(top).containsAll(List.of("蔬菜", "水果", "肉禽蛋", "水产海鲜")));
        assertEquals(List.of("叶菜类", "瓜果根茎"), texts(left));
        // This good belongs to the second left item, so the right list holds only the selected
        // item's goods.
        assertFalse(shows(right, "土豆"));
        // A good's row holds its current price and its original price.
        assertTrue(shows(row(right, "上海青"), "¥3.9 ¥5.0"));

        // The click goes to the inner layout of the top row, not the row itself, because that
        // inner view carries the listener.
        row(top, "水果").findViewById(R.id.catagory_top_layout_id).performClick();
        until(() -> shows(right, "苹果"));
        assertEquals(List.of("时令水果", "进口水果"), texts(left));
        row(left, "进口水果").performClick();
        until(() -> shows(right, "车厘子"));
        assertFalse(shows(right, "苹果"));
    }

    @Test
    public void pullsUpThroughPagesAndItemsAndDownBack() {
        // The old page size is returned so it can be put back; at 2 goods per page, each pull up
        // below loads one more step.
        int size = server.pageSizeForTests(2);
        try {
            openTab(1);
            RecyclerView left = (RecyclerView) view(R.id.catagroy_recycler_left);
            RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
            // With 2 per page, the first page holds this good but not the next one in the same
            // left item.
            until(() -> shows(right, "菠菜"));
            assertFalse(shows(right, "生菜"));
            // A negative pull drags upward; the steps go to the next page (the earlier goods
            // stay), the next left item, its second page, and then the next type, which also
            // replaces the left list.
            pull(right, -400);
            until(() -> shows(right, "生菜"));
            assertTrue(shows(right, "上海青"));
            pull(right, -400);
            until(() -> shows(right, "土豆"));
            pull(right, -400);
            until(() -> shows(right, "西红柿"));
            pull(right, -400);
            until(() -> shows(right, "苹果"));
            assertEquals(List.of("时令水果", "进口水果"), texts(left));

            row(left, "进口水果").performClick();
            until(() -> shows(right, "车厘子"));
            // A positive pull drags downward and goes back: first to the previous left item of
            // this type, then to the previous type.
            pull(right, 400);
            until(() -> shows(right, "苹果"));
            pull(right, 400);
            until(() -> shows(right, "上海青"));
            assertEquals(List.of("叶菜类", "瓜果根茎"), texts(left));
        } finally {
            // The server is shared by all tests, so the page size is restored even when an
            // assertion fails.
            server.pageSizeForTests(size);
        }
    }

    @Test
    public void pullUpOnTheLastItemOfTheLastTypeStays() {
        openTab(1);
        RecyclerView top = (RecyclerView) view(R.id.catagory_top_scrollview);
        RecyclerView left = (RecyclerView) view(R.id.catagroy_recycler_left);
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "上海青"));
        row(top, "水产海鲜").findViewById(R.id.catagory_top_layout_id).performClick();
        until(() -> shows(right, "鲈鱼"));
        row(left, "虾蟹").performClick();
        until(() -> shows(right, "基围虾"));
        pull(right, -400);
        // Two seconds of idle time let any delayed load finish, so the unchanged list really means
        // no move past the last item of the last type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shows(right, "基围虾"));
        assertEquals(List.of("鱼类", "虾蟹"), texts(left));
    }

    @Test
    public void failedLoadShowsRetryThatReloads() {
        String path = UrlPath.categoryPath;
        // Pointing the category request at a path the server does not serve makes the first load
        // fail.
        UrlPath.categoryPath = server.baseUrl() + "api/commodity/gone";
        try {
            openTab(1);
            until(() -> shows(view(R.id.root_layout), "点击重新加载"));
        } finally {
            // The real path is back in place before the retry click below, so the retry loads real
            // data.
            UrlPath.categoryPath = path;
        }
        row(view(R.id.root_layout), "点击重新加载").performClick();
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "上海青"));
        // A successful reload removes the retry row.
        assertFalse(shows(view(R.id.root_layout), "点击重新加载"));
    }

    @Test
    public void navigationEventSelectsTheCategory() {
        // No tab is clicked here; the posted event alone has to switch to the category tab.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The payload "3" is the type id; its left items are checked below.
        EventBus.getDefault().post(new HomeEveantBean("category", "3"));
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "五花肉"));
        // isShown is true only if the category fragment and all its parents are visible, so this
        // proves the event switched tabs.
        assertTrue(right.isShown());
        assertEquals(List.of("猪肉", "禽蛋"), texts(view(R.id.catagroy_recycler_left)));
    }

    @Test
    public void searchHintRotatesAndOpensSearchWithTheWord() {
        openTab(1);
        TextView hint = (TextView) view(R.id.tv_search);
        // The hint is filled after a load, so the test waits for a non-empty text before reading
        // it.
        until(() -> hint.getText().length() > 0);
        String first = hint.getText().toString();
        // Three seconds of idle time are enough for the hint to move on to another word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String next = hint.getText().toString();
        assertFalse(first.equals(next));
        view(R.id.home_search_background).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActvity.class.getName(), started.getComponent().getClassName());
        // The search screen receives the word shown at the moment of the tap, in the "word" extra.
        assertEquals(next, started.getStringExtra("word"));
    }

    @Test
    public void addToCartAsksForLoginThenCountsAndFlies() {
        openTab(1);
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "上海青"));
        View add = row(right, "上海青").findViewById(R.id.food_buy_add_view);
        // Logged out, the add button opens the login screen instead of adding.
        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logIn();
        // The login event tells the screen that login has finished.
        EventBus.getDefault().post(new HomeEveantBean("login", "sucess"));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        List<View> flown = new ArrayList<>();
        // The listener is installed before the count appears, so it records the image the add
        // animation puts on the window's decor view.
        decor.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        until(() -> shows(add, "1"));
        // The cart view's second visible text is its count badge.
        assertEquals("1", texts(home.getCarView()).get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, flown.size());
        assertTrue(flown.get(0) instanceof ImageView);
        // A null parent means the animation removed its image again after it finished.
        assertEquals(null, flown.get(0).getParent());
        // the home screen's own cart-count fetch, sent a second after start, answers first
        waitForReplies();
        add.performClick();
        until(() -> shows(add, "2"));
        assertEquals("2", texts(home.getCarView()).get(1));
    }

    @Test
    public void rowOpensProductDetails() {
        openTab(1);
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "上海青"));
        row(right, "上海青").performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The good's id goes to the details screen as a string extra.
        assertEquals("1", started.getStringExtra("foodid"));
    }

    // ---- message tab

    /** A self-pickup order of one good, made through the app's own order request. */
    private String order(int goodId) {
        Map<String, String> map = new HashMap<>();
        // Times are epoch seconds; e.g. a clock of 1,000,000 s gives a window from 1,003,600 to
        // 1,007,200, one hour long and starting an hour from now.
        long start = System.currentTimeMillis() / 1000 + 3600;
        // The goods are sent as a JSON array of ids, here a single one such as [7].
        map.put("comm_info", "[" + goodId + "]");
        map.put("order_type", "self_raising");
        map.put("business_address_id", "1");
        map.put("user_name", "张三");
        map.put("mobile", "13800000000");
        map.put("appoint_time_start", "" + start);
        map.put("appoint_time_end", "" + (start + 3600));
        map.put("pay_method", "2");
        // A one-element array lets the anonymous callback write its result, since captured locals
        // must be effectively final.
        String[] no = new String[1];
        UrlPath.setWeChat(context(), map, new UrlPath.BaseDataCallBack<WeChatBean>() {
            @Override
            public void onSucess(WeChatBean bean) {
                no[0] = bean.orderNo;
            }

            @Override
            public void onFail(String msg) {
                no[0] = "fail:" + msg;
            }
        });
        waitFor(() -> no[0] != null);
        // A "fail:" prefix marks an error and also becomes the assertion message.
        assertFalse(no[0], no[0].startsWith("fail"));
        return no[0];
    }

    @Test
    public void messagesShowThePackageAndHistoryAndReloadOnPull() {
        logIn();
        String first = order(7);
        openTab(2);
        RecyclerView list = (RecyclerView) view(R.id.rv_waterfall);
        // The newest order appears as a package row with a continue-shopping button; reaching it
        // means the list has loaded.
        until(() -> shows(list, "继续逛逛"));
        assertTrue(shows(list, "订单号：" + first));
        assertTrue(shows(list, "待付款"));
        assertTrue(shows(list, "共1件商品"));
        assertTrue(shows(list, "¥9.9"));
        // With only one order there is no history section yet.
        assertFalse(shows(list, "历史订单"));

        Map<String, String> cancel = new HashMap<>();
        cancel.put("order_no", first);
        cancel.put("req_type", "cancel");
        boolean[] done = new boolean[1];
        UrlPath.orderCancel(context(), cancel, new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object bean) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        });
        // The cancel has to finish before the second order is made, so the first order is already
        // cancelled when the list reloads.
        waitFor(() -> done[0]);
        String second = order(1);
        // A downward pull reloads the list, which now shows the new order as the package and the
        // cancelled one under history.
        pull(list, 400);
        until(() -> shows(list, "历史订单"));
        assertTrue(shows(row(list, "继续逛逛"), "订单号：" + second));
        View history = row(list, "订单号：" + first);
        assertTrue(shows(history, "已取消"));
        // Only the package row carries the continue-shopping button; history rows do not.
        assertFalse(shows(history, "继续逛逛"));
    }

    @Test
    public void failedMessagesShowTheServersMessageAndRetry() {
        openTab(2);
        // Without a login the load fails, and the server's message is shown both on the retry
        // layout and as a toast.
        until(() -> shows(view(R.id.root_layout), "点击重新加载"));
        assertTrue(shows(view(R.id.root_layout), "登录已失效，请重新登录"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        logIn();
        order(7);
        // After logging in and placing an order, the same retry row reloads the list.
        row(view(R.id.root_layout), "点击重新加载").performClick();
        until(() -> shows(view(R.id.rv_waterfall), "继续逛逛"));
        assertFalse(shows(view(R.id.root_layout), "点击重新加载"));
    }

    @Test
    public void messageOpensItsGoodsAndThePackageButtonOpensCategories() {
        logIn();
        order(7);
        openTab(2);
        RecyclerView list = (RecyclerView) view(R.id.rv_waterfall);
        until(() -> shows(list, "继续逛逛"));
        View pack = row(list, "继续逛逛");
        // The image in the package row opens the list of that order's goods.
        pack.findViewById(R.id.imageView2).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageListCommodityActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the goods screen is
        // built from that intent here.
        MessageListCommodityActivity goods = Robolectric.buildActivity(MessageListCommodityActivity.class, started).setup().get();
        View screen = goods.findViewById(R.id.lv_commodity_list);
        assertTrue(shows(screen, "共1件商品"));
        assertTrue(shows(screen, "苹果"));
        assertTrue(shows(screen, " 数量1"));

        // The package row's button sends the user back to the category tab, which hides the
        // message list.
        pack.findViewById(R.id.login_save_btn_text).performClick();
        RecyclerView right = (RecyclerView) view(R.id.catory_recycler_right);
        until(() -> shows(right, "上海青"));
        assertTrue(right.isShown());
        assertFalse(list.isShown());
    }
}
