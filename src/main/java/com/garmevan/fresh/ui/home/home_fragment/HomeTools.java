/*
 * Drives the home screen's moving parts: the address labels, the image banner, the bottom notice
 * bar, a timed notice ticker shown in two mirrored toast rows, an activity popup, and flash-sale
 * rows with cart and order actions. Network results arrive through UrlPath and DataService
 * callbacks and are written into fields that the main-thread handler reads later, so the ticker
 * data (arrayList, interval, animators) is usable only after setHomeScrollbar's callback has run.
 * Several paths cast the held context to Activity, LikeBaseActivity or HomeActivity, so the
 * instance must be built with such an activity. Cart, order and forced-login activity actions open
 * a login view first when no token is stored, then continue in the login success callback.
 */
package com.garmevan.fresh.ui.home.home_fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.ActivityPageBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeScrollbarBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.google.gson.JsonArray;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 首页的一些方法
 */
public class HomeTools {

    /**
     * Holds the popup built by activityPage. The close, jump and submit paths all dismiss through
     * this field, not through a captured local, so a later activityPage call replaces it and any
     * dismissal then acts on the newest popup.
     */
    private PopupWindow popupWindow;
    // 秒数
    private int duration;
    // 当前播放index
    private int listIndexe = 0;
    // 播放列表
    private List<HomeScrollbarBean.ScrollListBean> arrayList;
    /**
     * Fade-in and fade-out animators for the first toast row. All four animators are built in
     * setHomeScrollbar's callback at the same moment arrayList is set, which is why the handler
     * can start them whenever arrayList is non-null.
     */
    private ObjectAnimator startAnimator;
    private ObjectAnimator endAnimator;
    /**
     * Same fade pair for the second toast row, started alongside the first pair so both rows
     * appear and vanish together.
     */
    private ObjectAnimator startAnimator_2;
    private ObjectAnimator endAnimator_2;
    /**
     * Tick counter that starts at 1. An item is due when time is an exact multiple of interval. It
     * is frozen while an item is on screen, so the multiple keeps matching on the following ticks.
     */
    private int time = 1;
    /**
     * Counts the ticks spent on the current item: 1 means it was just shown, and reaching duration
     * triggers the fade-out and a reset to 0.
     */
    private int timeBoolean = 0;
    /**
     * Server-supplied gap, in ticks, between items. It stays 0 until the first fetch succeeds, and
     * a value of zero or less makes the handler take the hide branch on every tick.
     */
    private int interval;
    /**
     * Remainder of time % interval, recomputed on each tick. Only a zero value lets an item be
     * shown or kept on screen.
     */
    private int integralMultiple;
    /**
     * Rebuilt by bottomDesc on each call, so spans from an earlier message never carry over to the
     * next.
     */
    private SpannableString spannableString;


    /**
     * First of two parallel toast rows. The handler writes the same image and notice into both
     * rows and fades them together.
     */
    private final LinearLayout llt_toast;
    private final ImageView img_toast;
    private final TextView text_toast;
    private final LinearLayout llt_toast_2;
    private final ImageView img_toast_2;
    private final TextView text_toast_2;
    /**
     * Used for view inflation, resources, preferences, analytics, intents and the activity casts,
     * so it must be the hosting activity rather than an application context.
     */
    private Context context;

    /**
     * Only stores references. Nothing is fetched or scheduled until initHomeScrollbar, initData or
     * startHandler is called.
     */
    public HomeTools(Context context, LinearLayout llt_toast, ImageView img_toast, TextView text_toast, LinearLayout llt_toast_2, ImageView img_toast_2, TextView text_toast_2) {
        this.context = context;
        this.llt_toast = llt_toast;
        this.img_toast = img_toast;
        this.text_toast = text_toast;
        this.llt_toast_2 = llt_toast_2;
        this.img_toast_2 = img_toast_2;
        this.text_toast_2 = text_toast_2;
    }

    /**
     * Reads the saved shipping address and writes it into both labels with a space on each side. A
     * missing record or a blank address puts the same fallback text into both labels instead. In
     * the address branch, a null label is skipped, and so is a label whose text already equals the
     * raw address.
     */
    public void isRefreshAddressText(TextView textView, TextView textView2) {
        if (MyUtil.getShippingAddress(context) != null) {
            // getShippingAddress is read again here, so the null test above and this value come
            // from two separate reads of the stored record.
            MyShippingAddress shippingAddress = MyUtil.getShippingAddress(context);
            if (shippingAddress.address != null && !shippingAddress.address.equals("")) {
                if (textView != null && !textView.getText().toString().equals(shippingAddress.address)) {
                    textView.setText(" " + shippingAddress.address + " ");
                }
                if (textView2 != null && !textView2.getText().toString().equals(shippingAddress.address)) {
                    textView2.setText(" " + shippingAddress.address + " ");
                }
            } else {
                textView.setText(" 无法定位位置 ");                //提示定位失败
                textView2.setText(" 无法定位位置 ");
            }
        } else {
            textView.setText(" 无法定位位置 ");
            textView2.setText(" 无法定位位置 ");
        }
    }

