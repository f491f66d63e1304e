package com.garmevan.fresh;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part, not the app's: Android's Toast.makeText takes null text (MyUtil.setToast makes its
 * toast that way and sets the text afterwards), Robolectric 4.18.1's shadow throws on it. Registered
 * in robolectric.properties for the tests and the launcher.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
