/*
 * Holds static titles and page addresses for the app's web views. Every field is computed once,
 * when the class is first loaded, and several read the app name or version name through the
 * application context, so that context must be ready before the class is first touched.
 */
package com.garmevan.fresh.ui.home.util;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

public class WebViewTitleUtil {

    public static String homePageBanner = "特价";
    public static String homePageCommodityList = "活动";
    /**
     * The title is the app_name string resource followed by a fixed suffix; changing the app
     * language later does not rebuild it.
     */
    public static String PrivacyPolicy = CaiYaoWuDongApplication.getContext().getString(R.string.app_name)+"隐私政策";
    public static String serviceAgreement = CaiYaoWuDongApplication.getContext().getString(R.string.app_name)+"服务协议";

    public static String businessRecruitment = CaiYaoWuDongApplication.getContext().getString(R.string.app_name);

    public static String signUp = "如何注册成为";
    public static String businessOrder = "如何接单";
    public static String businessProfit = "怎么保证收益";
    public static String withdrawCash = "如何提现";

    /**
     * Starts empty and is public and mutable, so its value depends on what other code assigns at
     * run time.
     */
    public static String activityUrl = "";
    public static String imageUrl = "https://www.baidu.com";

    /**
     * The app version name is appended as the sv query parameter, read once at class load.
     */
    public static String businessRecruitmentUrl =  "http://backend.example/caiyao/Supplier/supplier?os=android" + "&sv=" + MyUtil.getAppVersionName(CaiYaoWuDongApplication.getContext());;
    public static String agreementUrl = "http://backend.example/caiyao/Agreement/businessNews?id=14";//用户服务协议
    public static String privacyAgreementUrl = "http://backend.example/caiyao/Agreement/businessNews?id=16";//用户隐私政策
    public static String businessAgreementUrl = "http://backend.example/caiyao/Agreement/businessNews?id=17";//商家协议
    public static String businessPrivacyAgreementUrl = "http://backend.example/caiyao/Agreement/businessNews?id=15";//商家隐私政策

    public static String supplierUrl = "http://backend.example/caiyao/Chainsuper/chainSuper?os=android"+"&sv="+ MyUtil.getAppVersionName(CaiYaoWuDongApplication.getContext());//供应商合作
    public static String cityAgentUrl = "http://backend.example/caiyao/Agent/agent?os=android"+"&sv="+ MyUtil.getAppVersionName(CaiYaoWuDongApplication.getContext());//城市代理合作
}
