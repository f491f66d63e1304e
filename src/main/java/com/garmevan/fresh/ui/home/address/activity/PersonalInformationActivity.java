/*
 * Shows the user's avatar, nickname and birthday from SharedPreferencesUtil and lets each one be
 * changed. The avatar row opens a bottom popup with a grid of avatars supplied by the server. The
 * nickname row opens ChangenNicknameActivity, and the new name comes back as a HomeEveantBean on
 * the EventBus. The birthday row opens a CustomDatePicker. Each change goes through UrlPath to a
 * business or user endpoint, chosen by the "string" extra, and only a success flag of 1 writes the
 * new value into shared preferences. Going back posts a "HeadAndNickName" event; the activity is
 * registered on the EventBus in init and unregistered in onDestroy.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.HeadImgListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HeadImgListBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.time_selector.CustomDatePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private RelativeLayout rlt_head_portrait;
    private ImageView img_head_portrait;//头像
    private RelativeLayout rlt_nick_name;
    private TextView tv_nick_name;
    private TextView tv_name;
    private RelativeLayout rlt_birthday;
    private TextView tv_birthday;
    private TextView tv_birthday_time;
    private CustomDatePicker customDatePicker;
    private String now;
    private SharedPreferencesUtil shared;
    private PopupWindow popupWindow;
    private String[] headImgList;
    private String business;

    /**
     * 跳转
     * @param mContext
     */
    public static void setIntent(Context mContext) {
        // No "string" extra is put here, so business stays null and every request on the screen
        // goes to the user endpoints.
        Intent intent = new Intent(mContext, PersonalInformationActivity.class);
        mContext.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views.
        setContentView(R.layout.activity_personal_information);
        getSupportActionBar().hide();
        // init must run before initData, which dereferences the views found in init; DatePicker
        // also reads tv_birthday.
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        rlt_head_portrait = findViewById(R.id.rlt_head_portrait);
        img_head_portrait = findViewById(R.id.img_head_portrait);
        rlt_nick_name = findViewById(R.id.rlt_nick_name);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_name = findViewById(R.id.tv_name);
        rlt_birthday = findViewById(R.id.rlt_birthday);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_birthday_time = findViewById(R.id.tv_birthday_time);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("个人信息");
        tv_nick_name.setText("昵称");
        // Only the exact value "business" selects the merchant endpoints; an absent or different
        // extra uses the user endpoints.
        business = getIntent().getStringExtra("string");
        shared = new SharedPreferencesUtil(this);
        if (shared != null) {
            // An empty stored value skips the update, so the views keep what the layout gives
            // them; for the avatar, Glide is never called.
            if (!shared.getHeadImg().equals("")) {
                Glide.with(this).load(shared.getHeadImg()).placeholder(R.mipmap.head_portrait_pig).into(img_head_portrait);
            }
            if (!shared.getNickName().equals("")) {
                tv_name.setText(shared.getNickName());
            }
            if (!shared.getBirthday().equals("")) {
                tv_birthday_time.setText(shared.getBirthday());
            }
        }
        // The picker is built once, so its upper bound "now" stays fixed at the moment the screen
        // was created.
        DatePicker();

        rlt_head_portrait.setOnClickListener(this);
        rlt_nick_name.setOnClickListener(this);
        rlt_birthday.setOnClickListener(this);//生日
    }

    /**
     * 接收EventBus传递的数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean event) {
        //接收昵称修改事件
        if ("nickName".equals(event.getSign())) {
            // The label changes at once, before the server answers; shared preferences are only
            // updated in the success callback.
            tv_name.setText(event.getMessenger());
            //http请求
            httpChangeUserInfo("nick_name", "nick_name", event.getMessenger());
        }
    }

    /**
     * 日期选择器
     */
    private void DatePicker() {
        // This pattern matches the picker's bound strings, and "now" serves as both the upper
        // bound and the fallback start date in onClick.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        String originalTime = tv_birthday.getText().toString();
        String date;
        if (originalTime != null && !originalTime.equals("")) {
            date = originalTime + " 00:00";
        } else {
            date = now;
        }

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {

            @Override
            public void handle(String time) {
                // The picker returns "yyyy-MM-dd HH:mm". For example, "1990-05-07 00:00" displays
                // "1990-05-07" and sends birth_year "1990", birth_month "05" and birth_day "07";
                // the last part needs a second split to drop the time.
                tv_birthday_time.setText(time.split(" ")[0]);
                Map<String, String> map = new HashMap<>();
                map.put("req_type", "birth");
                map.put("birth_year", time.split("-")[0]);//年
                map.put("birth_month", time.split("-")[1]);//月
                map.put("birth_day", time.split("-")[2].split(" ")[0]);//日
                // Both branches send the same map and differ only in the endpoint.
                if (business != null && business.equals("business")) {
                    showLoadingDialog();
                    UrlPath.businessChangeInfo(PersonalInformationActivity.this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean beannewss) {
                            dismissLoadingDialog();
                            if (beannewss.isSuccess == 1) {
                                Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                // Only isSuccess == 1 stores the date. Otherwise the label still
                                // shows the picked date while the preferences keep the old one.
                                shared.setBirthday(time.split(" ")[0]);
                            }
                        }

                        @Override
                        public void onFail(String code) {
                            dismissLoadingDialog();
                            MyUtil.setToast(PersonalInformationActivity.this, code);
                        }
                    });
                } else {
                    showLoadingDialog();
                    UrlPath.changeUserInfo(PersonalInformationActivity.this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                        @Override
                        public void onSucess(IsSuccessBean beannewss) {
                            dismissLoadingDialog();
                            if (beannewss.isSuccess == 1) {
                                Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                shared.setBirthday(time.split(" ")[0]);
                            }
                        }

                        @Override
                        public void onFail(String code) {
                            dismissLoadingDialog();
                            MyUtil.setToast(PersonalInformationActivity.this, code);
                        }
                    });
                }
            }
        }, "1920-01-01 00:00", now);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts "HeadAndNickName" with no payload before finishing. onEvent here handles only
            // "nickName", so the event is meant for other subscribers.
            case R.id.title_bar_back://返回
                //发送头像和昵称事件
                EventBus.getDefault().post(new HomeEveantBean("HeadAndNickName", null));
                finish();
                break;
            case R.id.rlt_birthday:
                // An empty label opens the picker at the current time. Otherwise it opens at the
                // shown "yyyy-MM-dd" date.
                if (TextUtils.isEmpty(tv_birthday_time.getText().toString().trim())) {
                    customDatePicker.show(now);
                } else {
                    customDatePicker.show(tv_birthday_time.getText().toString());
                }
                break;
            case R.id.rlt_head_portrait:
                // The avatar list is fetched again on every tap, and the popup is built only after
                // the response arrives.
                Map<String, String> map = new HashMap<>();
                map.put("req_type", "get_head_img");
                if (business != null && business.equals("business")) {
                    showLoadingDialog();
                    UrlPath.businessHeadImgList(this, map, new UrlPath.BaseDataCallBack<HeadImgListBean>() {
                        @Override
                        public void onSucess(HeadImgListBean beannewss) {
                            dismissLoadingDialog();
                            headImgList = beannewss.headImgList;
                            setPopupWindow(headImgList);
                        }

                        @Override
                        public void onFail(String code) {
                            dismissLoadingDialog();
                            MyUtil.setToast(PersonalInformationActivity.this, code);
                        }
                    });
                } else {
                    showLoadingDialog();
                    UrlPath.userHeadImgList(this, map, new UrlPath.BaseDataCallBack<HeadImgListBean>() {
                        @Override
                        public void onSucess(HeadImgListBean beannewss) {
                            dismissLoadingDialog();
                            headImgList = beannewss.headImgList;
                            setPopupWindow(headImgList);
                        }

                        @Override
                        public void onFail(String code) {
                            dismissLoadingDialog();
                            MyUtil.setToast(PersonalInformationActivity.this, code);
                        }
                    });
                }
                break;
            case R.id.rlt_nick_name://昵称
                // The current name is passed as the extra; the edited name comes back through
                // onEvent, not through an activity result.
                MyUtil.setIntent(this, ChangenNicknameActivity.class, tv_name.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * http请求
     * @param req_type
     * @param nick_name
     */
    private void httpChangeUserInfo(String req_type, String nick_name, String message) {
        // req_type names the operation, the second argument is the map key and message is its
        // value. For example, ("change_head_img", "head_img", url) sends req_type=change_head_img
        // and head_img=url.
        Map<String, String> map = new HashMap<>();
        map.put("req_type", req_type);
        map.put(nick_name, message);
        if (business != null && business.equals("business")) {
            showLoadingDialog();
            // In business mode, both nickname and avatar changes go through this one endpoint.
            UrlPath.changeBusinessNickname(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                @Override
                public void onSucess(IsSuccessBean isSuccess) {
                    dismissLoadingDialog();
                    // A null response or any flag other than 1 shows nothing and leaves the
                    // preferences unchanged.
                    if (isSuccess != null && isSuccess.isSuccess == 1) {
                        Toast.makeText(PersonalInformationActivity.this, "成功", Toast.LENGTH_LONG).show();
                        // Any req_type other than "nick_name" is treated as an avatar change when
                        // stored.
                        if ("nick_name".equals(req_type)) {
                            shared.setNickName(message);
                        } else {
                            shared.setHeadImg(message);
                        }
                    }
                }

                @Override
                public void onFail(String code) {
                    dismissLoadingDialog();
                    MyUtil.setToast(PersonalInformationActivity.this, code);
                }
            });
        } else {
            showLoadingDialog();
            UrlPath.changeUserInfo(this, map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                @Override
                public void onSucess(IsSuccessBean isSuccess) {
                    dismissLoadingDialog();
                    if (isSuccess != null && isSuccess.isSuccess == 1) {
                        Toast.makeText(PersonalInformationActivity.this, "成功", Toast.LENGTH_LONG).show();
                        if ("nick_name".equals(req_type)) {
                            shared.setNickName(message);
                        } else {
                            shared.setHeadImg(message);
                        }
                    }
                }

                @Override
                public void onFail(String code) {
                    dismissLoadingDialog();
                    MyUtil.setToast(PersonalInformationActivity.this, code);
                }
            });
        }
    }

    /**
     * 悬浮
     * @param headImgList
     */
    private void setPopupWindow(String[] headImgList) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_popup_window_head_portrait, null);
        // The popup spans the full width, its height wraps the grid, and it is shown at the bottom
        // of the screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //setBackgroundDrawable使弹出窗口在点击屏幕其它位置时关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable lets the popup take key input, so the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Each tap inflates a new view and replaces the popupWindow field, so setHeadImgList
        // dismisses the most recent popup.
        setOnPopupViewClick(headImgList, view);
    }

    /**
     * popup事件
     * @param headImgList
     * @param view
     */
    private void setOnPopupViewClick(String[] headImgList, View view) {
        RecyclerView rv_head_img = view.findViewById(R.id.rv_head_img);
        // The grid shows six avatars per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        rv_head_img.setLayoutManager(gridLayoutManager);
        List<String> list = new ArrayList<>();
        // The array is copied into a list for the adapter; an empty array gives an empty grid.
        if (headImgList.length > 0) {
            for (int i = 0; i < headImgList.length; i++) {
                list.add(headImgList[i]);
            }
        }
        HeadImgListAdapter adapter = new HeadImgListAdapter(this, R.layout.item_head_img_list, list);
        rv_head_img.setAdapter(adapter);
        adapter.setImgClick(new HeadImgListAdapter.OnClickList() {
            @Override
            public void onClickList(String message) {
                // The tapped avatar URL goes to setHeadImgList, which sends it to the server and
                // closes the popup.
                setHeadImgList(message);
            }
        });
    }

    private void setHeadImgList(String message) {
        // A null or empty pick sends nothing and only closes the popup.
        if (message != null && !message.equals("")) {
            httpChangeUserInfo("change_head_img", "head_img", message);
            // The image is swapped at once, before the server answers; the preferences change only
            // in the success callback.
            Glide.with(this).load(message).placeholder(R.mipmap.head_portrait_mouse).into(img_head_portrait);
        }
        // popupWindow is always set here, because this is only reached from the grid that
        // setPopupWindow created.
        popupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is paired with the register call in init, so events stop arriving once the screen
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
