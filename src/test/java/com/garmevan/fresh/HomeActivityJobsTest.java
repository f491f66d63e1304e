/*
 * Robolectric tests drive HomeActivity through an ActivityController and check what the activity
 * does itself: tab switching, the cart badge, the update dialog, the double-back exit, the
 * location prompt and navigation events. start optionally stores a delivery address in MyUtil
 * before the activity is built, then keeps the controller so a test can pause and resume that same
 * activity. The helpers find the bottom bar's tabs, pick fragments by their index in the
 * FragmentManager, search view trees for visible text and advance the paused main looper's clock.
 * The assertions read what Robolectric shadows record: started intents, shown dialogs, toasts and
 * download requests.
 */
package com.garmevan.fresh;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.login.LoginActivity;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.next.easynavigation.view.EasyNavigationBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity's own jobs: tabs, cart badge, update dialog, exit, location prompt, navigation events. */
public class HomeActivityJobsTest extends ShopTestBase {
    /**
     * Reassigned by every start call, so pause() and resume() always act on the most recently
     * built activity.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity start(boolean withAddress) {
        if (withAddress) {
            // The address is stored before the activity is built, so its creation already finds
            // one; the location tests pass false to start without this address.
            MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "", "113.95", "22.54",
                    "", "", "", 340, 0, 0, 0);
        }
        // setup() runs create, start and resume, so the returned activity is already on screen.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static EasyNavigationBar bar(HomeActivity home) {
        return home.findViewById(R.id.navigationBar);
    }

    /**
     * The tests treat fragment n as the page of bottom tab n: 0 is home, 1 is the category list
     * and 3 is the cart.
     */
    private static Fragment tab(HomeActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().get(index);
    }

    /**
     * Depth-first search that stops at any view that is not shown, so text inside a hidden parent
     * never matches. The match is exact: a badge reading "12" does not satisfy shows(cart, "2").
     */
    protected static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs the tasks that fall due;
        // idle(0) runs only the work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tabsShowTheirFragmentAndTheCartAsksForALoginFirst() {
        HomeActivity home = start(true);
        // Tab 1 must show its own goods and hide tab 0. Tab 3 is the cart; with nobody logged in
        // it opens login instead of switching.
        bar(home).getTabList().get(1).performClick();
        waitFor(() -> shows(tab(home, 1).getView(), "水果"));
        assertTrue(tab(home, 0).isHidden());

