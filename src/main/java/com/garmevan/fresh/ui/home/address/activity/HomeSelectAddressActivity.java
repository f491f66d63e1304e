/*
 * Address picker for the home page. A toggled list of open cities sets the current city, a single
 * saved location can be picked, and when logged in the user's shipping addresses are fetched.
 * Picking a location or an address saves it through MyUtil.setStorageAddress, posts a
 * HomeEveantBean on EventBus and finishes the page. The static getLocation is refreshed from the
 * saved location when the page opens.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.HomeSelectAdressAdapter;
import com.garmevan.fresh.ui.home.adapter.ListViewCityAdapter;
import com.garmevan.fresh.ui.home.adapter.ListViewLocationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页 选择收货地址：开放城市、当前定位、我的收货地址
 */
public class HomeSelectAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 当前定位的经纬度（经度, 纬度），打开本页时从保存的定位结果取得
     */
    public static List<Double> getLocation = new ArrayList<>();

    private TitleBarView titleBarView;
    private TextView tv_city;
    private ListView lv_city;
    private ListView lv_location;
    private TextView tv_no_location;
    private ListView lv_address;
    private TextView tv_no_address;

    /**
     * cityNames and cityList are filled together, so one index refers to the same city in both;
     * the adapter shows names, and clicks read cityList.
     */
    private final List<String> cityNames = new ArrayList<>();
    private final List<OpenCityIdBean.OpenCityListBean> cityList = new ArrayList<>();
    /**
     * Holds at most the one saved location, added once in initData.
     */
    private final List<LocationBean> locationList = new ArrayList<>();
    private final List<ShippingAddressBean.AddressList> addressList = new ArrayList<>();
    private ListViewCityAdapter cityAdapter;
    private HomeSelectAdressAdapter addressAdapter;

    public static void setIntent(Context context) {
        context.startActivity(new Intent(context, HomeSelectAddressActivity.class));
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom TitleBarView takes the place of the action bar.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_home_select_address);
        // Views must be looked up before initData configures them.
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_city = findViewById(R.id.tv_city);
        lv_city = findViewById(R.id.lv_city);
        lv_location = findViewById(R.id.lv_location);
        tv_no_location = findViewById(R.id.tv_no_location);
        lv_address = findViewById(R.id.lv_address);
        tv_no_address = findViewById(R.id.tv_no_address);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("选择收货地址");
        titleBarView.setLeftOnClick(this);
        tv_city.setText(MyUtil.getCityName(this));
        tv_city.setOnClickListener(this);

        //开放城市
        cityAdapter = new ListViewCityAdapter(this, cityNames, R.layout.item_city);
        lv_city.setAdapter(cityAdapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenCityIdBean.OpenCityListBean city = cityList.get(position);
                // Stores the city id as a string together with its name, then collapses the list.
                MyUtil.setCityId(HomeSelectAddressActivity.this, String.valueOf(city.cityId), city.cityName);
                tv_city.setText(city.cityName);
                lv_city.setVisibility(View.GONE);
            }
        });
        // Asynchronous; the list stays empty until the response arrives.
        getOpenCity();

        //当前定位
        LocationBean location = MyUtil.getAddressData(this);
        if (location != null) {
            locationList.add(location);
            // A fresh list is made only when a saved location exists; otherwise the static list
            // keeps its earlier value.
            getLocation = new ArrayList<>();
            try {
                getLocation.add(Double.parseDouble(location.getAddress_longitude()));
                getLocation.add(Double.parseDouble(location.getAddress_latitude()));
            } catch (Exception e) {
                // Longitude then latitude, or nothing at all: longitude "116.4" with latitude ""
                // adds the first, fails on the second, and the list ends up empty.
                getLocation.clear();
            }
        }
        // tv_no_location shows while the list is empty.
        lv_location.setEmptyView(tv_no_location);
        lv_location.setAdapter(new ListViewLocationAdapter(this, locationList, R.layout.item_location));
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectLocation(locationList.get(position));
            }
        });

        //我的收货地址
        lv_address.setEmptyView(tv_no_address);
        addressAdapter = new HomeSelectAdressAdapter(this, addressList, R.layout.item_home_select_address);
        lv_address.setAdapter(addressAdapter);
        // Clicks come through the adapter's own listener; the position indexes addressList.
        addressAdapter.setOnItemClickListener(new HomeSelectAdressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                selectAddress(addressList.get(position));
            }
        });
        // Fetched only with a non-empty token; otherwise the empty view stays.
        if (!TextUtils.isEmpty(MyUtil.getToken(this))) {
            getAddressList();
        }
    }

    private void getOpenCity() {
        UrlPath.getOpenCityId(this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<OpenCityIdBean>() {
            @Override
            public void onSucess(OpenCityIdBean openCityIdBean) {
                // A null result or list leaves the current cities unchanged.
                if (openCityIdBean == null || openCityIdBean.openCityList == null) {
                    return;
                }
                // Both lists are cleared before refilling, so they stay aligned and repeat calls
                // add no duplicates.
                cityList.clear();
                cityNames.clear();
                for (OpenCityIdBean.OpenCityListBean city : openCityIdBean.openCityList) {
                    cityList.add(city);
                    cityNames.add(city.cityName);
                }
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                MyUtil.setToast(HomeSelectAddressActivity.this, msg);
            }
        });
    }

    private void getAddressList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("req_from", "front_page");
        // Dismissed in both callbacks.
        showLoadingDialog();
        UrlPath.homeSelectAddress(this, map, new UrlPath.BaseDataCallBack<ShippingAddressBean>() {
            @Override
            public void onSucess(ShippingAddressBean shippingAddressBean) {
                dismissLoadingDialog();
                // The dialog is already dismissed, so a null result just leaves the old list.
                if (shippingAddressBean == null || shippingAddressBean.addressList == null) {
                    return;
                }
                addressList.clear();
                addressList.addAll(shippingAddressBean.addressList);
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(HomeSelectAddressActivity.this, msg);
            }
        });
    }

    /**
     * 选择我的收货地址：保存为当前配送地址，通知首页刷新
     */
    private void selectAddress(ShippingAddressBean.AddressList address) {
        // Argument order: id, province, city, district, address, detail, longitude, latitude,
        // receiver, mobile, tag, city id, isDefault, outOfRange, gender.
        MyUtil.setStorageAddress(this, address.id, address.provinceName, address.cityName,
                address.districtName, address.address, address.detail, address.longitude, address.latitude,
                address.receiver, address.mobile, address.tag, address.addressCityId, address.isDefault, address.outOfRange, address.gender);
        // The event carries the address line (address), not the detail.
        EventBus.getDefault().post(new HomeEveantBean("0", address.address));
        finish();
    }

    /**
     * 选择当前定位：保存为当前配送地址（无收货人），通知首页刷新
     */
    private void selectLocation(LocationBean location) {
        String cityId = location.getCityCode();
        int cityCode = 0;
        try {
            // A null or non-numeric city code becomes 0; "110100" becomes 110100.
            cityCode = cityId == null ? 0 : Integer.parseInt(cityId);
        } catch (NumberFormatException e) {
            cityCode = 0;
        }
        // Uses the same argument order as selectAddress: the place name goes in the address slot
        // and getAddress in the detail slot. Id and the trailing flags are 0, and receiver, mobile
        // and tag are empty.
        MyUtil.setStorageAddress(this, 0, location.getAddress_province_name(), location.getCityName(),
                location.getAddress_district_name(), location.getName(), location.getAddress(),
                location.getAddress_longitude(), location.getAddress_latitude(), "", "", "", cityCode, 0, 0, 0);
        EventBus.getDefault().post(new HomeEveantBean("0", location.getName()));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_city:
                // Clicking the city name shows or hides the open-city list.
                lv_city.setVisibility(lv_city.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
