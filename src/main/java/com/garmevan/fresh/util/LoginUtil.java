/*
 * Opens the login screen and reports its result to a callback through EventBus. openLoginView
 * stores the callback, starts LoginActivity and registers this object. Event then waits for a
 * HomeEveantBean whose sign is "login", calls onSucess or onFail depending on the message,
 * unregisters and drops the callback, so each open handles exactly one login result.
 */
package com.garmevan.fresh.util;

import android.app.Activity;

import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginUtil {
    public static String from = "购物";
    private SucessCallBack loginCallBack;
    private Activity myActivity;
    // 创建一个构造函数
    public LoginUtil(Activity context, String from) {
        this.myActivity = context;
    }

    public interface SucessCallBack{
        void onSucess();
        void onFail();
    }

    /**
     * Handles every HomeEveantBean while registered. Events whose sign is not "login" are ignored,
     * so the callback stays set for the later login result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean event) {
        String sign = event.getSign();
        if ("login".equals(sign)) {
            // A login event whose message is neither "sucess" nor "fail" calls neither callback
            // method, but still ends the wait below.
            if (loginCallBack != null && "sucess".equals(event.getMessenger())) {
                loginCallBack.onSucess();
            }else if(loginCallBack != null && "fail".equals(event.getMessenger())){
                loginCallBack.onFail();
            }
            // 解除注册
            EventBus.getDefault().unregister(this);
            loginCallBack = null;
        }
    }

    /**
     * Registering the same instance with EventBus again before a login event arrives throws, so
     * call this once per pending login.
     */
    public void openLoginView(SucessCallBack callBack) {
        loginCallBack = callBack;
        MyUtil.setIntent(myActivity, LoginActivity.class);
        // 注册
        EventBus.getDefault().register(this);
    }
}
