/*
 * Runs the SMS-code sign-in screen: the user enters a phone number, requests a code, then submits
 * phone and code to sign in. Both network calls happen only when the launching intent carries the
 * extra "business" equal to "business"; otherwise both buttons do nothing. A successful code
 * request sets is_success to 1, which the login button requires. It also starts a 60-second
 * countdown that the Handler drives one message per second using the shared time field. Every exit
 * posts a "login" event on the default EventBus: success after a stored sign-in, fail on cancel,
 * back or error.
 */
package com.garmevan.fresh.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class BusinessSignInActivity extends BaseActivity implements View.OnClickListener {

    private TextView textView;
    private String TAG = "BusinessSignInActivity";
    private EditText edit_text_phone;
    private EditText edit_text_password;
    private TextView tv_agreement;
    private RelativeLayout rlt_agreement;
    private ImageView button;
    /**
     * Set once in onCreate from the launching intent; only the exact value "business" enables the
     * code and login requests.
     */
    private String business;
    private TextView login_get_code;
    private String url = "";
    private TextView login_save_btn_text;

    /**
     * Stays 0 until the code request reports isSuccess 1, and the login button does nothing before
     * then; nothing resets it, so it stays 1 after the countdown ends.
     */
    private int is_success = 0;
    /**
     * Seconds left on the resend countdown; the Handler decrements it on each tick and puts it
     * back to 60 when the countdown finishes.
     */
    private int time = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main_layout);
        business = getIntent().getStringExtra("business");
        textView = findViewById(R.id.textView);
        edit_text_phone = findViewById(R.id.edit_text_phone);
        button = findViewById(R.id.button);
        edit_text_password = findViewById(R.id.edit_text_password);
        login_get_code = findViewById(R.id.login_get_code);
        login_save_btn_text = findViewById(R.id.login_save_btn_text);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        // The clickable ranges below are measured back from the end of this text, so the app name
        // in the middle can be any length.
        SpannableString spanableInfo = new SpannableString("登录即代表你同意" + getString(R.string.app_name) + "的\n《服务协议》和《隐私政策》");

        ClickableSpan clickableAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) { //设置文字的点击事件
                Intent intent = new Intent(BusinessSignInActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.agreementUrl);
                intent.putExtra("title", WebViewTitleUtil.serviceAgreement);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //不显示下划线
            }
        };
        ClickableSpan clickPrivacyAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BusinessSignInActivity.this, WebviewActivity.class);
                intent.putExtra("url", WebViewTitleUtil.privacyAgreementUrl);
                intent.putExtra("title", WebViewTitleUtil.PrivacyPolicy);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //不显示下划线
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_text_one));
        // Offsets trace as length-13 to length-7, six characters covering 《服务协议》; the 和 between
        // the two titles stays plain.
        spanableInfo.setSpan(colorSpan, spanableInfo.length() - "《服务协议》和《隐私政策》".length(), spanableInfo.length() - "和《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(clickableAgreement, spanableInfo.length() - "《服务协议》和《隐私政策》".length(), spanableInfo.length() - "和《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The last six characters, 《隐私政策》, get the second colour span and the privacy-policy link.
        spanableInfo.setSpan(privacyColorSpan, spanableInfo.length() - "《隐私政策》".length(), spanableInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(clickPrivacyAgreement, spanableInfo.length() - "《隐私政策》".length(), spanableInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView ignores touches on ClickableSpan ranges, so
        // neither link would open.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());//如果想让链接可以点击
        tv_agreement.setText(spanableInfo);
        findViewById(R.id.login_save_btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        textView.setOnClickListener(this);
        button.setOnClickListener(this);
        login_get_code.setOnClickListener(this);
        // Replaces the empty listener attached above, so taps on the login text reach this
        // activity's onClick.
        login_save_btn_text.setOnClickListener(this);
        edit_text_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Shows the clear button only while the phone field holds text; tapping that
                // button empties the field, which hides it again.
                if (charSequence.toString().length() > 0) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


        edit_text_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {


                if (textView.getText() != null) {
                    if (textView.getText().toString().length() > 0) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }

                } else {
                    button.setVisibility(View.GONE);
                }


                // Returning true consumes every editor action, so the keyboard action key only
                // updates the clear button's visibility.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                edit_text_phone.setText("");
                break;
            case R.id.textView:
                // Finishes and posts a fail event, so listeners can tell the user left without
                // signing in.
                finish();
                loginCallBack(false);
                break;
            case R.id.login_save_btn_text:

                // Login needs all of these: a code already sent (is_success 1), a phone number
                // MyUtil.isMobile accepts, and a code that is not empty or the text "null". If any
                // check fails, the tap is silently ignored.
                if (is_success == 1) {
                    if (MyUtil.isMobile(edit_text_phone.getText().toString())) {
                        if (!TextUtils.isEmpty(edit_text_password.getText().toString()) && !"null".equalsIgnoreCase(edit_text_password.getText().toString())) {
                            showLoadingDialog();
                            Map<String, String> stringStringMap = new HashMap<>();
                            stringStringMap.put("mobile", edit_text_phone.getText().toString());
                            stringStringMap.put("code", edit_text_password.getText().toString());
                            if (business != null && business.equals("business")) {
                                //商家登录
                                UrlPath.signInHttp(BusinessSignInActivity.this, stringStringMap, new UrlPath.BaseDataCallBack<BussinessSignInBean>() {
                                    @Override
                                    public void onSucess(BussinessSignInBean t) {
                                        dismissLoadingDialog();
                                        // A reply whose string form is "{}" counts as empty and is
                                        // ignored: no toast, no stored token, and the screen stays
                                        // open with the dialog dismissed.
                                        if (t != null && !t.toString().equals("{}")) {
                                            MyUtil.setSuccessToast(BusinessSignInActivity.this,"登录成功");
                                            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(BusinessSignInActivity.this);
                                            // The token is saved before the business-info check,
                                            // so a reply without bussinessInfo still stores a
                                            // token but leaves the screen open and posts no event.
                                            sharedPreferencesUtil.setToken(t.cyToken);
                                            // Profile fields, pending delivery order count and
                                            // auth status are stored, and the screen closed, only
                                            // when bussinessInfo is present and not "{}".
                                            if (t.bussinessInfo != null && !t.bussinessInfo.toString().equals("{}")) {
                                                sharedPreferencesUtil.setHeadImg(t.bussinessInfo.headImg);
                                                sharedPreferencesUtil.setNickName(t.bussinessInfo.nickName);
                                                sharedPreferencesUtil.setWaitDeliveryOrder(t.waitDeliveryOrder);
                                                sharedPreferencesUtil.setAuthStatus(t.bussinessInfo.authStatus);
                                                finish();
                                                loginCallBack(true);
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        dismissLoadingDialog();
                                        MyUtil.setToast(BusinessSignInActivity.this,"登录失败");
                                        loginCallBack(false);
                                    }
                                });
                            }
                        }
                    }
                }
                break;

            case R.id.login_get_code:
                if (MyUtil.isMobile(edit_text_phone.getText().toString())) {
                    // Focuses the code field and raises the keyboard before the request goes out,
                    // so the user can type the code while it is being sent.
                    showSoftInputFromWindow(this, edit_text_password);
                    showLoadingDialog();
                    Map<String, String> stringStringMap = new HashMap<>();
                    stringStringMap.put("mobile", edit_text_phone.getText().toString());
                    if (business != null && business.equals("business")) {
                        //商家登录
                        UrlPath.verificationCode(BusinessSignInActivity.this, stringStringMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                            @Override
                            public void onSucess(IsSuccessBean t) {
                                dismissLoadingDialog();
                                if (t != null && !t.toString().equals("{}")) {
                                    // The server's isSuccess becomes the gate for the login
                                    // button; any value other than 1 leaves the button locked and
                                    // no countdown starts.
                                    is_success = t.isSuccess;
                                    if (is_success == 1) {
                                        login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                                        login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                                        // An uptime of 0 is already in the past, so the first tick
                                        // is handled right away and shows "60s".
                                        handler.sendEmptyMessageAtTime(0, 0);

                                    }
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                dismissLoadingDialog();
                                // Here the failure text from the server callback is shown directly
                                // to the user.
                                MyUtil.setToast(BusinessSignInActivity.this, code);
                            }
                        });

                    }

                }
                break;
        }
    }

    /**
     * Runs every countdown tick on the main thread. Each message with what 0 either shows the
     * current second and schedules the next tick, or ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Ticks for 60 down to 0 show "60s" to "0s", 61 ticks in all. Once time drops to
                // -1 the next tick takes the reset branch.
                if (time >= 0) {
                    login_get_code.setClickable(false);
                    login_get_code.setTextColor(getResources().getColor(R.color.global_text_two));
                    login_get_code.setBackgroundResource(R.drawable.login2_btn_shape);
                    login_get_code.setText(time + "s");
                    // The next tick is queued before time is decremented, so the label always
                    // shows the value from before the decrement.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    time--;
                } else {
                    // Clears any pending ticks, then restores the button's text, colours and
                    // clickability so the user can request a new code.
                    handler.removeCallbacksAndMessages(null);
                    time = 60;
                    login_get_code.setClickable(true);
                    login_get_code.setText("获取验证码");
                    login_get_code.setTextColor(getResources().getColor(R.color.global_white));
                    login_get_code.setBackgroundResource(R.drawable.login_btn_shape);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Posts a fail event when back is pressed, even if a login request is still in flight.
            case KeyEvent.KEYCODE_BACK:
                loginCallBack(false);
                break;
            default:
                break;
        }
        // Passing the key to the superclass keeps normal back handling, so the screen still
        // closes.
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Subscribers receive a HomeEveantBean tagged "login" with "sucess" or "fail"; those exact
     * strings are what the event carries.
     */
    public void loginCallBack(boolean isSuccess) {
        HomeEveantBean homeEveantBean;
        if (isSuccess) {
            homeEveantBean = new HomeEveantBean("login", "sucess");
        } else {
            homeEveantBean = new HomeEveantBean("login", "fail");
        }
        EventBus.getDefault().post(homeEveantBean);
    }
    /**
     * 让输入框获取焦点并显示软键盘
     *
     * @param activity
     * @param edit
     */
    public static void showSoftInputFromWindow(Activity activity, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        // ALWAYS_VISIBLE on the window, together with the focus request, makes the keyboard show
        // for the focused code field.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
