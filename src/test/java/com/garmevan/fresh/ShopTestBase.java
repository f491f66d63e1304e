package com.garmevan.fresh;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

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

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user of the shop, logged in on this device. */
    protected String logIn() {
        String token = server.loginForTests(String.valueOf(13800000000L + phones.incrementAndGet()));
        new SharedPreferencesUtil(context()).setToken(token);
        return token;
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
}
