/*
 * Binds the header block of the home feed: address bar, search entry, banner carousel, notice
 * ticker, a sale strip, a flash-sale grid of four tiles, a category row with a seek bar used as
 * its scroll indicator, and a rotating avatar-and-text prompt. The constructor looks up the views,
 * fills in the address, fetches the prompt data, starts a one-second Handler loop and registers
 * with EventBus. After that, setData redraws the sections from a FirstPageBean each time the
 * holder is bound. Cart and order buttons pass a login check before calling DataService or opening
 * the order screen, and EventBus messages reload the page, toggle the search box and drive the
 * flash-sale countdown. setDestroy must run when the holder is discarded, since it stops the
 * Handler loop and the countdown and unregisters from EventBus.
 */
package com.garmevan.fresh.ui.home;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.CatagroyTopBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.adapter.deprecated.RecyclerAdapter;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleActivity;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleTimeUtil;
import com.garmevan.fresh.ui.home.adapter.ActivityCommodityListAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeScrollbarBean;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.CornersTransform;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.google.gson.JsonArray;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the flash-sale button and the four flash-sale tiles; onClick
 * tells them apart by view id.
 */
public class HomeViewHolder extends LikerBaseViewHolder implements View.OnClickListener {

    @Override
    public void setData(Object data, int position) {
        if (data != null && data instanceof FirstPageBean) {
            homeData = (FirstPageBean) data;
        }
        // With scrollType "specialCheap", only the first description is written, into
        // tv_title_gone; otherwise up to three descriptions fill the three sale texts by index.
        // Both paths leave rlt_gone and rlt_visible hidden.
        if ("specialCheap".equals(homeData.saleList.scrollType)) {
            if (homeData.saleList.descList != null && homeData.saleList.descList.length > 0) {
                tv_title_gone.setText(homeData.saleList.descList[0]);
            }
            rlt_gone.setVisibility(View.GONE);
            rlt_visible.setVisibility(View.GONE);
        } else {
            // Index i goes to the matching text view and entries past the third are skipped; with
            // only two descriptions, the third text keeps whatever an earlier bind put there.
            for (int i = 0; homeData.saleList.descList != null && i < homeData.saleList.descList.length; i++) {
                if (i == 0) {
                    saleTiteOne.setText(homeData.saleList.descList[0]);
                }
                if (i == 1) {
                    saleTiteTwo.setText(homeData.saleList.descList[1]);
                }
                if (i == 2) {
                    saleTiteThree.setText(homeData.saleList.descList[2]);
                }
            }
            rlt_gone.setVisibility(View.GONE);
            rlt_visible.setVisibility(View.GONE);
        }
        setBanner();
        // setSelected(true) is what lets a marquee-style TextView start scrolling a notice that is
        // too long for its width.
        if (homeData.isShowNotice) {
            tv_notice_info.setText(homeData.noticeInfo);
            tv_notice_info.setSelected(true);
            llt_notice_info.setVisibility(View.VISIBLE);
        } else {
            llt_notice_info.setVisibility(View.GONE);
        }
        // The listeners are set again on every bind; setting a click listener replaces the old
        // one, so rebinding does not stack them.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActvity.sourceFrom = "home";
                SearchActvity.startSerachActivity(mContext);
            }
        });
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSelectAddressActivity.setIntent(mContext);
            }
        });

        // isShowOnSale controls the horizontal commodity strip. The three descriptions go to the
        // title, the content and the limit text, and the vertical divider shows only when the
        // content text is non-empty.
        if (homeData.isShowOnSale) {
            home_operate_layout.setVisibility(View.VISIBLE);

            FirstPageBean.SaleList saleList = homeData.saleList;

            if (saleList.descList != null && saleList.descList.length > 0) {
                tv_activity_title.setText(saleList.descList[0]);
            }

            if (saleList.descList != null && saleList.descList.length > 1) {
                tv_activity_title_content.setText(saleList.descList[1]);
                if (!"".equals(saleList.descList[1])) {
                    v_center_vertical.setVisibility(View.VISIBLE);
                } else {
                    v_center_vertical.setVisibility(View.GONE);
                }
            }

            if (saleList.descList != null && saleList.descList.length > 2) {
                tv_limit_quantity.setText(saleList.descList[2]);
            }

            // The first food's type decides the header arrow. An empty list or type 1 hides the
            // arrow and disables clicks; type 3 shows it and posts a "category_activity" event on
            // click; any other type leaves the arrow as the previous bind set it.
            if (homeData.saleList.foodList.isEmpty() || homeData.saleList.foodList.get(0).getFootType() == 1) {
                img_right_arrow.setVisibility(View.GONE);
                rlt_text_arrow.setClickable(false);
            } else if (homeData.saleList.foodList.get(0).getFootType() == 3) {
                rlt_text_arrow.setClickable(true);
                img_right_arrow.setVisibility(View.VISIBLE);
                rlt_text_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new HomeEveantBean("category_activity", ""));
                    }
                });
            }

            // canScrollHorizontally is forced to true, so the strip scrolls sideways whatever the
            // base class would report.
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;//这里改为true，改变方向
                }
            };

            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_activity_commodity_list.setLayoutManager(linearLayoutManager1);
            // The adapter gets the same list object that the click handler below indexes, so
            // adapter positions and list indexes line up.
            List<FoodBean> foodBeans = homeData.saleList.foodList;

            ActivityCommodityListAdapter commodityListAdapter = new ActivityCommodityListAdapter
                    (
                            mContext,
                            R.layout.item_activity_commodity_list,
                            foodBeans
                    );

            rv_activity_commodity_list.setAdapter(commodityListAdapter);

            // The position is looked up in homeData's current foodList when the click happens.
            // Type 1 adds that food to the cart, type 3 goes straight to ordering it, and any
            // other type does nothing.
            commodityListAdapter.addShoppingCartClickListener(new ActivityCommodityListAdapter.AddShoppingCartClickListener() {
                @Override
                public void addShoppingCartClickListener(ShoppingCarItem shopping_car_item, int position) {
                    if (homeData.saleList.foodList.get(position).getFootType() == 1) {
                        shoppingCartAdd(shopping_car_item, homeData.saleList.foodList.get(position).getFoodId());
                    } else if (homeData.saleList.foodList.get(position).getFootType() == 3) {
                        orderNow(homeData.saleList.foodList.get(position).getFoodId());
                    }
                }
            });

            rv_activity_commodity_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    recyclerView.canScrollHorizontally(1);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    recyclerView.canScrollHorizontally(1);
                }
            });
        } else {
            home_operate_layout.setVisibility(View.GONE);
        }

        // After setHomeFlashSale hands over the new remaining time, the countdown is paused and
        // then resumed. When the section is hidden, the countdown is only paused.
        if (homeData.isShowFlashSale && homeData.flashSaleList != null) {
            llt_flash_sale.setVisibility(View.VISIBLE);
            setHomeFlashSale();
            flashSaleTimeUtil.setPause();
            flashSaleTimeUtil.setResume();

        } else {
            llt_flash_sale.setVisibility(View.GONE);
            flashSaleTimeUtil.setPause();
        }
        // The category row is rebuilt only when at least one category exists; a null or empty list
        // leaves the row as it was last bound.
        if (homeData.categroyList != null && homeData.categroyList.size() >= 1) {
            setLayoutCategory();
        }

    }

    /**
     * Receives the category's cid as a string, read from the tag that setLayoutCategory sets. It
     * logs the cid to Umeng as a one-entry map keyed by that value, then posts a "category" event
     * carrying it.
     */
    void clickCategory(String catagroyName) {
        Map map = new HashMap<>();
        map.put(catagroyName, 1);
        MobclickAgent.onEvent(mContext, "HomePageClickCategory", map);
        EventBus.getDefault().post(new HomeEveantBean("category", catagroyName));
    }

    /**
     * Without a stored token, the login view opens first and the order screen starts only after a
     * successful login; a failed login does nothing. With a token, the analytics event is logged
     * and the order screen opens at once.
     */
    private void orderNow(String foodid) {
        if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
            // The cast requires mContext, the context given to the constructor, to be an Activity.
            LoginUtil loginUtil = new LoginUtil((Activity) mContext, LoginUtil.from);
            loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    MobclickAgent.onEvent(mContext, "activity_commodity_oder");
                    setIntent(foodid);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            MobclickAgent.onEvent(mContext, "activity_commodity_oder");
            setIntent(foodid);
        }
    }

    /**
     * Wraps the single food id in a JSON array, so id "42" is sent under "checkOrder" as the
     * string ["42"], then opens OrderDownSaleActivity.
     */
    private void setIntent(String foodid) {
        JsonArray footArray = new JsonArray();
        footArray.add(foodid);
        Intent intent = new Intent(mContext, OrderDownSaleActivity.class);
        intent.putExtra("checkOrder", footArray.toString());
        mContext.startActivity(intent);
    }

    /**
     * Uses the same login gate as orderNow. tag is a String foodId when the call comes from the
     * sale strip and an int commId when it comes from the flash-sale grid.
     */
    private void shoppingCartAdd(ShoppingCarItem shopping_car_item, Object tag) {
        if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
            LoginUtil loginUtil = new LoginUtil((Activity) mContext, LoginUtil.from);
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

    /**
     * "" + tag turns either kind of id into the string that addFoodCar takes. Only a result with
     * isSuccess 1 has an effect: the new per-food and total cart counts are broadcast, and the
     * item view is animated toward the activity's cart view. Failures are ignored.
     */
    private void addCar(ShoppingCarItem shopping_car_item, Object tag) {
        DataService.addFoodCar("" + tag, new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean result) {
                if (result.isSuccess == 1) {
                    // The cast requires the context to be a LikeBaseActivity, which supplies the
                    // cart view that the animation flies to.
                    LikeBaseActivity lbActivity = (LikeBaseActivity) mContext;
                    AddCarAnimation.sendEventMsgFood("" + tag, result.numCar.foodNum,
                            result.numCar.totalNum);
                    AddCarAnimation.showAssignView((Activity) mContext, shopping_car_item,
                            lbActivity.getCarView());
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * These fields hold the prompt ticker's state. interval is the spacing in ticks between
     * prompts, time counts ticks within the current cycle, listIndexe is the prompt on screen,
     * timeBoolean counts ticks the prompt has been up, and duration is how many ticks it stays.
     */
    private int interval;
    private int time = 1;
    private int listIndexe = 0;
    private int timeBoolean = 0;
    private int duration;
    private ObjectAnimator startAnimator;
    private ObjectAnimator endAnimator;
    private String bannerUrl;

    // 每秒触发一次，按间隔轮流显示滚动提示
    Handler handler = new Handler(Looper.myLooper()) {

        // The Handler is tied to the Looper of the thread that builds the holder. Each message
        // with what 0 is one tick and queues the next one a second later at its end, so the loop
        // runs until endHandler or setDestroy removes the pending messages.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A non-positive interval forces a non-zero remainder, so every tick just hides
                // the prompt and advances time; the only thing that matters about the value is
                // that it is not zero.
                if (interval > 0) {
                    integralMultiple = time % interval;
                } else {
                    integralMultiple = 7;
                }
                // Worked cycle with interval 5. Ticks at time 1 to 4 hide the prompt and count up.
                // At time 5 the remainder is 0, timeBoolean becomes 1 and prompt (5/5)-1 = 0 fades
                // in. time then stays at 5 while timeBoolean climbs; when timeBoolean equals
                // duration, the prompt fades out and time moves to 6, so prompt 1 appears at time
                // 10.
                if (integralMultiple != 0) {
                    time++;
                    llt_toast.setVisibility(View.INVISIBLE);
                } else {
                    timeBoolean++;
                    if (arrayList != null && arrayList.size() > 0) {
                        if (timeBoolean == 1) {
                            listIndexe = (time / interval) - 1;
                            MyUtil.setGlideImageLoader(mContext, img_toast, 6, arrayList.get(listIndexe).head_img);
                            text_toast.setText(arrayList.get(listIndexe).notice);
                            duration = arrayList.get(listIndexe).duration;
                            // A duration of 1 or less is raised to 2. The fade-out check is an
                            // else-if that is only reached once timeBoolean is 2 or more, so a
                            // duration of 1 would never match.
                            if (duration <= 1) {
                                duration = 2;
                            }
                            llt_toast.setVisibility(View.VISIBLE);
                            startAnimator.setDuration(500);
                            startAnimator.start();
                        } else if (timeBoolean == duration) {
                            time++;
                            timeBoolean = 0;
                            duration = 0;
                            endAnimator.setDuration(500);
                            endAnimator.start();
                            // After the last prompt fades out, the counters go back to their start
                            // values and the list is fetched again, so the next cycle uses fresh
                            // data.
                            if (listIndexe == arrayList.size() - 1) {
                                time = 1;
                                listIndexe = 0;
                                timeBoolean = 0;
                                setHomeScrollbar();
                            }
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    /**
     * Queues one tick. The constructor already starts the loop, and every call starts its own
     * self-repeating chain, so this belongs after endHandler.
     */
    public void startHandler() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Removes all pending messages, which stops the tick loop until startHandler is called.
     */
    public void endHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Rewrites the address text only for a non-empty stored address, padding it with a space on
     * each side as the other address writers do.
     */
    public void isRefreshAddressText() {
        if (MyUtil.getShippingAddress(mContext) != null) {

            MyShippingAddress tempAddressInfo = MyUtil.getShippingAddress(mContext);
            String address = tempAddressInfo.address;
            if (address != null && !address.equals("")) {
                if (!addressText.getText().toString().equals(address)) {
                    addressText.setText(" " + address + " ");
                }
            }
        }
    }

    /**
     * Holds the prompts from the latest successful fetch; the handler shows them in order and
     * fetches again after the last one.
     */
    private List<HomeScrollbarBean.ScrollListBean> arrayList;

    /**
     * 获取首页滚动提示数据
     */
    private void setHomeScrollbar() {

        HashMap<String, String> map = new HashMap<>();
        // Requests the prompt list with an empty parameter map. A result whose toString is "[]" is
        // ignored; otherwise interval is taken from it. When scrollList is present, the list and
        // the fade-in and fade-out alpha animators on llt_toast are set together, which lets the
        // handler start the animators whenever the list is non-empty. A failed fetch keeps the
        // previous values.
        UrlPath.homeScrollbar(mContext, map, new UrlPath.BaseDataCallBack<HomeScrollbarBean>() {

            @Override
            public void onSucess(HomeScrollbarBean bean) {
                if (bean != null && !("[]").equals(bean.toString())) {
                    interval = bean.interval;
                    if (bean.scrollList != null) {
                        arrayList = bean.scrollList;
                        startAnimator = ObjectAnimator.ofFloat(llt_toast, "alpha", 0f, 1f);
                        endAnimator = ObjectAnimator.ofFloat(llt_toast, "alpha", 1f, 0f);
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    private Context mContext;
    private TextView addressText;
    private RelativeLayout searchText;
    private final Banner banner;
    private FirstPageBean homeData;
    private HomePresenter homePresenter;
    private List<FirstPageBean.FlashSaleList.CommodityListBean> commodityList;

    private final LinearLayout llt_notice_info;
    private final TextView tv_notice_info;
    private final RelativeLayout home_operate_layout;
    private TextView saleTiteOne;
    private TextView saleTiteTwo;
    private TextView saleTiteThree;
    /**
     * Holds the remainder of time divided by interval from the latest tick; zero means a prompt is
     * due.
     */
    private int integralMultiple;
    /**
     * Serves only as the category row's scroll indicator; setLayoutCategory sets its maximum,
     * thumb size and progress.
     */
    SeekBar seekBar;
    private final LinearLayout llt_toast;
    private final ImageView img_toast;
    private final TextView text_toast;
    private final RelativeLayout rlt_gone;
    private TextView tv_title_gone;
    private final RelativeLayout rlt_visible;
    private TextView tv_activity_title;
    private final View v_center_vertical;
    private TextView tv_activity_title_content;
    private final RelativeLayout rlt_text_arrow;
    private TextView tv_limit_quantity;
    private final ImageView img_right_arrow;
    private final RecyclerView rv_activity_commodity_list;
    private final LinearLayout llt_flash_sale;
    private final TextView tv_flash_sale_title;
    private final TextView tv_surplu_goods_quantity;
    public RelativeLayout rlt_search;
    private final RelativeLayout rlt_flash_sale_button;
    private final TextView tv_hh;
    private final TextView tv_colons_1;
    private final TextView tv_mm;
    private final TextView tv_colons_2;
    private final TextView tv_ss;
    private FlashSaleTimeUtil flashSaleTimeUtil;
    /**
     * The four flash-sale tiles are kept as numbered fields; setHomeFlashSale pairs index i of the
     * commodity list with the fields ending in i+1.
     */
    private final LinearLayout llt_flash_sale_item_1, llt_flash_sale_item_2, llt_flash_sale_item_3, llt_flash_sale_item_4;
    private final ImageView img_show_1, img_show_2, img_show_3, img_show_4;
    private final ImageView commodity_img_1, commodity_img_2, commodity_img_3, commodity_img_4;
    private final TextView price_reduction_1, price_reduction_2, price_reduction_3, price_reduction_4;
    private final TextView commodity_name_1, commodity_name_2, commodity_name_3, commodity_name_4;
    private final TextView discount_price_1, discount_price_2, discount_price_3, discount_price_4;
    private final TextView add_shopping_cart_1, add_shopping_cart_2, add_shopping_cart_3, add_shopping_cart_4;
    private final ShoppingCarItem shopping_car_1, shopping_car_2, shopping_car_3, shopping_car_4;
    RecyclerAdapter<CatagroyTopBean> recyclerTopAdapter;
    private ViewFlipper viewFlipper;
    private RecyclerView categoryRecycler;
    private RelativeLayout layoutCategory;

    /**
     * The homeData argument becomes the data setData falls back to. The address shows the stored
     * shipping address padded with spaces, or a fixed placeholder when none is stored or it is
     * empty. The prompt fetch and the first tick start here, and the EventBus registration at the
     * end must be undone by setDestroy.
     */
    public HomeViewHolder(View convertView, Context context, HomePresenter homePresenter, FirstPageBean homeData) {
        super(convertView, context);
        this.mContext = context;
        this.homePresenter = homePresenter;
        layoutCategory = convertView.findViewById(R.id.home_categort_layout);
        categoryRecycler = convertView.findViewById(R.id.home_catagory_scrollview);
        viewFlipper = convertView.findViewById(R.id.view_flipper);

        addressText = convertView.findViewById(R.id.text_home);

        llt_toast = convertView.findViewById(R.id.llt_toast);
        img_toast = convertView.findViewById(R.id.img_toast);
        text_toast = convertView.findViewById(R.id.text_toast);
        // Caps the prompt text at 200 dp so that a long notice cannot widen the floating prompt.
        text_toast.setMaxWidth(MyUtil.dip2px(mContext, 200));

        rlt_search = convertView.findViewById(R.id.rlt_search);

        searchText = convertView.findViewById(R.id.home_search_background);

        banner = (convertView.findViewById(R.id.home_banner_id));
        llt_notice_info = convertView.findViewById(R.id.llt_notice_info);
        tv_notice_info = convertView.findViewById(R.id.tv_notice_info);
        home_operate_layout = convertView.findViewById(R.id.home_operate_layout);
        saleTiteOne = convertView.findViewById(R.id.houme_sale_text_one);
        saleTiteTwo = convertView.findViewById(R.id.houme_sale_text_two);
        saleTiteThree = convertView.findViewById(R.id.houme_sale_text_three);

        seekBar = convertView.findViewById(R.id.slide_indicator_point);

        rlt_gone = convertView.findViewById(R.id.rlt_gone);
        tv_title_gone = convertView.findViewById(R.id.tv_title_gone);
        rlt_visible = convertView.findViewById(R.id.rlt_visible);
        tv_activity_title = convertView.findViewById(R.id.tv_activity_title);

        v_center_vertical = convertView.findViewById(R.id.v_center_vertical);
        tv_activity_title_content = convertView.findViewById(R.id.tv_activity_title_content);
        rlt_text_arrow = convertView.findViewById(R.id.rlt_text_arrow);
        tv_limit_quantity = convertView.findViewById(R.id.tv_limit_quantity);
        img_right_arrow = convertView.findViewById(R.id.img_right_arrow);
        rv_activity_commodity_list = convertView.findViewById(R.id.rv_activity_commodity_list);
        llt_flash_sale = convertView.findViewById(R.id.llt_flash_sale);
        tv_flash_sale_title = convertView.findViewById(R.id.tv_flash_sale_title);
        tv_surplu_goods_quantity = convertView.findViewById(R.id.tv_surplu_goods_quantity);
        rlt_flash_sale_button = convertView.findViewById(R.id.rlt_flash_sale_button);
        tv_hh = convertView.findViewById(R.id.tv_hh);
        tv_colons_1 = convertView.findViewById(R.id.tv_colons_1);
        tv_mm = convertView.findViewById(R.id.tv_mm);
        tv_colons_2 = convertView.findViewById(R.id.tv_colons_2);
        tv_ss = convertView.findViewById(R.id.tv_ss);
        // The countdown helper writes hours, both colons, minutes and seconds into these five
        // views.
        flashSaleTimeUtil = new FlashSaleTimeUtil(mContext, tv_hh, tv_colons_1, tv_mm, tv_colons_2, tv_ss);
        flashSaleTimeUtil.setTextColorAndBG(R.drawable.flash_sale_time_bg_shape, R.color.color_cart_button,
                R.color.color_cart_button);
        llt_flash_sale_item_1 = convertView.findViewById(R.id.llt_flash_sale_item_1);
        llt_flash_sale_item_2 = convertView.findViewById(R.id.llt_flash_sale_item_2);
        llt_flash_sale_item_3 = convertView.findViewById(R.id.llt_flash_sale_item_3);
        llt_flash_sale_item_4 = convertView.findViewById(R.id.llt_flash_sale_item_4);
        img_show_1 = convertView.findViewById(R.id.img_show_1);
        img_show_2 = convertView.findViewById(R.id.img_show_2);
        img_show_3 = convertView.findViewById(R.id.img_show_3);
        img_show_4 = convertView.findViewById(R.id.img_show_4);
        commodity_img_1 = convertView.findViewById(R.id.commodity_img_1);
        commodity_img_2 = convertView.findViewById(R.id.commodity_img_2);
        commodity_img_3 = convertView.findViewById(R.id.commodity_img_3);
        commodity_img_4 = convertView.findViewById(R.id.commodity_img_4);
        price_reduction_1 = convertView.findViewById(R.id.price_reduction_1);
        price_reduction_2 = convertView.findViewById(R.id.price_reduction_2);
        price_reduction_3 = convertView.findViewById(R.id.price_reduction_3);
        price_reduction_4 = convertView.findViewById(R.id.price_reduction_4);
        commodity_name_1 = convertView.findViewById(R.id.commodity_name_1);
        commodity_name_2 = convertView.findViewById(R.id.commodity_name_2);
        commodity_name_3 = convertView.findViewById(R.id.commodity_name_3);
        commodity_name_4 = convertView.findViewById(R.id.commodity_name_4);
        discount_price_1 = convertView.findViewById(R.id.discount_price_1);
        discount_price_2 = convertView.findViewById(R.id.discount_price_2);
        discount_price_3 = convertView.findViewById(R.id.discount_price_3);
        discount_price_4 = convertView.findViewById(R.id.discount_price_4);
        add_shopping_cart_1 = convertView.findViewById(R.id.add_shopping_cart_1);
        add_shopping_cart_2 = convertView.findViewById(R.id.add_shopping_cart_2);
        add_shopping_cart_3 = convertView.findViewById(R.id.add_shopping_cart_3);
        add_shopping_cart_4 = convertView.findViewById(R.id.add_shopping_cart_4);
        shopping_car_1 = convertView.findViewById(R.id.shopping_car_1);
        shopping_car_2 = convertView.findViewById(R.id.shopping_car_2);
        shopping_car_3 = convertView.findViewById(R.id.shopping_car_3);
        shopping_car_4 = convertView.findViewById(R.id.shopping_car_4);

        this.homeData = homeData;
        if (MyUtil.getShippingAddress(mContext) != null) {
            MyShippingAddress tempAddressInfo = MyUtil.getShippingAddress(mContext);
            String address = tempAddressInfo.address;
            if (address != null && !address.equals("")) {
                addressText.setText(" " + address + " ");
            } else {
                addressText.setText(" 无法定位位置 ");
            }
        } else {
            addressText.setText(" 无法定位位置 ");
        }
        setHomeScrollbar();
        handler.sendEmptyMessageDelayed(0, 1000);
        EventBus.getDefault().register(this);
    }


    /**
     * Serves as the banner's image loader: it loads each path as a String through Glide with
     * CornersTransform(20), then picks a scale type from the image's own size.
     */
    private class GlideImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View imageView) {

            RequestOptions options = new RequestOptions().transform(new CornersTransform(20));

            Glide.with(context).
                    load((String) path).
                    apply(options).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();

                            // An image wider than it is tall is stretched with FIT_XY; square or
                            // tall images use FIT_CENTER and keep their proportions. Returning
                            // false lets Glide put the drawable into the view itself.
                            if (width > height) {
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
                            } else if (width <= height) {
                                ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            return false;
                        }
                    }).
                    into((ImageView) imageView);
        }

        /**
         * No view is created here. displayImage casts the view it receives to ImageView, so that
         * view must be one.
         */
        @Override
        public View createImageView(Context context) {
            return null;
        }
    }

    /**
     * Builds four parallel lists with one entry per banner, so that index i of each list describes
     * banner i for the click handler.
     */
    private void setBanner() {

        final ArrayList<String> list_path = new ArrayList<>();
        final ArrayList<String> jumpUrl = new ArrayList<>();
        final ArrayList<Integer> type = new ArrayList<>();
        final ArrayList<String> commodityInfo = new ArrayList<>();
        if (homeData != null && homeData.banner != null) {
            for (FirstPageBean.BannerList bannerList : homeData.banner) {
                list_path.add(bannerList.imageUrl);
                jumpUrl.add(bannerList.jumpUrl);
                type.add(bannerList.type);
                commodityInfo.add(bannerList.commodityInfo);
            }
            // The carousel shows only when isShowCarousel is set and at least one image path
            // exists. Otherwise it is hidden and the method returns before setting it up.
            if (homeData.isShowCarousel && !("[]").equals(list_path.toString())) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(list_path);
            banner.setBannerAnimation(Transformer.Default);
            // Slides advance every 4000 ms and autoplay, with a centred circle indicator.
            banner.setDelayTime(4000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(BannerConfig.CENTER).start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Ignores a click position that lies past the end of the banner lists.
                    if (type.size() <= position) {
                        return;
                    }

                    // Type 0 opens product details with commodityInfo as the food id, if that id
                    // is non-empty. Type 1 opens the jump URL in the web view. Any other type does
                    // nothing.
                    if (type.get(position) == 0) { //type=0 表示跳转指定码单详情页面
                        if (commodityInfo.get(position) != null && !"".equals(commodityInfo.get(position))) {
                            Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                            intent.putExtra("foodid", commodityInfo.get(position) + "");
                            mContext.startActivity(intent);
                        }
                    } else if (type.get(position) == 1) {
                        if (jumpUrl != null && jumpUrl.size() > position && !TextUtils.isEmpty(jumpUrl.get(position))) {
                            // The query string starts with '?', so the jump URL must not carry a
                            // query of its own. The app version, "android", the channel and the
                            // device id are always added; cy_token is added only when a login
                            // token is stored.
                            if (MyUtil.getToken(mContext) != null && !"".equals(MyUtil.getToken(mContext))) {
                                bannerUrl = jumpUrl.get(position) + "?sv=" + MyUtil.getAppVersionName(mContext)
                                        + "&os=android&ch=" + CaiYaoWuDongApplication.chanle + "&cy_token=" + MyUtil.getToken(mContext) + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                            } else {
                                bannerUrl = jumpUrl.get(position) + "?sv=" + MyUtil.getAppVersionName(mContext) + "&os=android&ch=" + CaiYaoWuDongApplication.chanle + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                            }
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", bannerUrl);//传入的是url
                            intent.putExtra("title", WebViewTitleUtil.homePageBanner);//传入的是标题
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }


    }

    /**
     * Pauses and releases the countdown, clears pending ticks, drops the Handler and unregisters
     * from EventBus. setData and onEvent call flashSaleTimeUtil directly, so the holder is not to
     * be bound or sent events after this.
     */
    public void setDestroy() {
        if (flashSaleTimeUtil != null) {
            flashSaleTimeUtil.setPause();
            flashSaleTimeUtil.setDestroy();
            flashSaleTimeUtil = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each HomeEveantBean. The three checks are independent ifs, so
     * one event can match more than one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean eveantBean) {

        // Sign "0" refreshes the address when one is stored, asks the presenter to reload the
        // page, and restarts the prompt cycle from its first prompt with fresh data. Unlike the
        // constructor, a missing address leaves the text as it is.
        if ("0".equals(eveantBean.getSign())) {
            if (MyUtil.getShippingAddress(mContext) != null) {

                MyShippingAddress tempAddressInfo = MyUtil.getShippingAddress(mContext);
                String address = tempAddressInfo.address;
                if (address != null && !address.equals("")) {
                    addressText.setText(" " + address + " ");
                } else {
                    addressText.setText(" 无法定位位置 ");
                }
            }
            homePresenter.getPageData();
            time = 1;
            listIndexe = 0;
            timeBoolean = 0;
            setHomeScrollbar();
        }

        if ("homeSearchBoxShow".equals(eveantBean.getSign())) {
            // The messenger must be an integer string, because Integer.parseInt throws otherwise.
            // INVISIBLE hides the search bar but keeps its space in the layout.
            if (Integer.parseInt(eveantBean.getMessenger()) <= 0) {//不需要隐藏首页搜索框
                rlt_search.setVisibility(View.VISIBLE);
            } else {//需要隐藏首页搜索框
                rlt_search.setVisibility(View.INVISIBLE);
            }
        }

        // A non-negative time updates the countdown display. -1 hides the section, pauses the
        // countdown and asks the presenter to scroll. Other negative values are ignored. The local
        // time shadows the ticker field of the same name.
        if ("homeViewHolder".equals(eveantBean.getTimeSign())) {
            int time = eveantBean.getTime();
            if (time >= 0) {
                flashSaleTimeUtil.setHHMMSS(time);
            } else if (time == -1) {
                llt_flash_sale.setVisibility(View.GONE);
                flashSaleTimeUtil.setPause();
                homePresenter.scrollTo();
            }
        }
    }

    /**
     * commodityList is re-read from homeData on each click, so the tiles map to the latest
     * flash-sale list. The tile cases read indexes 0 to 3 and need at least four entries, which is
     * also the only case in which setHomeFlashSale shows the section.
     */
    @Override
    public void onClick(View v) {

        if (homeData.flashSaleList != null) {
            commodityList = homeData.flashSaleList.commodityList;
        }

        switch (v.getId()) {
            // The flash-sale page opens only for a logged-in user; when no token is stored, it
            // goes through the login view first.
            case R.id.rlt_flash_sale_button:
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    LoginUtil loginUtil = new LoginUtil((Activity) mContext, LoginUtil.from);
                    loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyUtil.setIntent(mContext, FlashSaleActivity.class);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    MyUtil.setIntent(mContext, FlashSaleActivity.class);
                }
                break;
            case R.id.llt_flash_sale_item_1:
                commodityDetail(commodityList.get(0).commodityType);
                ProductDetailsActivity.startFoodDetails(mContext, "" + commodityList.get(0).commId);
                break;
            case R.id.llt_flash_sale_item_2:
                commodityDetail(commodityList.get(1).commodityType);
                ProductDetailsActivity.startFoodDetails(mContext, "" + commodityList.get(1).commId);
                break;
            case R.id.llt_flash_sale_item_3:
                commodityDetail(commodityList.get(2).commodityType);
                ProductDetailsActivity.startFoodDetails(mContext, "" + commodityList.get(2).commId);
                break;
            case R.id.llt_flash_sale_item_4:
                commodityDetail(commodityList.get(3).commodityType);
                ProductDetailsActivity.startFoodDetails(mContext, "" + commodityList.get(3).commId);
                break;
            // Any other view routed here opens product details, using its tag as the food id.
            default:
                ProductDetailsActivity.startFoodDetails(mContext, "" + v.getTag());
                break;
        }
    }

    /**
     * Logs a details-view event for commodity type 1 or 3; other types are not logged.
     */
    private void commodityDetail(int commodityType) {
        if (commodityType == 1) {
            MobclickAgent.onEvent(mContext, "seckill_food_detail");
        } else if (commodityType == 3) {
            MobclickAgent.onEvent(mContext, "activity_commodity_detail");
        }
    }

    /**
     * Sets the category row up as a horizontal list whose item taps call clickCategory with the
     * item's cid. The seek bar becomes the row's scroll indicator and shows only when there are
     * six or more categories.
     */
    private void setLayoutCategory() {
        // Clearing the padding and the thumb offset lets the thumb travel across the bar edge to
        // edge.
        seekBar.setPadding(0,0,0,0);
        seekBar.setThumbOffset(0);

        final int widthPx = categoryRecycler.computeHorizontalScrollExtent();

        //获得水平滑动偏移的总范围
        final int scrollPx = categoryRecycler.computeHorizontalScrollRange();

        //获得水平滑动当前的偏移量
        final int scrollSet = categoryRecycler.computeHorizontalScrollOffset();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        recyclerTopAdapter = new RecyclerAdapter<CatagroyTopBean>(mContext, homeData.categroyList, R.layout.fragment_catagory_top_item) {

            @Override
            protected void onBindData(RecyclerViewHolder holder, CatagroyTopBean item, int position) {
                holder.setText(R.id.home_categort_shucai_text, item.catagroyName);
                // The cid is stored as the tag, and the click handler reads it back as the value
                // it passes to clickCategory.
                holder.setTag(R.id.catagory_top_layout_id, item.cid);
                holder.setOnClickListener(R.id.catagory_top_layout_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCategory(v.getTag() + "");
                    }
                });
                holder.setImageResource(mContext, R.id.home_categort_shucai, item.picUrl);
            }
        };

        categoryRecycler.setAdapter(recyclerTopAdapter);

        if (homeData.categroyList.size() >= 6){
            seekBar.setVisibility(View.VISIBLE);
        }else {
            seekBar.setVisibility(View.GONE);
        }

        categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int widthPx = categoryRecycler.computeHorizontalScrollExtent();

                //获得水平滑动偏移的总范围
                final int scrollPx = categoryRecycler.computeHorizontalScrollRange();

                //获得水平滑动当前的偏移量
                final int scrollSet = categoryRecycler.computeHorizontalScrollOffset();

                // The thumb is resized on every scroll to the visible width divided by the
                // category count, then halved. A 1080 px visible width with 9 categories gives
                // 1080 / 9 / 2 = 60 px wide and 4 dp tall. The cast needs the thumb to be a
                // GradientDrawable.
                GradientDrawable myDrawable = (GradientDrawable) seekBar.getThumb();
                myDrawable.setSize(widthPx / (homeData.categroyList.size()) / 2, MyUtil.dip2px(mContext,4));

                // Max is the scrollable distance, range minus visible extent; for a range of 2000
                // and an extent of 1080 that is 920. Setting progress to the current offset then
                // moves the thumb from start to end as the row scrolls.
                seekBar.setMax(scrollPx - widthPx);

                // A callback with dx 0, which RecyclerView sends after a layout pass, resets the
                // indicator to the start; any non-zero dx sets it to the current offset.
                if (dx == 0) {
                    seekBar.setProgress(0);
                }
                if (dx > 0){
                    seekBar.setProgress(scrollSet);
                } else if (dx < 0) {
                    seekBar.setProgress(scrollSet);
                }
            }

        });
    }

    /**
     * Hands the remaining time to the countdown and fills the title from desc[0] and the quantity
     * text from desc[2]. With four or more commodities it shows the section and renders the first
     * four; with fewer it hides the section and pauses the countdown. Entries past the fourth are
     * never shown.
     */
    private void setHomeFlashSale() {
        FirstPageBean.FlashSaleList flashSaleList = homeData.flashSaleList;
        if (flashSaleList != null) {
            int time = flashSaleList.remainTime;//限时抢购剩余时分秒。
            flashSaleTimeUtil.setHHMMSS(time);
            List<String> desc = flashSaleList.desc;

            if (desc != null && flashSaleList.desc.size() > 0) {
                List<String> descList = flashSaleList.desc;
                tv_flash_sale_title.setText(descList.get(0));

                if (flashSaleList.desc.size() >= 3) {
                    tv_surplu_goods_quantity.setText(descList.get(2));
                }
            }

            // The pause-then-resume pair matches the one in setData and runs right after setHHMMSS
            // has received the new time.
            if (flashSaleList.commodityList != null && flashSaleList.commodityList.size() >= 4) {
                llt_flash_sale.setVisibility(View.VISIBLE);
                flashSaleTimeUtil.setPause();
                flashSaleTimeUtil.setResume();

                List<FirstPageBean.FlashSaleList.CommodityListBean> commodityList = flashSaleList.commodityList;

                for (int i = 0; i < 4; i++) {
                    final FirstPageBean.FlashSaleList.CommodityListBean listBean = commodityList.get(i);
                    if (i == 0) {
                        flashSaleItem(commodity_img_1, price_reduction_1, commodity_name_1, discount_price_1,
                                add_shopping_cart_1, shopping_car_1, img_show_1, listBean);
                    }
                    if (i == 1) {
                        flashSaleItem(commodity_img_2, price_reduction_2, commodity_name_2, discount_price_2,
                                add_shopping_cart_2, shopping_car_2, img_show_2, listBean);
                    }
                    if (i == 2) {
                        flashSaleItem(commodity_img_3, price_reduction_3, commodity_name_3, discount_price_3,
                                add_shopping_cart_3, shopping_car_3, img_show_3, listBean);
                    }
                    if (i == 3) {
                        flashSaleItem(commodity_img_4, price_reduction_4, commodity_name_4, discount_price_4,
                                add_shopping_cart_4, shopping_car_4, img_show_4, listBean);
                    }
                }
            } else {
                llt_flash_sale.setVisibility(View.GONE);
                flashSaleTimeUtil.setPause();
            }

            // The button and tile listeners are attached whenever flashSaleList exists, but the
            // tiles are visible only in the four-or-more case above.
            rlt_flash_sale_button.setOnClickListener(this);
            llt_flash_sale_item_1.setOnClickListener(this);
            llt_flash_sale_item_2.setOnClickListener(this);
            llt_flash_sale_item_3.setOnClickListener(this);
            llt_flash_sale_item_4.setOnClickListener(this);
        }
    }

    /**
     * Fills one tile: image, discount text, title, price and button. The price is flashSalePrice
     * divided by 100.00, so a stored 1990 shows after "¥" as 19.9. The button's click goes through
     * typeButtonDesc with this commodity's type and id.
     */
    private void flashSaleItem(final ImageView commodity_img, TextView price_reduction, TextView commodity_name,
                               TextView discount_price, TextView add_shopping_cart,
                               final ShoppingCarItem shopping_car, ImageView img_show, final FirstPageBean.FlashSaleList.CommodityListBean listBean) {
        double dis_price = listBean.flashSalePrice;

        MyUtil.setGlideImageLoader(mContext, commodity_img, 3, listBean.listImg);
        price_reduction.setText(listBean.discountDesc);
        commodity_name.setText(listBean.title);
        TextUtil.setShoppingPrice2(discount_price, "¥", String.valueOf(dis_price / 100.00), R.color.color_cart_button, 1.5f);

        add_shopping_cart.setText(listBean.buttonDesc);

        add_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeButtonDesc(shopping_car, listBean.commodityType, listBean.commId);
            }
        });

        // sellOut 0 makes the button clickable with the normal background; sellOut 1 shows the
        // img_show overlay and disables the button. This block must follow setOnClickListener,
        // which makes a view clickable again. Other sellOut values leave the state from the
        // previous bind.
        if (listBean.sellOut == 0) {
            img_show.setVisibility(View.GONE);
            add_shopping_cart.setClickable(true);
            add_shopping_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape);
        } else if (listBean.sellOut == 1) {
            img_show.setVisibility(View.VISIBLE);
            add_shopping_cart.setClickable(false);
            add_shopping_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape2);
        }
    }

    /**
     * Type 1 adds commId to the cart through the login gate, type 3 orders it at once, and any
     * other type does nothing.
     */
    private void typeButtonDesc(ShoppingCarItem shopping_car, int commodityType, int commId) {
        if (commodityType == 1) {//常规购买
            shoppingCartAdd(shopping_car, commId);
        } else if (commodityType == 3) {//立即预订
            orderNow(commId + "");
        }
    }
}
