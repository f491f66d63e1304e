/*
 * Collects a new delivery address and sends it to the server. The location picked in
 * SelectAddressActivity comes back as a LocationBean over EventBus, and onEvent stores it in the
 * location field and fills the address line. Radio groups and the switch keep gender, label and
 * isDefault as strings. The save button runs isNull, then addAddress builds the request map. On
 * success the address is also stored locally, a home event is published and the screen closes. The
 * EventBus registration in initData is undone in onDestroy.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBarView;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_default_address;
    private RadioGroup rgLadyMan;
    private TextView et_shipping_address;
    private RelativeLayout rlt_shipping_address;
    private RadioGroup rg_label;
    private Switch s_switch;
    private TextView bt_preservation;
    private SharedPreferencesUtil shared;
    /**
     * Assigned only in onEvent, together with the et_shipping_address text, so the non-empty check
     * on that text in isNull is what keeps addAddress from reading a missing location.
     */
    private LocationBean location;
    /**
     * Default request values that are sent unchanged when no listener fires: not default, label
     * "0", gender "0".
     */
    private String isDefault="0";
    private String label="0";
    private String gender="0";
    private String business;

    public static void setIntent(Context context){
        context.startActivity(new Intent(context,AddAddressActivity.class));
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        getSupportActionBar().hide();
        business = getIntent().getStringExtra("string");
        init();
        initData();
    }

    private void init() {
        titleBarView=findViewById(R.id.title_bar_view);
        new TitleBarView(this,null);
        et_name=findViewById(R.id.et_name);
        et_phone=findViewById(R.id.et_phone);
        et_default_address=findViewById(R.id.et_default_address);
        rgLadyMan=findViewById(R.id.rg_lady_man);
        et_shipping_address=findViewById(R.id.et_shipping_address);
        rlt_shipping_address=findViewById(R.id.rlt_shipping_address);
        rg_label=findViewById(R.id.rg_label);
        s_switch=findViewById(R.id.s_switch);
        bt_preservation=findViewById(R.id.bt_preservation);

        shared =new SharedPreferencesUtil();
    }

    private void initData() {
        //布局初始化时注册
        EventBus.getDefault().register(this);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("添加地址");
        titleBarView.setLeftOnClick(this);
        rgLadyMan.setOnCheckedChangeListener(this);
        rlt_shipping_address.setOnClickListener(this);
        rg_label.setOnCheckedChangeListener(this);
        s_switch.setSwitchTextAppearance(this,R.style.s_true);
        s_switch.setOnCheckedChangeListener(this);
        bt_preservation.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_shipping_address:
                MyUtil.setIntent(this, SelectAddressActivity.class);
                break;
            case R.id.title_bar_back:
                // Clears any map type left in shared storage so it cannot override map_type in a
                // later addAddress call.
                if (!"".equals(shared.getType())){
                    shared.setType("");
                }
                finish();
                break;

            case R.id.bt_preservation:
                if (isNull()) {
                    addAddress();
                }

                break;
        }
    }

    private void addAddress() {
        HashMap<String,String> map=new HashMap<>();
        map.put("address_longitude",location.getAddress_longitude());
        map.put("address_latitude",location.getAddress_latitude());
        map.put("address_name",location.getName());
        map.put("address_detail",et_default_address.getText().toString());
        // Each optional location field falls back to "0" when it is null or the literal string
        // "null"; e.g. a province name of "null" is sent as "0".
        if (location.getMap_type()!=null&&!"null".equals(location.getMap_type()))
            map.put("map_type",location.getMap_type());
        else map.put("map_type","0");

        if (location.getAddress_province_name()!=null&&!"null".equals(location.getAddress_province_name()))
            map.put("address_province_name",location.getAddress_province_name());
        else map.put("address_province_name","0");

        if (location.getCityName()!=null&&!"null".equals(location.getCityName()))
            map.put("address_city_name",location.getCityName());
        else map.put("address_city_name","0");

        if (location.getAddress_district_name()!=null&&!"null".equals(location.getAddress_district_name()))
            map.put("address_district_name",location.getAddress_district_name());
        else map.put("address_district_name","0");

        if (location.getAddress_district_id()!=null&&!"null".equals(location.getAddress_district_id()))
            map.put("address_district_id",location.getAddress_district_id());
        else map.put("address_district_id","0");

        if (location.getAddress_street_name()!=null&&!"null".equals(location.getAddress_street_name()))
            map.put("address_street_name",location.getAddress_street_name());
        else map.put("address_street_name","0");

        if (location.getAddress_street_id()!=null&&!"null".equals(location.getAddress_street_id()))
            map.put("address_street_id",location.getAddress_street_id());
        else map.put("address_street_id","0");

        if (location.getAddress()!=null&&!"null".equals(location.getAddress()))
            map.put("auto_detail",location.getAddress());
        else map.put("auto_detail","0");



        // The city id comes from the stored shipping address, not from the picked location; if
        // none is stored, a toast is shown and nothing is sent.
        MyShippingAddress myShippingAddress= MyUtil.getShippingAddress(this);
        if (myShippingAddress!=null){
            map.put("address_city_id",String.valueOf(myShippingAddress.cityCode));
            // A non-empty shared type replaces the map_type chosen from the location above.
            if (!"".equals(shared.getType()))
                map.put("map_type",shared.getType());
            map.put("address_tag",label);
            map.put("is_default",isDefault);
            map.put("receiver",et_name.getText().toString());
            // The phone is checked only after the map is built; an invalid number shows a toast
            // and returns before the loading dialog, so no request goes out.
            if (MyUtil.isMobile(et_phone.getText().toString())){
                map.put("receiver_mobile",et_phone.getText().toString());
            }else {
                Toast.makeText(AddAddressActivity.this,"手机号不正确",Toast.LENGTH_LONG).show();
                return;
            }
            map.put("receiver_gender",gender);
            // Both callbacks dismiss this dialog first, so it closes on every outcome, including
            // the early returns for empty or unsuccessful results.
            showLoadingDialog();
            UrlPath.addAddress(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                @Override
                public void onSucess(IsSuccessBean data) {

                    dismissLoadingDialog();
                    // A null result, or one whose string form is "{}", is ignored silently and the
                    // screen stays open.
                    if (data==null||data.toString().equals("{}")){
                        return;
                    }
                    // Only isSuccess equal to 1 counts as saved; any other value leaves the form
                    // as it is.
                    if (data.isSuccess!=1)
                        return;
                    // Saves the new address locally under the id the server returned; isDefault
                    // and gender only ever hold "0" or "1", so parseInt cannot fail here.
                    MyUtil.setStorageAddress(AddAddressActivity.this,data.addressId,location.getAddress_province_name(),
                            location.getCityName(),location.getAddress_district_name(),location.getName(),
                            et_default_address.getText().toString(),location.getAddress_longitude(),location.getAddress_latitude(),
                            et_name.getText().toString(),et_phone.getText().toString(),label,myShippingAddress.cityCode,
                            Integer.parseInt(isDefault),0,Integer.parseInt(gender));
                    // After the local save it clears the shared type, sets OrderDownActivity's
                    // static flag to 1 and publishes a home event with "0" and the place name,
                    // then closes the screen.
                    shared.setType("");
                    OrderDownActivity.orderDownActivity=1;
                    MyUtil.setHomeEveant("0",location.getName());
                    Toast.makeText(AddAddressActivity.this,"添加成功",Toast.LENGTH_LONG).show();
                    finish();

                }

                @Override
                public void onFail(String errorMsg) {
                    dismissLoadingDialog();

                    MyUtil.setToast(AddAddressActivity.this,errorMsg);
                }

            });

        }else {
            MyUtil.setToast(this,"城市id获取失败");
        }


    }

    /**
     * Returns true only when name, phone, picked address and detail address are all non-empty.
     * They are checked in that order, and only the first empty one gets a toast; text made only of
     * spaces passes.
     */
    private boolean isNull() {

        if (et_name.getText().toString().equals("")){
            Toast.makeText(this,"联系人不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_phone.getText().toString().equals("")){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_shipping_address.getText().toString().equals("")){
            Toast.makeText(this,"收货地址不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        if (et_default_address.getText().toString().equals("")){
            Toast.makeText(this,"详细地址不能为空",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Serves both radio groups because their button ids differ: lady gives gender "0" and man "1";
     * home, home2, company and other give labels "0" to "3". Any other id leaves both values
     * unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_lady:
                gender="0";
                break;
            case R.id.rb_man:
                gender="1";
                break;
            case R.id.rb_home:
                label="0";
                break;
            case R.id.rb_home2:
                label="1";
                break;
            case R.id.rb_company:
                label="2";
                break;
            case R.id.rb_other:
                label="3";
                break;
        }
    }

    /**
     * The switch state becomes isDefault: checked sends "1", unchecked "0". The same text
     * appearance is applied in both branches.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            s_switch.setSwitchTextAppearance(this,R.style.s_true);
            isDefault="1";
        }else {
            s_switch.setSwitchTextAppearance(this,R.style.s_true);
            isDefault="0";
        }
    }

    /**
     * Delivered on the main thread, so it can set the address text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean location){
        if (location==null||location.equals("[]")){
            return;
        }
        String address1=location.getCityName()+location.getAddress_district_name()+location.getName();
        String address2 =location.getAddress_province_name()+ location.getCityName()+location.getAddress_district_name()
                +location.getName();
        // When the province and city names match, the province is left out. For province A, city
        // A, district B and name C the line reads ABC instead of AABC. A null province name is
        // left out as well.
        if (location.getAddress_province_name()==null||location.getAddress_province_name().equals(location.getCityName()))
            et_shipping_address.setText(address1);
        else et_shipping_address.setText(address2);
        this.location=location;

    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initData, so EventBus stops delivering
        // LocationBean events to a destroyed activity.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }


}
