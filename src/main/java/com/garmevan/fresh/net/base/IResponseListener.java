/*
 * Callback for one request: onResponse receives the response body text, and onFail receives the
 * error.
 */
package com.garmevan.fresh.net.base;

/**
 * 网络请求回调，在主线程回调
 */
public interface IResponseListener {
    void onResponse(String response);

    void onFail(HttpException e);
}
