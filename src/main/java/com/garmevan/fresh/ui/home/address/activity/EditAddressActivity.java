/*
 * Lets the user edit or delete one saved shipping address passed in as a serialized extra, using
 * the consumer endpoints or, when the "string" extra equals "business", the merchant endpoints.
 * initData fills the form from that address before any listener is attached. After that, the radio
 * groups, the switch and an EventBus subscription keep gender, label, isDefault and location
 * current as the user edits. Saving validates the form and builds a request map from either the
 * newly picked location or the stored address, then posts it through UrlPath. On success the
 * screen stores the result locally, broadcasts a HomeEveantBean and closes. The bus registration
 * made in initData is released in onDestroy.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改收货地址
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private TitleBarView titleBarView;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_default_address;
    private RadioGroup rgLadyMan;
    private RadioButton rb_lady;
    private RadioButton rb_man;
    private RelativeLayout rlt_shipping_address;
    private RadioGroup rg_label;
    private RadioButton rb_home;
    private RadioButton rb_home2;
    private RadioButton rb_company;
    private RadioButton rb_other;
    private Switch s_switch;
    private TextView bt_preservation;
    // 1男0女
    private String gender = String.valueOf(0);
    // 收货地址标签
    private String label = String.valueOf(0);
    // 是否设置为默认 0=否，1=是
    private int isDefault = 0;
    /**
     * Read-only summary of province, city, district and place name. It changes only through the
     * prefill in initData and through onEvent, and isNull rejects a save while it is empty.
     */
    private TextView et_shipping_address;
    /**
     * Stays null until onEvent receives a LocationBean. From then on, save and saveAddress take
     * coordinates and region names from it instead of from user.
     */
    private LocationBean location;
    /**
     * Address being edited, read from the "data" extra. Its id keys both the delete and the edit
     * requests, and its fields are the fallback when no new location was picked.
     */
    private ShippingAddressBean.AddressList user;
    /**
     * Raw "string" extra. Only the exact value "business" routes delete and save to the merchant
     * endpoints; null or any other value uses the consumer ones.
     */
    private String business;
    /**
     * Holds a stored type string. The consumer save sends it as map_type when it is non-empty, and
     * it is reset to "" on back and after a successful consumer save.
     */
    private SharedPreferencesUtil shared;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        getSupportActionBar().hide();

        // init must run first, because initData dereferences every view and the shared helper that
        // init assigns.
        init();

        initData();

    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_default_address = findViewById(R.id.et_default_address);
        rgLadyMan = findViewById(R.id.rg_lady_man);
        rb_lady = findViewById(R.id.rb_lady);
        rb_man = findViewById(R.id.rb_man);
        rlt_shipping_address = findViewById(R.id.rlt_shipping_address);
        et_shipping_address = findViewById(R.id.et_shipping_address);
        rg_label = findViewById(R.id.rg_label);
        rb_home = findViewById(R.id.rb_home);
        rb_home2 = findViewById(R.id.rb_home2);
        rb_company = findViewById(R.id.rb_company);
        rb_other = findViewById(R.id.rb_other);
        s_switch = findViewById(R.id.s_switch);
        bt_preservation = findViewById(R.id.bt_preservation);

        shared = new SharedPreferencesUtil();
    }

    private void initData() {
        // 注册事件
        EventBus.getDefault().register(this);
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("编辑地址");
        titleBarView.setRightImageViewVisible(true);
        titleBarView.setRightImageViewOnClick(this);

        Intent intent = getIntent();
        user = (ShippingAddressBean.AddressList) intent.getSerializableExtra("data");
        business = intent.getStringExtra("string");
        // 赋值
        if (user != null && !user.equals("[]")) {
            et_name.setText(user.receiver);
            // gender holds user.gender as text, so only 1 or 0 check a radio button. Any other
            // value leaves both buttons unchecked but is still sent on save and parsed in
            // saveAddress.
            gender = String.valueOf(user.gender);
            if ("1".equals(gender)) {
                rb_man.setChecked(true);
                rb_lady.setChecked(false);
            } else if ("0".equals(gender)) {
                rb_man.setChecked(false);
                rb_lady.setChecked(true);
            }
            et_phone.setText(user.mobile);
            String s;
            // When the province and city names are equal, the province is dropped to avoid
            // repeating it. For example, province "X", city "X", district "Y" and address "Z" show
            // "XYZ" rather than "XXYZ".
            if (user.provinceName.equals(user.cityName)) {
                s = user.cityName + user.districtName;
            } else {
                s = user.provinceName + user.cityName + user.districtName;
            }
            et_shipping_address.setText(s + user.address);
            et_default_address.setText(user.detail);
            if (user.tag != null) {
                // label first takes the tag text. The chain below turns 家, 父母家, 公司 and 其他 into the
                // codes 0 to 3 that save sends as address_tag. A tag matching none of them is kept
                // as its raw text, and no label button is checked.
                label = user.tag;
            }
            // Assigned directly because the switch listener is not attached yet, so the setChecked
            // calls below do not update isDefault.
            isDefault = user.isDefault;

            // 收货地址标签
            if ("家".equals(label)) {
                label = String.valueOf(0);
                // isLabel is needed here because the group listener is registered only later, so
                // checking a button at this point does not update label by itself.
                isLabel(true, false, false, false);
            } else if ("父母家".equals(label)) {
                label = String.valueOf(1);
                isLabel(false, true, false, false);
            } else if ("公司".equals(label)) {
                label = String.valueOf(2);
                isLabel(false, false, true, false);
            } else if ("其他".equals(label)) {
                label = String.valueOf(3);
                isLabel(false, false, false, true);
            }

            // 设置为默认收货地址
            if (user.isDefault == 1) {
                s_switch.setChecked(true);
            } else {
                s_switch.setChecked(false);
            }
        }

        // titleBar 监听
        titleBarView.setLeftOnClick(this);
        // Listeners are attached only after the prefill, so the programmatic setChecked calls
        // above never reach onCheckedChanged. Moving these lines earlier would let the callbacks
        // rewrite gender, label and isDefault during the prefill.
        titleBarView.setRightOnClick(this);

        // 性别单选
        rgLadyMan.setOnCheckedChangeListener(this);

        // 收货地址
        rlt_shipping_address.setOnClickListener(this);

        // 收货地址标签单选
        rg_label.setOnCheckedChangeListener(this);

        // 设置为默认地址
        s_switch.setSwitchTextAppearance(this, R.style.s_true);
        // This listener serves only s_switch; its text appearance is set to s_true here and again
        // on every toggle.
        s_switch.setOnCheckedChangeListener(this);

        // 保存
        bt_preservation.setOnClickListener(this);
    }

    /**
     * 收货地址标签
     */
    private void isLabel(boolean isHome, boolean isHome2, boolean isCompany, boolean isOther) {
        // Sets all four buttons explicitly, so exactly the one passed true ends up checked; with
        // all four false, none is checked.
        rb_home.setChecked(isHome);
        rb_home2.setChecked(isHome2);
        rb_company.setChecked(isCompany);
        rb_other.setChecked(isOther);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id: title back, delete icon, address row and save button.
        // Any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.title_bar_back:
                // Clears any stored type before finishing, so a later consumer save will not send
                // it as map_type.
                if (!"".equals(shared.getType())) {
                    shared.setType("");
                }
                finish();
                break;
            case R.id.img_title_bar_delete:
                Map<String, String> delete = new HashMap<>();
                // The request carries only the address id taken from user; both branches below
                // send the same map.
                delete.put("address_id", user.id + "");
                // 商家删除地址
                if (business != null && business.equals("business")) {
                    showLoadingDialog();
                    UrlPath.businessDeleteAddress(this, delete, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean isSuccessBean) {
                            dismissLoadingDialog();
                            // The page closes only when the body is non-null, does not print as
                            // "{}" and has isSuccess 1. Any other successful response just hides
                            // the dialog and leaves the screen open.
                            if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                int isSuccess = isSuccessBean.isSuccess;
                                if (isSuccess == 1) {
                                    MyUtil.setSuccessToast(EditAddressActivity.this, "删除成功");
                                    // 关闭当前页面
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            dismissLoadingDialog();
                            MyUtil.setToast(EditAddressActivity.this, msg);
                        }
                    });
                } else {
                    // 删除地址
                    showLoadingDialog();
                    UrlPath.deleteAddress(this, delete, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean isSuccessBean) {
                            dismissLoadingDialog();
                            if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                int isSuccess = isSuccessBean.isSuccess;
                                if (isSuccess == 1) {
                                    // Unlike the merchant branch, a consumer delete posts a
                                    // HomeEveantBean with type "address" and value "1" to bus
                                    // subscribers before closing.
                                    HomeEveantBean homeEveantBean = new HomeEveantBean(
                                            "address", isSuccess + "");
                                    EventBus.getDefault().post(homeEveantBean);
                                    MyUtil.setSuccessToast(EditAddressActivity.this, "删除成功");
                                    // 关闭当前页面
                                    finish();
                                }
                            }

                        }

                        @Override
                        public void onFail(String msg) {
                            dismissLoadingDialog();
                            MyUtil.setToast(EditAddressActivity.this, msg);
                        }
                    });
                }
                break;
            case R.id.rlt_shipping_address:
                // 收货地址
                MyUtil.setIntent(this, SelectAddressActivity.class);
                break;
            case R.id.bt_preservation:
                // 保存
                if (isNull()) {
                    // Fetched before the map is built, because both branches below abort with a
                    // toast when it is null, and the success callbacks read its cityCode.
                    final MyShippingAddress myShippingAddress = MyUtil.getShippingAddress(this);
                    Map<String, String> post = new HashMap<>();
                    post.put("address_id", user.id + "");
                    // 判断是否重新选择了地址
                    if (location != null && !location.toString().equals("{}")) {
                        post.put("address_longitude", location.getAddress_longitude());
                        post.put("address_latitude", location.getAddress_latitude());
                        post.put("address_name", location.getName());
                        if (myShippingAddress != null) {
                            // With a new location, the city id comes from the shared address
                            // returned by MyUtil, not from the location.
                            post.put("address_city_id", String.valueOf(myShippingAddress.cityCode));
                        } else {
                            MyUtil.setToast(this, "城市id获取失败");
                            return;
                        }
                        if (location.getMap_type() == null || "null".equals(location.getMap_type())) {
                            post.put("map_type", "0");
                        } else {
                            post.put("map_type", location.getMap_type());
                        }
                        if (location.getAddress_province_name() == null || "null".equals(location.getAddress_province_name())) {
                            post.put("address_province_name", "0");
                        } else {
                            post.put("address_province_name", location.getAddress_province_name());
                        }
                        if (location.getCityName() == null || "null".equals(location.getCityName())) {
                            post.put("address_city_name", "0");
                        } else {
                            post.put("address_city_name", location.getCityName());
                        }
                        if (location.getAddress_district_name() == null || "null".equals(location.getAddress_district_name())) {
                            post.put("address_district_name", "0");
                        } else {
                            post.put("address_district_name", location.getAddress_district_name());
                        }
                        if (location.getAddress_district_id() == null || "null".equals(location.getAddress_district_id())) {
                            post.put("address_district_id", "0");
                        } else {
                            post.put("address_district_id", location.getAddress_district_id());
                        }
                        if (location.getAddress_street_name() == null || "null".equals(location.getAddress_street_name())) {
                            post.put("address_street_name", "0");
                        } else {
                            post.put("address_street_name", location.getAddress_street_name());
                        }
                        if (location.getAddress_street_id() == null || "null".equals(location.getAddress_street_id())) {
                            post.put("address_street_id", "0");
                        } else {
                            post.put("address_street_id", location.getAddress_street_id());
                        }
                        if (location.getAddress() == null || "null".equals(location.getAddress())) {
                            post.put("auto_detail", "0");
                        } else {
                            post.put("auto_detail", location.getAddress());
                        }
                    } else {
                        // Without a new location, the stored fields are copied unchanged, null
                        // values included. The city id is user.addressCityId, although
                        // myShippingAddress must still be non-null to continue.
                        post.put("address_longitude", user.longitude);
                        post.put("address_latitude", user.latitude);
                        post.put("address_name", user.address);
                        if (myShippingAddress != null) {
                            post.put("address_city_id", String.valueOf(user.addressCityId));
                        } else {
                            MyUtil.setToast(this, "城市id获取失败");
                            return;
                        }
                        post.put("map_type", user.mapType);
                        post.put("address_province_name", user.provinceName);
                        post.put("address_city_name", user.cityName);
                        post.put("address_district_name", user.districtName);
                        post.put("address_district_id", String.valueOf(user.districtId));
                        post.put("address_street_name", user.streetName);
                        post.put("address_street_id", String.valueOf(user.streetId));
                        post.put("auto_detail", user.autoDetail);

                    }
                    // The detail text always comes from the form, whichever branch filled in the
                    // rest.
                    post.put("address_detail", et_default_address.getText().toString());
                    // 商家编辑地址
                    if (business != null && business.equals("business")) {
                        // A merchant save requires editTextNum of the name to lie between 4 and 12
                        // inclusive and a number accepted by MyUtil.isMobile. It sends name,
                        // mobile and gender, but not label or isDefault.
                        if (MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) >= 4 &&
                                MyUtil.EditTextLengthHelper.getInstance().editTextNum(et_name) <= 12) {
                            post.put("name", et_name.getText().toString());
                            if (MyUtil.isMobile(et_phone.getText().toString())) {
                                post.put("address_mobile", et_phone.getText().toString());
                                post.put("address_gender", gender);

                                showLoadingDialog();
                                UrlPath.businessEditAddress(EditAddressActivity.this, post, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                                    @Override
                                    public void onSucess(IsSuccessBean isSuccessBean) {
                                        dismissLoadingDialog();
                                        if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                            int isSuccess = isSuccessBean.isSuccess;
                                            if (isSuccess == 1) {
                                                // cityCode comes from the shared address fetched
                                                // before the request; saveAddress parses it only
                                                // when a new location was picked.
                                                saveAddress(String.valueOf(myShippingAddress.cityCode));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        dismissLoadingDialog();
                                        MyUtil.setToast(EditAddressActivity.this, msg);
                                    }
                                });
                            } else {
                                Toast.makeText(this, "手机号不正确", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(EditAddressActivity.this, "联系人长4-12个字符,一个汉字为2个字符", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The consumer save checks the number with MyUtil.isMobile but applies no
                        // length rule to the receiver name.
                        post.put("receiver", et_name.getText().toString());
                        if (MyUtil.isMobile(et_phone.getText().toString())) {
                            post.put("receiver_mobile", et_phone.getText().toString());
                            post.put("address_tag", label);
                            post.put("is_default", isDefault + "");
                            post.put("receiver_gender", gender);
                            // Runs after map_type was already filled above, so a non-empty stored
                            // type replaces the map type taken from the location or the stored
                            // address.
                            if (!"".equals(shared.getType())) {
                                post.put("map_type", shared.getType());
                            }
                            showLoadingDialog();
                            UrlPath.editAddress(EditAddressActivity.this, post, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                                @Override
                                public void onSucess(IsSuccessBean isSuccessBean) {
                                    dismissLoadingDialog();
                                    if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                                        int isSuccess = isSuccessBean.isSuccess;
                                        if (isSuccess == 1) {
                                            // The stored type is cleared only after the server
                                            // confirms, so a failed save keeps it for the next
                                            // attempt.
                                            shared.setType("");
                                            saveAddress(String.valueOf(myShippingAddress.cityCode));
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    dismissLoadingDialog();
                                    MyUtil.setToast(EditAddressActivity.this, msg);
                                }
                            });
                        } else {
                            Toast.makeText(this, "手机号不正确", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 保存地址数据
     */
    private void saveAddress(String cityId) {
        // Mirrors the choice made in save. When a location exists, its fields are stored with the
        // passed city id; otherwise the stored address is used with its own addressCityId. Form
        // text and the current label, isDefault and gender fill in the rest. Integer.parseInt
        // throws on non-numeric cityId or gender text.
        if (location != null && !location.toString().equals("{}")) {
            MyUtil.setStorageAddress(this, user.id, location.getAddress_province_name(), location.getCityName(), location.getAddress_district_name(),
                    location.getName(), et_default_address.getText().toString(), location.getAddress_longitude(),
                    location.getAddress_latitude(), et_name.getText().toString(), et_phone.getText().toString(),
                    label, Integer.parseInt(cityId), isDefault, 0, Integer.parseInt(gender));
        } else {
            MyUtil.setStorageAddress(this, user.id, user.provinceName, user.cityName, user.districtName,
                    user.address, et_default_address.getText().toString(), user.longitude,
                    user.latitude, et_name.getText().toString(), et_phone.getText().toString(),
                    label, user.addressCityId, isDefault, 0, Integer.parseInt(gender));
        }
        // The HomeEveantBean with type "0" carries the place name now shown: the stored address
        // when nothing new was picked, otherwise the location name.
        if (location == null || location.toString().equals("{}")) {
            HomeEveantBean homeEveantBean = new HomeEveantBean("0", user.address);
            EventBus.getDefault().post(homeEveantBean);
        } else {
            HomeEveantBean homeEveantBean = new HomeEveantBean("0", location.getName());
            EventBus.getDefault().post(homeEveantBean);
        }
        Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
        finish();
    }


    /**
     * 判断输入框是否为空
     */
    private boolean isNull() {
        // Checks run in form order and stop at the first empty field; text made only of spaces
        // counts as filled.
        if (et_name.getText().toString().equals("")) {
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (et_phone.getText().toString().equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (et_shipping_address.getText().toString().equals("")) {
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (et_default_address.getText().toString().equals("")) {
            Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves both radio groups because their button ids do not overlap. gender
        // takes 0 or 1 and label takes 0 to 3, the same codes the prefill maps tags to.
        switch (checkedId) {
            // 选择 lady
            case R.id.rb_lady:
                gender = String.valueOf(0);
                break;
            // 选择 man
            case R.id.rb_man:
                gender = String.valueOf(1);
                break;
            // 选择 家
            case R.id.rb_home:
                label = String.valueOf(0);
                break;
            // 选择 父母家
            case R.id.rb_home2:
                label = String.valueOf(1);
                break;
            // 选择 公司
            case R.id.rb_company:
                label = String.valueOf(2);
                break;
            // 选择 其他
            case R.id.rb_other:
                label = String.valueOf(3);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 开启
        if (isChecked == true) {
            s_switch.setSwitchTextAppearance(this, R.style.s_true);
            isDefault = 1;
        } else {
            // 关闭
            s_switch.setSwitchTextAppearance(this, R.style.s_true);
            isDefault = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationBean results) {
        // A null event is ignored and leaves the previous location in place.
        if (results == null || results.equals("[]")) {
            return;
        }
        // Both display strings are built up front. As in initData, the province is omitted when it
        // equals the city name. A null province name is left out as well.
        String s = results.getCityName() + results.getAddress_district_name() + results.getName();
        String s1 = results.getAddress_province_name() + results.getCityName() + results.getAddress_district_name() + results.getName();
        if (results.getAddress_province_name() == null || results.getAddress_province_name().equals(results.getCityName())) {
            et_shipping_address.setText(s);
        } else {
            et_shipping_address.setText(s1);
        }
        // Stored last, so save and saveAddress switch to the new location only after the summary
        // text has been updated.
        location = results;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 16, one toast is shown for each permission not granted; nothing else
        // changes.
        if (requestCode == 16) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EditAddressActivity.this, "用户没有允许需要的权限，使用可能会受到限制！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering further LocationBean events to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
