/*
 * Drives the header of the user's profile page: it fills in the avatar, nickname, five order-count
 * badges, a promotional text line and a QR code, and turns taps on its tiles into screen launches
 * and analytics events. Data arrives three ways: cached values read through SharedPreferencesUtil
 * in setData, a MePersenter fetch that reports back through UserCenterData, and EventBus posts
 * handled by the two onEvent methods. Most taps check for a stored token first. When there is
 * none, they open the login view and repeat the same launch on success. The constructor registers
 * with the default EventBus, so the owner must call setDestroy to unregister and release the
 * presenter.
 */
package com.garmevan.fresh.ui.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.MyShippingAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.OpinionsAndSuggestionsActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.RefundAfterSaleActivity;
import com.garmevan.fresh.ui.home.address.activity.SetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.me.EnterpriseWechatActivity;
import com.garmevan.fresh.ui.me.IMePersenter;
import com.garmevan.fresh.ui.me.MePersenter;
import com.garmevan.fresh.util.ERCodeUtils;
import com.garmevan.fresh.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every tile and as the IMeView that MePersenter reports to, so
 * one instance holds all view references and the last fetched state.
 */
public class MeHeaderViewHoder extends LikerBaseViewHolder implements View.OnClickListener, IMePersenter.IMeView {

    private final RelativeLayout rlt_me_all_order;
    private final RelativeLayout llt_personal_information;
    /**
     * Used for Glide, prefs, intents and the login view; onClick and webViewUtil cast it to
     * Activity, so it must be an Activity or those taps throw ClassCastException.
     */
    private Context mContext;
    /**
     * Order entry tiles; each one opens the order or refund screen, going through login first when
     * no token is stored.
     */
    private final RelativeLayout llt_to_be_paid,llt_in_order, llt_goods_to_be_received, llt_to_be_evaluated, llt_refund_after_sale;
    private TextView allOrderText;
    private ImageView user_photo_img, user_coder_img;
    private final TextView user_title_name;
    private final LinearLayout llt_shipping_address, llt_contact_customer_service, llt_opinions_and_suggestions,
            llt_set_up, llt_supplier, llt_mark_good;
    private final TextView tv_qr_code, tv_red_envelope;
    private final LinearLayout llt_city_agent, llt_supermarket;
    /**
     * Created by setData or by either onEvent, whichever runs first; the handlers create it when
     * null because events can arrive before the holder is bound.
     */
    private SharedPreferencesUtil shared;
    /**
     * Stays null until setData finds a token or a myOrderData event arrives after login;
     * setDestroy checks for null before releasing it.
     */
    private MePersenter mePersenter;
    /**
     * Badges paired in this order with toBePaid, inOrder, goodsReceived, toBeEvaluated and
     * refundAfterSale from the response's typeOrderNum.
     */
    private final TextView order_1, order_2, order_3, order_4, order_5;
    /**
     * URL of the group-chat QR image, taken from the last successful user-center response; while
     * it is null or empty, the mark-good tap opens nothing.
     */
    private String imgUrl;

    public MeHeaderViewHoder(View itemView, Context mContext) {
        super(itemView, mContext);
        this.mContext = mContext;
        rlt_me_all_order = itemView.findViewById(R.id.rlt_me_all_order);
        allOrderText = itemView.findViewById(R.id.me_all_order_text);
        user_photo_img = itemView.findViewById(R.id.user_photo_img);
        user_coder_img = itemView.findViewById(R.id.user_code_img);
        user_title_name = itemView.findViewById(R.id.user_title_name);
        llt_personal_information = itemView.findViewById(R.id.llt_personal_information);
        llt_to_be_paid = itemView.findViewById(R.id.llt_to_be_paid);
        llt_in_order = itemView.findViewById(R.id.llt_in_order);
        llt_goods_to_be_received = itemView.findViewById(R.id.llt_goods_to_be_received);
        llt_to_be_evaluated = itemView.findViewById(R.id.llt_to_be_evaluated);
        llt_refund_after_sale = itemView.findViewById(R.id.llt_refund_after_sale);
        llt_shipping_address = itemView.findViewById(R.id.llt_shipping_address);
        llt_contact_customer_service = itemView.findViewById(R.id.llt_contact_customer_service);
        llt_opinions_and_suggestions = itemView.findViewById(R.id.llt_opinions_and_suggestions);
        llt_set_up = itemView.findViewById(R.id.llt_set_up);
        llt_supplier = itemView.findViewById(R.id.llt_supplier);
        llt_mark_good = itemView.findViewById(R.id.llt_mark_good);
        tv_qr_code = itemView.findViewById(R.id.tv_qr_code);
        tv_red_envelope = itemView.findViewById(R.id.tv_red_envelope);
        llt_supermarket = itemView.findViewById(R.id.llt_supermarket);
        llt_city_agent = itemView.findViewById(R.id.llt_city_agent);
        order_1 = itemView.findViewById(R.id.order_1);
        order_2 = itemView.findViewById(R.id.order_2);
        order_3 = itemView.findViewById(R.id.order_3);
        order_4 = itemView.findViewById(R.id.order_4);
        order_5 = itemView.findViewById(R.id.order_5);
        // Registering here, before any data is bound, lets events posted between construction and
        // setData reach the handlers; the bus keeps this holder referenced until setDestroy
        // unregisters it.
        EventBus.getDefault().register(MeHeaderViewHoder.this);

    }

