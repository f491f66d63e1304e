/*
 * Shows a grid of selectable media and returns the chosen paths. loadMedia fills items in a fixed
 * order: the camera cell when enabled, then files in the app's pictures folder newest first, then
 * MediaStore images and videos newest first, skipping paths already listed. The videos set records
 * which entries came from the video query. selectItems starts from the previous selection, and
 * each tap toggles an entry while holding the count to maxCount and, with singleType, the items to
 * one kind. The right title button returns selectItems with RESULT_OK, and the back button
 * finishes without setting a result. A photo taken with the camera is saved into the pictures
 * folder, reloaded and selected.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片选择页：列出手机里的图片（视频）和本应用图片文件夹里的照片，勾选后返回路径（最多maxCount个）
 */
public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes only need to be distinct, so the permission and camera callbacks can tell
     * their requests apart.
     */
    private static final int REQUEST_MEDIA_PERMISSION = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_CAMERA = 3;
    /**
     * 列表里代表拍照格子的项
     */
    private static final String CAMERA = "";

    private TitleBarView titleBarView;
    private GridView gv_images;
    private TextView tv_no_image;
    private ImagePicker imagePicker;
    /**
     * Grid contents; a grid position is an index into this list. The adapter holds this same list,
     * so it is changed in place and followed by notifyDataSetChanged.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Holds paths from the video query only; anything else, including app folder files, counts as
     * an image for the singleType check.
     */
    private final Set<String> videos = new HashSet<>();
    /**
     * Kept in tap order and sent back as the result extra.
     */
    private final ArrayList<String> selectItems = new ArrayList<>();
    private ImageAdapter adapter;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_image_picker);
        imagePicker = ImagePicker.getInstance();
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        gv_images = findViewById(R.id.gv_images);
        tv_no_image = findViewById(R.id.tv_no_image);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle(imagePicker.getTitle());
        titleBarView.setRightVisible(true);
        titleBarView.setRightOnClick(this);
        //上一次选择的图片
        if (imagePicker.getImagePaths() != null) {
            for (String path : imagePicker.getImagePaths()) {
                // Drops nulls and duplicates and stops at maxCount, e.g. maxCount 3 with 5
                // previous paths keeps the first 3.
                if (path != null && !selectItems.contains(path) && selectItems.size() < imagePicker.getMaxCount()) {
                    selectItems.add(path);
                }
            }
        }
        // The right button text shows the count, e.g. 确定(2/3) for 2 of 3.
        updateTitle();

        adapter = new ImageAdapter(items);
        gv_images.setEmptyView(tv_no_image);
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = items.get(position);
                if (CAMERA.equals(path)) {
                    openCamera();
                } else {
                    selectItem(path);
                }
            }
        });

        // Loading before asking lets the app folder show at once; MediaStore entries are added
        // when the grant comes back and loadMedia runs again.
        loadMedia();
        // Only the first entry of mediaPermissions is checked: the images permission on API 33 and
        // later.
        if (!hasMediaPermission()) {
            ActivityCompat.requestPermissions(this, mediaPermissions(), REQUEST_MEDIA_PERMISSION);
        }
    }

    private String[] mediaPermissions() {
        // API 33 and later use the per-type media permissions, adding the video one only when
        // videos are shown; earlier versions need the storage read permission.
        if (Build.VERSION.SDK_INT >= 33) {
            if (imagePicker.isShowVideo()) {
                return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            }
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean hasMediaPermission() {
        return ContextCompat.checkSelfPermission(this, mediaPermissions()[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 本应用的图片文件夹（拍照的照片存在这里）
     */
    private File getPicturesDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void loadMedia() {
        // Clearing first lets loadMedia run again after a grant or a new photo without duplicating
        // entries.
        items.clear();
        videos.clear();
        if (imagePicker.isShowCamera()) {
            items.add(CAMERA);
        }
        if (imagePicker.isShowImage()) {
            File[] files = getPicturesDir().listFiles();
            if (files != null) {
                // Compares b before a, so the most recently modified file comes first.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    // Subfolders are skipped.
                    if (file.isFile()) {
                        items.add(file.getAbsolutePath());
                    }
                }
            }
        }
        if (hasMediaPermission()) {
            if (imagePicker.isShowImage()) {
                queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
            }
            if (imagePicker.isShowVideo()) {
                queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void queryMedia(Uri uri, boolean video) {
        Cursor cursor = null;
        try {
            // The DATA column holds the file path, and DATE_ADDED DESC lists the newest first.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips paths already listed, such as app folder photos that MediaStore also
                // indexes, and paths whose file no longer exists.
                if (path != null && !items.contains(path) && new File(path).exists()) {
                    items.add(path);
                    if (video) {
                        videos.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void selectItem(String path) {
        // Tapping a selected item always removes it, even when the limit is reached.
        if (selectItems.contains(path)) {
            selectItems.remove(path);
        } else {
            if (selectItems.size() >= imagePicker.getMaxCount()) {
                Toast.makeText(this, "最多只能选择" + imagePicker.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            // With singleType the new item must match the kind of the first selected one, e.g. a
            // video selected first, then an image tapped, gives true != false and is refused.
            if (imagePicker.isSingleType() && !selectItems.isEmpty()
                    && videos.contains(selectItems.get(0)) != videos.contains(path)) {
                Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                return;
            }
            selectItems.add(path);
        }
        // Redraws the check marks and the count.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        titleBarView.setRightTitle("确定(" + selectItems.size() + "/" + imagePicker.getMaxCount() + ")");
    }

    private void openCamera() {
        // Without the camera permission it asks and returns; onRequestPermissionsResult calls
        // openCamera again on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            // No output Uri is passed, so the camera returns a small Bitmap in the "data" extra,
            // which onActivityResult saves.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read; a denial does nothing further.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_MEDIA_PERMISSION && granted) {
            loadMedia();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION && granted) {
            openCamera();
        }
    }

    /**
     * 拍照返回的照片存进本应用的图片文件夹，并选中它
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        // Named from the current time in milliseconds.
        File file = new File(getPicturesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both success and failure; JPEG quality is 90 of
        // 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reloading puts the new file first in the folder section. selectItem may still refuse it
        // when the limit is reached or a video is already selected under singleType.
        loadMedia();
        selectItem(file.getAbsolutePath());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_delete:
                Intent intent = new Intent();
                // RESULT_OK is sent even when nothing is selected, with an empty list.
                intent.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, selectItems);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private class ImageAdapter extends ListAdapter<String> {

        ImageAdapter(List<String> list) {
            super(ImagePickerActivity.this, list, R.layout.item_image_picker);
        }

        @Override
        protected void setItem(View view, String item, int position) {
            ImageView img_image = view.findViewById(R.id.img_image);
            ImageView img_check = view.findViewById(R.id.img_check);
            TextView tv_camera = view.findViewById(R.id.tv_camera);
            // The camera cell shows only its label; both branches set all three visibilities, so a
            // cell's look depends only on its item.
            if (CAMERA.equals(item)) {
                tv_camera.setVisibility(View.VISIBLE);
                img_image.setVisibility(View.GONE);
                img_check.setVisibility(View.GONE);
                return;
            }
            tv_camera.setVisibility(View.GONE);
            img_image.setVisibility(View.VISIBLE);
            img_check.setVisibility(View.VISIBLE);
            imagePicker.getImageLoader().loadImage(img_image, item);
            // The check icon reflects membership in selectItems, so notifyDataSetChanged after a
            // tap refreshes it.
            img_check.setImageResource(selectItems.contains(item) ? R.mipmap.order_select_img : R.mipmap.order_unslect_img);
        }
    }
}
