/*
 * Event payload with two shapes. The (String, String) constructor sets sign and messenger, while
 * the (String, int) constructor sets timeSign and time and leaves sign and messenger null. Which
 * getter returns non-null tells the two apart. The constants are the sign and message values used
 * with these events.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

public class HomeEveantBean {

    private String sign;
    private String timeSign;
    private int time;
    /**
     * Sign values. MSG_LOGIN_FAIL and MSG_LOGIN_SUC are the messenger texts that go with
     * SIGN_LOGIN.
     */
    public final static String HOMEPAGE="homePage";
    public final static String HOME_VIEW_HOLDER="homeViewHolder";
    public final static String CATEGORY="category";
    public final static String CATEGORY_ACTIVITY="category_activity";
    public final static String SIGN_LOGIN="login";
    public final static String MSG_LOGIN_FAIL="fail";//参数
    public final static String MSG_LOGIN_SUC="sucess";//参数
    public final static String ORDERCAR="ORDERCAR";
    public String getSign() {
        return sign;
    }

    public String getMessenger() {
        return messenger;
    }

    private String messenger;
    public HomeEveantBean(String sign, String messenger){
        this.sign=sign;
        this.messenger=messenger;

    }
    /**
     * Stores the sign in timeSign, not sign, so getSign returns null for events built here.
     */
    public HomeEveantBean(String sign, int time){
        this.timeSign=sign;
        this.time=time;

    }

    public String getTimeSign() {
        return timeSign;
    }

    public int getTime() {
        return time;
    }
}
