package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory, written for this app. WeChat Pay is a billing
 * service, which is not rebuilt: the IWXAPI made here sends nothing (registerApp and sendReq hand
 * nothing to WeChat and answer false), and handleIntent, when the WeChat app is installed (without it
 * no result can come), answers its handler that the payment was not made (a PayResp with errCode -2,
 * the user cancelled). Only test code may set payErrCodeForTests to 0
 * to have it answer paid. isWXAppInstalled looks for the WeChat app on the device.
 */
public class WXAPIFactory {

    /** The errCode of the PayResp handleIntent gives: -2 (not paid). Only tests may change it. */
    public static int payErrCodeForTests = -2;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Nothing is registered with WeChat.
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = payErrCodeForTests;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
