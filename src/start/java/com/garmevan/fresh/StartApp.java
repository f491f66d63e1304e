/*
 * Runs the app under Robolectric as one JUnit test. It starts ShopServer on the port from
 * fresh.port (default 0) and publishes its base URL as fresh.baseUrl before any activity is built.
 * It then launches whatever activity the manifest names as launcher and pumps the main looper for
 * fresh.runSeconds seconds (default 5). Finally it prints the shown texts and, in NATIVE graphics
 * mode, saves a PNG. The Config fixes the window at 360 by 640 dp, xhdpi.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (README): Robolectric is the app's host here. It starts the shop
 * server stand-in, points the app at it (fresh.baseUrl), creates the manifest's launcher activity,
 * lets the main looper run, and prints the visible texts of the window. With
 * -Drobolectric.graphicsMode=NATIVE it also writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer();
        server.start(Integer.getInteger("fresh.port", 0));
        // Set before the activity is built, so anything the app reads while it is created already
        // sees this server's address.
        System.setProperty("fresh.baseUrl", server.baseUrl());
        System.out.println("[start] shop server at " + server.baseUrl());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent rather than a fixed name, so the launcher follows
        // whatever the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] launching " + launcher.getName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // This is a wall-clock loop. Every 20 ms the queued main-looper tasks run, so replies
        // arriving from background threads are handled; the default 5 seconds gives about 250
        // rounds.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("fresh.runSeconds", 5);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] visible texts:");
        printTexts(decor);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Uses the decor's laid-out size. Only NATIVE mode draws real pixels, hence the
            // property check.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] screenshot " + png.getAbsolutePath());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts inside a gone container are not printed;
        // empty texts are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
