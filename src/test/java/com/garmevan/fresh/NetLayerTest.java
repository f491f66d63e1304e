/*
 * Drives DataService and the OkHttp request class against the shop server and checks how each
 * reply travels back to the caller. Each test starts a request, waits until an anonymous callback
 * fills the one-slot result array, and then asserts on what landed there. Success callbacks also
 * record whether they ran on the main looper. Failures are stored as a "fail:"-prefixed message or
 * as the HttpException itself, so one field carries both outcomes.
 */
package com.garmevan.fresh;

import android.os.Looper;

import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The net layer and DataPase's envelope rules, against the shop server stand-in. */
public class NetLayerTest extends ShopTestBase {
    /**
     * Single slot shared with the callbacks. Null means no reply yet, which is what every waitFor
     * checks, so a test that sends a second request must clear it first.
     */
    private final Object[] result = new Object[1];
    private boolean mainThread;

    private DataService.DataCallBack<Object> callBack() {
        return new DataService.DataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                // The first test asserts this flag, so the success path must deliver data on the
                // main looper and not on the network thread.
                mainThread = Looper.myLooper() == Looper.getMainLooper();
                result[0] = data;
            }

            @Override
            public void onFail(String msg) {
                // The prefix keeps a failure apart from string data, so
                // serverErrorMessageReachesOnFail can compare the whole value.
                result[0] = "fail:" + msg;
            }
        };
    }

    @Test
    public void successReachesTheCallerOnTheMainThread() {
        DataService.checkVersion(callBack());
        waitFor(() -> result[0] != null);
        assertTrue(result[0] instanceof UpdateInfo);
        assertNotNull(((UpdateInfo) result[0]).newVersionName);
        assertTrue(mainThread);
    }

    @Test
    public void tokenIsSentAndErrno10008ClearsTheStoredToken() {
        logIn();
        DataService.getCarNum(callBack());
        waitFor(() -> result[0] != null);
        assertEquals(0, result[0]);
        assertTrue(MyUtil.getToken(context()).length() > 0);

        // Cleared so the wait below sees the second reply and not the first one again.
        result[0] = null;
        // An invalid stored token makes the next request fail on the server side; the assertion
        // then expects the app to have emptied the stored token.
        new SharedPreferencesUtil(context()).setToken("not-a-token");
        DataService.getCarNum(callBack());
        waitFor(() -> result[0] != null);
        assertEquals("", MyUtil.getToken(context()));
    }

    @Test
    public void serverErrorMessageReachesOnFail() {
        DataService.getCageData(999, 999, 1, callBack());
        waitFor(() -> result[0] != null);
        assertEquals("fail:分类不存在", result[0]);
    }

    @Test
    public void unreachableServerReachesOnFail() {
        // Nothing is expected to listen on port 1 of loopback, so the connection fails and the
        // listener gets the app's no-network message.
        NetManger.getRequest(OKHttpRequest.class).doGet("http://127.0.0.1:1/api/user/checkedition",
                new HashMap<>(), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        result[0] = response;
                    }

                    @Override
                    public void onFail(HttpException e) {
                        result[0] = e;
                    }
                });
        waitFor(() -> result[0] != null);
        assertEquals(context().getString(R.string.net_no), ((HttpException) result[0]).errMsg);
    }
}
