/*
 * Lets the user edit a nickname. The current value arrives as the "string" extra and is put into
 * the field. A TextWatcher recomputes flag on every text change, and the save button reads flag:
 * when it is true, save posts the text as a "nickName" HomeEveantBean on the default EventBus and
 * closes; otherwise it shows a 4~16 character hint. The arrow icon clears the field. flag is the
 * only state shared between the watcher and the save handler.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

public class ChangenNicknameActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView; // 自定义的标题栏
    private TextView tv_birthday; // 生日
    private EditText et_nick_name;

    private ImageView img_right_arrow;
    /**
     * Starts false and only the watcher changes it. The prefilled text is set before the watcher
     * is added, so saving an untouched nickname shows the hint rather than posting.
     */
    private boolean flag = false;

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, ChangenNicknameActivity.class));
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changen_nick_name);
        getSupportActionBar().hide(); // 隐藏ActionBar
        init();
        initData();
    }

    private void init() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        img_right_arrow = (ImageView) findViewById(R.id.img_right_arrow);
        et_nick_name = (EditText) findViewById(R.id.ed_nick_name);

    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("修改昵称");
        titleBarView.setRightVisible(true);
        titleBarView.setRightTitle("保存");

        Intent intent = getIntent();
        String string = intent.getStringExtra("string");
        et_nick_name.setText(string);
        // The bounds are 4 and 16, and the watcher is attached after setText above, so the initial
        // value is never checked.
        setMaxLength(et_nick_name, 4, 16);
        titleBarView.setLeftOnClick(this);
        titleBarView.setRightOnClick(this);
        img_right_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            // The right-hand "保存" title arrives here with the id title_bar_delete.
            case R.id.title_bar_delete:
                // The save check runs on a new thread and reads flag from there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (flag) {
                            EventBus.getDefault().post(new HomeEveantBean("nickName", et_nick_name.getText().toString()));
                            finish();
                        } else {
                            // A plain thread has no message queue, and Toast needs one.
                            // Looper.prepare creates it, and Looper.loop then keeps this thread
                            // running so the toast can be shown.
                            Looper.prepare();
                            Toast.makeText(ChangenNicknameActivity.this, "4~16个字符", Toast.LENGTH_LONG).show();
                            Looper.loop();
                        }
                    }
                }).start();
                break;
            case R.id.img_right_arrow:
                // Clearing triggers the watcher, and a length of 0 is below 4, so flag becomes
                // false until new text is typed.
                et_nick_name.setText("");
                break;
        }
    }

    /**
     * 控制输入的文本长度
     *
     * @param length_1 最小长度
     * @param length_2 最大长度
     */
    private void setMaxLength(final EditText editText, final int length_1, final int length_2) {
        //实时监听文字变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, including programmatic setText calls made after the watcher is
            // attached.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //长度在 length_1 到 length_2 之间才允许保存
                if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(editText, length_2) >= length_1 && MyUtil.EditTextLengthHelper.getInstance().editTextNum(editText, length_2) <= length_2) {
                    flag = true;
                } else {
                    flag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
