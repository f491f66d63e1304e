/*
 * Presenter for the home screen that starts independent requests and reports to HomeView:
 * getPageData loads the first page, getLikePageData loads a numbered page of like data, and
 * initOverlay fetches the delivery-area polygons. The polygons are kept in drawPolygon, and when a
 * saved shipping address exists, its point is tested against them to set isNearbyListLatLng.
 * scrollTo delegates straight to the view.
 */
package com.garmevan.fresh.ui.home.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.HomeView;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.baidu.drawPolygon.SpatialRelationUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePresenter {
    private Context mContext;
    private HomeView mHomeView;
    public HomePresenter(Context mContext, HomeView mHomeView) {
        this.mContext = mContext;
        this.mHomeView = mHomeView;
    }



    public void getPageData(){
        DataService.getFistPageData(new DataService.DataCallBack<FirstPageBean>() {
            @Override
            public void onSucess(FirstPageBean rspBean) {
                mHomeView.dataPageSucess(rspBean);
            }

            @Override
            public void onFail(String errMsg) {
                mHomeView.dataPageFail(errMsg);
            }
        });
    }


    public void getLikePageData(int pageNum){
        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean rspBean) {
                mHomeView.dataLikeSucess(rspBean);
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }


    /**
     * One LatLng list per delivery polygon, rebuilt on each successful initOverlay response that
     * carries coordinates.
     */
    private List<List<LatLng>> drawPolygon = new ArrayList<>();
    /**
     * True only when the latest containment test found the shipping address inside some polygon;
     * keeps its old value when the test is skipped.
     */
    private boolean isNearbyListLatLng = false;
    public void initOverlay() {
        //配送范围
        final HashMap<String, String> map = new HashMap<>();
        // The request is sent with an empty parameter map.
        UrlPath.selectCoordinate(mContext, map, new UrlPath.BaseDataCallBack<SelectCoordinateBean>() {
            @Override
            public void onSucess(SelectCoordinateBean bean) {
                // A null bean or one whose toString gives "{}" ends the callback without touching
                // the stored polygons or the flag.
                if (bean == null || bean.toString().equals("{}")) {
                    return;
                }
                if (bean.coordinate != null && bean.coordinate.size() > 0){
                    List<List<SelectCoordinateBean.CoordinateBean>> coordinate = bean.coordinate;
                    // Clearing first replaces the previous polygons instead of appending, so
                    // repeated calls do not pile up copies.
                    drawPolygon.clear();
                    for (int i = 0; i < coordinate.size(); i++) {
                        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
                        for (int j = 0; j < coordinate.get(i).size(); j++) {
                            SelectCoordinateBean.CoordinateBean coordinateBean = coordinate.get(i).get(j);
                            // Latitude and longitude arrive as strings; Double.parseDouble throws
                            // if either is null or not numeric.
                            LatLng latLng = new LatLng(Double.parseDouble(coordinateBean.lat), Double.parseDouble(coordinateBean.lng));
                            list.add(latLng);
                        }
                        drawPolygon.add(list);
                    }

                    if (MyUtil.getShippingAddress(mContext) != null) {
                        MyShippingAddress shippingAddress = MyUtil.getShippingAddress(mContext);
                        LatLng nearbyListLatLng = new com.baidu.mapapi.model.LatLng(Double.parseDouble(shippingAddress.addressLatitude), Double.parseDouble(shippingAddress.addressLongitude));
                        isPolygonContains(nearbyListLatLng);
                    }
                }
            }

            @Override
            public void onFail(String error) {
            MyUtil.setToast(mContext, error);
            }
        });
    }
    /**
     * 是否在可配送多边形内
     * @param nearbyListLatLng 收货地址坐标
     */
    private void isPolygonContains(com.baidu.mapapi.model.LatLng nearbyListLatLng) {
        // With no polygons or a null point the flag is left as it was; otherwise it is reset and
        // set true at the first polygon containing the point, e.g. with two polygons where only
        // the second holds the address, both are checked and the flag ends true.
        if (drawPolygon != null && drawPolygon.size() > 0 && nearbyListLatLng != null) {
             isNearbyListLatLng = false;
            for (List<LatLng> list : drawPolygon) {
                if (SpatialRelationUtil.isPolygonContainsPoint(list, nearbyListLatLng)) {
                    isNearbyListLatLng = true;
                    break;
                }
            }
        }
    }

    public void scrollTo() {
        mHomeView.scrollTo();
    }
}
