/*
 * Lazily created singleton that keeps the merchant's name and token, a first-page marker and a
 * do-not-disturb switch in one private SharedPreferences file named SPManager. Each setter writes
 * with apply(), and each getter returns null, or false for the boolean, when nothing has been
 * stored. The application context must already be available on the first getInstance call, because
 * the constructor reads it.
 */
package com.garmevan.fresh.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

/**
 * 描述:商家登陆用户信息管理类
 */
public class SPManager {

    /**
     * Also serves as the key prefix, so the token is stored under SPManager.Token.
     */
    private static final String SP_NAME = "SPManager";
    private static final String SP_USER_NAME = SP_NAME + ".UserName";
    private static final String SP_USER_PHONE = SP_NAME + ".Phone";
    private static final String SP_USER_PHOTO = SP_NAME + ".Photo";
    private static final String SP_USER_TOKEN = SP_NAME + ".Token";
    private static final String SP_FIRST_PAGE = SP_NAME + ".FirstPage";
    private static final String SP_PRIVATE = SP_NAME + ".Private";

    private static SPManager instance;
    private SharedPreferences sp;
    private Context mContext;

    private SPManager() {
        sp = CaiYaoWuDongApplication.getContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * produce a single instance.
     */
    public synchronized static SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }
    /**
     * 商家版用户名
     *
     */
    public void setUserName(String userName) {
        // apply() updates the in-memory copy at once, so an immediate getUserName sees the new
        // value before the disk write completes.
        sp.edit().putString(SP_USER_NAME, userName).apply();
    }
    public String getUserName() {
        return sp.getString(SP_USER_NAME, null);
    }

    public void setUserToken(String token) {
        sp.edit().putString(SP_USER_TOKEN, token).apply();
    }
    public String getUserToken() {
        return sp.getString(SP_USER_TOKEN, null);
    }


    //第一次进入商家接单界面
    public void setSpFirstPage(String token) {
        // Stores any string under the first-page key. getSpFirstPage returns null until this has
        // been called once.
        sp.edit().putString(SP_FIRST_PAGE, token).apply();
    }
    public String getSpFirstPage() {
        return sp.getString(SP_FIRST_PAGE, null);
    }

    //私人免打扰
    public void setSpPrivate(boolean token) {
        sp.edit().putBoolean(SP_PRIVATE, token).apply();
    }
    public boolean getSpPrivate() {
        // Defaults to false, so do-not-disturb stays off until it is set.
        return sp.getBoolean(SP_PRIVATE, false);
    }
}
