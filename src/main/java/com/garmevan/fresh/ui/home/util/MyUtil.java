/*
 * Static helpers shared by the app's screens: they save and read location, city and
 * shipping-address data as JSON text through SharedPreferencesUtil, start the Baidu location
 * client and react to each fix, open activities and the system settings page, show bottom popups
 * and confirm dialogs, and do small conversions (MD5 hex, cents to yuan, dp to px, weighted
 * character counts). Location data flows from initAddress's listener into the saved location, the
 * city id and name, and the default shipping address, which getAddressData, getCityId and
 * getShippingAddress later read back. The popups and dialogs report choices through single static
 * listeners (onClickDateAndTime, onConfirmPay, onHttpData) and static selection fields (dateSign,
 * timeSign, paySign). A screen must register its listener before the confirm button is tapped, and
 * a later registration replaces an earlier one. The view, dialog and Handler code needs a thread
 * with a Looper, in practice the main thread.
 */
package com.garmevan.fresh.ui.home.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.adapter.RecyclerViewSelectTimeAdapter;
import com.garmevan.fresh.ui.home.adapter.RecyclerViewTimeAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AddressBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.OrderBean;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener;
import com.garmevan.fresh.ui.home.address.baidu.MyLocationListener1;
import com.garmevan.fresh.ui.search.bean.HistorySearchBean;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 公用方法封装
 */
public class MyUtil {

    public static double EarthRadiusKm = 6378.137;//地球半径

    public static boolean activityPage = true;
    public static String activityUrl = "";
    public static String imageUrl = "https://www.baidu.com";
    public static String agreementUrl = "http://app.example/Agreement/serviceAgreement";
    public static String privacyAgreementUrl = "http://app.example/Agreement/privacyAgreement";
    public static String businessRecruitmentUrl = "http://app.example/Download/androidDownload";

    /**
     * 存储地址
     *
     * @param context
     * @param id               地址ID
     * @param provinceName     省
     * @param cityName         市
     * @param districtName     区
     * @param address          当前地址
     * @param detail           店家地址（选中使用）
     * @param addressLongitude 经度
     * @param addressLatitude  纬度
     * @param name             联系人
     * @param mobile           联系电话
     * @param tag              标签
     * @param cityCode         城市ID
     * @param isDefault        是否默认地址
     * @param outOfRange       是否超范围
     * @param gender           男女
     */
    public static void setStorageAddress(Context context, int id, String provinceName, String cityName, String districtName, String address, String detail,
                                         String addressLongitude, String addressLatitude, String name, String mobile, String tag, int cityCode, int isDefault, int outOfRange,
                                         int gender) {
        // Copies every argument into a fresh MyShippingAddress and saves its toString() text as
        // the single stored shipping address, replacing any earlier one. getShippingAddress parses
        // that text back with Gson, so toString must keep producing JSON that maps onto the same
        // fields.
        MyShippingAddress shippingAddress=new MyShippingAddress();
        shippingAddress.id=id;
        shippingAddress.provinceName=provinceName;
        shippingAddress.cityName=cityName;
        shippingAddress.districtName=districtName;
        shippingAddress.address=address;
        shippingAddress.detail=detail;
        shippingAddress.addressLongitude=addressLongitude;
        shippingAddress.addressLatitude=addressLatitude;
        shippingAddress.name=name;
        shippingAddress.mobile=mobile;
        shippingAddress.tag=tag;
        shippingAddress.cityCode=cityCode;
        shippingAddress.isDefault=isDefault;
        shippingAddress.outOfRange=outOfRange;
        shippingAddress.gender=gender;
        String json = shippingAddress.toString();
        new SharedPreferencesUtil(context).setShippingAddress(json);
    }

    /*
         返回配送地址
     */
    public static MyShippingAddress getShippingAddress(Context context) {
        // An empty stored string means no address, and then null is returned instead of a parsed
        // object. deleteBusinessData writes exactly that, so callers such as getCityCode must
        // null-check.
        String json = new SharedPreferencesUtil(context).getShippingAddress();
        if (!json.equals("")) {
            return new Gson().fromJson(json, MyShippingAddress.class);
        } else return null;
    }

    /*
         返回搜索历史
     */
    public static HistorySearchBean getHistorySearch(String key) {
        // Follows the same empty-means-null rule as getShippingAddress, but reads through the
        // static SharedPreferencesUtil.getHistorySearch(key) rather than a Context-bound instance.
        String json = SharedPreferencesUtil.getHistorySearch(key).getHistorySearch();
        if (!json.equals("")) {
            return new Gson().fromJson(json, HistorySearchBean.class);
        } else return null;
    }

