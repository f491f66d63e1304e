/*
 * Loads an image path into an ImageView through Glide, centre-cropped, with the default icon shown
 * while loading and when loading fails.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;

/**
 * 图片选择器的图片加载器（Glide）
 */
public class GlideLoader {

    /**
     * Built once per loader and reused for every load.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default);

    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).apply(options).into(imageView);
    }
}
