/*
 * Plans a walking route with the Baidu map search and draws the first route it returns on a
 * BaiduMap. initAdress removes any route drawn before and starts a walking search from the first
 * coordinate pair to the second. It then registers a result listener that creates the overlay on
 * first use, draws the route and zooms to fit it. The result reaches OnRouteResultListener as true
 * when a route was drawn and false when none came back. A single overlay instance is reused across
 * calls.
 */
package com.garmevan.fresh.ui.home.address.address.addressAdapter;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.garmevan.fresh.ui.home.address.route.WalkingRouteOverlay;

public class MapRouteUtil {

    /**
     * Created in the first walking result and then kept, so that later calls can remove the route
     * drawn before.
     */
    private WalkingRouteOverlay overlay;
    /**
     * Outcome of the latest walking result; it is set on every result before being passed to the
     * listener.
     */
    private boolean flag = true;

    /**
     * The bd coordinates become the route start and the mMyList coordinates become its end; each
     * pair goes to LatLng as latitude, then longitude.
     */
    public void initAdress(RoutePlanSearch mSearch, BaiduMap mBaiduMap, double bdLatitude,
                           double bdLongitude, double mMyListLatitude, double mMyListLongitude) {

        if (overlay != null) {
            overlay.removeFromMap();
        }
        //构造
        PlanNode stNode = PlanNode.withLocation(new LatLng(bdLatitude, bdLongitude));
        PlanNode enNode = PlanNode.withLocation(new LatLng(mMyListLatitude, mMyListLongitude));
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (overlay == null) {
                    overlay = new WalkingRouteOverlay(mBaiduMap);
                }
                // A null list and an empty list both count as no route. When several lines come
                // back, only the first is drawn.
                if (result.getRouteLines() != null&&result.getRouteLines().size()>0) {
                    flag = true;
                    // getRouteLines holds WalkingRouteLine entries for a walking search, so the
                    // cast matches what setData expects.
                    overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
                    overlay.addToMap();
                    // Moves the map camera so the whole route fits on screen.
                    overlay.zoomToSpan();
                } else {
                    flag = false;
                }
                // The listener is told about both outcomes, so it can react when no route was
                // found.
                if(onRouteResultListener!=null){
                    onRouteResultListener.OnRouteResultListener(flag);
                }
            }

            // Only walkingSearch is called here, so the callbacks for the other route kinds have
            // nothing to handle and are left empty.
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }

            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            }

            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);


    }

    /**
     * Null until set; the result callback checks it before calling.
     */
    private OnRouteResultListener onRouteResultListener;

    public void setOnRouteResultListener(OnRouteResultListener onRouteResultListener) {
        this.onRouteResultListener = onRouteResultListener;
    }

    /**
     * type is true when a route was drawn and false when the search returned no route lines.
     */
    public interface OnRouteResultListener {
        void OnRouteResultListener(boolean type);
    }
}
