package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseReq, written for this app: a request the app hands to
 * IWXAPI.sendReq; its type says which kind.
 */
public abstract class BaseReq {

    public abstract int getType();
}
