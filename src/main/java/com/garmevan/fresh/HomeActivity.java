/*
 * Hosts the app's five-tab main screen: it builds the tab fragments, wires them to a bottom
 * navigation bar, and turns EventBus messages into tab switches, cart badge updates and cart
 * changes passed on to every tab. When the screen resumes and no shipping address is stored, it
 * leads the user to location permission, the system location settings or manual address entry. At
 * creation it fetches the cart count after a delay and checks for an app update. It also pauses
 * and resumes the update downloader along with the activity. Back must be pressed twice within two
 * seconds to finish, and EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.garmevan.fresh;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.category.CategoryFragmentTab;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.home_fragment.HomeFragmentTab2;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.me.MeFragmentTab;
import com.garmevan.fresh.ui.message.MessageFragmentTab;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.UpdateDialogUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.jaeger.library.StatusBarUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends LikeBaseActivity {
    private  EasyNavigationBar navigationBar ;
    private boolean isFirst = true ;
    /**
     * The labels, normalIcon, selectIcon and fragments are parallel by index, so other methods
     * reach a tab by its number: index 1 is the category tab and index 3 the cart tab.
     */
    private String[] tabText = {"首页", "分类", "消息", "购物车", "我的"};
    private int[] normalIcon = {R.mipmap.home_icon_tabbar_home,R.mipmap.home_icon_tabbar_classify,  R.mipmap.home_icon_tabbar_message, R.mipmap.home_icon_tabbar_shopping_car, R.mipmap.home_icon_tabbar_mine};
    private int[] selectIcon = {R.mipmap.home_icon_tabbar_home_selected,R.mipmap.home_icon_tabbar_classify_selected,  R.mipmap.home_icon_tabbar_message_selected, R.mipmap.home_icon_tabbar_shopping_car_selected, R.mipmap.home_icon_tabbar_mine_selected};
    private String messenger ;
    private List<Fragment> fragments = new ArrayList<>();
    private boolean isAddress = false ;
    //在所有的tab页里面创建 event 处理事件

    private static boolean isExit = false;

    /**
     * Static so that the static showLocServiceDialog can dismiss an earlier dialog before building
     * a new one; onDestroy clears it.
     */
    private static AlertDialog show;

    /**
     * Its only job is to reset isExit when the delayed message posted by exit arrives, which
     * closes the two-second double-back window.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            isExit = false;

        }

    };
    private int i = 0 ;
    private UpdateDialogUtil dialogUtil;
    /**
     * Runs on the main thread for each cart change: stores the count in OrderFragmentTab's static
     * orderNum, updates the badge on tab 3 and passes the message to every tab fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddFoodMessage addFoodMessage) {
        //更新tab中的购物车消息
        OrderFragmentTab.orderNum = addFoodMessage.getCarNum();
        setMsgPostion(3, addFoodMessage.getCarNum());
        // The cast requires every entry in fragments to be a TabBaseFragment, or a
        // ClassCastException is thrown.
        for (Fragment fragment : fragments){
            ((TabBaseFragment)fragment).onMoonEvent(addFoodMessage);
        }
    }
    /**
     * Maps the sign string to navigation: homePage selects tab 0; category first tells the
     * category fragment which category to show and then selects tab 1; category_activity only
     * selects tab 1; ORDERCAR opens the order screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean homeEveantBean) {
           if(homeEveantBean!=null){
               if(homeEveantBean.getSign().equals("homePage")){
                   navigationBar.selectTab(0,false);
               }else if(homeEveantBean.getSign().equals("category")){
                   ((CategoryFragmentTab)fragments.get(1)).selectCategory(homeEveantBean.getMessenger());
                   navigationBar.selectTab(1,false);
               }else if(homeEveantBean.getSign().equals("category_activity")){
                   navigationBar.selectTab(1,false);
               }else if(homeEveantBean.getSign().equals("ORDERCAR")){
                   OrderFragmentActivity.starOrderFragment(this);
               }
                   // Checked apart from the chain above; sign "0" sets isAddress, which stops
                   // onResume from prompting for a location again.
                   if(homeEveantBean.getSign().equals("0")){
                   isAddress  =true;
                   }
           }

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar icons start dark; the tab listener later turns this off for tab 0 and on for
        // every other tab.
        MyUtil.setAndroidNativeLightStatusBar(this,true);
        if(MyUtil.isAndroid5()){
            StatusBarUtil.setTranslucentDiff(this);
        }else{
            StatusBarUtil.setTransparent(this);
        }
        setContentView(R.layout.activity_main);
        navigationBar = (EasyNavigationBar) findViewById(R.id.navigationBar);

        // The order here fixes the tab indices used throughout: 0 home, 1 category, 2 message, 3
        // cart, 4 me.
        fragments.add(new HomeFragmentTab2());
        fragments.add(new CategoryFragmentTab());
        fragments.add(new MessageFragmentTab());
        fragments.add(new OrderFragmentTab());
        fragments.add(new MeFragmentTab());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .normalTextColor(getResources().getColor(R.color.global_text_two))
                .selectTextColor(getResources().getColor(R.color.color_bottom_text))
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false).build();

        navigationBar.setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabSelectEvent(View view, int i) {
                // Cart tab with an empty token: open login instead, return true so the click
                // counts as handled, and select tab 3 from the success callback once login
                // completes.
                if(i==3&&TextUtils.isEmpty(MyUtil.getToken(HomeActivity.this))){
                    new LoginUtil(HomeActivity.this,LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            navigationBar.selectTab(3,false);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                    return true;
                }
                // Each selection logs an analytics event; the home tab also sends the stored city
                // code and city name.
                if (i == 0) {
                    Map<String,String> map = new HashMap<> ();
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(HomeActivity.this);
                    map.put("cityCode",sharedPreferencesUtil.getCityId()) ;
                    map.put("cityName",sharedPreferencesUtil.getCityName()) ;
                    MobclickAgent.onEvent(HomeActivity.this,"HomePageShow",map) ;
                    MyUtil.setAndroidNativeLightStatusBar(HomeActivity.this,false);

                } else if (i == 1) {
                    MobclickAgent.onEvent(HomeActivity.this,"CategoryPageShow") ;
                    MyUtil.setAndroidNativeLightStatusBar(HomeActivity.this,true);
                } else if (i == 2) {
                    MobclickAgent.onEvent(HomeActivity.this,"MessagePageShow") ;
                    MyUtil.setAndroidNativeLightStatusBar(HomeActivity.this,true);
                } else if (i == 3) {
                    MobclickAgent.onEvent(HomeActivity.this,"ShoppingCartShow") ;
                    MyUtil.setAndroidNativeLightStatusBar(HomeActivity.this,true);
                } else if (i == 4) {
                    MobclickAgent.onEvent(HomeActivity.this,"MePageShow") ;
                    MyUtil.setAndroidNativeLightStatusBar(HomeActivity.this,true);
                }
                // False lets the navigation bar carry out the switch itself.
                return false;
            }

            @Override
            public boolean onTabReSelectEvent(View view, int i) {
                return false;
            }
        });
        // After one second, and only when a token exists, fetches the cart count, parses the
        // result's string form as an int and puts it both in the tab 3 badge and in
        // OrderFragmentTab.orderNum.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(MyUtil.getToken(HomeActivity.this))){
                    DataService.getCarNum(new DataService.DataCallBack() {
                        @Override
                        public void onSucess(Object object) {
                            if(object!=null ){
                                navigationBar.setMsgPointCount(3,Integer.parseInt(object.toString()));
                                OrderFragmentTab.orderNum =Integer.parseInt(object.toString());
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {

                        }
                    });
                }

            }
        },1000);
        // The two @Subscribe methods receive events only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this,"HomePageCreate") ;
        // Runs in onCreate so that dialogUtil is already set when onPause and onResume pass calls
        // to its downloader.
        checkUpdate();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dialogUtil is null only until checkUpdate has run.
        if(dialogUtil!=null){
            dialogUtil.downLoaderManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(dialogUtil!=null){
            dialogUtil.downLoaderManager.resume();
        }
        // Prompts only while no shipping address is stored and no sign "0" event has arrived; with
        // location services on, a granted coarse-location permission starts the address lookup and
        // a missing one shows MyUtil's alert, and with services off the settings dialog appears.
        if(MyUtil.getShippingAddress(this)==null&&!isAddress){
            boolean flag = isLocServiceEnable(this);
            if(flag){
                if (ActivityCompat.checkSelfPermission( this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    MyUtil.initAddress(this);
                } else {
                    MyUtil.setAlertDialog(this);
                }
            }else{
                showLocServiceDialog(this);

            }


        }
    }
    public void setTab(int index){
        navigationBar.selectTab(index,false);
    }

    @Override
    public View getCarView(){
        // Returns the cart tab's view, index 3, from the bar's tab list.
        return (View) navigationBar.getTabList().get(3);
    }

    @Override
    public void setMsgPostion(int index,int num){
        navigationBar.setMsgPointCount(index,num);
    }


    public void onRequestPermissionsResult() {
        if ( ActivityCompat.checkSelfPermission( this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ){
            // Shows MyUtil's alert only when no shipping address is stored.
            if(MyUtil.getShippingAddress(this)==null){
                MyUtil.setAlertDialog(this);
            }
        }else{
            if(MyUtil.getShippingAddress(this)==null){
                MyUtil.setAlertDialog(this);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // onBackRemove from the base class runs on every press, before the double-press check.
        onBackRemove();
        exit();
    }

    /**
     * 按两次返回退出应用
     */
    private void exit() {
        // Example: a first press at 0 ms shows the toast and posts a reset due at 2000 ms; a
        // second press at 1500 ms finishes the activity, while a press at 2500 ms finds isExit
        // reset and starts over.
        if (!isExit) {

            isExit = true;

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            // 利用handler延迟发送更改状态信息

            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            finish();

        }
    }


    private void checkUpdate() {
        // Created before the request so that both the lifecycle methods and the callback can use
        // it.
        dialogUtil = new UpdateDialogUtil(this,this);
            DataService.checkVersion(new DataService.DataCallBack<UpdateInfo>() {
                @Override
                public void onSucess(UpdateInfo updateInfo) {
                    if (updateInfo != null) {
                        // The update dialog appears only when defaultStr equals 1; a null result,
                        // any other value, or a failure does nothing.
                        if(updateInfo.defaultStr ==1){
                            dialogUtil.apiUpdate(updateInfo, true,true,true);
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 17 starts the address lookup whatever grantResults holds.
        if(requestCode == 17){
                MyUtil.initAddress(this);
        }
    }
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: GPS off with the network provider on still returns true.
        if (gps || network) {
            return true;
        }

        return false;
    }
    public static void showLocServiceDialog(final Context context) {
        // Dismisses any dialog still showing, so only one exists at a time.
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
        show = new AlertDialog.Builder(context)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-位置信息 (将位置服务打开))")
                .setCancelable(false)
                .setNegativeButton("手动输入位置",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so these two buttons are the only ways out
                        // of it.
                        MyUtil.setIntent(context, HomeSelectAddressActivity.class, "signAddress");

                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch(ActivityNotFoundException ex) {
                            // 没有位置设置页时退回到系统设置
                            intent.setAction(Settings.ACTION_SETTINGS);
                            // Falls back to the general settings screen; if that fails too, the
                            // error is only printed.
                            try {
                                context.startActivity(intent);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog is dismissed and cleared as well, so it does not outlive this
        // activity.
        EventBus.getDefault().unregister(this);
        if (show != null) {
            show.dismiss();
            show = null;
        }
    }



}
