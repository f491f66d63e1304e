/*
 * Builds the common request parameters: location, a fixed city and device id, OS, app version and
 * an MD5 sign. It then merges the caller's map over them and returns the combined raw map.
 */
package com.garmevan.fresh.data.service;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求前参数处理
* @Title: DataUtil
* @Description: 公共参数的提取  以及参数MD5
 */
public class DataUtil {

    public static Map getPublicParms(Map<String, String> map , Context context){
        TelephonyManager phoneMgr=(TelephonyManager)context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

       // Coordinates come from the static list HomeSelectAddressActivity exposes. Index 0 is used
       // as longitude and index 1 as latitude.
       List<Double> location = HomeSelectAddressActivity.getLocation;
        String MYKEY = "YOUR_SIGN_KEY";
        String deviceId="aaabbbcccddd";
        String system  = "android";//操作系统
        String sv       = MyUtil.getAppVersionName(context);;//软件版本比如  3.5.2
        // The chosen location (longitude, latitude) when there is one, else the fixed defaults.
        String longitude = location.size() > 1 ? location.get(0) + "" : "121";
        String latitude = location.size() > 1 ? location.get(1) + "" : "121";
        int city_id  = 131;
        //===========================================================
        //===========================================================
        Map transMap = new HashMap<>();
        // the signature always uses a fixed sv of 1.0.0
        String order_sign = "city_id="+city_id+"&"+"device_id="+deviceId+"&"+"os="+system+"&"+"sv=1.0.0" + "&key="+MYKEY;
        transMap.put("longitude",longitude+"");
        transMap.put("latitude",latitude+"");
        transMap.put("city_id",city_id+"");
        transMap.put("device_id",deviceId);
        transMap.put("os",system);
        transMap.put("sv",sv);
        // The hashed text covers only city_id, device_id, os, sv and the key. Longitude, latitude
        // and the caller's parameters are outside the sign.
        transMap.put("sign",MyUtil.MD5(order_sign));
        // Caller entries are copied last, so a caller key equal to a public one, including sign,
        // replaces it.
        for(String str :map.keySet()){
            transMap.put(str,map.get(str));
        }
        return transMap;
    }

}
