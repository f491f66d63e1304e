package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseResp, written for this app: the answer IWXAPI.handleIntent
 * gives the app's handler; errCode 0 is success, -2 that the user cancelled.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