    @Override
    public void setData(Object data, int position) {
        // Shows the cached avatar and nickname first, so the header has content before the network
        // fetch below returns; an empty cached value leaves that view as it was.
        shared = new SharedPreferencesUtil(mContext);
        if (shared != null) {
            if (!shared.getHeadImg().equals("")) {
                Glide.with(mContext)
                        .load(shared.getHeadImg())
                        .placeholder(R.mipmap.head_portrait_mouse)
                        .into(user_photo_img);
            }
            if (!shared.getNickName().equals("")) {
                user_title_name.setText(shared.getNickName());
            }
        }
        // Listeners are set again on every bind; setting the same listener again just replaces it.
        rlt_me_all_order.setOnClickListener(this);
        llt_to_be_paid.setOnClickListener(this);
        llt_in_order.setOnClickListener(this);
        llt_goods_to_be_received.setOnClickListener(this);
        llt_to_be_evaluated.setOnClickListener(this);
        llt_refund_after_sale.setOnClickListener(this);
        llt_shipping_address.setOnClickListener(this);
        llt_contact_customer_service.setOnClickListener(this);
        llt_opinions_and_suggestions.setOnClickListener(this);
        llt_supplier.setOnClickListener(this);
        llt_set_up.setOnClickListener(this);
        llt_mark_good.setOnClickListener(this);
        user_photo_img.setOnClickListener(this);
        user_title_name.setOnClickListener(this);
        llt_supermarket.setOnClickListener(this);
        llt_city_agent.setOnClickListener(this);
        // With a token, a new presenter requests user-center data, which comes back through
        // UserCenterData. Without one, the header is reset to the signed-out look: placeholder
        // avatar, login prompt text, no QR code and all five badges hidden.
        if (MyUtil.getToken(mContext) != null && !MyUtil.getToken(mContext).equals("")) {
            mePersenter = new MePersenter(this);
            mePersenter.getUserCenterData(mContext);
        } else {
            // Loading an empty string replaces any earlier avatar request on this view, so the
            // placeholder image is what remains.
            Glide.with(mContext)
                    .load("")
                    .placeholder(R.mipmap.head_portrait_mouse)
                    .into(user_photo_img);
            user_title_name.setText("注册/登录");
            user_coder_img.setImageBitmap(null);
            setOrderNum(order_1, 0);
            setOrderNum(order_2, 0);
            setOrderNum(order_3, 0);
            setOrderNum(order_4, 0);
            setOrderNum(order_5, 0);
        }
    }

