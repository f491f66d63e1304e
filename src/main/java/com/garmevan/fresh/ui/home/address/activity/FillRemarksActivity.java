/*
 * Lets the user write an order remark, either by typing or by tapping one of four preset phrase
 * views that append their own text, and sends it back over EventBus when the title bar's right
 * title is tapped. onCreate must call init before initData, because initData wires listeners onto
 * the views that init looks up. The flag field is shared by onClick and the text watcher. A preset
 * tap sets it true, and every text change re-evaluates it 100 ms later against the 200 limit. The
 * HomeEveantBean carrying the remark is posted only while flag is true.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:填写备注界面
 */
public class FillRemarksActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private EditText et_remarks;
    private TextView tv_remarks_1,tv_remarks_2,tv_remarks_3,tv_remarks_4;
    /**
     * Gate for posting the remark. Preset taps set it true, and the delayed length check in
     * setMaxLength sets it false when the text runs over maxLength. It starts false, so backing
     * out of an untouched screen posts nothing.
     */
    private boolean flag = false;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_remarks);
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_remarks_1 = (TextView) findViewById(R.id.tv_remarks_1);
        tv_remarks_2 = (TextView) findViewById(R.id.tv_remarks_2);
        tv_remarks_3 = (TextView) findViewById(R.id.tv_remarks_3);
        tv_remarks_4 = (TextView) findViewById(R.id.tv_remarks_4);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("填写备注");
        titleBarView.setRightTitle("完成");
        titleBarView.setRightTitleColor(R.color.global_text_one);
        titleBarView.setRightVisible(true);
        // Installs the length watcher with a limit of 200, the same number the preset cases below
        // compare against.
        setMaxLength(et_remarks,200);
        titleBarView.setRightOnClick(this);
        tv_remarks_1.setOnClickListener(this);
        tv_remarks_2.setOnClickListener(this);
        tv_remarks_3.setOnClickListener(this);
        tv_remarks_4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_remarks_1:
                // A preset phrase is appended only while the helper's count for the box is under
                // 200. At or above it, the text stays unchanged, but the cursor still moves to the
                // end and flag is still set true.
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_remarks) < 200) {
                    // An empty box gets the phrase alone. Otherwise a full-width comma separates
                    // it, so a box holding "abc" becomes "abc，" followed by the phrase.
                    if (et_remarks.getText().length() <= 0) {
                        et_remarks.setText(tv_remarks_1.getText().toString());
                    } else {
                        et_remarks.setText(et_remarks.getText().toString() + "，" + tv_remarks_1.getText().toString());
                    }
                }
                // setText puts the cursor back at the start, so it is moved to the end of the new
                // text.
                et_remarks.setSelection(et_remarks.getText().length());
                // Calling setText above also fires the watcher's afterTextChanged, which
                // re-evaluates flag against the limit 100 ms later.
                flag = true;
                break;
            case R.id.tv_remarks_2:
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_remarks) < 200) {
                    if (et_remarks.getText().length() <= 0) {
                        et_remarks.setText(tv_remarks_2.getText().toString());
                    } else {
                        et_remarks.setText(et_remarks.getText().toString() + "，" + tv_remarks_2.getText().toString());
                    }
                }
                et_remarks.setSelection(et_remarks.getText().length());
                flag = true;
                break;
            case R.id.tv_remarks_3:
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_remarks) < 200) {
                    if (et_remarks.getText().length() <= 0) {
                        et_remarks.setText(tv_remarks_3.getText().toString());
                    } else {
                        et_remarks.setText(et_remarks.getText().toString() + "，" + tv_remarks_3.getText().toString());
                    }
                }
                et_remarks.setSelection(et_remarks.getText().length());
                flag = true;
                break;
            case R.id.tv_remarks_4:
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_remarks) < 200) {
                    if (et_remarks.getText().length() <= 0) {
                        et_remarks.setText(tv_remarks_4.getText().toString());
                    } else {
                        et_remarks.setText(et_remarks.getText().toString() + "，" + tv_remarks_4.getText().toString());
                    }
                }
                et_remarks.setSelection(et_remarks.getText().length());
                flag = true;
                break;
            case R.id.title_bar_delete:
                // The remark is posted with tag "1" only when flag is true. finish runs right
                // after the thread starts, whether or not anything was posted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (flag)
                            EventBus.getDefault().post(new HomeEveantBean("1",et_remarks.getText().toString()));
                    }
                }).start();
                finish();
                break;
        }


    }
    /**
     * 限制备注输入长度
     * param userNickEditText 备注输入框
     */
    private void setMaxLength(final EditText userNickEditText,final int maxLength) {

        //EditView长度监听
        userNickEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length check runs 100 ms after the edit. If the helper reports more than
                // maxLength, a toast is shown and flag is cleared, so a tap on the right title
                // then posts nothing until the text is shortened.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        int lenth = MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_remarks,maxLength);
                        if (lenth > maxLength) {
                            MyUtil.setToast(FillRemarksActivity.this, "长度超出输入范围");
                            flag =false;
                        } else {
                            flag =true;
                        }
                    }

                }, 100);
                // Keeps the cursor at the end after every change, including changes made by the
                // preset taps.
                et_remarks.setSelection(et_remarks.getText().length());
            }
        });
    }
}
