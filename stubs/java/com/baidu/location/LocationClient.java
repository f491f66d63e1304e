package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, written for this app (the SDK, a device
 * and a location server, is served by no registry). It has no position of its own: after start()
 * it reports a fix to its registered listeners, on the main thread, only when the system
 * properties give one: fresh.location.latitude and fresh.location.longitude (degrees), with the
 * optional fresh.location.city, fresh.location.cityCode, fresh.location.address (the place
 * description), fresh.location.province, fresh.location.district and fresh.location.pois (nearby
 * places, "name|address" joined by ";"). Without them no listener is called. With a scan span of
 * 1000 ms or more it looks again at that interval until stop(), as the real client reports at that
 * interval.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = fixFromSettings();
            if (fix != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation fixFromSettings() {
        String latitude = System.getProperty("fresh.location.latitude");
        String longitude = System.getProperty("fresh.location.longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setCity(System.getProperty("fresh.location.city"));
        location.setCityCode(System.getProperty("fresh.location.cityCode"));
        location.setLocationDescribe(System.getProperty("fresh.location.address"));
        location.setProvince(System.getProperty("fresh.location.province"));
        location.setDistrict(System.getProperty("fresh.location.district"));
        String pois = System.getProperty("fresh.location.pois", "");
        for (String poi : pois.isEmpty() ? new String[0] : pois.split(";")) {
            String[] parts = poi.split("\\|", 2);
            location.getPoiList().add(new Poi(parts[0], parts.length > 1 ? parts[1] : ""));
        }
        return location;
    }
}
