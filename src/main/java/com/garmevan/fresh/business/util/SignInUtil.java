/*
 * Opens the merchant sign-in screen and reports the outcome through a callback by listening on the
 * default EventBus. openLoginView stores the callback, starts BusinessSignInActivity and then
 * registers this object. The subscriber waits for a HomeEveantBean carrying the login sign and
 * calls onSucess or onFail according to its messenger string. That login event is the only thing
 * that unregisters the listener, so each open is meant to be closed by one such event.
 */
package com.garmevan.fresh.business.util;

import android.app.Activity;
import android.content.Intent;

import com.garmevan.fresh.business.activity.BusinessSignInActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:商家登陆Util
 */
public class SignInUtil {

    private  Activity myActivity;
    public static String from = "商家";
    private SucessCallBack loginCallBack;
    public SignInUtil(Activity myActivity, String from) {
        this.myActivity =  myActivity;
    }

    /**
     * Delivered on the main thread, so the callback can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean bean) {
        // Only "login" events finish the flow, clear the callback and unregister this listener.
        // Any other event leaves both in place.
        if ("login".equals(bean.getSign())) {
            // A login event whose messenger is neither sucess nor fail calls no callback, but it
            // still unregisters and clears the callback below.
            if (loginCallBack != null && "sucess".equals(bean.getMessenger())){
                loginCallBack.onSucess();
            }else if (loginCallBack != null && "fail".equals(bean.getMessenger())){
                loginCallBack.onFail();
            }
            EventBus.getDefault().unregister(this);
            loginCallBack = null;
        }
    }

    /**
     * 打开登陆界面
     * @param loginCallBack 登陆后的回调
     */
    public void openLoginView(SucessCallBack loginCallBack) {
        // Saved before the activity starts, so it is already in place when the result event
        // arrives.
        this.loginCallBack = loginCallBack;
        Intent intent = new Intent(myActivity, BusinessSignInActivity.class);
        intent.putExtra("business", "business");
        myActivity.startActivity(intent);
        // When called on the main thread, registration finishes before the new activity's
        // lifecycle begins, so its result event cannot arrive before this object is listening.
        EventBus.getDefault().register(this);
    }

    /**
     * 登陆结果回调
     */
    public interface SucessCallBack {
        /**
         * 登陆成功
         */
        void onSucess();

        /**
         * 登陆失败
         */
        void onFail();
    }
}
