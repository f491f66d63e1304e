/*
 * Sends GET and form-POST requests through one OkHttp client with 10-second connect and read
 * timeouts, sending whatever MapUtil.getMap returns for the URL and the caller's params. Calls are
 * queued asynchronously, and results coming back from the network are posted to the main thread
 * through one Handler, so listeners may touch views. The four-argument doPost first checks
 * connectivity when an option is given. Failures reach onFail as an HttpException whose message is
 * the bad URL, the net_no string, "code message", or an exception's message.
 */
package com.garmevan.fresh.net.mtOkHttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmevan.fresh.R;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.base.NetUtils;
import com.garmevan.fresh.ui.home.util.MapUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp实现的请求：公共参数(MapUtil.getMap)和调用方的参数一起发出，结果回到主线程
 */
public class OKHttpRequest {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Handler on the main looper; every result from send and fail is delivered through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void doGet(String url, Map<String, String> params, IResponseListener listener) {
        // HttpUrl.parse returns null for a malformed URL; the failure message is then the URL
        // itself, and nothing is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(listener, url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Entries whose value is null are skipped, both here and in doPost.
        Map<String, String> all = allParams(url, params);
        for (String key : all.keySet()) {
            if (all.get(key) != null) {
                builder.addQueryParameter(key, all.get(key));
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), listener);
    }

    public void doPost(String url, Map<String, String> params, IResponseListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        Map<String, String> all = allParams(url, params);
        for (String key : all.keySet()) {
            if (all.get(key) != null) {
                body.add(key, all.get(key));
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), listener);
    }

    /**
     * 先检查网络，没有网络时回调失败(net_no)，不发请求
     */
    public void doPost(String url, Map<String, String> params, NetUtils.NetworkOption option, IResponseListener listener) {
        Context context = NetManger.getContext();
        if (option != null && !NetUtils.isConnected(context)) {
            LogUtil.e(option.tag + " " + url + " no network");
            listener.onFail(new HttpException(context.getString(R.string.net_no)));
            return;
        }
        doPost(url, params, listener);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> allParams(String url, Map<String, String> params) {
        // Merges in the parameters returned by MapUtil.getMap, given the app context, the URL and
        // the caller's map; only that returned map is sent.
        return MapUtil.getMap(NetManger.getContext(), url, params);
    }

    private void send(Request request, final IResponseListener listener) {
        try {
            // OkHttp runs these callbacks on a background thread, so each outcome is handed to the
            // main-thread handler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(call.request().url() + " " + e);
                    // Every IOException, including a failed body read, is reported with the same
                    // net_no text.
                    fail(listener, NetManger.getContext().getString(R.string.net_no));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        // The body is read fully before the finally block closes the response. A
                        // missing body becomes the empty string.
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    // Status code and message remain available after close; a 404 with message
                    // "Not Found" fails with "404 Not Found".
                    if (!response.isSuccessful()) {
                        fail(listener, response.code() + " " + response.message());
                        return;
                    }
                    final String result = body;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(result);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown while queuing the call is reported through the
            // same fail path, using its message.
            fail(listener, e.getMessage());
        }
    }

    private void fail(final IResponseListener listener, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(new HttpException(msg));
            }
        });
    }
}