    /**
     * A positive count is shown as text, e.g. 3 gives "3" and a visible badge; zero or a negative
     * count hides the badge with INVISIBLE, so it still keeps its space in the layout.
     */
    private void setOrderNum(TextView text, int number){
        if(number > 0){
            text.setText(number+"");
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three signs are each checked on their own: HeadAndNickName re-reads the cached profile,
     * myOrderData refetches, and logOut resets the header. A null sign is ignored entirely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean event) {
        // Needed here because this can run before setData has created the helper.
        if(shared == null){
            shared = new SharedPreferencesUtil(mContext);
        }
        if (event.getSign() != null) {
            if ("HeadAndNickName".equals(event.getSign())) {
                if (!shared.getHeadImg().equals("")) {
                    Glide.with(mContext)
                            .load(shared.getHeadImg())
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);
                }
                if (!shared.getNickName().equals("")) {
                    user_title_name.setText(shared.getNickName());
                }
            }
            // "myOrderData" reuses the presenter created in setData; after a login made while the
            // header was bound without a token, it makes that presenter here.
            if(event.getSign().equals("myOrderData") && !TextUtils.isEmpty(MyUtil.getToken(mContext))){
                if (mePersenter == null) {
                    mePersenter = new MePersenter(this);
                }
                mePersenter.getUserCenterData(mContext);
            }
            if(event.getSign().equals("logOut")){
                // The reset runs only when both cached avatar and nickname are empty; if either
                // value is still stored, the header stays as it was.
                if(shared.getHeadImg().equals("") && shared.getNickName().equals("")){
                    Glide.with(mContext)
                            .load("")
                            .placeholder(R.mipmap.head_portrait_mouse)
                            .into(user_photo_img);
                    user_title_name.setText("注册/登录");
                    user_coder_img.setImageBitmap(null);
                    setOrderNum(order_1, 0);
                    setOrderNum(order_2, 0);
                    setOrderNum(order_3, 0);
                    setOrderNum(order_4, 0);
                    setOrderNum(order_5, 0);
                }
            }
        }
    }

