/*
 * Starts the home screen from a stored Shenzhen address and follows its links into product
 * details, the flash-sale list, the Me tab's guess-you-like grid, a web page and a message's goods
 * list. Each test checks what a screen shows and which screen or cart change a tap produces.
 * Screens started by a tap are taken from Robolectric's record of started intents and built from
 * that intent, so the extras the caller set are the ones under test. Cart changes are read from
 * the badge on the cart tab and on the pages themselves.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.MessageListCommodityActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static com.garmevan.fresh.HomeTabJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home tab opens: product details, flash sale, guess-you-like rows, web page, message goods. */
public class ProductFlashSaleJobsTest extends ShopTestBase {

    /**
     * The home activity of the current test. startHome sets it, and the helpers that follow read
     * it.
     */
    private HomeActivity home;

    private HomeActivity startHome() {
        // A stored address is set before home starts, and the wait for the flash-sale block means
        // home has drawn its data.
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "", "113.95", "22.54",
                "", "", "", 340, 0, 0, 0);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.llt_flash_sale).isShown());
        return home;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the tap started nothing or started a different screen.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row the list shows for item i now: a row whose count changes is drawn anew. */
    private static View row(FlashSaleActivity sale, int i) {
        // Throws if position i is not laid out, since the holder lookup then returns null.
        return ((RecyclerView) sale.findViewById(R.id.rv_flash_sale)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static View cartTab(HomeActivity home) {
        // Index 3 of the navigation bar's tabs is the cart tab, whose badge the tests read.
        return ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(3);
    }

    @Test
    public void productDetailsShowsTheProduct() {
        startHome();
        home.findViewById(R.id.llt_flash_sale_item_1).performClick();
        ProductDetailsActivity page = open(ProductDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        // Both conditions are needed: the loading page must be gone and the name must be set.
        waitFor(() -> !page.findViewById(R.id.rlt_default_page).isShown() && text(page, R.id.tv_dish_name).length() > 0);
        assertEquals("草莓", text(page, R.id.tv_dish_name));
        View content = page.findViewById(R.id.root_layout);
        assertTrue(shows(content, "秒杀价"));              // the flash-sale price block
        assertTrue(shows(content, "今日下单，最快30分钟送达"));
        assertTrue(shows(content, "规格"));
        assertTrue(shows(content, "划线价为商品的门店零售价，仅供参考"));
        assertTrue(shows(content, "加入购物车"));
    }

    @Test
    public void productDetailsFailureShowsRetry() {
        String path = UrlPath.productDetails;
        try {
            // An unreachable port makes the first load fail and show the retry view. The path is
            // put back before the retry tap and again in finally.
            UrlPath.productDetails = "http://127.0.0.1:1/api/commodity/detail";
            Intent intent = new Intent(context(), ProductDetailsActivity.class).putExtra("foodid", "1");
            ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
            ViewGroup root = page.findViewById(R.id.root_layout);
            waitFor(() -> shows(root, "点击重新加载"));
            assertEquals(page.getString(R.string.net_no), ShadowToast.getTextOfLatestToast());
            UrlPath.productDetails = path;
            // The retry view is taken as the last child of the root layout.
            root.getChildAt(root.getChildCount() - 1).performClick();
            waitFor(() -> "上海青".equals(text(page, R.id.tv_dish_name)));
            assertTrue(shows(root, "月销量"));
        } finally {
            UrlPath.productDetails = path;
        }
    }

    @Test
    public void productDetailsAddsToCartAndOrdersNow() {
        startHome();
        logIn();
        RecyclerView strip = home.findViewById(R.id.rv_activity_commodity_list);
        // Strip row 1 is an ordinary product. Adding it must make both the home cart tab and the
        // page's cart view show 1.
        strip.getChildAt(1).findViewById(R.id.rlt_product_details).performClick();
        ProductDetailsActivity page = open(ProductDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> text(page, R.id.tv_dish_name).length() > 0);
        page.findViewById(R.id.tv_shopping_cart).performClick();
        waitFor(() -> shows(cartTab(home), "1"));
        assertTrue(shows(page.findViewById(R.id.shopping_cart_view), "1"));

        // an order-now product (commodity_type 3) goes to the single-item checkout
        strip.getChildAt(0).findViewById(R.id.rlt_product_details).performClick();
        ProductDetailsActivity crab = open(ProductDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> crab.findViewById(R.id.tv_settlement).isShown());
        assertEquals("大闸蟹", text(crab, R.id.tv_dish_name));
        crab.findViewById(R.id.tv_settlement).performClick();
        Intent checkout = shadowOf(crab).getNextStartedActivity();
        assertEquals(OrderDownSaleActivity.class.getName(), checkout.getComponent().getClassName());
        // The single-item checkout gets the product id list in brackets.
        assertEquals("[19]", checkout.getStringExtra("checkOrder"));
        // The details page finishes itself when it moves on to checkout.
        assertTrue(crab.isFinishing());
    }

    private FlashSaleActivity openFlashSale() {
        startHome();
        home.findViewById(R.id.rlt_flash_sale_button).performClick();
        // Before login the flash-sale entry leads to LoginActivity; after logIn the same tap opens
        // the sale.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        logIn();
        home.findViewById(R.id.rlt_flash_sale_button).performClick();
        FlashSaleActivity sale = open(FlashSaleActivity.class, shadowOf(home).getNextStartedActivity());
        // Three laid-out rows means the sale reply has been applied.
        waitFor(() -> ((RecyclerView) sale.findViewById(R.id.rv_flash_sale)).getChildCount() == 3);
        return sale;
    }

    @Test
    public void flashSaleListCountsDownAndChangesTheCart() {
        FlashSaleActivity sale = openFlashSale();
        assertEquals("限时秒杀", text(sale, R.id.title_bar_title));
        assertEquals("本场距结束", text(sale, R.id.tv_time_desc));
        assertEquals("草莓", text(row(sale, 0), R.id.tv_flash_sale_item_title));
        String seconds = text(sale, R.id.tv_ss);
        // One second of main-looper time must change the seconds field, so the countdown runs on
        // the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(seconds.equals(text(sale, R.id.tv_ss)));

        // Adding shows the row's count controls and the bottom badge. Plus and minus then change
        // both by one, and each wait rereads row 0 because it is redrawn.
        row(sale, 0).findViewById(R.id.tv_flash_sale_item_add_cart).performClick();
        waitFor(() -> "1".equals(text(row(sale, 0), R.id.order_num_textview)));
        assertTrue(row(sale, 0).findViewById(R.id.llt_commodity_num).isShown());
        assertTrue(sale.findViewById(R.id.shopping_add_food_num).isShown());
        assertEquals("1", text(sale, R.id.shopping_add_food_num));
        assertEquals("1", text(row(sale, 0), R.id.order_num_textview));
        row(sale, 0).findViewById(R.id.order_add_imgeview).performClick();
        waitFor(() -> "2".equals(text(row(sale, 0), R.id.order_num_textview)));
        assertEquals("2", text(sale, R.id.shopping_add_food_num));
        row(sale, 0).findViewById(R.id.order_del_imgeview).performClick();
        waitFor(() -> "1".equals(text(row(sale, 0), R.id.order_num_textview)));

        sale.findViewById(R.id.title_bar_back).performClick();
        // The title-bar back button finishes the sale screen.
        waitFor(sale::isFinishing);
    }

    @Test
    public void flashSaleShowsACountChangedElsewhereAtItsNextRefresh() {
        FlashSaleActivity sale = openFlashSale();
        // the same user adds the strawberries on another device; the portrait strip refetches
        // the sale once fewer than six portraits are left
        CartJobsTest.addToCart(MyUtil.getToken(context()), 9, 1);
        // Eight seconds of main-looper time is what the test allows for the strip to run down and
        // refetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitFor(() -> "1".equals(text(row(sale, 0), R.id.order_num_textview)) && row(sale, 0).findViewById(R.id.llt_commodity_num).isShown());
        // Row 1 still has no count controls, so only the changed item took a count.
        assertFalse(row(sale, 1).findViewById(R.id.llt_commodity_num).isShown());
    }

    @Test
    public void flashSaleBuysAllCheckedItems() {
        FlashSaleActivity sale = openFlashSale();
        sale.findViewById(R.id.order_bottom_buy_all).performClick();
        // With nothing added, buy-all only shows a toast and starts nothing.
        waitFor(() -> "您没有选中商品哦".equals(ShadowToast.getTextOfLatestToast()));
        row(sale, 1).findViewById(R.id.tv_flash_sale_item_add_cart).performClick();
        waitFor(() -> "1".equals(text(row(sale, 1), R.id.order_num_textview)));
        sale.findViewById(R.id.order_bottom_buy_all).performClick();
        waitFor(() -> shadowOf(sale).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(sale).getNextStartedActivity();
        assertEquals(OrderDownActivity.class.getName(), checkout.getComponent().getClassName());
        // Only the item added in row 1 goes to the multi-item checkout, as a bracketed id list.
        assertEquals("[10]", checkout.getStringExtra("checkOrder"));
    }

    @Test
    public void flashSaleIsShared() {
        FlashSaleActivity sale = openFlashSale();
        sale.findViewById(R.id.img_title_bar_delete).performClick();
        Intent chooser = shadowOf(sale).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("限时秒杀", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the server's share page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "page/share.html"));
    }

    @Test
    public void guessYouLikeRowAddsToCartAndOpensDetails() {
        startHome();
        logIn();
        ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(4).performClick();
        // Fragment index 4 belongs to the Me tab, whose guess-you-like grid is read.
        Fragment me = home.getSupportFragmentManager().getFragments().get(4);
        RecyclerView likes = me.getView().findViewById(R.id.rv_waterfall);
        waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() > 1);
        // Scrolling to position 1 lays out goods rows; the wait then looks for one whose add
        // button is shown.
        likes.scrollToPosition(1);
        waitFor(() -> addableRow(likes) != null);
        View row = addableRow(likes);
        String name = text(row, R.id.food_item_title);
        // The row's click is recorded first and its intent kept. The add button is then tapped on
        // the same row, and the details page built afterwards must show that row's name.
        row.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        row.findViewById(R.id.food_buy_img).performClick();
        waitFor(() -> shows(cartTab(home), "1"));
        ProductDetailsActivity page = open(ProductDetailsActivity.class, details);
        waitFor(() -> name.equals(text(page, R.id.tv_dish_name)));
    }

    /** A shown goods row with an add button. */
    private static View addableRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.food_item_title);
            // Rows without a title are not goods rows and are passed over.
            if (title != null && list.getChildAt(i).findViewById(R.id.food_buy_img).isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        String url = server.baseUrl() + "page/activity.html";
        Intent intent = new Intent(context(), WebviewActivity.class).putExtra("url", url).putExtra("title", "特价");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertTrue(shows(page.findViewById(R.id.tv_title_bar), "特价"));
        // The loaded URL is read from the WebView shadow, so the test checks the request and not
        // page content.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void messageGoodsListShowsTheGoods() {
        MessageBean.CommodityListBean good = new MessageBean.CommodityListBean();
        good.name = "上海青";
        good.amount = 2;
        // Money is in cents: the total of 780 shows as ¥7.8.
        good.unitPrice = 390;
        good.totalPrice = 780;
        good.originalPrice = 500;
        ArrayList<MessageBean.CommodityListBean> goods = new ArrayList<>();
        goods.add(good);
        Intent intent = new Intent(context(), MessageListCommodityActivity.class)
                .putExtra("data", goods).putExtra("commodityDesc", "共2件");
        MessageListCommodityActivity page = Robolectric.buildActivity(MessageListCommodityActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.lv_commodity_list);
        assertTrue(shows(list, "共2件"));
        assertTrue(shows(list, "上海青"));
        assertTrue(shows(list, "¥7.8"));
        assertTrue(shows(list, " 数量2"));
    }
}
