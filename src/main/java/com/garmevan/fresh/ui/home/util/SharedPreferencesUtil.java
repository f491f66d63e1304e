/*
 * Stores app settings in one SharedPreferences file per instance, behind typed getters and
 * setters: address state and data, city, shipping address, login token and profile fields,
 * activity page and URL, domain name, counters, print switches and search history. Each instance
 * opens its file through the application context and keeps one editor, every setter writes one key
 * and calls commit(), and every getter returns a fixed default when the key is absent. Static
 * getters hand out cached instances: getInstance for the default file, getPrintStatus for the
 * "printStatus" file, and getHistorySearch through getInstance's slot.
 */
package com.garmevan.fresh.ui.home.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class SharedPreferencesUtil {

    /**
     * The value "fileName" is the name of the default preferences file opened by the no-argument
     * and Context constructors, not a key inside it.
     */
    public String  fileName           = "fileName";
    public String  addressState       = "address_state";
    public String  addressData        = "address_data";

    public String  cityId         = "cityId";
    public String  cityName         = "cityName";
    public String  shippingAddress        = "shippingAddress";

    public String  type          = "TYPE";

    public SharedPreferences       sharedPreferences;
    /**
     * Created once per instance and reused by every setter, so each put is followed by its own
     * commit(), which writes to disk synchronously before returning.
     */
    public SharedPreferences.Editor editor;

    /**
     * One static slot is shared by getInstance and getHistorySearch, so whichever
     * runs first decides the file that both return afterwards.
     */
    private static SharedPreferencesUtil instance;

    private static SharedPreferencesUtil printStatusInstance;


    public void setAddressState(boolean bl) {
        editor.putBoolean(addressState, bl).commit();
    }

    public boolean getAddressState() {
        // Defaults to true when never set, unlike the dialog flag below, which defaults to false.
        return sharedPreferences.getBoolean(addressState, true);
    }


    public void setAddressData(String data) {
        editor.putString(addressData, data).commit();
    }

    public String getAddressData() {
        return sharedPreferences.getString(addressData, "");
    }

    public void setShowDialog(boolean bl) {
        // The key "showdialog" is a literal rather than a field, so this setter and getDiaglogShow
        // must keep the same spelling.
        editor.putBoolean("showdialog", bl).commit();
    }

    public boolean getDiaglogShow() {
        return sharedPreferences.getBoolean("showdialog", false);
    }

    public void setCityId(String data) {
        editor.putString(cityId, data).commit();
    }
    public void setCityName(String data) {
        editor.putString(cityName, data).commit();
    }

    public String getCityId() {
        return sharedPreferences.getString(cityId, "");
    }
    public String getCityName() {
        return sharedPreferences.getString(cityName, "");
    }

    public void setShippingAddress(String shippingaddress) {
        editor.putString(shippingAddress, shippingaddress).commit();
    }

    public String getShippingAddress() {
        return sharedPreferences.getString(shippingAddress, "");
    }


    public String  loginSign         = "Token";//登录的标记
    public String  headImg         = "HeadImg";//用户头像
    public String  nickName         = "NickName";
    public String  birthday         = "Birthday";
    public void setToken(String data) {
        editor.putString(loginSign, data).commit();
    }

    public String getToken() {
        return sharedPreferences.getString(loginSign, "");
    }

    public void setHeadImg(String data) {
        editor.putString(headImg, data).commit();
    }

    public String getHeadImg() {
        return sharedPreferences.getString(headImg, "");
    }

    public void setNickName(String data) {
        editor.putString(nickName, data).commit();
    }

    public String getNickName() {
        return sharedPreferences.getString(nickName, "");
    }

    public void setBirthday(String data) {
        editor.putString(birthday, data).commit();
    }

    public String getBirthday() {
        return sharedPreferences.getString(birthday, "");
    }

    public String  activityPage         = "ActivityPage";

    public void setActivityPage(int data) {
        editor.putInt(activityPage, data).commit();
    }

    /**
     * Returns a boxed Integer, and the value is 0 when the key was never written.
     */
    public Integer isActivityPage() {
        return sharedPreferences.getInt(activityPage, 0);
    }

    public String  activityUrl         = "activityUrl";
    public void setActivityUrl(String data) {
        editor.putString(activityUrl, data).commit();
    }

    public String getActivityUrl() {
        return sharedPreferences.getString(activityUrl, "");
    }

    /**
     * Holds the key string; the method isDomainName() below has the same name, which Java allows
     * for a field and a method.
     */
    public String  isDomainName         = "isDomainName";

    public void setType(String state) {
        editor.putString(type, state).commit();
    }

    public String getType() {
        return sharedPreferences.getString(type, "");
    }

    public String  firsts         = "firsts";
    public void setFirsts(int data) {
        editor.putInt(firsts, data).commit();
    }

    public Integer getFirsts() {
        return sharedPreferences.getInt(firsts, 0);
    }

    public String  authStatus         = "AuthStatus";
    public void setAuthStatus(int state) {
        editor.putInt(authStatus, state).commit();
    }

    public int getAuthStatus() {
        return sharedPreferences.getInt(authStatus, 0);
    }

    public String  waitDeliveryOrder         = "waitDeliveryOrder";
    public void setWaitDeliveryOrder(int state) {
        editor.putInt(waitDeliveryOrder, state).commit();
    }

    public int getWaitDeliveryOrder() {
        return sharedPreferences.getInt(waitDeliveryOrder, 0);
    }

    public void setDomainName(String domainName) {
        editor.putString(isDomainName, domainName).commit();
    }

    public String isDomainName() {
        // Returns a fixed base address when no domain has been stored.
        return sharedPreferences.getString(isDomainName, "http://app.example/");
    }

    public void setPrivateTime(long time){
        // Uses the literal key "time"; a read of 0 from getPrivateTime means nothing was stored.
        editor.putLong("time",time).commit();
    }

    public long getPrivateTime(){
        return sharedPreferences.getLong("time",0);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the default file is opened through the application context,
     * so that context must already exist.
     */
    public SharedPreferencesUtil() {
        if (sharedPreferences == null) {
            sharedPreferences = CaiYaoWuDongApplication.getContext().getSharedPreferences(fileName, 0);
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }

    /**
     * Opens the file named by the argument; getPrintStatus and getHistorySearch build their
     * instances this way.
     */
    public SharedPreferencesUtil(String preferencesName) {
        if (sharedPreferences == null) {
            sharedPreferences = CaiYaoWuDongApplication.getContext().getSharedPreferences(preferencesName, 0);
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }


    /**
     * The mContext argument is not read; the file comes from the application context, as in the
     * no-argument constructor.
     */
    public SharedPreferencesUtil(Context mContext) {
        if (sharedPreferences == null) {
            sharedPreferences = CaiYaoWuDongApplication.getContext().getSharedPreferences(fileName, 0);
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }

    /**
     * synchronized, so two threads calling at once cannot each create and store an instance in the
     * shared slot.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }


    //保存打印开关状态
    public static synchronized SharedPreferencesUtil getPrintStatus() {
        // Has its own slot, so it always reaches the "printStatus" file.
        if (printStatusInstance == null) {
            printStatusInstance = new SharedPreferencesUtil("printStatus");
        }
        return printStatusInstance;
    }

    /**
     * The key is whatever name the caller passes, so each print switch is its own boolean entry;
     * getPrintStatus(String) reads it back with a default of false.
     */
    public void setPrintStatus(String sprintText,boolean switchStatus) {
        editor.putBoolean(sprintText, switchStatus).commit();
    }

    public boolean getPrintStatus(String sprintText) {
        return sharedPreferences.getBoolean(sprintText, false);
    }

    public void clearPrintStatus(String sprintText){
        editor.remove(sprintText).commit();
    }

    public void clearPrintStatus(){
        // Removes every key in the file this instance opened; on the printStatus instance that
        // resets all print switches at once.
        editor.clear().commit();
    }

    //保存历史搜索列表
    public static synchronized SharedPreferencesUtil getHistorySearch(String searchListText) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(searchListText);
        }
        return instance;
    }

    public void setHistorySearch(String listSearch) {
        // The whole history is kept as one string under "listHistorySearch"; its format is decided
        // by the caller.
        editor.putString("listHistorySearch", listSearch).commit();
    }

    public String getHistorySearch() {
        return sharedPreferences.getString("listHistorySearch", "");
    }

    public void clearHistorySearch(){
        // Only the history: the shared instance may be the main file, with the token and address.
        editor.remove("listHistorySearch").commit();
    }
}
