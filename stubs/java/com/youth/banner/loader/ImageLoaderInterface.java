package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Banner 1.4's ImageLoaderInterface, written for this app (the package is served by
 * no registry). Banner of this folder asks it for each page's view (an ImageView when it returns
 * null) and has it show the image for that page's path in that view.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