    /**
     * Requests the ticker data and starts the one-second tick chain 1000 ms later. The fetch is
     * asynchronous, so early ticks can run while interval is still 0; those ticks only hide the
     * rows and advance time.
     */
    void initHomeScrollbar() {
        setHomeScrollbar();
        handlerScrollbar.sendEmptyMessageDelayed(0, 1000);
    }


    // 初始化banner
    void setBanner(Context context, Banner banner, FirstPageBean stringResultMap) {
        Log.e("tag", "setBanner:");
        // These locals are captured by the click listener below. Each setBanner call installs a
        // new listener bound to that call's lists, so clicks always index the data that built the
        // current images.
        List<String> imagePaths = new ArrayList<>();
        List<String> imagePathJump = new ArrayList<>();
        List<Integer> type = new ArrayList<>();
        List<String> commodityInfo = new ArrayList<>();

        // Builds parallel lists from the banner entries, one entry per banner in each.
        if (stringResultMap != null && stringResultMap.banner != null) {
            for (FirstPageBean.BannerList banner1 : stringResultMap.banner) {
                imagePaths.add(banner1.imageUrl);
                imagePathJump.add(banner1.jumpUrl);
                type.add(banner1.type);
                commodityInfo.add(banner1.commodityInfo);
            }

            //设置banner样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(imagePaths);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置轮播间隔
            banner.setDelayTime(4000);
            //设置是否自动轮播（不设置则默认自动）
            banner.isAutoPlay(true);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            Log.e("tag", "setOnBannerListener:");
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Log.e("tag", position + ":" + type.size());
                    // Guards positions beyond the captured lists. For example, position 3 with
                    // three banners returns without any action.
                    if (type.size() <= position) {
                        return;
                    }
                    Log.e("tag", "type:" + type.get(position));
                    // Type 0 opens the product page, passing commodityInfo as the "foodid" extra,
                    // but only when that value is non-empty. Type 1 opens a web page when a jump
                    // URL exists. Any other type does nothing.
                    if (type.get(position) == 0) {
                        if (commodityInfo.get(position) != null && !"".equals(commodityInfo.get(position))) {
                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                            intent.putExtra("foodid", commodityInfo.get(position));
                            context.startActivity(intent);
                        }

                    } else if (type.get(position) == 1 && !TextUtils.isEmpty(imagePathJump.get(position))) {
                        String url;
                        // Appends version, platform, channel and device id to the jump URL
                        // starting with "?sv=", and adds cy_token only when a non-empty token is
                        // stored. For example, a jump URL ending in "/promo" becomes
                        // ".../promo?sv=<version>&os=android&ch=<channel>&device_id=<id>" for a
                        // user who is not logged in.
                        if (MyUtil.getToken(context) != null && !"".equals(MyUtil.getToken(context))) {
                            url = imagePathJump.get(position) + "?sv=" + MyUtil.getAppVersionName(context) + "&os=" + "android" + "&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(context) + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                        } else {
                            url = imagePathJump.get(position) + "?sv=" + MyUtil.getAppVersionName(context) + "&os=" + "android" + "&ch=" + CaiYaoWuDongApplication.chanle + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                        }
                        //跳链接
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", WebViewTitleUtil.homePageBanner);
                        context.startActivity(intent);
                    }

                }
            }).start();
        }
    }


    //设置显示的图片
    private class GlideImageLoader implements ImageLoaderInterface {

        /**
         * Loads each banner path with corners rounded by CornersTransform(20), then picks the
         * scale type once the real image size is known. The path is cast to String, so the image
         * list must hold URL strings, as setBanner builds it.
         */
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            //Glide 加载图片简单用法
            RequestOptions requestOptions = new RequestOptions().transform(new CornersTransform(20));
            Glide.with(context).load((String) path).apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling on the
                            // target.
                            return false;

                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Picks the scale type from the intrinsic size. For example, a 750×300
                            // image is wider than tall, so it gets FIT_XY and stretches to fill
                            // the slot. A 300×300 or taller image gets FIT_CENTER, which keeps its
                            // proportions.
                            int imageWidth = resource.getIntrinsicWidth();
                            int imageHeight = resource.getIntrinsicHeight();
                            if (imageWidth > imageHeight) {//宽图
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);//这里设置对应的显示类型
                            } else if (imageWidth <= imageHeight) { //长图
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);//这里设置对应的显示类型
                            }
                            // Returning false lets Glide go on and set the drawable into the
                            // ImageView. The listener only adjusts the scale type first.
                            return false;
                        }
                    })
                    .into(((ImageView) imageView));

        }

        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    /**
     * 描  述：展示最下面公告栏类型
     */
    public void bottomDesc(FirstPageBean stringResultMapBottom, LinearLayout linear_action, TextView text_bottom) {
        // An inTemplate value of 0 shows the bar with a two-colour message. Any other value hides
        // both the container and the text.
        if (stringResultMapBottom.inTemplate == 0) { //不在模板区
            //判断sign，总价标黑，起送标红
            if (stringResultMapBottom.sign == null || "{}".equals(stringResultMapBottom.sign)) {
                spannableString = new SpannableString("当前不在模板区，请只购买爆款商品或");
            } else {
                // Concatenates the two parts so the span offsets can come from totalDesc's length.
                // For example, a 6-character totalDesc and a 4-character colorDesc give colour
                // spans over [0,6) and [6,10).
                spannableString = new SpannableString(stringResultMapBottom.sign.totalDesc + stringResultMapBottom.sign.colorDesc);
            }
            // Spans are applied only when sign exists. The fallback text is used only when sign is
            // null, so it is shown without colour spans.
            if (stringResultMapBottom.sign != null) {
                //总价黑色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.global_text_3));
                spannableString.setSpan(foregroundColorSpan, 0, stringResultMapBottom.sign.totalDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //起送价红色
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_home_bottom));
                spannableString.setSpan(foregroundColorSpan1, stringResultMapBottom.sign.totalDesc.length(), stringResultMapBottom.sign.totalDesc.length() + stringResultMapBottom.sign.colorDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod routes taps on the text to any ClickableSpan it contains.
            text_bottom.setMovementMethod(LinkMovementMethod.getInstance());
            text_bottom.setText(spannableString);

            linear_action.setVisibility(View.VISIBLE);
            text_bottom.setVisibility(View.VISIBLE);
        } else { //在模板区
            //不显示底部状态栏
            linear_action.setVisibility(View.GONE);
            text_bottom.setVisibility(View.GONE);

        }
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs
     * HomeTools; because it updates views, construction must happen on the main thread. Each
     * message 0 reschedules itself, forming a one-second tick chain that runs until endHandler or
     * destroyHandler removes it.
     */
    Handler handlerScrollbar = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                if (interval > 0) {
                    // Traces the ticker with interval 5 and an item duration of 3. Ticks at time 1
                    // to 4 hide the rows and raise time to 5. At time 5 the remainder is 0, so
                    // timeBoolean becomes 1 and item 0 (5/5−1) fades in. The next two ticks raise
                    // timeBoolean to 2 and 3; the second of them matches duration, so time becomes
                    // 6 and the rows fade out. Item 1 then shows at time 10.
                    integralMultiple = time % interval;
                } else {
                    // Any non-zero remainder works here. With no positive interval every tick
                    // takes the hide branch, so no item is ever shown.
                    integralMultiple = 7;
                }


                if (integralMultiple == 0) {
                    // Time is not advanced in this branch, so the remainder stays 0 on the
                    // following ticks and timeBoolean keeps counting how long the item has been on
                    // screen.
                    timeBoolean++;
                    if (arrayList != null && arrayList.size() > 0 && arrayList != null) {
                        //等于1时显示当前条目
                        if (timeBoolean == 1) {
                            // Derives the item index from the multiple. For example, time 10 with
                            // interval 5 gives index 1.
                            listIndexe = (time / interval) - 1;
                            //设置显示的图片和文本
                            MyUtil.setGlideImageLoader(context, img_toast, 6, arrayList.get(listIndexe).head_img);
                            MyUtil.setGlideImageLoader(context, img_toast_2, 6, arrayList.get(listIndexe).head_img);
                            text_toast.setText(arrayList.get(listIndexe).notice);
                            text_toast_2.setText(arrayList.get(listIndexe).notice);
                            duration = arrayList.get(listIndexe).duration;
                            // A duration of 1 or less is raised to 2 because the timeBoolean == 1
                            // test runs first. With a duration of 1 the hide branch could never
                            // match, and the item would stay up.
                            if (duration <= 1) {
                                duration = 2;
                            }
                            //显示
                            llt_toast.setVisibility(View.VISIBLE);
                            llt_toast_2.setVisibility(View.VISIBLE);
                            // Both rows fade alpha from 0 to 1 over 500 ms, half of one tick.
                            startAnimator.setDuration(500);
                            startAnimator.start();
                            startAnimator_2.setDuration(500);
                            startAnimator_2.start();
                        } else if (timeBoolean == duration) {     //隐藏
                            // Advancing time breaks the exact multiple, so the following ticks
                            // take the hide branch until the next multiple of interval.
                            time += 1;
                            timeBoolean = 0;
                            duration = 0;
                            endAnimator.setDuration(500);
                            endAnimator.start();
                            endAnimator_2.setDuration(500);
                            endAnimator_2.start();
                            //重头开始走
                            if (listIndexe == (arrayList.size() - 1)) {
                                time = 1;
                                listIndexe = 0;
                                timeBoolean = 0;
                                setHomeScrollbar();
                            }
                        }
                    }
                } else {//不等于0，需要隐藏
                    // Between items the rows are set INVISIBLE, which keeps their layout space,
                    // and time moves toward the next multiple.
                    time += 1;
                    llt_toast.setVisibility(View.INVISIBLE);
                    llt_toast_2.setVisibility(View.INVISIBLE);
                }
                // The delay evaluates to 1000 ms, giving one tick per second.
                handlerScrollbar.sendEmptyMessageDelayed(0, (60 * 1000) / 60);
            }


        }
    };

    /**
     * 首页轮播数据
     */
    private void setHomeScrollbar() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map. The response supplies both the interval and the item list.
        UrlPath.homeScrollbar(context, map, new UrlPath.BaseDataCallBack<HomeScrollbarBean>() {

            @Override
            public void onSucess(HomeScrollbarBean scrollbarBean) {
                // A null bean, or one whose string form is "[]", leaves interval, arrayList and
                // the animators unchanged. A null scrollList updates interval only.
                if (scrollbarBean != null && !"[]".equals(scrollbarBean.toString())) {
                    interval = scrollbarBean.interval; //时间间隔
                    if (scrollbarBean.scrollList != null) {
                        arrayList = scrollbarBean.scrollList;

                        // Alpha animators: 0 to 1 to show a row, 1 to 0 to hide it. The handler
                        // sets their durations before each start.
                        startAnimator = ObjectAnimator.ofFloat(llt_toast, "alpha", 0, 1);
                        endAnimator = ObjectAnimator.ofFloat(llt_toast, "alpha", 1, 0);

                        startAnimator_2 = ObjectAnimator.ofFloat(llt_toast_2, "alpha", 0, 1);
                        endAnimator_2 = ObjectAnimator.ofFloat(llt_toast_2, "alpha", 1, 0);
                    }
                }


            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * Resets the counters so the cycle restarts at item 0, then refetches. It schedules no tick
     * itself, so ticking continues only if a chain is already running or startHandler is called.
     */
    public void initData() {
        time = 1;
        listIndexe = 0;
        timeBoolean = 0;
        setHomeScrollbar();
    }

    /**
     * 描  述：首页活动弹窗
     */
    public void activityPage() {
        // Fetches the front-page activity and, when isAttend is 0 and the first image URL is
        // non-empty, shows a full-screen popup. Any jump URL in the response is saved to
        // preferences, and the jumps later read that saved value, so an empty jumpUrl reuses
        // whatever was stored before.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context);
        Map<String, String> mapAnwr = new HashMap<>();
        mapAnwr.put("req_from", "front_page");
        UrlPath.activityInfo(context, mapAnwr, new UrlPath.BaseDataCallBack<ActivityPageBean>() {
            @Override
            public void onSucess(ActivityPageBean activityPageBean) {
                if (activityPageBean != null && !activityPageBean.toString().equals("{}")) {
                    if (activityPageBean.activityInfo != null && !activityPageBean.activityInfo.toString().equals("{}")) {
                        if (activityPageBean.activityInfo.jumpUrl != null && !activityPageBean.activityInfo.jumpUrl.equals("")) {
                            // Saved before the isAttend check, so an activity the user has already
                            // joined still updates the stored URL.
                            shared.setActivityUrl(activityPageBean.activityInfo.jumpUrl);
                        }
                        if (activityPageBean.activityInfo.isAttend == 0) { //未参与活动状态
                            //展示图片
                            if (activityPageBean.activityInfo.images != null && !activityPageBean.activityInfo.images.toString().equals("[]") && activityPageBean.activityInfo.images.get(0).imageUrl != null && !activityPageBean.activityInfo.images.get(0).imageUrl.equals("")) {
                                //友盟统计首页有弹窗几率
                                MobclickAgent.onEvent(context, "HomePagePopAdShow");
                                // Inflates the popup content with no parent and shows it centred
                                // at full screen right away. The image and the close button are
                                // filled in later, when the download finishes.
                                View popupViewCoupon = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog_activity_page, null);
                                popupWindow = new PopupWindow(popupViewCoupon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                popupWindow.setFocusable(true);
                                popupWindow.setOutsideTouchable(true);
                                popupWindow.showAtLocation(popupViewCoupon, Gravity.CENTER, 0, 0);
                                ImageView img_activity_page = popupViewCoupon.findViewById(R.id.img_activity_page);
                                ImageView img_cancel = popupViewCoupon.findViewById(R.id.img_cancel);

                                String imageUrl = activityPageBean.activityInfo.images.get(0).imageUrl;
                                // downloadOnly fetches the image to a file, which is then shown by
                                // file URI. The close button is made visible only in this
                                // callback, after the file arrives.
                                Glide.with(context)
                                        .load(imageUrl)
                                        .downloadOnly(new SimpleTarget<File>() {
                                            @Override
                                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                                Uri uri = Uri.fromFile(resource);
                                                img_activity_page.setImageURI(uri);//传一个uri过去就可以了，非常简单。
                                                //显示关闭按钮
                                                img_cancel.setVisibility(View.VISIBLE);
                                            }

                                        });
                                //关闭
                                img_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //友盟统计首页有弹窗关闭
                                        MobclickAgent.onEvent(context, "HomePagePopAdClose");
                                        // Closing clears the shared MyUtil.activityPage flag,
                                        // which the accept path clears too, then dismisses the
                                        // popup.
                                        MyUtil.activityPage = false;
                                        popupWindow.dismiss();
                                    }
                                });

                                //同意
                                img_activity_page.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyUtil.activityPage = false;
                                        //友盟统计首页有弹窗接受
                                        MobclickAgent.onEvent(context, "HomePagePopAdAccept");
                                        // Dispatches by isForceLogin. When it is 1 and no token is
                                        // stored, the login view opens and the jump runs only on
                                        // login success; a login failure does nothing and leaves
                                        // the popup open. With a token, or when login is not
                                        // forced, the jump runs at once.
                                        if (activityPageBean != null && activityPageBean.activityInfo != null) {
                                            //需要登录
                                            if (activityPageBean.activityInfo.isForceLogin == 1) { //需要登录
                                                if (TextUtils.isEmpty(MyUtil.getToken(context))) {
                                                    LoginUtil loginUtil = new LoginUtil((Activity) context, LoginUtil.from);
                                                    loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                                                        @Override
                                                        public void onSucess() {
                                                            // Dispatches by jumpType. "1" opens the stored URL
                                                            // in a web page and dismisses the popup. "2" opens
                                                            // the first commodityInfo entry's product page and
                                                            // leaves the popup open. "3" submits participation.
                                                            // Any other value does nothing.
                                                            if ("1".equals(activityPageBean.activityInfo.jumpType)) {
                                                                String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(context) + "&os=" + "android" + "&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(context) + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                                                //跳链接
                                                                Intent intent = new Intent(context, WebviewActivity.class);
                                                                intent.putExtra("url", url);
                                                                intent.putExtra("title", activityPageBean.activityInfo.title);
                                                                context.startActivity(intent);
                                                                popupWindow.dismiss();
                                                            } else if ("2".equals(activityPageBean.activityInfo.jumpType)) {
                                                                // Returns without action when the commodity list is
                                                                // null or prints as an empty list.
                                                                if (activityPageBean.activityInfo.commodityInfo == null || activityPageBean.activityInfo.commodityInfo.toString().equals("[]")) return;
                                                                if (activityPageBean.activityInfo.commodityInfo.get(0) != null && !"".equals(activityPageBean.activityInfo.commodityInfo.get(0))) {
                                                                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                                                                    intent.putExtra("foodid", activityPageBean.activityInfo.commodityInfo.get(0));
                                                                    context.startActivity(intent);
                                                                }


                                                            } else if ("3".equals(activityPageBean.activityInfo.jumpType)) {
                                                                // Passes the popup image as the start point of the
                                                                // fly-to-cart animation, along with the activity id.
                                                                submitActivity(img_activity_page, activityPageBean.activityInfo.id, imageUrl);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFail() {

                                                        }
                                                    });


                                                } else {
                                                    if ("1".equals(activityPageBean.activityInfo.jumpType)) {
                                                        // Same URL as the login-success path. The token
                                                        // exists on this path, so cy_token is always
                                                        // included.
                                                        String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(context) + "&os=" + "android" + "&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(context) + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                                        //跳链接
                                                        Intent intent = new Intent(context, WebviewActivity.class);
                                                        intent.putExtra("url", url);
                                                        intent.putExtra("title", activityPageBean.activityInfo.title);
                                                        context.startActivity(intent);
                                                        popupWindow.dismiss();
                                                    } else if ("2".equals(activityPageBean.activityInfo.jumpType)) {
                                                        if (activityPageBean.activityInfo.commodityInfo == null || activityPageBean.activityInfo.commodityInfo.toString().equals("[]")) return;
                                                        if (activityPageBean.activityInfo.commodityInfo.get(0) != null && !"".equals(activityPageBean.activityInfo.commodityInfo.get(0))) {
                                                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                                                            intent.putExtra("foodid", activityPageBean.activityInfo.commodityInfo.get(0));
                                                            context.startActivity(intent);
                                                        }

                                                    } else if ("3".equals(activityPageBean.activityInfo.jumpType)) {
                                                        submitActivity(img_activity_page, activityPageBean.activityInfo.id, imageUrl);
                                                    }
                                                }
                                            } else {//不需要登录
                                                if ("1".equals(activityPageBean.activityInfo.jumpType)) {
                                                    // Without forced login the URL omits cy_token, even
                                                    // when a token is stored.
                                                    String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(context) + "&os=" + "android" + "&ch=" + CaiYaoWuDongApplication.chanle + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                                    //跳链接
                                                    Intent intent = new Intent(context, WebviewActivity.class);
                                                    intent.putExtra("url", url);
                                                    intent.putExtra("title", activityPageBean.activityInfo.title);
                                                    context.startActivity(intent);
                                                    popupWindow.dismiss();
                                                } else if ("2".equals(activityPageBean.activityInfo.jumpType)) {
                                                    if (activityPageBean.activityInfo.commodityInfo == null || activityPageBean.activityInfo.commodityInfo.toString().equals("[]")) return;
                                                    if (activityPageBean.activityInfo.commodityInfo.get(0) != null && !"".equals(activityPageBean.activityInfo.commodityInfo.get(0))) {
                                                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                                                        intent.putExtra("foodid", activityPageBean.activityInfo.commodityInfo.get(0));
                                                        context.startActivity(intent);
                                                    }

                                                } else if ("3".equals(activityPageBean.activityInfo.jumpType)) {
                                                    submitActivity(img_activity_page, activityPageBean.activityInfo.id, imageUrl);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            //已参与状态，不再展示弹窗
                        }

                    }
                }
            }

            @Override
            public void onFail(String error) {
                // A failed request only toasts the error, and no popup is shown.
                MyUtil.setToast(context, error);
            }
        });
    }

    /**
     * Posts activity_id. When isSuccess is 1, it flies the popup image into the cart icon, shows
     * desc as a long toast and, if the user is logged in, refreshes the cart badge. The popup is
     * dismissed only after the cart count arrives, so it stays open when there is no token or the
     * count request fails.
     */
    private void submitActivity(ImageView img_activity_page, int id, String imageUrl) {
        Map<String, String> mapAnwr = new HashMap<>();
        mapAnwr.put("activity_id", String.valueOf(id));
        UrlPath.submitActivityInfo(context, mapAnwr, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                if (isSuccessBean != null && !isSuccessBean.toString().equals("{}")) {
                    if (isSuccessBean.isSuccess == 1) {
                        // The context must be a LikeBaseActivity to supply the cart view. Further
                        // down it is also cast to HomeActivity for the badge.
                        LikeBaseActivity likeBaseActivity = (LikeBaseActivity) context;
                        showAssignView(((Activity) context), img_activity_page, likeBaseActivity.getCarView(), imageUrl);
                        ToastUtil.showToastLongNoRepeat(isSuccessBean.desc);
                        //刷新购物车数量
                        if (!TextUtils.isEmpty(MyUtil.getToken(context))) {
                            DataService.getCarNum(new DataService.DataCallBack() {
                                @Override
                                public void onSucess(Object carNum) {
                                    if (carNum != null) {
                                        // The count arrives as an Object and is parsed from its
                                        // string form, for example "3" becomes 3. It is stored in
                                        // the static field that the order tab shares, then shown
                                        // as the badge at position 3.
                                        OrderFragmentTab.orderNum = Integer.parseInt(carNum.toString());
                                        ((HomeActivity) context).setMsgPostion(3, OrderFragmentTab.orderNum);
                                        popupWindow.dismiss();

                                    }
                                }

                                @Override
                                public void onFail(String message) {
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Dismisses the popup for any non-empty error other than the no-network string, so
                // a no-network or empty error leaves it open. The error is toasted in every case.
                if (!TextUtils.isEmpty(error)) {
                    if (!error.equals(context.getResources().getString(R.string.net_no))) {
                        popupWindow.dismiss();
                    }
                }
                MyUtil.setToast(context, error);
            }
        });
    }


    //DecorView添加虚拟View 飞入效果
    public static void showAssignView(Activity activity, View startView, View cartView, String imageUrl) {
        // Returns before adding anything to the window when there is no cart view.
        if (cartView == null) return;
        //起始点座标
        int[] t = new int[2];
        // Both positions are top-left corners in window coordinates. For example, a start at
        // (100,1200) and a cart at (900,2000) give x=800 and y=800.
        startView.getLocationInWindow(t);
        //终点
        int[] c = new int[2];
        cartView.getLocationInWindow(c);
        //x和y方向各移动多少距离？
        int x = c[0] - t[0];
        int y = c[1] - t[1];
        // Adding the ghost view to the decor view lets it draw above all of the activity's
        // content.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

        //添加虚拟view到rootview上
        final View addView = getAssignView(activity, t, rootView, imageUrl);
        // X moves linearly while Y accelerates, so the image travels along a curve instead of a
        // straight line. It also shrinks from full size to a tenth, all over the same 500 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(addView, "translationX", 0, x);
        animator1.setDuration(500);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(addView, "scaleX", 1f, 0.1f);
        animator3.setDuration(500);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(addView, "scaleY", 1f, 0.1f);
        animator4.setDuration(500);
        //Y方向加速动画
        ObjectAnimator animator2 = new ObjectAnimator();
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setPropertyName("translationY");
        animator2.setTarget(addView);
        animator2.setFloatValues(0, y);
        animator2.setDuration(500);
        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run at once, so the image moves and shrinks together.
        animatorSet.playTogether(animator1, animator2, animator3, animator4);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the ghost view when the animation ends, so repeated flights don't leave
                // views behind in the decor view.
                if (addView != null) {
                    rootView.removeView(addView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Creates an 840×930 px ImageView offset 300 px up and left of the start point. For example, a
     * start at (100,1200) gives margins of −200 and 900. It loads imageUrl with MyUtil.mOptions
     * and returns the view already attached to rootView.
     */
    public static View getAssignView(Activity act, int[] location, ViewGroup rootView, String imageUrl) {
        ImageView imageView = new ImageView(act);
        // Added before its layout params are set. setLayoutParams below then re-lays it out at the
        // computed margins.
        rootView.addView(imageView);
        act.getResources().getDrawable(R.mipmap.order_select_img);
        // FrameLayout.LayoutParams fits the decor view that showAssignView passes in as rootView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(840, 930);
        // The Glide load is asynchronous, so the flight can begin before the picture is drawn.
        Glide.with(act).load(imageUrl).apply(MyUtil.mOptions).into(imageView);
        layoutParams.leftMargin = location[0] - 300;
        layoutParams.topMargin = location[1] - 300;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    //限时折扣
    public void flashSaleItem(ImageView img, TextView textDiscount, TextView title, TextView textPrice, TextView textBefore, ShoppingCarItem shopping_car, ImageView imgSellOut, FirstPageBean.FlashSaleList.CommodityListBean commodityListBean) {
        // The price is divided by 100 for display. For example, a flashSalePrice of 1990 shows as
        // "¥19.9" at a 1.5 size factor.
        double price = (double) commodityListBean.flashSalePrice;
        MyUtil.setGlideImageLoader(context, img, 3, commodityListBean.listImg);
        textDiscount.setText(commodityListBean.discountDesc);
        title.setText(commodityListBean.title);
        TextUtil.setShoppingPrice2(textPrice, "¥", String.valueOf(price / 100), R.color.color_cart_button, 1.5F);
        textBefore.setText(commodityListBean.buttonDesc);
        //添加事件
        textBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                typeButtonDesc(shopping_car, commodityListBean.commodityType, commodityListBean.commId);

            }
        });


        // setOnClickListener above makes the view clickable, so setClickable(false) must come
        // after it for sold-out items to ignore taps. A sellOut value other than 0 or 1 leaves the
        // image, clickability and background as they were before.
        if (commodityListBean.sellOut == 0) {//显示立即购买按钮
            imgSellOut.setVisibility(View.GONE);
            textBefore.setClickable(true);
            textBefore.setBackgroundResource(R.drawable.add_shopping_cart_shape);

        } else if (commodityListBean.sellOut == 1) {//显示已抢光
            imgSellOut.setVisibility(View.VISIBLE);
            textBefore.setClickable(false);
            textBefore.setBackgroundResource(R.drawable.add_shopping_cart_shape2);
        }
    }

    /**
     * Type 1 adds the product to the cart and type 3 orders it at once; other types are ignored.
     * The tag is the product id in both cases.
     */
    public void typeButtonDesc(ShoppingCarItem shopping_car_item, int type, int tag) {
        if (type == 1) { //加入购物车
            shoppingCartAdd(shopping_car_item, tag);

        } else if (type == 3) { //立即下单
            orderNow(String.valueOf(tag));
        }

    }

    /**
     * 描  述：加入购物车
     */
    public void shoppingCartAdd(ShoppingCarItem shopping_car_item, Object tag) {
        // With no token, the login view opens and the item is added only on login success; a login
        // failure does nothing.
        if (TextUtils.isEmpty(MyUtil.getToken(context))) {
            LoginUtil loginUtil = new LoginUtil((Activity) context, LoginUtil.from);
            loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    addCar(shopping_car_item, tag);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            addCar(shopping_car_item, tag);
        }
    }

    private void addCar(ShoppingCarItem shopping_car_item, Object tag) {
        // The tag is turned into a string by concatenation, for example an Integer 42 becomes
        // "42".
        DataService.addFoodCar(tag + "", new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean stringResultMap) {
                // On success, publishes the product id with its per-item and total cart counts,
                // then flies the item view into the cart icon of the LikeBaseActivity context.
                if (stringResultMap.isSuccess == 1) {
                    LikeBaseActivity likeBaseActivity = (LikeBaseActivity) context;
                    AddCarAnimation.sendEventMsgFood(tag + "", stringResultMap.numCar.foodNum, stringResultMap.numCar.totalNum);
                    AddCarAnimation.showAssignView((Activity) context, shopping_car_item, likeBaseActivity.getCarView());
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }


    /**
     * 描  述：下单
     */
    private void orderNow(String foodId) {
        //判断登录
        if (TextUtils.isEmpty(MyUtil.getToken(context))) {
            LoginUtil loginUtil = new LoginUtil((Activity) context, LoginUtil.from);
            loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    // The analytics event is recorded only when the order actually proceeds,
                    // either after login success or with an existing token.
                    MobclickAgent.onEvent(context, "activity_commodity_oder");
                    setIntent(foodId);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            MobclickAgent.onEvent(context, "activity_commodity_oder");
            setIntent(foodId);
        }
    }

    //跳转
    private void setIntent(String foodId) {
        // Wraps the single id in a JSON array, for example "42" becomes ["42"], and passes it as
        // the checkOrder extra.
        JsonArray checkOrderArray = new JsonArray();
        checkOrderArray.add(foodId);
        Intent intentOrder = new Intent(context, OrderDownSaleActivity.class);
        intentOrder.putExtra("checkOrder", checkOrderArray.toString());
        context.startActivity(intentOrder);
    }

    /**
     * Each call starts a new self-rescheduling chain. Calling it while a chain is still pending
     * adds a second chain, and ticks then arrive twice per second, so calls should be paired with
     * endHandler.
     */
    public void startHandler() {
        if (handlerScrollbar != null) {
            handlerScrollbar.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Removes the pending tick, which stops the chain. The counters are kept, so startHandler
     * resumes where the cycle left off.
     */
    public void endHandler() {
        if (handlerScrollbar != null) {
            handlerScrollbar.removeMessages(0);
        }
    }


    /**
     * Clears all pending messages and nulls the handler. After this, startHandler and endHandler
     * do nothing and the ticker cannot run again on this instance.
     */
    public void destroyHandler() {
        if (handlerScrollbar != null) {
            handlerScrollbar.removeCallbacksAndMessages(null);
            handlerScrollbar = null;
        }
    }
}
