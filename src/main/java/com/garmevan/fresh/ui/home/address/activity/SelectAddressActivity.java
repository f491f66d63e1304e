/*
 * Lets the user pick a delivery location from a list built from one device location fix. initData
 * wires the title bar and the list, then starts a location client. The client's callback stops the
 * client, rebuilds locationList from the fix and refreshes the adapter. Tapping a row hands that
 * LocationBean to MyUtil.setEveant and closes the screen. The back button closes it with nothing
 * sent.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListViewLocationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址的位置（新增/编辑地址）：当前定位及其附近地点，选中后通过EventBus把LocationBean传回
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ListView lv_location;
    private TextView tv_no_location;
    /**
     * Backing list shared by the adapter and the item click handler, so a row position indexes it
     * directly; only the location callback changes it.
     */
    private final List<LocationBean> locationList = new ArrayList<>();
    private ListViewLocationAdapter locationAdapter;
    private LocationClient locationClient;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_select_address);
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        lv_location = findViewById(R.id.lv_location);
        tv_no_location = findViewById(R.id.tv_no_location);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("选择收货地址");
        titleBarView.setLeftOnClick(this);

        // Shows tv_no_location while locationList is empty, which holds until the first fix
        // arrives.
        lv_location.setEmptyView(tv_no_location);
        locationAdapter = new ListViewLocationAdapter(this, locationList, R.layout.item_location);
        lv_location.setAdapter(locationAdapter);
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //地址数据传参
                MyUtil.setEveant(locationList.get(position));
                finish();
            }
        });

        //定位：当前位置（第一行）及附近地点
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates plus the address, the location description and the POI list are
        // requested, because the callback reads all of them.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping first makes this a one-shot lookup, so later fixes do not rebuild the
                // list while the user is choosing.
                locationClient.stop();
                // A missing POI list becomes empty, so the loop below adds no rows and the first
                // row's address falls back to "".
                List<Poi> pois = location.getPoiList() == null ? new ArrayList<Poi>() : location.getPoiList();
                String describe = location.getLocationDescribe();
                // Clearing keeps a repeated callback from appending a second copy of the rows.
                locationList.clear();
                // Row 0 is the current position: its name comes from the description through
                // MyUtil.setIndexOf ("" when there is no description), and its address is the
                // first POI's address ("" when there are no POIs).
                locationList.add(getLocationBean(location, describe == null ? "" : MyUtil.setIndexOf(describe),
                        pois.isEmpty() ? "" : pois.get(0).getAddr()));
                // Each POI adds one row, so 3 POIs give 4 rows; every row carries the fix's own
                // coordinates and areas, not the POI's.
                for (Poi poi : pois) {
                    locationList.add(getLocationBean(location, poi.getName(), poi.getAddr()));
                }
                locationAdapter.notifyDataSetChanged();
            }
        });
        locationClient.start();
    }

    private LocationBean getLocationBean(BDLocation location, String name, String address) {
        LocationBean bean = new LocationBean();
        bean.setName(name);
        bean.setAddress(address);
        // Concatenating with "" turns the double into its Java text form, e.g. 116.40 becomes
        // "116.4".
        bean.setAddress_longitude(location.getLongitude() + "");
        bean.setAddress_latitude(location.getLatitude() + "");
        bean.setCityCode(location.getCityCode());
        bean.setCityName(location.getCity());
        bean.setAddress_province_name(location.getProvince());
        bean.setAddress_district_name(location.getDistrict());
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client if the activity closes before any fix has arrived.
        locationClient.stop();
    }
}