    /*
        返回当前城市ID
    */
    public static int getCityCode(Context context) {
        // Falls back to 0 when no shipping address is saved. toCityCode also stores 0 for a
        // non-numeric code, so 0 covers both cases.
        MyShippingAddress myShippingAddress = getShippingAddress(context);
        if (myShippingAddress != null) {
            return myShippingAddress.cityCode;
        }
        return 0;
    }


    /*
        获取保存的定位结果
    */
    public static LocationBean getAddressData(Context context) {
        // Without coarse location permission this returns null even if a fix was saved earlier.
        // With the permission, an empty stored string still gives null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            String json = new SharedPreferencesUtil(context).getAddressData();
            if (!json.equals("")) {
                return new Gson().fromJson(new SharedPreferencesUtil(context).getAddressData(), LocationBean.class);
            } else return null;
        }
        return null;
    }

    private static List<AddressBean> address = new ArrayList<>();

    /**
     * These are single listener slots that setconfirmPay and setHttpData overwrite, so only the
     * most recently registered receiver is called by setToPay and setDeleteAndCancel.
     */
    private static OnConfirmPay onConfirmPay;
    private static OnHttpData onHttpData;
    /**
     * Holds the coordinates last written into the stored shipping address by initAddress. They
     * stay null until the first fix and are compared as strings to detect movement.
     */
    private static String getLongitude = null;//经度
    private static String getLatitude = null;//纬度
    /**
     * Index of the chosen slot within setPopupWindow's current date; -1 means the date was
     * switched and no slot has been picked yet.
     */
    public static int timeSign = 0;//选择的时间;
    public static String phoneNumer = "400 123 4567";

    /**
     * 初始化百度地图定位
     */
    public static void initAddress(Context mContext) {
        // The MapView exists only to supply a BaiduMap for MyLocationListener1. 5000 becomes the
        // scan span, so fixes keep arriving and the listener below runs for each one.
        MapView mapView = new MapView(mContext);
        initLocationClient(mContext, null, mapView, mapView.getMap(), 5000);
        // The listener is stored statically on MyLocationListener1, so a later call replaces it.
        // For each fix it saves the raw location and updates the stored city when its code
        // changes. It rewrites the default shipping address only on the first fix or when the
        // coordinates differ from the previous ones.
        MyLocationListener1.setMyLocationListener(new MyLocationListener() {
            @Override
            public void onMyLocationListener(BDLocation myLocation) {
                String poiAddress = "";
                LocationBean locationBean = new LocationBean();
                locationBean.setName(MyUtil.setIndexOf(myLocation.getLocationDescribe()));//店名称
                List<Poi> pois = myLocation.getPoiList();
                // Only the first POI is used. poiAddress stays empty when the list is null or
                // empty, and that empty string becomes the shipping address's detail.
                if (pois != null && !pois.isEmpty() && pois.get(0) != null) {
                    locationBean.setAddress(pois.get(0).getAddr());//附近店铺地址
                    poiAddress = pois.get(0).getAddr();
                }

                locationBean.setAddress_longitude(myLocation.getLongitude() + ""); //经度
                locationBean.setAddress_latitude(myLocation.getLatitude() + "");//纬度
                locationBean.setCityCode(myLocation.getCityCode());
                locationBean.setCityName(myLocation.getCity());
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
                // This save happens on every fix, before the change checks, so getAddressData
                // reflects the latest fix even when nothing else is updated.
                sharedPreferencesUtil.setAddressData(locationBean.toString());

                if (!myLocation.hasAddr()) {
                    MobclickAgent.onEvent(mContext, "HomePageGetLocationFail");
                }
                // cityCode starts null, so the first fix stores the city. After that the city is
                // stored again only when the code differs, so moving within one city writes
                // nothing here.
                if (cityCode == null) {
                    cityCode = myLocation.getCityCode();
                    cityName = myLocation.getCity();
                    setCityId(mContext, cityCode, cityName);
                } else if (!cityCode.equals(myLocation.getCityCode())) {
                    cityCode = myLocation.getCityCode();
                    cityName = myLocation.getCity();
                    setCityId(mContext, cityCode, cityName);
                }
                // On the first fix both remembered coordinates are null, so the address is written
                // unconditionally, with id 0 and empty contact, tag and flag fields.
                if (getLongitude == null || getLatitude == null) {
                    getLongitude = String.valueOf(myLocation.getLongitude());
                    getLatitude = String.valueOf(myLocation.getLatitude());
                    setStorageAddress(mContext, 0, myLocation.getProvince(), myLocation.getCity(), myLocation.getDistrict(), MyUtil.setIndexOf(myLocation.getLocationDescribe()), poiAddress,
                            String.valueOf(myLocation.getLongitude()), String.valueOf(myLocation.getLatitude()), "", "",
                            "", toCityCode(myLocation.getCityCode()), 0, 0, 0);
                    // Only the first address written here posts a HomeEveantBean. The private flag
                    // is set back to false afterwards and nothing in this class sets it true
                    // again.
                    if (homeEveant) {
                        MyUtil.setHomeEveant("0", MyUtil.setIndexOf(myLocation.getLocationDescribe()));
                        homeEveant = false;
                    }
                    sharedPreferencesUtil.setAddressState(false);
                } else {
                    // Coordinates are compared via their String.valueOf text, so any change in the
                    // reported doubles, however small, counts as movement and rewrites the stored
                    // address.
                    if (!getLongitude.equals(String.valueOf(myLocation.getLongitude())) ||
                            !getLatitude.equals(String.valueOf(myLocation.getLatitude()))) {
                        getLongitude = String.valueOf(myLocation.getLongitude());
                        getLatitude = String.valueOf(myLocation.getLatitude());
                        setStorageAddress(mContext, 0, myLocation.getProvince(), myLocation.getCity(), myLocation.getDistrict(), MyUtil.setIndexOf(myLocation.getLocationDescribe()), poiAddress,
                                String.valueOf(myLocation.getLongitude()), String.valueOf(myLocation.getLatitude()), "", "",
                                "", toCityCode(myLocation.getCityCode()), 0, 0, 0);
                        if (homeEveant) {
                            MyUtil.setHomeEveant("0", MyUtil.setIndexOf(myLocation.getLocationDescribe()));
                            homeEveant = false;
                        }
                        sharedPreferencesUtil.setAddressState(false);
                    }
                }

            }
        });

    }

    /**
     * Last city code and name seen from a fix; both are null before the first one.
     */
    private static String cityCode;
    private static String cityName;

    /**
     * Turns the SDK's string city code into the int that MyShippingAddress keeps; for example "42"
     * gives 42. A null or non-numeric code makes Integer.parseInt throw NumberFormatException, and
     * the result is 0.
     */
    private static int toCityCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 初始化定位参数
     */
    public static void initLocationClient(Context mContext, LocationClient mLocationClient, MapView mapView, BaiduMap mBaiduMap, int sign) {
        // The parameter is only reassigned locally, so when null is passed (as initAddress does)
        // the caller's variable still holds null afterwards. The application context keeps the
        // client from holding the passed Activity.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext.getApplicationContext());
        }
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true); // 打开gps
        locationClientOption.setCoorType("bd09ll"); // 设置坐标类型
        // sign is the scan span, the interval between repeated fixes.
        locationClientOption.setScanSpan(sign);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Description, POI list and address are requested because initAddress reads
        // getLocationDescribe, getPoiList and hasAddr from each fix.
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedAltitude(true);
        mLocationClient.setLocOption(locationClientOption);
        // Each call registers a new MyLocationListener1 on the client and starts it.
        mLocationClient.registerLocationListener(new MyLocationListener1(mapView, mBaiduMap));
        mLocationClient.start();
    }


    /**
     * Strips a leading 在 and a trailing 附近 only when both are present. For "在商场附近", length 5, 在 is
     * at 0 and 附近 at 3 = 5-2, so the result is "商场". "商场附近" and "在商场" come back unchanged, and so
     * does "在附近商场附近", because indexOf finds the first 附近 at index 1. str must not be null.
     */
    public static String setIndexOf(String str) {
        String mystr = str;
        int indexZ = str.indexOf("在");
        int indexf = str.indexOf("附近");
        int count = str.length();

        if (indexZ == 0) {
            if (indexf == count - 2) {
                mystr = str.substring(1, count - 2);
            }
        }
        return mystr;
    }


    /**
     * Cleared after initAddress posts its first HomeEveantBean.
     */
    private static boolean homeEveant = true;

    public static void setCityId(Context context, String cityId, String cityName) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        sharedPreferencesUtil.setCityId(cityId);
        sharedPreferencesUtil.setCityName(cityName);
    }

    /**
     * An empty stored id comes back as null here, whereas getCityName returns the empty string, so
     * callers must handle the no-city case differently for each.
     */
    public static String getCityId(Context context) {
        String cityId = new SharedPreferencesUtil(context).getCityId();
        if (!cityId.equals(""))
            return cityId;
        else return null;
    }

    public static String getCityName(Context context) {
        String cityName = new SharedPreferencesUtil(context).getCityName();
        if (!cityName.equals(""))
            return cityName;
        else return "";
    }

    public static void setIntent(Context context, Class<?> Activity) {
        Intent intent = new Intent(context, Activity);
        context.startActivity(intent);
    }

    /**
     * A null name shows a toast and starts nothing. Otherwise the value travels under the extra
     * key "string"; for example, setAlertDialog passes "signAddress" to HomeSelectAddressActivity.
     */
    public static void setIntent(Context context, Class<?> Activity, String name) {
        if (name == null) {
            ToastUtil.showToastNoRepeat("参数传递错误");
        } else {
            Intent intent = new Intent(context, Activity);
            intent.putExtra("string", name);
            context.startActivity(intent);
        }
    }

    /**
     * Puts the extras "url" and "title" exactly as given, null included.
     */
    public static void setIntent(Context context, Class<?> Activity, String url, String title) {
        Intent intent = new Intent(context, Activity);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void setIntent(Context context, Class<?> Activity, Bundle bundle) {
        Intent intent = new Intent(context, Activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds a one-element list of fixed sample values; only the state comes from status.
     */
    public static List<OrderBean> setData(String status) {
        List<OrderBean> beans = new ArrayList<>();
        OrderBean bean = new OrderBean();
        bean.setTime("2020-06-01  21:24:26");
        bean.setState(status);
        bean.setNumber("共5件商品  实付");
        bean.setPrice("Y10.20");
        beans.add(bean);
        return beans;
    }

    //更新地址选择状态
    public static void setHomeEveant(String openOrClose, String name) {
        // A null name posts nothing. Otherwise subscribers on the default EventBus receive the
        // pair; initAddress sends "0" with the trimmed location description.
        if (name != null)
            EventBus.getDefault().post(new HomeEveantBean(openOrClose, name));
    }

    //地址数据传参
    public static void setEveant(LocationBean locationBean) {

        if (locationBean != null && !locationBean.equals("[]")) {
            EventBus.getDefault().post(locationBean);
        }
    }

    /*防止多次点击*/
    public static void viewClickable(TextView textView) {
        // The view is disabled for 2000 ms, then re-enabled by the posted Runnable. new Handler()
        // binds to the calling thread's Looper, so this must run on a thread that has one.
        textView.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setClickable(true);
            }
        }, 2000);
    }

    public interface OnHttpData {
        public void OnHttpData();
    }

    /**
     * Receives the confirmed date index, time index and the caller's tag from setPopupWindow.
     */
    public interface OnClickDateAndTime {
        public void onClickDateAndTime(int date, int time, String tag);
    }

    /**
     * One static receiver serves every setPopupWindow popup and is replaced by setOnClick.
     */
    public static OnClickDateAndTime onClickDateAndTime;
    public static int dateSign = 0;//选择的日期;

    /*弹出选择时间窗口*/
    public static void setPopupWindow(Context mContext, TextView tv_date, List<DateAndTimeBean.AppointTimeBean> list, String status, String tag, int dateI, int timeI, String title) {
        // Seeding the static selection from dateI and timeI means confirming without any tap
        // reports the preselected slot. dateI must be a valid index of list, since it is read just
        // below.
        dateSign = dateI;
        timeSign = timeI;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_popup_window_order, null);
        // MATCH_PARENT width and bottom gravity give a full-width sheet at the screen bottom. The
        // non-null background, together with focusable and outside-touchable, lets an outside tap
        // or back dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView tv_time = view.findViewById(R.id.tv_time);
        RecyclerView rlv_time = view.findViewById(R.id.rlv_time);
        RecyclerView rlv_select_time = view.findViewById(R.id.rlv_select_time);
        ImageView img_list_close = view.findViewById(R.id.img_list_close);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_time.setLayoutManager(mLinearLayoutManager);
        RecyclerViewTimeAdapter adapter = new RecyclerViewTimeAdapter(mContext, R.layout.item_recycler_view_time, list, dateI);
        rlv_time.setAdapter(adapter);


        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(mContext);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_select_time.setLayoutManager(mLinearLayoutManager1);
        List<DateAndTimeBean.AppointTimeBean.AppointTimeList> appointTimeList = list.get(dateSign).appointTimeList;
        RecyclerViewSelectTimeAdapter adapter1 = new RecyclerViewSelectTimeAdapter(mContext, R.layout.item_recycler_view_select_time, appointTimeList, dateSign, dateI, timeI);
        rlv_select_time.setAdapter(adapter1);


        adapter.setOnClick(new RecyclerViewTimeAdapter.OnClick() {
            @Override
            public void onClick(int position) {
                // Picking another date sets timeSign to -1, so confirm is refused until a slot is
                // tapped. Returning to the original dateI keeps whatever timeSign holds: with
                // dateI=0 and timeI=2, tapping date 1 gives -1, and tapping date 0 again leaves -1
                // unless a slot was picked in between.
                dateSign = position;
                if (dateSign != dateI)
                    timeSign = -1;
                List<DateAndTimeBean.AppointTimeBean.AppointTimeList> appointTimeList3 = list.get(dateSign).appointTimeList;
                // A new adapter replaces the slot list on every date tap, each time built with the
                // original dateI and timeI, and it gets its own listener that updates timeSign.
                RecyclerViewSelectTimeAdapter adapter3 = new RecyclerViewSelectTimeAdapter(mContext, R.layout.item_recycler_view_select_time, appointTimeList3, dateSign, dateI, timeI);
                rlv_select_time.setAdapter(adapter3);
                adapter3.setOnClick(new RecyclerViewTimeAdapter.OnClick() {
                    @Override
                    public void onClick(int p) {
                        timeSign = p;
                    }
                });


            }
        });


        // This listener covers slot taps only until the first date change; after that the
        // replacement adapter's listener takes over.
        adapter1.setOnClick(new RecyclerViewTimeAdapter.OnClick() {
            @Override
            public void onClick(int position) {
                timeSign = position;
            }
        });


        TextView tv_determine = view.findViewById(R.id.tv_determine);
        img_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a chosen slot is accepted. The nested loops find the row at dateSign and
                // the slot at timeSign and write "dateName slotName" into tv_date, so date "A"
                // with slot "B" gives "A B".
                if (timeSign != -1) {
                    // Blocks a repeated tap for two seconds while the popup closes.
                    MyUtil.viewClickable(tv_determine);
                    for (int i = 0; i < list.size(); i++) {
                        if (dateSign == i) {
                            for (int j = 0; j < list.get(i).appointTimeList.size(); j++) {
                                if (timeSign == j) {
                                    tv_date.setText(list.get(i).name + " " + list.get(i).appointTimeList.get(j).name);
                                    break;
                                }
                            }
                        }
                    }
                    // The listener gets the indices rather than the displayed text, plus the tag
                    // the caller passed in.
                    if (onClickDateAndTime != null) {
                        onClickDateAndTime.onClickDateAndTime(dateSign, timeSign, tag);
                    }
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToastNoRepeat("请您选择时间");
                }
            }
        });

        // Every opening of the popup is reported to MobclickAgent with the given status.
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        MobclickAgent.onEvent(mContext, "MyOrderClickChangeTime", map); //// 友盟统计


    }


    /**
     * Replaces the single static receiver used by every later setPopupWindow confirm.
     */
    public static void setOnClick(OnClickDateAndTime click) {
        onClickDateAndTime = click;
    }


    /**
     * Each view shows the selected image when its flag is true and the unselected one otherwise;
     * both flags may be true at once.
     */
    public static void setBackground(ImageView img_wechat, ImageView img_alipay, boolean signSelect1, boolean signSelect2) {
        if (signSelect1) {
            img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);

        }
        if (signSelect2) {
            img_alipay.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);
        }
    }

    /*
        获取当前日期后n天的日期
     */
    public static String getOldDate(int distanceDay) {
        // The leading non-ASCII text contains no pattern letters, so it appears verbatim in every
        // result, whatever distanceDay is.
        SimpleDateFormat dft = new SimpleDateFormat("明天MM月dd日");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar is lenient, so overflowing the day of month rolls into the next month: the last
        // day of a month plus 1 gives day 01 of the following month. Negative values go back in
        // time.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // The round trip through the pattern keeps only month and day before the final format.
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }


    /**
     * 只弹出一次提示
     *
     * @param mContext
     */

    public static void setAlertDialog(Context mContext) {
        // The stored flag is set before the dialog is built, so the dialog appears at most once
        // while that flag stays set; later calls return at once.
        if (!SharedPreferencesUtil.getInstance().getDiaglogShow()) {
            SharedPreferencesUtil.getInstance().setShowDialog(true);
        } else {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog, null);
        // The dialog is not cancelable, so back and outside taps do nothing and one of the two
        // buttons must be used.
        builder.setCancelable(false);
        builder.setView(view).create();
        AlertDialog dialog1 = builder.show();
        TextView tv_input_location = view.findViewById(R.id.tv_input_location);
        TextView tv_open_positioning = view.findViewById(R.id.tv_open_positioning);
        tv_input_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "signAddress" under the "string" extra, then closes the dialog.
                MyUtil.setIntent(mContext, HomeSelectAddressActivity.class, "signAddress");
                dialog1.dismiss();
            }
        });
        tv_open_positioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's page in the system settings, where location permission can be
                // granted.
                MyUtil.setIntent(mContext);
                dialog1.dismiss();
            }
        });
    }

    /**
     * Unlike setAlertDialog, this is shown on every call, and its first button is relabelled so it
     * only closes the dialog.
     */
    public static void setAlertDialog2(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog, null);
        builder.setCancelable(false);
        builder.setView(view).create();
        AlertDialog dialog1 = builder.show();
        TextView tv_input_location = view.findViewById(R.id.tv_input_location);
        TextView tv_open_positioning = view.findViewById(R.id.tv_open_positioning);
        tv_input_location.setText("取消");
        tv_input_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        tv_open_positioning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtil.setIntent(mContext);
                dialog1.dismiss();
            }
        });
    }

    /**
     * The package: URI points ACTION_APPLICATION_DETAILS_SETTINGS at this app's own page.
     */
    public static void setIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 获取本地软件版本号名称
     */
    public static String getAppVersionName(Context context) {
        // Any lookup failure logs the exception and falls back to "1.0.0". The + "" turns a null
        // versionName into the text "null".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
            versionName = "1.0.0";
        }
        return versionName + "";
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the lookup fails.
        int verCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            verCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return verCode;
    }


    //md5签名加密
    public static String MD5(String sInput) {
        // Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two uppercase hex
        // digits, 32 characters in all. Any exception returns an empty string.
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try {
            //获得MD5摘要算法的 MessageDigest 对象
            byte[] btInput = sInput.getBytes("utf-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            //获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended when promoted to int, so the mask after the shift is
                // needed. Byte -1 becomes 0xFFFFFFFF, and >>> 4 & 0xf gives 15; the low nibble is
                // also 15, so the output is "FF".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return "";
        }
    }



    /**
     * 删除token
     */
    public static void setToken(Context context) {

        // Stores empty strings rather than removing keys. The shipping address is kept here,
        // whereas deleteBusinessData clears it too.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        sharedPreferencesUtil.setToken("");
        sharedPreferencesUtil.setHeadImg("");
        sharedPreferencesUtil.setNickName("");
    }

    /**
     * 删除业务数据
     */
    public static void deleteBusinessData(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        // Clearing the shipping address makes getShippingAddress return null and getCityCode
        // return 0 afterwards.
        sharedPreferencesUtil.setShippingAddress("");
        sharedPreferencesUtil.setToken("");
        sharedPreferencesUtil.setHeadImg("");
        sharedPreferencesUtil.setNickName("");
    }

    /**
     * 获取token
     */
    public static String getToken(Context context) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        return sharedPreferencesUtil.getToken();
    }


    //手机验证
    public static boolean isMobile(String s) {
        // Only the length is checked: any non-null 11-character string passes, digits or not, so
        // "abcdefghijk" returns true.
        boolean result = false;
        if (s != null) {
            if (s.length() == 11)
                result = true;
        }
        return result;
    }


    /**
     * A null context or text shows nothing. The text is set after makeText is called with null
     * text.
     */
    public static void setToast(Context context, String name) {
        if (name == null || context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(name);
        toast.show();
    }

    /**
     * Behaves like setToast, except that context is not checked.
     */
    public static void setSuccessToast(Context context, String name) {
        if (name == null) {
            return;
        }
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(name);
        toast.show();
    }


    /**
     * Replaces the single callback that setDeleteAndCancel's 是 button runs.
     */
    public static void setHttpData(OnHttpData onHttpData1) {
        onHttpData = onHttpData1;
    }

    public static void setDeleteAndCancel(Context context, String content1, boolean setContent, String content2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.view_alert_dialog_clear_cache, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_is = view.findViewById(R.id.tv_is);

        tv_title.setText(content1);
        // setContent only toggles visibility; content2 is set either way.
        if (setContent) {
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        tv_content.setText(content2);
        tv_no.setText("否");
        tv_is.setText("是");
        builder.setView(view).create();
        AlertDialog dialog1 = builder.show();

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // 是 runs the callback from setHttpData, if one is registered, then closes; 否 only closes.
        // setCancelable is not called here, so back and outside taps can also dismiss the dialog.
        tv_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHttpData != null) {
                    onHttpData.OnHttpData();
                }
                dialog1.dismiss();
            }
        });
    }


    public interface OnConfirmPay {
        public void onConfirmPay(String paySign);
    }

    public static void setconfirmPay(OnConfirmPay confirmPay) {
        onConfirmPay = confirmPay;
    }

    /**
     * Payment code sent to onConfirmPay: "2" for the rlt_wechat row and "1" for rlt_alipay.
     */
    public static String paySign = String.valueOf(2);

    /*
     *   去支付
     * */
    public static void setToPay(Context mContext) {
        Map<String, String> map = new HashMap<>();
        map.put("status", "wait_pay");
        MobclickAgent.onEvent(mContext, "MyOrderClickRepay", map); //// 友盟统计
        //默认微信支付

        MyUtil.paySign = String.valueOf(2);
        // paySign is reset just above, before the popup is built, so each opening starts on "2"
        // whatever was chosen last time, matching the initial images set below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_to_pay, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RelativeLayout rlt_wechat = view.findViewById(R.id.rlt_wechat);
        ImageView img_wechat = view.findViewById(R.id.img_wechat);
        RelativeLayout rlt_alipay = view.findViewById(R.id.rlt_alipay);
        ImageView img_alipay = view.findViewById(R.id.img_alipay);
        TextView tv_confirm_pay = view.findViewById(R.id.tv_confirm_pay);

        img_wechat.setBackgroundResource(R.mipmap.order_select_img);
        img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);

        rlt_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.paySign = String.valueOf(2);
                img_wechat.setBackgroundResource(R.mipmap.order_select_img);
                img_alipay.setBackgroundResource(R.mipmap.order_unslect_img);

            }
        });
        rlt_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.paySign = String.valueOf(1);
                img_wechat.setBackgroundResource(R.mipmap.order_unslect_img);
                img_alipay.setBackgroundResource(R.mipmap.order_select_img);
            }
        });

        // Confirm dismisses the popup even when no listener is registered, and passes the choice
        // as its string code.
        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmPay != null) {
                    onConfirmPay.onConfirmPay(paySign);
                }
                popupWindow.dismiss();
            }
        });

    }


    /**
     * 拨打电话（弹窗确认后直接拨打）
     *
     * @param phoneNum 电话号码
     */
    public static void setCallPhone(Context mContext, String title, String phoneNum) {

        // Reuses the two-button layout from setDeleteAndCancel, relabelled for calling.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_alert_dialog_clear_cache, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_is = view.findViewById(R.id.tv_is);
        tv_title.setText(title);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText("呼叫" + phoneNum);
        tv_no.setText("取消");
        tv_is.setText("确定");
        builder.setView(view).create();
        AlertDialog show = builder.show();

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        tv_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE this only requests the permission, with request code 16, and
                // closes the dialog without dialling, so the user must tap again once it is
                // granted; the cast requires mContext to be an Activity. With the permission,
                // ACTION_CALL dials the tel: URI directly.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//请求拨打电话权限
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 16);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_CALL);
                    Uri data1 = Uri.parse("tel:" + phoneNum);
                    intent1.setData(data1);
                    mContext.startActivity(intent1);
                }
                show.dismiss();
            }
        });
    }


    /**
     * 分 转 元
     *
     * @param money
     * @return
     */
    public static String intConversionDouble(int money) {
        // Divides cents by 100 as a double: 1050 gives "10.5", 100 gives "1.0", and -5 gives
        // "-0.05".
        double d = money;
        d /= 100;
        return String.valueOf(d);
    }

    /**
     * 分 转 元
     *
     * @param money
     * @return
     */
    public static String priceString(int money) {
        // Does the same conversion with a ¥ prefix; for example, 1999 gives "¥19.99".
        double d = money;
        d /= 100;
        return "¥" + d;

    }


    /**
     * 检测手机是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed packages for an exact match on one fixed package name and stops at
        // the first hit. A null or empty list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Collects every installed package name first, then checks membership. The result is false
     * when packageName is absent or null.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public static void setGlideImageLoader(final Context mContext, final ImageView mImageView, float radiofloat, String imgUrl) {


        RequestOptions transform;
        // The corner radius is given in dp and converted with dip2px before CornersTransform
        // receives it.
        transform = new RequestOptions().transform(new CornersTransform(dip2px(mContext, radiofloat)));//圆角

        // The ImageView's current drawable serves as the placeholder, so the previous image stays
        // visible until the new one arrives. dontAnimate skips the fade-in.
        RequestBuilder<Drawable> listener = Glide.with(mContext)
                .load(imgUrl)
                .placeholder(mImageView.getDrawable())
                .dontAnimate()
                .apply(transform)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Scale type follows the decoded shape: an image wider than tall stretches
                        // to fill (800x600 gives FIT_XY), while a square or taller one fits and
                        // centres (600x800 gives FIT_CENTER).
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        if (intrinsicWidth > intrinsicHeight) {
                            //如果宽度大于高度，拉伸填满控件
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else if (intrinsicWidth <= intrinsicHeight) {
                            //如果高度大于宽度，等比缩放后居中显示
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        // Returning false from both callbacks leaves Glide to put the image or
                        // error drawable on the target as usual.
                        return false;
                    }
                });

        listener.into(mImageView);

    }


    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideIme(Activity activity) {
        // peekDecorView returns null before the window content exists, and the token is null until
        // the view is attached. In either case no hide request is sent.
        if (activity == null) {
            return;
        }

        View windowToken = activity.getWindow().peekDecorView();
        if (windowToken != null && windowToken.getWindowToken() != null) {
            InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
        }
    }

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // setSystemUiVisibility replaces all flags. dark=true asks for a light status bar with
        // dark icons; false sets only LAYOUT_STABLE, which clears that request.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 隐藏底部导航栏
     *
     * @param activity
     */
    public static void setBottomNavigation(Activity activity, boolean show) {
        // show=true leaves the flags untouched. IMMERSIVE with HIDE_NAVIGATION keeps the bar
        // hidden until the user swipes in from the edge.
        if (!show) {
            //隐藏虚拟按键
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * True on API 21 and later.
     */
    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: density 3 and
        // 4.5 dp give 13.5 + 0.5 = 14.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把数值按 dp 换算成像素
     */
    public static int px2dip(Context context, int pxValue) {
        // applyDimension multiplies by the density, and the cast truncates the result: density
        // 2.75 and 10 give 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Shared Glide options. RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha,
     * while DetailOptions keeps full ARGB_8888; both centre-crop over a white placeholder.
     */
    public static RequestOptions mOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_RGB_565).placeholder(R.color.global_white);
    public static RequestOptions DetailOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).centerCrop().placeholder(R.color.global_white);

    /**
     * Weighted length helpers: a char with code up to 128 counts 1 and any other char counts 2, so
     * "ab中" counts 4.
     */
    public static class EditTextLengthHelper {
        static EditTextLengthHelper instance;

        private EditTextLengthHelper() {

        }

        /**
         * Lazily creates the single shared instance, checking again inside the lock so two threads
         * racing here do not each build one.
         */
        public static EditTextLengthHelper getInstance() {
            if (instance == null) {
                synchronized (EditTextLengthHelper.class) {
                    if (instance == null)
                        instance = new EditTextLengthHelper();
                }
            }
            return instance;
        }


        /**
         * Cuts the text just before the character that pushes the count over MaxNum and keeps the
         * cursor within the new length. With MaxNum 4 and "ab中c", the running counts are 1, 2, 4,
         * 5, so at index 3 the text becomes "ab中" and 5 is returned. Text within the limit is left
         * unchanged and its count is returned.
         */
        public int editTextNum(EditText editText, int MaxNum) {
            Editable editable = editText.getText();
            String str = editable.toString();
            //光标所处位置
            int selEndIndex = Selection.getSelectionEnd(editable);
            int num = 0;//汉字长度的两倍记住这里num要自定义
            for (int i = 0; i < str.length(); i++) {
                char str1 = str.charAt(i);
                if (str1 <= 128) {
                    num++;
                } else {
                    num += 2;
                }
                if (num > MaxNum) {
                    String newStr = str.substring(0, i);
                    // setText fires any TextWatcher on the field. When this is called from one,
                    // the re-entered pass finds the text within MaxNum and only sets the
                    // selection.
                    editText.setText(newStr);
                    // The Editable is fetched again because setText replaces it, and the selection
                    // must be placed on the new one.
                    editable = editText.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    break;
                }

            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
            // The returned count includes the character that overflowed the limit, so it can
            // exceed MaxNum.
            return num;
        }


        /**
         * Counts without changing anything; empty text gives 0.
         */
        public int textViewNum(TextView textView) {
            String str = textView.getText().toString();
            int num = 0;//汉字长度的两倍记住这里num要自定义
            for (int i = 0; i < str.length(); i++) {
                char str1 = str.charAt(i);
                if (str1 <= 128) {
                    num++;
                } else {
                    num += 2;
                }
            }
            return num;
        }


        /**
         * Uses the same weighting as textViewNum, read from an EditText, with no truncation or
         * cursor handling.
         */
        public int editTextNum(EditText editText) {
            String str = editText.getText().toString();

            int num = 0;//汉字长度的两倍记住这里num要自定义

            for (int i = 0; i < str.length(); i++) {
                char str1 = str.charAt(i);
                if (str1 <= 128) {
                    num++;
                } else {
                    num += 2;
                }
            }
            return num;
        }
    }
}
