/*
 * Lets the user pick a store from a list while the map shows a route from the saved shipping
 * address to the highlighted store. The start point comes from the stored shipping address. The
 * store list and the preselected index arrive as intent extras, and each store's coordinates are
 * read from its position list. MapRouteUtil draws the route using the search module and the map,
 * and its callback decides whether the route or a centred store marker is shown. Tapping an item
 * plans the route again, while the item's select action returns its index to the caller and
 * closes.
 */
package com.garmevan.fresh.ui.home.address.address.addressActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.address.address.addressAdapter.MapRouteAdapter;
import com.garmevan.fresh.ui.home.address.address.addressAdapter.MapRouteUtil;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.List;

public class MapRouteActivity extends BaseActivity implements View.OnClickListener{
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private RoutePlanSearch mSearch = null; // 搜索模块
    private double latitude;
    private double longitude;
    private LocationClient mLocationClient;
    private TitleBarView titleBarView;
    /**
     * Sent with the chosen store instead of RESULT_OK, so the caller must check for 10.
     */
    private int resultCode=10;
    /**
     * Start (st) and end (en) of the route: start from the shipping address, end from the selected
     * store.
     */
    private double stLat,stLng,enLat,enLng;
    private List<FillOrderBean.BusinessAddressListBean> mapRouteData;
    private int position;

    private ImageView img_locationnew;
    private ImageView img_location;

    private MapRouteUtil mapRouteUtil;
    private RecyclerView rv_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route);
        titleBarView=findViewById(R.id.title_bar_view);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // With gestures off, the map moves only through the zoom and centre calls made in this
        // class.
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        //隐藏百度logo
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // Only the map view's second child is checked; INVISIBLE hides it but keeps its space in
        // the layout.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        img_locationnew = findViewById(R.id.img_locationnew);
        img_location = findViewById(R.id.img_location);
        rv_address = findViewById(R.id.rv_address);
        mSearch = RoutePlanSearch.newInstance();
        mapRouteUtil=new MapRouteUtil();
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("选择门店地址");
        titleBarView.setLeftOnClick(this);
        img_location.setOnClickListener(this);
        // 设置地图缩放比例
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        // Without a saved shipping address the start coordinates keep their default of 0.0.
        if (MyUtil.getShippingAddress(this) != null) {
            MyShippingAddress shippingAddress = MyUtil.getShippingAddress(this);
            stLat = Double.parseDouble(shippingAddress.addressLatitude);
            stLng = Double.parseDouble(shippingAddress.addressLongitude);
            if (enLat != 0 || enLng != 0) {
                mapRouteUtil.initAdress(mSearch,mBaiduMap,stLat,stLng,enLat,enLng);
            }
            centerToMyLocation(stLat, stLng);
        }

        Intent intent=getIntent();
        mapRouteData= (List<FillOrderBean.BusinessAddressListBean>) intent.getSerializableExtra("mapRouteData");
        position=intent.getIntExtra("position",0);

        if (mapRouteData!=null&&mapRouteData.size()>position){
            // The position list holds longitude first: index 1 is read as latitude and index 0 as
            // longitude, so ["116.40", "39.91"] gives enLat 39.91 and enLng 116.40.
            enLat = Double.parseDouble(mapRouteData.get(position).position.get(1));
            enLng = Double.parseDouble(mapRouteData.get(position).position.get(0));
        }else if (mapRouteData==null){
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MapRouteActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address.setLayoutManager(linearLayoutManager);
        MapRouteAdapter mapRouteAdapter = new MapRouteAdapter(this, R.layout.item_map_route_recycler_view, mapRouteData, position);
        rv_address.setAdapter(mapRouteAdapter);
        mapRouteUtil.initAdress(mSearch,mBaiduMap,stLat,stLng,enLat,enLng);

        //设置地址recycleview列表代表地址的点击事件
        mapRouteAdapter.setOnItemClickListener(new MapRouteAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The tapped index replaces the destination only when it is in range; otherwise
                // the route is planned again to the previous store.
                if (mapRouteData!=null&&mapRouteData.size()>position){
                    enLat = Double.parseDouble(mapRouteData.get(position).position.get(1));
                    enLng = Double.parseDouble(mapRouteData.get(position).position.get(0));
                }
                //设置缩放比例
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15.0f);
                mBaiduMap.setMapStatus(mapStatusUpdate);
                mapRouteUtil.initAdress(mSearch,mBaiduMap,stLat,stLng,enLat,enLng);
            }
        });

        //设置选中地址的点击事件，返回所选位置
        mapRouteAdapter.setOnClickListener(new MapRouteAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                Intent intent = new Intent();
                // The index travels as a String extra, so the caller has to read it with
                // getStringExtra and parse it.
                intent.putExtra("position",""+position);
                setResult(resultCode,intent);
                finish();
            }
        });

        mapRouteUtil.setOnRouteResultListener(new MapRouteUtil.OnRouteResultListener() {
            @Override
            public void OnRouteResultListener(boolean result) {
                // Without a route the map is centred on the store and its marker shown; with one,
                // both marker images are hidden, leaving what MapRouteUtil drew.
                if (!result) {
                    centerToMyLocation(enLat, enLng);
                    img_locationnew.setVisibility(View.VISIBLE);
                } else {
                    img_locationnew.setVisibility(View.GONE);
                    img_location.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_location:
                // Disabled for 2000 ms so repeated taps cannot start locating again meanwhile.
                img_location.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_location.setClickable(true);
                    }
                },2000);
                MyUtil.initLocationClient(MapRouteActivity.this, mLocationClient, mMapView, mBaiduMap, 1000);
                break;
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
    /**
     * Clears every overlay, including a drawn route, sets zoom 18, then animates the centre to the
     * point, so centring always ends at that close zoom.
     */
    private void centerToMyLocation(double lat,double lng) {
        mBaiduMap.clear();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate mapStatusUpdate2;
        mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate2);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the util reference, then destroys the search module and clears overlays before the
        // map view itself is destroyed.
        if (mapRouteUtil!=null) {
            mapRouteUtil=null;
        }
        if (mSearch != null) mSearch.destroy();
        mBaiduMap.clear();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
    }
}