        bar(home).getTabList().get(3).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(tab(home, 3).isHidden());
        // The login screen is built from the intent the home activity recorded, so it starts the
        // same way a real tap would start it.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        logIn();
        // The session is created first, so when login reports success the home activity can open
        // the cart tab that was asked for, and tab 1 is hidden again.
        loginActivity.loginCallBack(true);
        waitFor(() -> !tab(home, 3).isHidden() && tab(home, 1).isHidden());
    }

    @Test
    public void cartBadgeCountsTheServerCartAndFollowsCartEvents() {
        logIn();
        // A one-element array, because the anonymous callback can only change a captured
        // effectively final local through its contents.
        int[] added = {0};
        for (int i = 0; i < 2; i++) {
            DataService.addFoodCar("1", new DataService.DataCallBack() {
                @Override
                public void onSucess(Object object) {
                    added[0]++;
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
            // The counter is reset after each wait. Otherwise the second wait would pass at once,
            // and the activity could start before the second add reaches the server.
            waitFor(() -> added[0] > 0);
            added[0] = 0;
        }
        HomeActivity home = start(true);
        View cart = bar(home).getTabList().get(3);
        idle(1000);
        // Two adds of good "1" leave a server-side cart of 2, which the badge must show once the
        // activity has loaded it.
        waitFor(() -> shows(cart, "2"));
        bar(home).getTabList().get(1).performClick();
        waitFor(() -> shows(tab(home, 1).getView(), "上海青"));
        // As the assertions below show, the event's last argument becomes the cart total (badge
        // and OrderFragmentTab.orderNum both 5), and the middle one becomes the count shown on
        // that good's row (3).
        AddCarAnimation.sendEventMsgFood("1", 3, 5);
        idle(0);
        assertTrue(shows(cart, "5"));
        assertEquals(5, OrderFragmentTab.orderNum);
        assertTrue(shows(tab(home, 1).getView(), "3"));
    }

    @Test
    public void updateDialogShowsTheNewVersionAndDownloadsIt() throws Exception {
        HomeActivity home = start(true);
        // A null argument excludes no dialog, so any showing dialog that has a title view counts.
        Dialog dialog = updateDialog(null);
        assertEquals("新版本:2.0.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("\n2.优化下单流程"));
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // Confirming must close the dialog and enqueue exactly one download, pointing at the test
        // server. Reading the URL proves the server really serves a non-empty file there.
        dialog.findViewById(R.id.tv_is).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url.startsWith(server.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // A second activity shows a second update dialog. The first one is passed in to be
        // skipped, because ShadowDialog still lists it.
        start(true);
        Dialog second = updateDialog(dialog);
        second.findViewById(R.id.tv_no).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomeActivity home = start(true);
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After two seconds the first press has expired, so the next press counts as a first press
        // again and the activity stays open. Only the press straight after it closes the activity.
        idle(2000);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        idle(2000);
    }

    @Test
    public void locationOffAsksForAnAddressTypedByHand() {
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // With location switched off and no address stored, the activity has to ask the user to
        // type an address.
        shadowOf(locations).setLocationEnabled(false);
        HomeActivity home = start(false);
        // Pausing and resuming re-runs the resume-time checks. The loop below then proves that no
        // second AlertDialog is showing alongside the first.
        controller.pause().resume();
        AlertDialog dialog = locationDialog();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !(shown instanceof AlertDialog) || !shown.isShowing());
        }
        assertTrue(dialog.isShowing());
        // The negative button leads to the address picker, tagged with the "signAddress" extra.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSelectAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signAddress", next.getStringExtra("string"));

        // Once an address has been chosen through the event, another resume must not build a new
        // prompt: the last AlertDialog shown is still the first one.
        EventBus.getDefault().post(new HomeEveantBean("0", "科技园"));
        controller.pause().resume();
        assertTrue(locationDialog() == dialog);
    }

    /** The update dialog shown besides {@code seen}, whichever of the home page's dialogs came last. */
    private static Dialog updateDialog(Dialog seen) {
        // Every poll walks all the dialogs ever shown and overwrites found[0], so the last
        // matching dialog in shown order wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog != seen && dialog.isShowing() && dialog.findViewById(R.id.tv_title) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the last AlertDialog ever shown, whether or not it is still showing, or null if
     * there is none.
     */
    private static AlertDialog locationDialog() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void locationOnTakesTheFixAsTheAddress() {
        // The permission grant and the fresh.location.* properties supply the fix that the
        // activity reads while it starts without any stored address.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("fresh.location.latitude", "22.5431");
        System.setProperty("fresh.location.longitude", "113.9423");
        System.setProperty("fresh.location.cityCode", "340");
        System.setProperty("fresh.location.city", "深圳市");
        System.setProperty("fresh.location.address", "在深大地铁站附近");
        try {
            HomeActivity home = start(false);
            waitFor(() -> MyUtil.getShippingAddress(home) != null);
            // The stored address is the property's text with its first character and last two
            // characters removed: "在深大地铁站附近" becomes "深大地铁站".
            assertEquals("深大地铁站", MyUtil.getShippingAddress(home).address);
        } finally {
            // The properties are cleared even when an assertion fails, so later tests in the same
            // JVM see no fix.
            for (String key : new String[]{"latitude", "longitude", "cityCode", "city", "address"}) {
                System.clearProperty("fresh.location." + key);
            }
        }
    }

    @Test
    public void navigationEventsSelectWhatTheyName() {
        logIn();
        HomeActivity home = start(true);
        // "category" with "2" must open tab 1 on category 2's goods and hide the home tab.
        EventBus.getDefault().post(new HomeEveantBean("category", "2"));
        waitFor(() -> shows(tab(home, 1).getView(), "苹果"));
        assertTrue(tab(home, 0).isHidden());
        EventBus.getDefault().post(new HomeEveantBean("homePage", ""));
        idle(0);
        assertFalse(tab(home, 0).isHidden());
        EventBus.getDefault().post(new HomeEveantBean("category_activity", ""));
        idle(0);
        assertFalse(tab(home, 1).isHidden());
        // No idle follows this post, so the assertion shows that the activity start is recorded
        // during post() itself.
        EventBus.getDefault().post(new HomeEveantBean("ORDERCAR", ""));
        assertEquals(OrderFragmentActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
