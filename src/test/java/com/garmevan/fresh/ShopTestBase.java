package com.garmevan.fresh;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app's own classes against the shop server stand-in, started once in-process on a
 * free port; the app reaches it through fresh.baseUrl, set before UrlPath loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ShopTestBase {
    protected static final ShopServer server = new ShopServer();
    private static final AtomicInteger phones = new AtomicInteger();

    static {
        try {
            server.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("fresh.baseUrl", server.baseUrl());
    }

    /**
     * Each test is a fresh start of the app in the same JVM: what a process restart would clear
     * is cleared here (EventBus subscribers of earlier tests' screens, the app's static
     * SharedPreferencesUtil and SPManager slots, NetManger's context), and the device gets its id.
     */
    @Before
    public void freshProcess() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field sp = SPManager.class.getDeclaredField("instance");
        sp.setAccessible(true);
        sp.set(null, null);
        NetManger.init(context());
        // A device answers ANDROID_ID (MapUtil reads it through Settings.System and sends it as
        // device_id); Robolectric's has none.
        Settings.System.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * The process ends with the test: requests and image loads still in flight are let finish
     * here, so that their replies are dropped with this test's main looper instead of reaching the
     * next test's views.
     */
    @After
    public void endProcess() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (inFlight() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Glide.tearDown();
    }

    /** The app's requests sent and not yet answered. */
    private static int inFlight() throws Exception {
        Field client = OKHttpRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher d = ((OkHttpClient) client.get(NetManger.getRequest(OKHttpRequest.class))).dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount();
    }

    /** Runs the main looper until every request the app has sent is answered and its reply handled. */
    protected static void waitForReplies() {
        waitFor(() -> {
            try {
                return inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Whether a thread of OkHttp's is held in a Looper's loop, which never returns it. */
    protected static boolean anOkHttpThreadLoops() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement call : thread.getValue()) {
                if (thread.getKey().getName().startsWith("OkHttp") && call.getClassName().equals("android.os.Looper")
                        && call.getMethodName().equals("loop")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user of the shop, logged in on this device. */
    protected String logIn() {
        String token = server.loginForTests(String.valueOf(13800000000L + phones.incrementAndGet()));
        new SharedPreferencesUtil(context()).setToken(token);
        return token;
    }

    interface AppRequest<T> {
        void send(UrlPath.BaseDataCallBack<T> callBack);
    }

    /** Sends one of the app's requests and waits for its reply. */
    protected static <T> T call(AppRequest<T> request) {
        List<T> reply = new ArrayList<>();
        request.send(new UrlPath.BaseDataCallBack<T>() {
            @Override
            public void onSucess(T bean) {
                reply.add(bean);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> !reply.isEmpty());
        return reply.get(0);
    }

    /** A new user logged in, with a stored shipping address that is also on the server; its id. */
    protected int logInWithServerAddress() {
        logIn();
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
        Map<String, String> map = new HashMap<>();
        map.put("address_name", "科技园");
        map.put("address_detail", "1栋");
        map.put("address_longitude", "113.95");
        map.put("address_latitude", "22.54");
        map.put("receiver", "张三");
        map.put("receiver_mobile", "13800000000");
        IsSuccessBean bean = call(cb -> UrlPath.addAddress(context(), map, cb));
        return bean.addressId;
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** The texts of the visible TextViews under v, in tree order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Whether a visible TextView under v contains the text. */
    protected static boolean shows(View v, String text) {
        for (String t : texts(v)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper in steps of 25 ms until the condition holds (replies come on real threads). */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** A finger pull over the view: down in its middle, moved by dy in steps, up. */
    protected static void pull(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
