/*
 * Builds the parameter map for a request. It starts with common fields: channel, app version, os,
 * device id and push token when present. Depending on the URL, it adds the user token and the
 * stored location, then an MD5 sign over a fixed field order ending in the key. Last, it copies in
 * the caller's own parameters.
 */
package com.garmevan.fresh.ui.home.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.widget.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数工具类
 *
 */
public class MapUtil {

    /**
     * Appended as "&key=" at the end of every string hashed for sign in getMap.
     */
    public static final String key = "YOUR_SIGN_KEY";
    /**
     * 把请求的公共参数和传入的参数put进同一个map
     *
     */
    public static Map getMap(Context context, String url, Map<String, String> map) {
        // The address is read before branching, even though the login and logout branches never
        // use it.
        MyShippingAddress shippingAddress = MyUtil.getShippingAddress(context);
        String sign = "";
        String token = MyUtil.getToken(context);
        TelephonyManager mTm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = getAndroidId(context);
        Map<String, String> params = new HashMap<>();
        params.put("ch", CaiYaoWuDongApplication.chanle);
        params.put("sv", MyUtil.getAppVersionName(context));
        params.put("os", "android");
        params.put("device_id", deviceid);
        if(TextUtil.isTextNotNull(CaiYaoWuDongApplication.pushToken)){
            params.put("device_token", CaiYaoWuDongApplication.pushToken);
        }
        /* ==== 手机验证码登录不需要携带城市经纬度  ====  */
        if (url.indexOf(UrlPath.codeUrl) != -1) {
            sign = MyUtil.MD5("device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
            params.put("sign", sign);
        }else if (url.indexOf("api/business/login") != -1) {
            sign = MyUtil.MD5("device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
            params.put("sign", sign);
        }else if(url.indexOf(UrlPath.logoutUrl)!= -1){
            params.put("cy_token", token);
            sign = MyUtil.MD5("device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
            params.put("sign", sign);
        }else {
            if (!TextUtils.isEmpty(token)) {
                params.put("cy_token", token);
            }

            if (shippingAddress != null) {
                // 经纬度不为空并且城市id不是默认值
                if(TextUtil.isTextNotNull(shippingAddress.addressLongitude) && TextUtil.isTextNotNull(shippingAddress.addressLatitude) && shippingAddress.cityCode != -1) {
                    String cityId = String.valueOf(shippingAddress.cityCode);
                    params.put("longitude", shippingAddress.addressLongitude);
                    params.put("latitude", shippingAddress.addressLatitude);
                    params.put("city_id", cityId);
                    // The sign covers only city_id, device_id, os and sv, in that order. For
                    // example, city 101, device "abc" and version "1.0" hash
                    // "city_id=101&device_id=abc&os=android&sv=1.0&key=" followed by key.
                    sign = MyUtil.MD5("city_id=" + cityId + "&device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
                    params.put("sign", sign);
                }else {
                    sign = MyUtil.MD5("device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
                    params.put("sign", sign);
                }
            } else{
                sign = MyUtil.MD5("device_id=" + deviceid + "&os=android&sv=" + MyUtil.getAppVersionName(context) + "&key=" + key);
                params.put("sign", sign);
            }
        }
        // Caller entries are copied last, so a key repeated here overwrites the common value,
        // including sign.
        for (String str: map.keySet()) {
            params.put(str, map.get(str));
        }
        return params;
    }
    /**
     * 获取androidid
     *
     */
    public static String getAndroidId(Context context) {
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device id is written to the log on every call.
        Log.e("android", "android_ID:" + androidID);
        return androidID;
    }
}
