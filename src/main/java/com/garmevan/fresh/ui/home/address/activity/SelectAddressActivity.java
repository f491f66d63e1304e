package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListViewLocationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址的位置（新增/编辑地址），选中后通过EventBus把LocationBean传回
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ListView lv_location;
    private TextView tv_no_location;
    private final List<LocationBean> locationList = new ArrayList<>();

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

        //当前位置（保存的定位结果）
        LocationBean location = MyUtil.getAddressData(this);
        if (location != null) {
            locationList.add(location);
        }
        lv_location.setEmptyView(tv_no_location);
        lv_location.setAdapter(new ListViewLocationAdapter(this, locationList, R.layout.item_location));
        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //地址数据传参
                MyUtil.setEveant(locationList.get(position));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
