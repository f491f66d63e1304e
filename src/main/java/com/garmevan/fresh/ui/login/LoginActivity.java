/*
 * Phone-number and SMS-code login screen. Requesting a code calls one of two UrlPath endpoints,
 * chosen by the "string" intent extra; a successful reply starts a one-second countdown on the
 * handler that locks the code button. Logging in checks the phone number, the code and the
 * agreement checkbox, then calls loginByPhone, saves the token, avatar and nickname in
 * SharedPreferencesUtil, and posts the UserCenterBean on EventBus. Every exit path posts a
 * HomeEveantBean through loginCallBack: "sucess" after a good login, and "fail" on close or back key.
 */
package com.garmevan.fresh.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能描述：登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "LoginActivity";
    private TextView login_save_btn_text, login_get_code;
    private CheckBox checkBox;
    private TextView tv_agreement, textView;
    private ImageView button;
    private RelativeLayout rlt_agreement;
    /**
     * business comes from the "string" intent extra and stays null when the extra is absent; only
     * the exact value "business" switches code requests to verificationCode.
     */
    private String url = "", business;
 
    private EditText edit_text_phone, edit_text_password;
    /**
     * Holds the isSuccess value of the last code reply; only the value 1 starts the countdown.
     */
    private int is_success = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main_layout);
        business = getIntent().getStringExtra("string");
        initView();
    }

    private void initView() {
        textView = findViewById(R.id.textView);
        edit_text_phone = findViewById(R.id.edit_text_phone);
        button = findViewById(R.id.button);
        edit_text_password = findViewById(R.id.edit_text_password);
        login_get_code = findViewById(R.id.login_get_code);
        login_save_btn_text = findViewById(R.id.login_save_btn_text);
        checkBox = (CheckBox) findViewById(R.id.checkbox_login);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
          // The spans below are placed by offsets from the end, so the text after the app name
          // must stay as it is. The tail 《用户服务协议》和《隐私政策》 has 15 characters. length-15 to length-7
          // covers the 8 characters of 《用户服务协议》, skipping 和. length-6 to length covers the 6
          // characters of 《隐私政策》. Changing the app name does not move these ranges.
          String textString1 = "我已阅读并同意" + getString(R.string.app_name)+"的\n《用户服务协议》和《隐私政策》";
        SpannableString tipContent = new SpannableString(textString1);
        ClickableSpan serviceProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.agreementUrl);
                intent.putExtra("title", WebViewTitleUtil.serviceAgreement);
                startActivity(intent);
            }

            // super is not called, so ClickableSpan's default link colour is not applied; the
            // colour comes from the ForegroundColorSpan set over the same range.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title", WebViewTitleUtil.PrivacyPolicy);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //去掉下划线
            }
        };

        ForegroundColorSpan serviceProtocolSpanColor = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        ForegroundColorSpan agreementSpanColor = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
   
        tipContent.setSpan(serviceProtocolSpanColor, tipContent.length() - 15, tipContent.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipContent.setSpan(serviceProtocolSpan, tipContent.length() - 15, tipContent.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipContent.setSpan(agreementSpanColor, tipContent.length() - 6, tipContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipContent.setSpan(agreementSpan, tipContent.length() - 6, tipContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());   //响应用户对 TextView 的点击事件
        tv_agreement.setText(tipContent);
        // A view holds one click listener, so this empty one is replaced when the activity
        // registers itself as the listener further down.
        findViewById(R.id.login_save_btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        textView.setOnClickListener(this);
        button.setOnClickListener(this);

        login_get_code.setOnClickListener(this);

        login_save_btn_text.setOnClickListener(this);
        // The clear button is shown only while the phone field holds at least one character, and
        // it is hidden again when the field becomes empty.
        edit_text_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        // Returning true marks the editor action as handled, so the keyboard's default action is
        // skipped; the clear button's visibility is refreshed the same way as in the text watcher.
        edit_text_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getText() != null && v.getText().toString().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and closes the screen, then reports a failed login so listeners
            // know no user signed in.
            case R.id.textView:

                MyUtil.hideIme(this);
                finish();
                loginCallBack(false);
                break;
            case R.id.button:
                edit_text_phone.setText("");
                break;
            case R.id.login_get_code:
                // The number is checked before any request. On a valid number, focus moves to the
                // code field and the keyboard is forced open while the request runs.
                if (MyUtil.isMobile(edit_text_phone.getText().toString())) {
                    showSoftInputFromWindow(this, edit_text_password);
                    showLoadingDialog();
                    Map<String, String> getCode = new HashMap<>();
                    getCode.put("mobile", edit_text_phone.getText().toString());
                    // The null check comes first, so a missing extra falls through to loginCode.
                    if (business != null && business.equals("business")) {
                        UrlPath.verificationCode(this, getCode, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                            @Override
                            public void onSucess(IsSuccessBean bean) {
                                dismissLoadingDialog();
                                // A reply counts only if it is non-null and its string form is not
                                // "{}". Any other reply just closes the loading dialog and leaves
                                // the button as it was.
                                if (bean != null && !bean.toString().equals("{}")) {
                                    is_success = bean.isSuccess;
                                    if (is_success == 1) {
                                        login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                        login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                                        // An uptime of 0 is already in the past, so the first
                                        // countdown tick is delivered as soon as the main looper
                                        // reaches it.
                                        handler.sendEmptyMessageAtTime(0, 0);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                dismissLoadingDialog();
                                MyUtil.setToast(LoginActivity.this, error);
                            }
                        });
                    } else {
                        UrlPath.loginCode(this, getCode, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                            @Override
                            public void onSucess(IsSuccessBean bean) {
                                dismissLoadingDialog();
                                // Same handling as the business branch: only isSuccess 1 restyles
                                // the button and starts the countdown.
                                if (bean != null && !bean.toString().equals("{}")) {
                                    is_success = bean.isSuccess;
                                    if (is_success == 1) {
                                        login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                        login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                                        handler.sendEmptyMessageAtTime(0, 0);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                dismissLoadingDialog();
                                MyUtil.setToast(LoginActivity.this, error);
                            }
                        });
                    }

                } else {
                    ToastUtil.showToastNoRepeat("手机号不正确");
                }
                break;
            case R.id.login_save_btn_text:
                // Both field checks run before the agreement check. The code field only has to be
                // non-empty here; its content is checked by the server.
                if (!MyUtil.isMobile(edit_text_phone.getText().toString())
                        || TextUtils.isEmpty(edit_text_password.getText().toString())) {
                    ToastUtil.showToastNoRepeat("手机号或验证码不正确");
                } else {

                    // The early return keeps the login request from being sent until the agreement
                    // box is ticked.
                    if (null != checkBox && !checkBox.isChecked()) {
                        Toast.makeText(this, "请同意底部用户服务协议和隐私政策，再次点击登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", edit_text_phone.getText().toString());
                    map.put("code", edit_text_password.getText().toString());
                    showLoadingDialog();
                    UrlPath.loginByPhone(this, map, new UrlPath.BaseDataCallBack<UserCenterBean>() {
                        @Override
                        public void onSucess(UserCenterBean bean) {
                            dismissLoadingDialog();
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            // Reads bean.userInfo without a null check, so a success reply must
                            // carry user info.
                            SharedPreferencesUtil util = new SharedPreferencesUtil(LoginActivity.this);
                            util.setToken(bean.cyToken);
                            util.setHeadImg(bean.userInfo.headImg);
                            util.setNickName(bean.userInfo.nickName);
                            // Subscribers get the full UserCenterBean first, then
                            // loginCallBack(true) posts the separate "sucess" event.
                            EventBus.getDefault().post(bean);
                            finish();
                            loginCallBack(true);
                            MyUtil.hideIme(LoginActivity.this);

                        }

                        @Override
                        public void onFail(String error) {
                            dismissLoadingDialog();
                            // On failure the screen stays open so the user can retry; the "fail"
                            // event waits for the close or back key, so the pending action survives.
                            MyUtil.setSuccessToast(LoginActivity.this, "登录失败");
                        }
                    });
                }
                break;
        }
    }

 

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back posts a "fail" event, then super handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginCallBack(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param isSucess true登录成功返回，false登录失败返回
     */
    public void loginCallBack(boolean isSucess) {
        // Listeners tell the outcome by the second value, either "sucess" or "fail"; the first
        // value is always "login".
        HomeEveantBean bean = isSucess ? new HomeEveantBean("login", "sucess") : new HomeEveantBean("login", "fail");
        EventBus.getDefault().post(bean);
    }

    /**
     * Countdown driven by message what 0. Each tick shows time plus "s", schedules the next tick
     * one second later and decrements time. Starting from 60, the button shows "60s" down to "0s",
     * which is 61 ticks. The next tick finds time at -1 and resets the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (time >= 0) {
                    // The button is disabled on every tick, so a new code cannot be requested
                    // while the countdown runs.
                    login_get_code.setClickable(false);
                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                    login_get_code.setText(time + "s");
                    handler.sendEmptyMessageDelayed(0, 1000);
                    time--;
                } else {
                    // Clears any pending ticks and restores time to 60, so the next successful
                    // request starts a full countdown again.
                    handler.removeCallbacksAndMessages(null);
                    time =60;
                    login_get_code.setClickable(true);
                    login_get_code.setText("获取验证码");
                    login_get_code.setTextColor(getResources().getColor(R.color.global_white));
                    login_get_code.setBackgroundResource(R.drawable.login_btn_shape);
                }

            }
        }


    };

    /**
     * The handler's ticks read and change this field, and it resets to 60 after each finished
     * countdown; it is already set before any message can arrive.
     */
    private int time =60;

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 获取焦点
     *
     * @param mContext
     * @param edittext
     */
    public static void showSoftInputFromWindow(Activity mContext, EditText edittext) {
        // The field must be focusable, including in touch mode, before requestFocus can succeed.
        // After that, the window's soft input mode asks for the keyboard to stay visible.
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        mContext.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
