/*
 * Collects a feedback text of limited length and up to two picked images, then uploads both in one
 * request. Paths come back from ImagePicker through onActivityResult into pathList, which drives
 * two preview slots. The two delete buttons each remove one path and hide one slot. Submitting
 * sends the text as "content" together with whatever pathList holds at that moment, and the page
 * closes only when the server reports isSuccess 1.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.ToBeEvaluatedBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见与建议
 */
public class OpinionsAndSuggestionsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private RelativeLayout rlt_upload_pictures,rly_picker_1,rly_picker_2;
    private ImageView img_picker_2,img_right_up_corner_delete_1,img_picker_1,img_right_up_corner_delete_2;
    /**
     * Request code passed to ImagePicker.start and checked again in onActivityResult. Both places
     * must use the same value.
     */
    private int REQUEST_SELECT_IMAGES_CODE = 1;
    private EditText et_opinions_and_suggestions;
    private HashMap<Integer, ToBeEvaluatedBean> imgMap = new HashMap<>();
    private ToBeEvaluatedBean toBeEvaluatedBean;
    private boolean flag = false;
    /**
     * 上传图片
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default);
    /**
     * Null until the picker first returns a result. After that it holds at most two paths. It is
     * shared by the picker preset, the delete buttons and the upload, so edits made by one show up
     * in the others.
     */
    private ArrayList<String> pathList;

    /**
     * Starts this page from any Context.
     */
    public static void setIntent(Context act) {
        act.startActivity(new Intent(act, OpinionsAndSuggestionsActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinions_and_suggestions);
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        et_opinions_and_suggestions = findViewById(R.id.et_opinions_and_suggestions);
        rlt_upload_pictures = findViewById(R.id.rlt_upload_pictures);
        rly_picker_1 = findViewById(R.id.rly_picker_1);
        img_picker_2 = findViewById(R.id.img_picker_2);
        img_right_up_corner_delete_1 = findViewById(R.id.img_right_up_corner_delete_1);
        rly_picker_2 = findViewById(R.id.rly_picker_2);
        img_picker_1 = findViewById(R.id.img_picker_1);
        img_right_up_corner_delete_2 = findViewById(R.id.img_right_up_corner_delete_2);
        toBeEvaluatedBean = new ToBeEvaluatedBean();
        imgMap.put(0, toBeEvaluatedBean);

    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("意见与建议");
        titleBarView.setRightVisible(true);
        titleBarView.setRightOnClick(this);
        titleBarView.setRightTitle("提交");

        // The limit applies to the count that MyUtil.EditTextLengthHelper returns, not to the
        // number of characters typed. The warning toast has 200 written into its text, so changing
        // this number also means changing that text.
        setMaxLength(et_opinions_and_suggestions, 200);

        rlt_upload_pictures.setOnClickListener(this);
        img_right_up_corner_delete_1.setOnClickListener(this);
        img_right_up_corner_delete_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            // This case sends the feedback. An empty field shows a toast and returns without
            // sending anything.
            case R.id.title_bar_delete:
                Map<String, String> hashMap = new HashMap<>();
                // String.valueOf on the Editable gives its text, so only a completely empty field
                // is rejected. Text made of spaces alone is still sent.
                if(("").equals(String.valueOf(et_opinions_and_suggestions.getText()))){
                    Toast.makeText(this,"请填写投诉内容", Toast.LENGTH_LONG).show();
                    return;
                }
                hashMap.put("content", String.valueOf(et_opinions_and_suggestions.getText()));
                // pathList is passed as it stands. It is null if no picture was ever picked, and
                // shorter if the delete buttons removed entries. No loading dialog is shown while
                // the request runs.
                UrlPath.setOkHttpClient(OpinionsAndSuggestionsActivity.this,pathList, hashMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        // Any other isSuccess value leaves the page open without a message.
                        if(isSuccessBean.isSuccess == 1){
                            Toast.makeText(OpinionsAndSuggestionsActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // The activity stays open so the user can retry.
                        Toast.makeText(OpinionsAndSuggestionsActivity.this,"" + s,Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.rlt_upload_pictures:
                // Presetting the current pathList shows the earlier selection in the picker. The
                // cap of 2 matches the two preview slots.
                ImagePicker.getInstance()
                        .setTitle("标题")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(true)
                        .setMaxCount(2)
                        .setSingleType(true)
                        .setImagePaths(pathList)
                        .setImageLoader(new GlideLoader())
                        .start(this, REQUEST_SELECT_IMAGES_CODE);
                break;
            case R.id.img_right_up_corner_delete_1:
                // Always removes the first path. Example: [a, b] becomes [b]; slot 1 is hidden and
                // slot 2 still shows b.
                if(pathList != null && pathList.size() > 0){
                    pathList.remove(0);
                    rly_picker_1.setVisibility(View.GONE);
                }
                break;
            case R.id.img_right_up_corner_delete_2:
                if(pathList != null && pathList.size() > 0){
                    // Always removes the last path. Example: [a, b] becomes [a]; slot 2 is hidden
                    // and slot 1 still shows a.
                    pathList.remove(pathList.size()-1);
                    rly_picker_2.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 设置EditText
     *
     * @param editText
     */
    private void setMaxLength(EditText editText, final int length) {
        // The watcher only warns and records the state in flag; it never shortens or rejects the
        // text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Measures the whole field on every change. While the count stays above the limit,
                // each further keystroke shows the toast again.
                int num = MyUtil.EditTextLengthHelper.getInstance().editTextNum(editText, length);
                if (num > length) {
                    Toast.makeText(OpinionsAndSuggestionsActivity.this,"限200字符，一汉字等于两字符", Toast.LENGTH_LONG).show();
                    flag = false;
                } else {
                    flag = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or a different request code leaves pathList and both slots as they
        // were.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            // The new list replaces the whole selection, including any paths removed earlier with
            // the delete buttons.
            pathList = intent.getStringArrayListExtra("selectItems");
            // Example: two paths. At i=0, slot 1 shows the first image and slot 2 is hidden. At
            // i=1, slot 2 is shown again with the second image. With one path only slot 1 is
            // visible. An empty list leaves the slots unchanged.
            if(pathList.size() > 0){
                for (int i = 0; i < pathList.size(); i++) {
                    if(i == 0){
                        rly_picker_1.setVisibility(View.VISIBLE);
                        Glide.with(OpinionsAndSuggestionsActivity.this)
                                .load(pathList.get(i))
                                .apply(mOptions)
                                .into(img_picker_1);
                        rly_picker_2.setVisibility(View.GONE);
                    } else if (i == 1) {
                        rly_picker_2.setVisibility(View.VISIBLE);
                        Glide.with(OpinionsAndSuggestionsActivity.this)
                                .load(pathList.get(i))
                                .apply(mOptions)
                                .into(img_picker_2);
                    } else {
                        // Reached only for a third or later path, and then it hides both slots.
                        rly_picker_1.setVisibility(View.GONE);
                        rly_picker_2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
