/*
 * Holds picker settings in one shared instance. Callers chain the setters, then start opens
 * ImagePickerActivity with an empty Intent, and that activity reads the same instance through the
 * package-private getters. So every setting must be made before start. Nothing here resets them,
 * so values left from an earlier use apply to the next one unless set again. Defaults are images
 * on, camera and video off, and at most one item.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器的设置（单例），start打开ImagePickerActivity；
 * 选中的路径在onActivityResult里用 getStringArrayListExtra("selectItems") 取得
 */
public class ImagePicker {

    /**
     * Key under which ImagePickerActivity puts the selected paths in its result Intent.
     */
    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImagePicker instance;

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private int maxCount = 1;
    private boolean singleType;
    private ArrayList<String> imagePaths;
    private GlideLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 图片和视频不能同时选择
     */
    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /**
     * 上一次选择的图片，打开时为选中状态
     */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        // The list reference is stored; the activity copies from it at most maxCount distinct
        // non-null paths.
        this.imagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(GlideLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }

    String getTitle() {
        return title;
    }

    boolean isShowCamera() {
        return showCamera;
    }

    boolean isShowImage() {
        return showImage;
    }

    boolean isShowVideo() {
        return showVideo;
    }

    int getMaxCount() {
        return maxCount;
    }

    boolean isSingleType() {
        return singleType;
    }

    ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    GlideLoader getImageLoader() {
        // Falls back to a GlideLoader created on first use when none was set.
        if (imageLoader == null) {
            imageLoader = new GlideLoader();
        }
        return imageLoader;
    }
}