    /**
     * Refreshes avatar and nickname from the cache rather than from the posted bean, then takes
     * the five badge counts from the bean itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserCenterBean jsonUrl) {
        if(shared == null){
            shared = new SharedPreferencesUtil(mContext);
        }
        if (jsonUrl != null) {
            if (!shared.getHeadImg().equals("")) {
                Glide.with(mContext)
                        .load(shared.getHeadImg())
                        .placeholder(R.mipmap.head_portrait_mouse)
                        .into(user_photo_img);
            }
            if (!shared.getNickName().equals("")) {
                user_title_name.setText(shared.getNickName());
            }
        }
        // Badge order matches UserCenterData, so a posted bean and a presenter response set the
        // same five views the same way.
        UserCenterBean.TypeOrderNum typeOrderNum = jsonUrl.typeOrderNum;
        setOrderNum(order_1, typeOrderNum.toBePaid);
        setOrderNum(order_2, typeOrderNum.inOrder);
        setOrderNum(order_3, typeOrderNum.goodsReceived);
        setOrderNum(order_4, typeOrderNum.toBeEvaluated);
        setOrderNum(order_5, typeOrderNum.refundAfterSale);
    }

    /**
     * Most tiles share one pattern: with no token, open the login view and repeat the target
     * launch in onSucess, while onFail does nothing. Customer service and settings skip the token
     * check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo_img:   //头像
            case R.id.user_title_name:

                // Without a token, the login view opens and a successful login launches nothing
                // further; with a token, the tap is logged and the personal information screen
                // opens.
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    MobclickAgent.onEvent(mContext,"MinePageClickHead");
                    PersonalInformationActivity.setIntent(mContext);
                }
                break;
            case R.id.rlt_me_all_order:
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    mContext.startActivity(new Intent(mContext, MyOrderActivity.class));
                }
                // The analytics event is sent after the branch, so it is logged whether the screen
                // opened directly or the login view was shown, even if that login then fails.
                Map<String, String> allMap = new HashMap<>();
                allMap.put("type", "all");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",allMap);
                break;
            // The four status tiles open MyOrderActivity with codes "2" to "5", paired with
            // analytics types paid, inorder, received and evaluated; the all-orders tile starts it
            // with a plain Intent instead.
            case R.id.llt_to_be_paid:
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyOrderActivity.setIntent(mContext, "2");
                        }
                        @Override
                        public void onFail() {
                        }
                    });
                }else{
                    MyOrderActivity.setIntent(mContext, "2");
                }
                Map<String, String> paidMap = new HashMap<>();
                paidMap.put("type", "paid");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",paidMap);
                break;
            case R.id.llt_in_order:
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyOrderActivity.setIntent(mContext, "3");
                        }
                        @Override
                        public void onFail() {
                        }
                    });
                }else{
                    MyOrderActivity.setIntent(mContext, "3");
                }
                Map<String, String> inOrderMap = new HashMap<>();
                inOrderMap.put("type", "inorder");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",inOrderMap);
                break;
            case R.id.llt_goods_to_be_received:
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyOrderActivity.setIntent(mContext, "4");
                        }
                        @Override
                        public void onFail() {
                        }
                    });
                }else{
                    MyOrderActivity.setIntent(mContext, "4");
                }
                Map<String, String> receivedMap = new HashMap<>();
                receivedMap.put("type", "received");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",receivedMap);
                break;
            case R.id.llt_to_be_evaluated:
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyOrderActivity.setIntent(mContext, "5");
                        }
                        @Override
                        public void onFail() {
                        }
                    });
                }else{
                    MyOrderActivity.setIntent(mContext, "5");
                }
                Map<String, String> evaluatedMap = new HashMap<>();
                evaluatedMap.put("type", "evaluated");
                MobclickAgent.onEvent(mContext,"MinePageClickMyOrder",evaluatedMap);
                break;
            case R.id.llt_refund_after_sale: //退款售后
                // Logged before the token check, so it is recorded even if the user then abandons
                // login.
                MobclickAgent.onEvent(mContext, "MinePageClickSetting");
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            RefundAfterSaleActivity.setIntent(mContext);
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    RefundAfterSaleActivity.setIntent(mContext);
                }

                break;
            // The address screen is opened with "user_center" as its extra through
            // MyUtil.setIntent.
            case R.id.llt_shipping_address: //收货地址
                MobclickAgent.onEvent(mContext, "MinePageClickReceiveLoc");
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyUtil.setIntent(mContext, MyShippingAddressActivity.class,"user_center");
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    MyUtil.setIntent(mContext, MyShippingAddressActivity.class,"user_center");
                }
                break;
            // Needs no login; MyUtil.setCallPhone receives the label text and the number held in
            // MyUtil.phoneNumer.
            case R.id.llt_contact_customer_service: //联系客服
                MobclickAgent.onEvent(mContext, "MinePageClickServerPhone");
                MyUtil.setCallPhone(mContext, "联系客服", MyUtil.phoneNumer);
                break;
            case R.id.llt_opinions_and_suggestions: //意见回馈
                MobclickAgent.onEvent(mContext, "MinePageClickFeedback");
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            OpinionsAndSuggestionsActivity.setIntent(mContext);
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    OpinionsAndSuggestionsActivity.setIntent(mContext);
                }
                break;
            // Settings opens without a token check, so a signed-out user can still reach it.
            case R.id.llt_set_up:
                MobclickAgent.onEvent(mContext, "MinePageClickSetting");
                SetUpActivity.setIntent(mContext);
                break;
            // The supermarket, recruitment and city-agent tiles differ only in URL and analytics
            // event name; webViewUtil handles the login gate for all three.
            case R.id.llt_supermarket: //超市
                webViewUtil(WebViewTitleUtil.supplierUrl, "MinePageSupermarket");
                break;
            case R.id.llt_supplier: //商家招募
                webViewUtil(WebViewTitleUtil.businessRecruitmentUrl, "MinePageClickSeller");
                break;
            case R.id.llt_city_agent:   //城市代理
                webViewUtil(WebViewTitleUtil.cityAgentUrl, "MinePageCityAgent");
                break;
            // The event is logged on every tap, but the chat screen opens only once UserCenterData
            // has stored a non-empty imgUrl.
            case R.id.llt_mark_good:    //给个好评
                MobclickAgent.onEvent(mContext, "MinePageGiveAPraise");
                if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
                    new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            //跳转
                            if (imgUrl != null && !"".equals(imgUrl)) {
                                MyUtil.setIntent(mContext, EnterpriseWechatActivity.class, imgUrl);
                            }
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else{
                    //跳转
                    if (imgUrl != null && !"".equals(imgUrl)) {
                        MyUtil.setIntent(mContext, EnterpriseWechatActivity.class, imgUrl);
                    }
                }

                break;
        }
    }

    /**
     * Opens WebviewActivity with the given URL under the "url" extra and
     * WebViewTitleUtil.businessRecruitment under "title". The analytics event is sent only when
     * the page actually opens: at once with a token, or after a successful login.
     */
    private void webViewUtil(String webViewUrl, String event) {

        if(TextUtils.isEmpty(MyUtil.getToken(mContext))){
            new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    MobclickAgent.onEvent(mContext, event);
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", webViewUrl);
                    intent.putExtra("title", WebViewTitleUtil.businessRecruitment);
                    mContext.startActivity(intent);
                }
                @Override
                public void onFail() {

                }
            });
        }else{
            MobclickAgent.onEvent(mContext, event);
            Intent intent = new Intent(mContext, WebviewActivity.class);
            intent.putExtra("url", webViewUrl);
            intent.putExtra("title", WebViewTitleUtil.businessRecruitment);
            mContext.startActivity(intent);
        }
    }

    /**
     * Presenter callback. When isSuccess is 1, it updates the promo text, imgUrl, the cached
     * profile, avatar, nickname, badges and QR code; any other value resets the avatar, name and
     * QR code to the signed-out look.
     */
    @Override
    public void UserCenterData(UserCenterBean bean) {
        if (bean.isSuccess == 1) {

            // A null joinGroupChat, or one whose toString gives "{}", skips both the promo text
            // and the imgUrl update, so their earlier values stay.
            if ((bean.joinGroupChat != null) && (!"{}".equals(bean.joinGroupChat.toString()))) {
                UserCenterBean.JoinGroupChatBean joinGroupChat = bean.joinGroupChat;
                if ((joinGroupChat.joinDesc != null) && (!"{}".equals(joinGroupChat.joinDesc.toString()))) {
                    UserCenterBean.JoinGroupChatBean.JoinDescBean joinDesc = joinGroupChat.joinDesc;
                    // Both text and colour are needed to show the line; Color.parseColor throws
                    // IllegalArgumentException for a colour string it cannot parse.
                    if (!TextUtils.isEmpty(joinDesc.desc) && !TextUtils.isEmpty(joinDesc.androidColor)) {
                        tv_red_envelope.setVisibility(View.VISIBLE);
                        tv_red_envelope.setTextColor(Color.parseColor(joinDesc.androidColor));
                        tv_red_envelope.setText(joinDesc.desc);
                    } else {
                        tv_red_envelope.setVisibility(View.GONE);
                    }
                }
                if ((joinGroupChat.wechatCodeInfo != null) && (!"{}".equals(joinGroupChat.wechatCodeInfo.toString()))) {
                    imgUrl = bean.joinGroupChat.wechatCodeInfo.imgUrl;
                }
            }

            // The profile is written back to preferences, so later binds and HeadAndNickName or
            // logOut events read the values from this response.
            SharedPreferencesUtil shared = new SharedPreferencesUtil(mContext);
            UserCenterBean.UserInfo userInfo = bean.userInfo;
            shared.setHeadImg(userInfo.headImg);
            shared.setNickName(userInfo.nickName);
            // Joins the three parts with dashes, e.g. year 1990, month 5 and day 3 give
            // "1990-5-3".
            String birthday = userInfo.birthYear + "-" + userInfo.birthMonth + "-" + userInfo.birthDay;
            shared.setBirthday(birthday);
            Glide.with(mContext)
                    .load(bean.userInfo.headImg)
                    .placeholder(R.mipmap.head_portrait_mouse)
                    .into(user_photo_img);
            user_title_name.setText(bean.userInfo.nickName);
            UserCenterBean.TypeOrderNum typeOrderNum = bean.typeOrderNum;
            setOrderNum(order_1, typeOrderNum.toBePaid);
            setOrderNum(order_2, typeOrderNum.inOrder);
            setOrderNum(order_3, typeOrderNum.goodsReceived);
            setOrderNum(order_4, typeOrderNum.toBeEvaluated);
            setOrderNum(order_5, typeOrderNum.refundAfterSale);
            // When inTemplate is 1, the user's phone number is encoded as an 800 by 800
            // black-on-white QR code; any other value clears the image.
            if (bean.inTemplate == 1) {
                Bitmap qrCodeBitmap = ERCodeUtils.createQRCodeBitmap(bean.userInfo.phoneNum, 800, 800, "UTF-8",
                        "H", "1", Color.BLACK, Color.WHITE);
                // The bitmap is set only if one was produced and has not been recycled; otherwise
                // the previous image stays.
                if ((qrCodeBitmap != null) && !qrCodeBitmap.isRecycled()) {
                    user_coder_img.setImageBitmap(qrCodeBitmap);
                }
            } else {
                user_coder_img.setImageBitmap(null);
            }
        }else{
            Glide.with(mContext)
                    .load("")
                    .placeholder(R.mipmap.head_portrait_mouse)
                    .into(user_photo_img);
            user_title_name.setText("注册/登录");
            user_coder_img.setImageBitmap(null);
        }
    }

    /**
     * Must be called by the owner when the page goes away. It stops event delivery to this holder
     * and lets the presenter release its own resources.
     */
    public void setDestroy(){
        EventBus.getDefault().unregister(MeHeaderViewHoder.this);
        if (mePersenter != null) {
            mePersenter.getMyDestoy();
        }
    }

}
