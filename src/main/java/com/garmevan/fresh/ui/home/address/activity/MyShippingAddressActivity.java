/*
 * Shows the user's shipping addresses and lets them pick one or add a new one. The "string" extra
 * is kept as the request source and sent with every address-list request. Picking a row stores
 * that address, posts a HomeEveantBean with sign "0" and closes the page. The activity also
 * listens on EventBus for "address" and "0" events and reloads the list when they arrive, so it
 * registers in onCreate and unregisters in onDestroy. The add button asks for a login first when
 * no token is stored.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.MyShippingAddressAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.garmevan.fresh.util.LoginUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收货地址
 */
public class MyShippingAddressActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ListView lv_my_shipping_address;
    private TextView tv_order;
    private MyShippingAddressAdapter myShippingAddressAdapter;
    /**
     * Request source from the "string" extra. It is null when the extra is missing. Event-driven
     * reloads reuse it as req_from.
     */
    private String from;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_shipping_address);
        // Registering before the first load means no event is missed once the page is shown.
        // EventBus keeps each registered subscriber until it is unregistered, so this call must
        // stay paired with the one in onDestroy.
        EventBus.getDefault().register(this);
        init();
        initData();
    }
    /**
     * Uses the main thread because the reload it starts shows a loading dialog and replaces the
     * list adapter. The "address" and "0" signs trigger the same reload with the stored from
     * value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean){
        //收到广播事件后执行方法
        if (homeEveantBean.getSign().equals("address")){
            setMyShippingAddress(from);
        }
        if (homeEveantBean.getSign().equals("0")){
            setMyShippingAddress(from);
        }
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        lv_my_shipping_address = findViewById(R.id.lv_my_shipping_address);
        tv_order = findViewById(R.id.tv_order);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("我的收货地址");
        titleBarView.setLeftOnClick(this);
        from = getIntent().getStringExtra("string");
        lv_my_shipping_address.setDivider(null);
        // The first load runs only for a non-empty source. With a null or empty extra the list
        // stays empty until an event arrives, and that reload then sends req_from as null or "".
        if(from !=null && !from.equals("")){
            setMyShippingAddress(from);
        }
        tv_order.setOnClickListener(this);
    }

    /**
     * Each successful call builds a new adapter and replaces the old one, so the list always shows
     * the latest response. The parameter hides the field of the same name, and the adapter and
     * callbacks use the parameter.
     */
    private void setMyShippingAddress(String from) {
        HashMap<String, String> locationMap = new HashMap<>();
        locationMap.put("req_from", from);
        showLoadingDialog();
        UrlPath.myShippingAddress(this, locationMap, new UrlPath.BaseDataCallBack<ShippingAddressBean>() {
            @Override
            public void onSucess(ShippingAddressBean shippingAddressBean) {
                dismissLoadingDialog();
                // The dialog is dismissed before this check, on every path. A null bean, or one
                // whose toString gives "{}", leaves the list showing whatever it had before.
                if (shippingAddressBean != null && !shippingAddressBean.toString().equals("{}")) {
                    myShippingAddressAdapter = new MyShippingAddressAdapter(MyShippingAddressActivity.this,from, shippingAddressBean, R.layout.item_my_shipping_address);
                    lv_my_shipping_address.setAdapter(myShippingAddressAdapter);
                    myShippingAddressAdapter.setOnClickListener(new MyShippingAddressAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The position indexes the addressList of the same bean the adapter
                            // was built from, so the row and the entry match.
                            ShippingAddressBean.AddressList addressList = shippingAddressBean.addressList.get(position);

                            // The address is stored before the event is posted and the page
                            // closes, so anything that reacts to the "0" event can read the new
                            // selection.
                            MyUtil.setStorageAddress(MyShippingAddressActivity.this, addressList.id, addressList.provinceName, addressList.cityName,
                                    addressList.districtName, addressList.address, addressList.detail, addressList.longitude, addressList.latitude,
                                    addressList.receiver, addressList.mobile, addressList.tag, addressList.addressCityId, addressList.isDefault, addressList.outOfRange, addressList.gender);

                            //点击地址后发出地址变换的广播
                            EventBus.getDefault().post(new HomeEveantBean("0",""));
                            // Sets the static field on OrderDownActivity to 1 just before this
                            // page closes.
                            OrderDownActivity.orderDownActivity=1;
                            finish();
                        }
                    });
                }
            }
            @Override
            public void onFail(String s) {
                // On failure the dialog is closed and the list keeps its previous contents. No
                // message is shown.
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back://标题栏
                finish();
                break;
            case R.id.tv_order:
                // Without a token, AddAddressActivity opens only after a successful login; a
                // failed login leaves the user on this page. With a token it opens directly.
                if (TextUtils.isEmpty(MyUtil.getToken(MyShippingAddressActivity.this))) {
                    new LoginUtil(MyShippingAddressActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyUtil.setIntent(MyShippingAddressActivity.this, AddAddressActivity.class);
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                } else {
                    MyUtil.setIntent(MyShippingAddressActivity.this, AddAddressActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
