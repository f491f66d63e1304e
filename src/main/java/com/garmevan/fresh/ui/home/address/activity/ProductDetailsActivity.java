/*
 * Shows one product's detail page and lets the user add it to the cart or, for one product type,
 * go straight to ordering. The start helper puts the product id into the intent, then onCreate
 * binds the views and calls initData, which requests the details and fills the banner, the prices,
 * the flash-sale countdown, the spec bars and the service rows. The cart and settle buttons first
 * ask for login when no token is stored. Leaving while a flash sale is shown refetches the data,
 * then tells the home screen the remaining time (or -1) through EventBus before finishing.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleTimeUtil;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.ProductDetailsBean;
import com.garmevan.fresh.ui.home.address.widget.TextViewBarView;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.ui.widget.ShoppingCarView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.google.gson.JsonArray;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoaderInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Doubles as the click listener for the title-bar back button; other buttons use their own
 * anonymous listeners.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_shopping_cart;
    private TextView tv_settlement;
    private Banner banner;
    private ArrayList<String> strings = new ArrayList<String>();
    private ImageView title_bar_back;
    private TextView tv_price;
    private TextView tv_number;
    private TextView tv_original_price;
    private TextView tv_dish_name;
    private TextView tv_dish_name2;
    private ListView lv_commodity_details;
    private View inflate;
    private RelativeLayout rlt_commodity_price;
    private TextView tv_price_flash_sale;
    private TextView tv_original_price_flash_sale;
    private TextView tv_flash_sale_item_number;
    private TextView tv_flash_sale_desc;
    private TextView tv_hh;
    private TextView tv_mm;
    private TextView tv_ss;
    private TextView tv_distribution;
    private TextView tv_distribution_time;
    private TextViewBarView tvbv_1;
    private TextViewBarView tvbv_2;
    private TextViewBarView tvbv_3;
    private TextViewBarView tvbv_4;
    private TextViewBarView tvbv_5;
    private ImageView image_2;
    private ImageView image_3;
    private ImageView image_4;
    private FlashSaleTimeUtil flashSaleTimeUtil;
    private RelativeLayout rlt_flash_sale_details;
    private LinearLayout llt_flash_sale_details;
    private TextView tv_colons_1;
    private TextView tv_colons_2;
    private View v_img;
    private ImageView long_image;
    private ShoppingCarView carView;
    private TextView tv_name_1;
    private TextView tv_value_1;
    private TextView tv_name_2;
    private TextView tv_value_2;
    private TextView tv_name_3;
    private TextView tv_value_3;
    private TextView tv_name_4;
    private TextView tv_value_4;
    private TextView tv_name_5;
    private TextView tv_value_5;
    private TextView tv_buttn_desc;
    /**
     * Set only when the user leaves while a flash sale is showing, so that the next initData
     * result notifies the home screen and finishes instead of redrawing the page.
     */
    private boolean timeFlag = false;
    /**
     * True once a loaded product carries an activity of type 2 (flash sale); decides whether back
     * finishes at once or goes through the refetch-and-notify path first.
     */
    private boolean activityFlag = false;
    /**
     * Copied from the latest details response; 1 and 2 show the add-to-cart button, 3 shows the
     * long image and the settle button, which is the only value isCommodityType acts on.
     */
    private int commodityType;
    /**
     * Latest details response, read later by addCar and isCommodityType; it stays null until the
     * first successful load.
     */
    private ProductDetailsBean detailsBean;
    private View footerView;
    private ImageView detailImage;
    private RelativeLayout rlt_default_page;
    private ViewGroup rootLayout;

    /**
     * 商品详情界面
     */
    public static void startFoodDetails(Context starActivity, String foodid) {
        // Logs the page-show event with the analytics agent before the launch, so each request to
        // open the page is counted.
        MobclickAgent.onEvent(starActivity, "FreshDetailPageShow");
        Intent intent = new Intent(starActivity, ProductDetailsActivity.class);
        // initData reads this "foodid" extra on every call, including reloads, so it must be set
        // for the request to carry a product id.
        intent.putExtra("foodid", foodid);
        starActivity.startActivity(intent);
    }


    /**
     * Runs on the main thread because it writes to a view; it refreshes the cart badge from the
     * shared count in OrderFragmentTab whenever an AddFoodMessage is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddFoodMessage addFoodMessage) {
        carView.setNumText(OrderFragmentTab.orderNum);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // init must run before initData, since the data callback writes to the views and timer
        // that init looks up and creates.
        init();
        initData();
        // Registered after the first request starts; onDestroy unregisters it, so cart-count
        // events only reach a live page.
        EventBus.getDefault().register(this);
    }


    private void init() {
        rootLayout = (ViewGroup) this.findViewById(R.id.root_layout);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        // The placeholder stays visible until the first successful response hides it.
        rlt_default_page.setVisibility(View.VISIBLE);
        banner = (Banner) findViewById(R.id.banner);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rlt_commodity_price = (RelativeLayout) findViewById(R.id.rlt_commodity_price);
        //秒杀
        rlt_flash_sale_details = (RelativeLayout) findViewById(R.id.rlt_flash_sale_details);
        llt_flash_sale_details = (LinearLayout) findViewById(R.id.llt_flash_sale_details);
        // Default to the normal price block with both flash-sale blocks hidden; initData switches
        // them when the product has a flash sale.
        rlt_commodity_price.setVisibility(View.VISIBLE);
        rlt_flash_sale_details.setVisibility(View.GONE);
        llt_flash_sale_details.setVisibility(View.GONE);
        tv_price_flash_sale = (TextView) findViewById(R.id.tv_price_flash_sale);
        tv_original_price_flash_sale = (TextView) findViewById(R.id.tv_original_price_flash_sale);
        tv_flash_sale_item_number = (TextView) findViewById(R.id.tv_flash_sale_item_number);
        tv_flash_sale_desc = (TextView) findViewById(R.id.tv_flash_sale_desc);
        tv_hh = (TextView) findViewById(R.id.tv_hh);
        tv_colons_1 = (TextView) findViewById(R.id.tv_colons_1);
        tv_mm = (TextView) findViewById(R.id.tv_mm);
        tv_colons_2 = (TextView) findViewById(R.id.tv_colons_2);
        tv_ss = (TextView) findViewById(R.id.tv_ss);
        // The timer drives the five hour, colon and minute views passed here, and is paused and
        // destroyed in onDestroy.
        flashSaleTimeUtil = new FlashSaleTimeUtil(ProductDetailsActivity.this, tv_hh, tv_colons_1, tv_mm, tv_colons_2, tv_ss);
        flashSaleTimeUtil.setTextColorAndBG(R.drawable.add_shopping_cart_shape, R.color.global_white, R.color.color_cart_button);
        // When the countdown asks for fresh data, the timer is paused before the reload so it
        // doesn't keep running on stale data; the reload then sets the new remaining time and
        // resumes it.
        flashSaleTimeUtil.setOnRefreshData(new FlashSaleTimeUtil.OnRefreshData() {
            @Override
            public void OnRefreshData() {
                flashSaleTimeUtil.setPause();
                initData();
            }
        });
        tv_dish_name = (TextView) findViewById(R.id.tv_dish_name);
        tv_dish_name2 = (TextView) findViewById(R.id.tv_dish_name2);
        //configure
        tv_distribution = (TextView) findViewById(R.id.tv_distribution);
        tv_distribution_time = (TextView) findViewById(R.id.tv_distribution_time);
        tvbv_1 = (TextViewBarView) findViewById(R.id.tvbv_1);
        tvbv_2 = (TextViewBarView) findViewById(R.id.tvbv_2);
        tvbv_3 = (TextViewBarView) findViewById(R.id.tvbv_3);
        tvbv_4 = (TextViewBarView) findViewById(R.id.tvbv_4);
        tvbv_5 = (TextViewBarView) findViewById(R.id.tvbv_5);
        //长图
        v_img = (View) findViewById(R.id.v_img);
        long_image = (ImageView) findViewById(R.id.long_image);

        //活动信息
        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_value_1 = findViewById(R.id.tv_value_1);

        image_2 = findViewById(R.id.image_2);
        tv_name_2 = findViewById(R.id.tv_name_2);
        tv_value_2 = findViewById(R.id.tv_value_2);

        image_3 = findViewById(R.id.image_3);
        tv_name_3 = findViewById(R.id.tv_name_3);
        tv_value_3 = findViewById(R.id.tv_value_3);

        image_4 = findViewById(R.id.image_4);
        tv_name_4 = findViewById(R.id.tv_name_4);
        tv_value_4 = findViewById(R.id.tv_value_4);

        tv_name_5 = findViewById(R.id.tv_name_5);
        tv_value_5 = findViewById(R.id.tv_value_5);

        //配送异常提示
        tv_buttn_desc = (TextView) findViewById(R.id.tv_buttn_desc);
        carView = findViewById(R.id.shopping_cart_view);
        tv_shopping_cart = (TextView) findViewById(R.id.tv_shopping_cart);

        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no login; the login view opens and addCar runs only after
                // it succeeds, while a failed login leaves the page unchanged.
                if (TextUtils.isEmpty(MyUtil.getToken(ProductDetailsActivity.this))) {
                    new LoginUtil(ProductDetailsActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            addCar();
                        }

                        @Override
                        public void onFail() {
                            return;
                        }
                    });
                } else {
                    addCar();
                }
            }
        });
        tv_settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (TextUtils.isEmpty(MyUtil.getToken(ProductDetailsActivity.this))) {
                    new LoginUtil(ProductDetailsActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            isCommodityType();
                        }

                        @Override
                        public void onFail() {
                            return;
                        }
                    });
                } else {
                    isCommodityType();
                }
            }
        });
    }


    /**
     * 处理结算事件
     */
    private void isCommodityType() {
        // Only type 3 has a settle path; any other type makes the button do nothing.
        switch (commodityType) {
            case 3:
                // The order screen takes a JSON array of ids in its "checkOrder" extra; with one
                // id, for example 42, the extra is the string [42].
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(detailsBean.commodityInfo.id);
                Intent intent2 = new Intent(ProductDetailsActivity.this, OrderDownSaleActivity.class);
                intent2.putExtra("checkOrder", jsonArray.toString());
                startActivity(intent2);
                // The detail page closes once the order screen is started, so back from the order
                // screen does not return here.
                finish();
                break;
        }
    }

    private void addCar() {
        // The loading dialog is shown before the null check, so every exit path below must dismiss
        // it.
        showLoadingDialog();
        if (detailsBean.commodityInfo == null) {
            dismissLoadingDialog();
            ToastUtil.showToastNoRepeat("加入购物车失败");
            return;
        }
        // The id goes to the service as a string; the response tells whether the add worked and
        // gives the new counts.
        DataService.addFoodCar(detailsBean.commodityInfo.id + "", new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean data) {
                dismissLoadingDialog();
                // Only a result of 1 counts as success: the cart counts are broadcast and an
                // animation runs from the banner to the cart view; any other value just closes the
                // dialog.
                if (data.isSuccess == 1) {
                    AddCarAnimation.sendEventMsgFood(detailsBean.commodityInfo.id + "", data.numCar.foodNum, data.numCar.totalNum);
                    AddCarAnimation.showAssignView(ProductDetailsActivity.this, banner, carView);

                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Called from onCreate, the reload button, the timer refresh and the back handling; every call
     * issues a fresh request for the same product id and rebuilds the page from the response.
     */
    private void initData() {

        String foodid = getIntent().getStringExtra("foodid");
        HashMap<String, String> map = new HashMap<>();
        map.put("comm_id", foodid);
        showLoadingDialog();
        UrlPath.productDetails(this, map, new UrlPath.BaseDataCallBack<ProductDetailsBean>() {
            @Override
            public void onSucess(ProductDetailsBean data) {
                dismissLoadingDialog();
                rlt_default_page.setVisibility(View.GONE);
                // The response can arrive after the user has left; the placeholder is already
                // hidden, but nothing else is touched on a closing page.
                if (isFinishing()) {
                    return;
                }
                // A null bean or one that prints as an empty JSON object counts as no product: the
                // empty layout with a retry is shown and the page is left unfilled.
                if (data == null || data.toString().equals("{}")) {
                    showEmptLayout(rootLayout, new OnReload() {
                        @Override
                        public void onReload() {
                            initData();
                        }
                    });
                    return;
                }

                // Reset to the normal price layout on every success so a reload whose product no
                // longer has a flash sale doesn't keep the old flash-sale blocks.
                rlt_commodity_price.setVisibility(View.VISIBLE);
                rlt_flash_sale_details.setVisibility(View.GONE);
                llt_flash_sale_details.setVisibility(View.GONE);
                detailsBean = data;
                final ProductDetailsBean.CommodityInfoBean commodityInfo = data.commodityInfo;

                // A non-empty tip means the product can't be bought now: the tip is shown and the
                // cart button is greyed and made unclickable; an empty tip restores both.
                if (commodityInfo.unsupportBuyTips != null && !"".equals(commodityInfo.unsupportBuyTips)) {
                    tv_buttn_desc.setText(data.commodityInfo.unsupportBuyTips);
                    tv_buttn_desc.setVisibility(View.VISIBLE);
                    tv_shopping_cart.setBackgroundResource(R.drawable.login2_btn_shape);
                    tv_shopping_cart.setClickable(false);
                } else {
                    tv_buttn_desc.setVisibility(View.GONE);
                    tv_shopping_cart.setClickable(true);
                    tv_shopping_cart.setBackgroundResource(R.drawable.login_btn_shape);
                }

                commodityType = commodityInfo.commodityType;
                // Types 1 and 2 get the same layout: cart view and add-to-cart button shown,
                // settle button and long image hidden.
                if (commodityType == 1) {
                    v_img.setVisibility(View.GONE);
                    carView.setVisibility(View.VISIBLE);
                    tv_shopping_cart.setVisibility(View.VISIBLE);
                    tv_settlement.setVisibility(View.GONE);
                    tv_shopping_cart.setText("加入购物车");
                } else if (commodityType == 2) {
                    v_img.setVisibility(View.GONE);
                    carView.setVisibility(View.VISIBLE);
                    tv_shopping_cart.setVisibility(View.VISIBLE);
                    tv_settlement.setVisibility(View.GONE);
                    tv_shopping_cart.setText("加入购物车");
                } else if (commodityType == 3) {
                    //显示长图，走立即下单
                    v_img.setVisibility(View.VISIBLE);
                    // The long image is downloaded to a file and then shown through its file Uri,
                    // not loaded straight into the view.
                    Glide.with(ProductDetailsActivity.this).load(commodityInfo.descriptionImgs.imgUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            Uri uri = Uri.fromFile(resource);
                            long_image.setImageURI(uri);
                        }
                    });
                    carView.setVisibility(View.GONE);
                    tv_shopping_cart.setVisibility(View.GONE);
                    tv_settlement.setVisibility(View.VISIBLE);
                    tv_shopping_cart.setText("立即下单");
                }

                final List<String> bannerList = new ArrayList<String>();

                // A null or empty carousel array leaves the list empty, and setBanner still runs
                // with no images.
                if (commodityInfo.carouselImgs != null && commodityInfo.carouselImgs.length > 0) {
                    for (int i = 0; i < commodityInfo.carouselImgs.length; i++) {
                        bannerList.add(commodityInfo.carouselImgs[i]);
                    }
                }
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                // The banner height is fixed to this pixel value on every load, whatever the
                // screen size.
                layoutParams.height = 1100;
                banner.setLayoutParams(layoutParams);

                setBanner(bannerList);
                //商品活动
                if (commodityInfo.commodityActivityInfo != null && !"{}".equals(commodityInfo.commodityActivityInfo.toString())
                        && commodityInfo.commodityActivityInfo.activityType == 2) {
                    ProductDetailsBean.CommodityInfoBean.CommodityActivityInfoBean commodityActivityInfo = commodityInfo.commodityActivityInfo;
                    // Only activity type 2 switches to the flash-sale layout; other types take
                    // the normal price path below.
                    if (commodityActivityInfo.activityType == 2) {
                        activityFlag = true;
                        //秒杀活动
                        rlt_commodity_price.setVisibility(View.GONE);
                        rlt_flash_sale_details.setVisibility(View.VISIBLE);
                        llt_flash_sale_details.setVisibility(View.VISIBLE);
                        //商品原价加横线
                        tv_original_price_flash_sale.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // The flash-sale block shows the discount price in white; the original
                        // price is struck through by setting the paint's strike-through flag.
                        TextUtil.setTextPriceUtil(tv_price_flash_sale, "¥", MyUtil.intConversionDouble(commodityInfo.discountPrice),
                                " /", commodityInfo.unit, 1, R.color.global_white, R.color.global_white, 0.8f, 1.9f, false);
                        //原价
                        tv_original_price_flash_sale.setText(MyUtil.priceString(commodityInfo.price));
                        //返回首页刷新数据
                        if (timeFlag) {
                            EventBus.getDefault().post(new HomeEveantBean("homeViewHolder", commodityActivityInfo.timeRemain));
                            timeFlag = false;
                            activityFlag = false;
                            ProductDetailsActivity.this.finish();
                            return;
                        } else {
                            // A normal load starts the countdown from the server's remaining time
                            // and resumes the timer, which may have been paused by a refresh.
                            flashSaleTimeUtil.setHHMMSS(commodityActivityInfo.timeRemain);
                            flashSaleTimeUtil.setResume();
                        }
                        // The two flash-sale lines are filled only when at least two strings are
                        // sent; a single one leaves both lines as they were.
                        if (commodityActivityInfo.desc != null && commodityActivityInfo.desc.size() > 1) {
                            tv_flash_sale_item_number.setText(commodityActivityInfo.desc.get(0));
                            tv_flash_sale_desc.setText(commodityActivityInfo.desc.get(1));
                        }
                    }
                } else {
                    // If back was pressed during a flash sale but the refetch finds no activity,
                    // the home screen gets -1 as the remaining time and the page finishes.
                    if (timeFlag) {
                        EventBus.getDefault().post(new HomeEveantBean("homeViewHolder", -1));
                        timeFlag = false;
                        activityFlag = false;
                        ProductDetailsActivity.this.finish();
                        return;
                    }
                    //商品原价加横线
                    tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextUtil.setTextPriceUtil(tv_price, "¥", MyUtil.intConversionDouble(commodityInfo.discountPrice),
                            " /", commodityInfo.unit, 1, R.color.details_red, R.color.global_text_two, 0.8f, 1.9f, false);

                    //原价
                    tv_original_price.setText(MyUtil.priceString(commodityInfo.price));
                    tv_number.setText("月销量" + commodityInfo.monthSale + "件");
                }

                //菜品名称
                tv_dish_name.setText(commodityInfo.name);
                //话术
                tv_dish_name2.setText(commodityInfo.description);
                tv_distribution.setText(data.commodityInfo.delivery.name);
                tv_distribution_time.setText(data.commodityInfo.delivery.value);
                //设置图表
                if (commodityInfo.details != null && commodityInfo.details.size() > 0) {
                    List<ProductDetailsBean.CommodityInfoBean.DetailsBean> detailsBeans = commodityInfo.details;
                    for (int i = 0; i < detailsBeans.size(); i++) {
                        String name = detailsBeans.get(i).name;
                        String value = detailsBeans.get(i).value;
                        if (i == 0) {
                            tvbv_1.setTextContent(name, value);
                        }
                        if (i == 1) {
                            tvbv_2.setTextContent(name, value);
                        }
                        if (i == 2) {
                            tvbv_3.setTextContent(name, value);
                        }
                        if (i == 3) {
                            tvbv_4.setTextContent(name, value);
                        }
                        if (i == 4) {
                            tvbv_5.setTextContent(name, value);
                        }
                    }
                }

                // An extra block that prints as an empty JSON object is skipped like null.
                if (data.extr != null && !data.extr.toString().equals("{}")) {
                    if (data.extr.mission != null && data.extr.mission.size() > 0) {
                        List<ProductDetailsBean.ExtrBean.MissionBean> mission = data.extr.mission;
                        for (int i = 0; i < mission.size(); i++) {
                            String name = mission.get(i).name;
                            String value = mission.get(i).value;
                            String img = mission.get(i).img;

                            // The first service row has no icon view, so its image URL is not
                            // used; rows two to four load theirs with Glide and show their own
                            // placeholder icon while loading.
                            if (i == 0) {
                                tv_name_1.setText(name);
                                tv_value_1.setText(value);
                            }

                            if (i == 1) {
                                Glide.with(ProductDetailsActivity.this)
                                        .load(img)
                                        .placeholder(R.mipmap.home_icon_travel)
                                        .into(image_2);
                                tv_name_2.setText(name);
                                tv_value_2.setText(value);
                            }
                            if (i == 2) {
                                Glide.with(ProductDetailsActivity.this)
                                        .load(img)
                                        .placeholder(R.mipmap.home_icon_money)
                                        .into(image_3);
                                tv_name_3.setText(name);
                                tv_value_3.setText(value);
                            }
                            if (i == 3) {
                                Glide.with(ProductDetailsActivity.this)
                                        .load(img)
                                        .placeholder(R.mipmap.home_icon_safe_refund)
                                        .into(image_4);
                                tv_name_4.setText(name);
                                tv_value_4.setText(value);
                            }
                        }
                    }

                    // The price note always fills the fifth row, apart from the mission list.
                    if (data.extr.priceDesc != null && !data.extr.priceDesc.toString().equals("{}")) {
                        ProductDetailsBean.ExtrBean.PriceDescBean priceDesc = data.extr.priceDesc;
                        tv_name_5.setText(priceDesc.name);
                        tv_value_5.setText(priceDesc.value);
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                if (timeFlag) {
                    timeFlag = false;
                    activityFlag = false;
                    ProductDetailsActivity.this.finish();
                    return;
                }
                showEmptLayout(rootLayout, new OnReload() {
                    @Override
                    public void onReload() {
                        initData();
                    }
                });
                MyUtil.setToast(ProductDetailsActivity.this, getString(R.string.net_no));
            }
        });

        // These run as soon as the request is issued, before any response, so the cart badge shows
        // the current shared count at once.
        carView.setNumText(OrderFragmentTab.orderNum);
        title_bar_back.setOnClickListener(this);

    }

    private void setBanner(List<String> bannerList) {

        // setBanner is called from the network callback, which can arrive after the page is
        // destroyed, so a destroyed page skips the banner setup.
        if (ProductDetailsActivity.this.isDestroyed()) {
            return;
        }
        // The style and indicator numbers are passed to the Banner library as they stand.
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(bannerList);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(4000);
        //设置为自动轮播
        banner.isAutoPlay(true);
        //设置指示器的位置
        banner.setIndicatorGravity(6).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                // Back during a flash sale doesn't finish at once: timeFlag marks the refetch so
                // initData's result notifies the home screen and then finishes.
                if (activityFlag) {
                    timeFlag = true;
                    initData();
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * 显示轮播图片
     */
    private class GlideImageLoader implements ImageLoaderInterface<View> {


        @Override
        public void displayImage(Context context, Object path, View imageView) {
            // CornersTransform gets 0 as its argument before the image is drawn.
            RequestOptions transform = new RequestOptions().transform(new CornersTransform(0));
            Glide.with(context)
                    .load((String) path)
                    .apply(transform)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The scale type is picked from the drawable's own size: 800×600 is
                            // wider than tall and gets FIT_XY, while 600×800 or a square image
                            // gets FIT_CENTER.
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            if (width > height) {
                                //横屏
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
                            } else if (width <= height) {
                                //竖屏
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            // Returning false lets Glide still put the drawable into the view
                            // after the scale type is set.
                            return false;
                        }
                    }).into((ImageView) imageView);

        }

        @Override
        public View createImageView(Context context) {
            // Returns null and builds no view here, so the Banner library decides which view is
            // passed to displayImage.
            return null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (activityFlag) {
                    timeFlag = true;
                    initData();
                } else {
                    finish();
                }
                return true;
        }
        // Any other key goes to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the register in onCreate, so no cart-count event reaches a
        // destroyed page.
        EventBus.getDefault().unregister(this);
        // The timer is paused, destroyed and dropped so its countdown stops writing to views after
        // the page is gone.
        if (null != flashSaleTimeUtil) {
            flashSaleTimeUtil.setPause();
            flashSaleTimeUtil.setDestroy();
            flashSaleTimeUtil = null;
        }
    }

}
