/*
 * Shows a join-group image whose URL arrives in the intent extra "string", and lets the user save
 * it to the phone. The same URL is used twice: MyUtil's Glide loader fills the ImageView, while
 * returnBitMap downloads a Bitmap on a background thread into the shared bitmap field. A long
 * press asks whether to save. The callback handed to MyUtil then has saveImageToGallery write that
 * Bitmap as a JPEG and ask the media scanner to index it. The back button in the title bar closes
 * the screen.
 */
package com.garmevan.fresh.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 个  人 中 心<br/>
 * EnterpriseWechatActivity
 */
public class EnterpriseWechatActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ImageView img_enterprise_wechat;
    /**
     * Written by the download thread started in returnBitMap and read by the save callback. It
     * stays null until the download and decode succeed, and a save attempted before then reports
     * failure.
     */
    private Bitmap bitmap; //加入群聊图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_enterprise_wechat);
        titleBarView = findViewById(R.id.title_bar_view);
        img_enterprise_wechat = findViewById(R.id.img_enterprise_wechat);
        String string = getIntent().getStringExtra("string");
        // A null or empty extra skips both the image display and the download, so bitmap stays
        // null and any later save attempt fails.
        if (string != null && !"".equals(string)){
            MyUtil.setGlideImageLoader(this,img_enterprise_wechat,0,string);
            bitmap = returnBitMap(string);
        }
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("加入群聊");
        titleBarView.setLeftOnClick(this);

        img_enterprise_wechat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyUtil.setDeleteAndCancel(EnterpriseWechatActivity.this,"是否保存图片",false,"");
                // The callback given here runs the save and shows a success or failure toast
                // chosen by saveImageToGallery's result.
                MyUtil.setHttpData(new MyUtil.OnHttpData() {
                    @Override
                    public void OnHttpData() {
                        if (saveImageToGallery(EnterpriseWechatActivity.this,bitmap)){
                            Toast.makeText(EnterpriseWechatActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EnterpriseWechatActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            finish();
        }
    }

    /**
     * Starts a new thread that opens an HTTP connection to url, decodes the response body into the
     * bitmap field, and closes the stream and connection in finally. A malformed URL or an IO
     * error leaves the field unchanged.
     */
    public Bitmap returnBitMap(final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    conn = (HttpURLConnection)myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
        return bitmap;
    }

    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 图片尚未下载完成时无法保存
        if (bmp == null) {
            return false;
        }
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "exampleuser";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file by the current time in milliseconds, so repeated saves normally get
        // distinct names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Encodes as JPEG at quality 60 of 100. compress reports whether encoding succeeded,
            // and that flag becomes the return value.
            boolean isSuc = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent after the stream is closed and before the compress result
            // is checked.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuc){
                return true;
            }else{
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
