package com.garmevan.fresh;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Host part, not the app's: Robolectric 4.18.1's legacy graphics leave API 35's
 * ImageDecoder.nCreate(FileDescriptor, long, boolean, Source) native, so ImageView.setImageURI on a
 * file (the home activity popup's downloaded image) gets a null decoder. This reads the file's
 * bytes and decodes them the way Robolectric decodes a byte array. Registered in
 * robolectric.properties for the tests and the launcher; its picker keeps Robolectric's native
 * ImageDecoder shadow in NATIVE graphics mode, which needs no fix.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    /** This shadow in legacy graphics mode, Robolectric's native one in NATIVE mode. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return nCreate(bytes, 0, bytes.length, preferAnimation, src);
    }
}
