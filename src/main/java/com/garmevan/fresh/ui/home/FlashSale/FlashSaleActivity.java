/*
 * Runs a flash-sale screen: it asks FlashSalePresenter for sale data, and the IFlashSaleView
 * callbacks fill in a countdown, a rotating strip of six head portraits, a commodity list, and a
 * bottom bar with the cart count, checked price and checked count. Almost every user action, cart
 * change and lifecycle restart ends in another getFlashSaleData request, so
 * getFlashSaleData(FlashSaleBean) is the hub. It either redraws the page or, when timeFlag is set,
 * reports the remaining time to the home screen through EventBus and closes. Cart changes go
 * through DataService and then refetch. Buy-all asks the presenter for the cart and, with flagAll
 * set, opens the order screen with the checked food IDs. Boolean fields shared across callbacks
 * (flag, hFlag, iFlag, timeFlag, flagAll, sign) decide which one-time setup or exit step each
 * response performs.
 */
package com.garmevan.fresh.ui.home.FlashSale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.share.ShareUtil;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.FlashSale.mvp.FlashSalePresenter;
import com.garmevan.fresh.ui.home.FlashSale.mvp.IFlashSale;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.baidu.NetWorkUtils;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.order.downorder.OrderDownSaleActivity;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.google.gson.JsonArray;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashSaleActivity extends LikeBaseActivity implements View.OnClickListener, IFlashSale.IFlashSaleView{
    private RelativeLayout rlt_flash_sale, shopping_cart_view;
    private RelativeLayout rlt_tips;
    private TextView tv_tips, shopping_add_food_num, order_bottom_buy_all, order_bottom_total_price;
    private ImageView title_bar_back;
    private TextView title_bar_title;
    private ImageView img_title_bar_delete;
    private ImageView img_head_portrait_6;
    private ImageView img_head_portrait_5;
    private ImageView img_head_portrait_4;
    private ImageView img_head_portrait_3;
    private ImageView img_head_portrait_2;
    private ImageView img_head_portrait_1;
    private TextView tv_time_desc;
    private TextView tv_desc;
    private TextView tv_hh;
    private TextView tv_colons_1;
    private TextView tv_mm;
    private TextView tv_colons_2;
    private TextView tv_ss;
    private RecyclerView rv_flash_sale;
    private RelativeLayout rlt_bottom;
    private LinearLayout llt_home;
    private FlashSalePresenter flashSalePresenter;
    private ShareUtil shareUtil;
    private FlashSaleBean.ShareInfoBean shareInfo;
    private FlashSaleTimeUtil flashSaleTimeUtil;
    private FlashSaleAdapter flashSaleAdapter;
    /**
     * Queue of portrait URLs for the rotating strip. Each successful response appends to it, and
     * the handler removes one entry per tick; nothing here clears it.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * True until initData has run once in onCreate; onRestart refetches only after that.
     */
    private boolean flag = true;
    /**
     * Backing list shared with FlashSaleAdapter. refreshFlashSaleData replaces its contents in
     * place so the adapter keeps the same reference.
     */
    private List<FlashSaleBean.CommListBean> commList = new ArrayList<>();
    /**
     * When true, the next successful response restarts the countdown from timeRemain and rebuilds
     * the whole list. It is cleared after that and set again in onPause.
     */
    private boolean hFlag = true;
    /**
     * When true, the next successful response starts the portrait rotation. It is set again in
     * onPause and when the queue has fewer than six URLs.
     */
    private boolean iFlag = true;
    /**
     * Only ever set to "homePage" by Event; it makes getShoppingCarData copy the cart totals into
     * the bottom bar and finish.
     */
    private String sign;
    /**
     * Delivered on the main thread. It reacts only to the "homePage" sign, which this activity
     * itself posts from the home button, and then fetches the cart so getShoppingCarData can sync
     * the bottom bar and close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean bean) {
        if (bean != null) {
            if (bean.getSign().equals("homePage")){
                sign = bean.getSign();
                setBuyAll();
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar appearance is set before the layout is inflated; MyUtil.isAndroid5 picks
        // between StatusBarUtil's translucent and transparent modes.
        MyUtil.setAndroidNativeLightStatusBar(this, false);
        if (MyUtil.isAndroid5()){
            StatusBarUtil.setTranslucentDiff(this);
        } else {
            StatusBarUtil.setTransparent(this);
        }
        setContentView(R.layout.activity_flash_sale);
        rlt_flash_sale = (RelativeLayout)findViewById(R.id.rlt_flash_sale);
        rlt_tips = (RelativeLayout)findViewById(R.id.rlt_tips);
        tv_tips = (TextView)findViewById(R.id.tv_tips);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_title = (TextView) findViewById(R.id.title_bar_title);
        img_title_bar_delete = (ImageView) findViewById(R.id.img_title_bar_delete);
        img_head_portrait_6 = (ImageView) findViewById(R.id.img_head_portrait_6);
        img_head_portrait_5 = (ImageView) findViewById(R.id.img_head_portrait_5);
        img_head_portrait_4 = (ImageView) findViewById(R.id.img_head_portrait_4);
        img_head_portrait_3 = (ImageView) findViewById(R.id.img_head_portrait_3);
        img_head_portrait_2 = (ImageView) findViewById(R.id.img_head_portrait_2);
        img_head_portrait_1 = (ImageView) findViewById(R.id.img_head_portrait_1);
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_hh = (TextView) findViewById(R.id.tv_hh);
        tv_colons_1 = (TextView) findViewById(R.id.tv_colons_1);
        tv_mm = (TextView) findViewById(R.id.tv_mm);
        tv_colons_2 = (TextView) findViewById(R.id.tv_colons_2);
        tv_ss = (TextView) findViewById(R.id.tv_ss);
        // The countdown helper writes hours, minutes and seconds into these five views; its
        // background and colors are set once here.
        flashSaleTimeUtil = new FlashSaleTimeUtil(this, tv_hh, tv_colons_1, tv_mm, tv_colons_2, tv_ss);
        flashSaleTimeUtil.setTextColorAndBG(R.drawable.flash_sale_time_bg_shape2,
                R.color.global_white, R.color.color_flash_sale_text);
        rv_flash_sale = (RecyclerView) findViewById(R.id.rv_flash_sale);
        rlt_bottom = (RelativeLayout) findViewById(R.id.rlt_bottom);
        llt_home = (LinearLayout) findViewById(R.id.llt_home);
        shopping_cart_view = (RelativeLayout) findViewById(R.id.shopping_cart_view);
        shopping_add_food_num = (TextView) findViewById(R.id.shopping_add_food_num);
        order_bottom_buy_all = (TextView) findViewById(R.id.order_bottom_buy_all);
        order_bottom_total_price = (TextView) findViewById(R.id.order_bottom_total_price);
        // initData runs only on the first onCreate of this instance. The click listeners are
        // attached after the first request starts, and EventBus registration comes last.
        if (flag){
            initData();
            flag = false;
        }
        title_bar_back.setOnClickListener(this);
        img_title_bar_delete.setOnClickListener(this);
        llt_home.setOnClickListener(this);
        shopping_cart_view.setOnClickListener(this);
        order_bottom_buy_all.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getCarView() {
        return shopping_cart_view;
    }

    // Shows six head portraits, shifting the list every 2 seconds; refetches data once fewer than six remain.
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: with eight URLs queued, the first tick shows entries 0–5 and drops entry 0,
            // and the next tick shows the old entries 1–6. After the third tick five remain, so
            // the next tick refetches instead. That response appends the new headImgList and,
            // because iFlag is set back to true here, restarts the rotation.
            if (msg.what == 0){
                if (imgList != null && imgList.size() >= 6){
                    for (int i = 0; i < 6; i++) {
                        switch (i){
                            case 0:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(0))
                                        .into(img_head_portrait_1);
                                break;
                            case 1:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(1))
                                        .into(img_head_portrait_2);
                                break;
                            case 2:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(2))
                                        .into(img_head_portrait_3);
                                break;
                            case 3:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(3))
                                        .into(img_head_portrait_4);
                                break;
                            case 4:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(4))
                                        .into(img_head_portrait_5);
                                break;
                            case 5:
                                Glide.with(FlashSaleActivity.this).load(imgList.get(5))
                                        .into(img_head_portrait_6);
                                break;
                        }
                    }
                    // Dropping the head shifts the window by one. Rescheduling keeps the rotation
                    // going until onPause or onDestroy removes the pending messages.
                    imgList.remove(0);
                    handler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    iFlag = true;
                    HashMap<String, String> param = new HashMap<>();
                    flashSalePresenter.getFlashSaleData(FlashSaleActivity.this, param);
                }
            }
        }
    };

    /**
     * Creates the presenter before the first request, since every later refetch uses it. The badge
     * shows OrderFragmentTab.orderNum until a response supplies totalNum.
     */
    private void initData() {
        flashSalePresenter = new FlashSalePresenter(this);
        HashMap<String, String> param = new HashMap<>();
        flashSalePresenter.getFlashSaleData(this, param);
        setNumText(shopping_add_food_num, OrderFragmentTab.orderNum);
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView itself
        // does not scroll.
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_flash_sale.setLayoutManager(manager);
        // The adapter is built over commList once; later responses change commList and notify it.
        if (flashSaleAdapter == null) {
            flashSaleAdapter = new FlashSaleAdapter(this, R.layout.item_flash_sale_adapter, commList);
            rv_flash_sale.setAdapter(flashSaleAdapter);
        }
        // Called by the countdown helper: it pauses the timer and refetches. That response resets
        // the countdown through setHHMMSS only if hFlag is true at the time.
        flashSaleTimeUtil.setOnRefreshData(new FlashSaleTimeUtil.OnRefreshData() {
            @Override
            public void OnRefreshData() {
                flashSaleTimeUtil.setPause();
                HashMap<String, String> param = new HashMap<>();
                flashSalePresenter.getFlashSaleData(FlashSaleActivity.this, param);
            }
        });
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> param;
        // Back and home do not finish directly. They set timeFlag and refetch, and
        // getFlashSaleData or onFlashSaleFail then posts to the home screen and finishes.
        switch (v.getId()) {
            case R.id.title_bar_back:
                timeFlag = true;
                 param = new HashMap<>();
                flashSalePresenter.getFlashSaleData(this, param);
                break;
            case R.id.img_title_bar_delete:
                // The share helper is created on first use and reused. Nothing is shared until a
                // response has filled shareInfo.
                if (shareUtil == null){
                    shareUtil = new ShareUtil(this);
                }
                if (shareInfo != null){
                    showLoadingDialog();
                    shareUtil.ShareUrl(shareInfo.title, shareInfo.content, shareInfo.jumpUrl, shareInfo.imgUrl);
                }
                break;
            case R.id.llt_home:
                // Clears flagAll so the cart response triggered through Event does not open the
                // order screen. The homePage event makes this activity sync the bottom bar before
                // closing.
                flagAll = false;
                EventBus.getDefault().post(new HomeEveantBean("homePage", ""));
                timeFlag = true;
                 param = new HashMap<>();
                flashSalePresenter.getFlashSaleData(this, param);
                break;
            case R.id.shopping_cart_view:
                EventBus.getDefault().post(new HomeEveantBean("ORDERCAR", ""));
                break;
            // Starts the cart request and marks flagAll, which getShoppingCarData checks before
            // opening the order screen with the checked items.
            case R.id.order_bottom_buy_all:
                setBuyAll();
                flagAll = true;
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timeFlag = true;
            HashMap<String, String> param = new HashMap<>();
            flashSalePresenter.getFlashSaleData(this, param);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Needs a network connection and a login token. Without a token the login view opens, and the
     * cart request runs only after a successful login; a failed login does nothing.
     */
    private void setBuyAll() {
        if (!NetWorkUtils.isNetworkConnected(FlashSaleActivity.this)) {
            MyUtil.setToast(FlashSaleActivity.this, getResources().getString(R.string.net_no));
        } else {
            if (TextUtils.isEmpty(MyUtil.getToken(FlashSaleActivity.this))){
                new LoginUtil(FlashSaleActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                    @Override
                    public void onSucess() {
                        flashSalePresenter.getShoppingCarData();
                    }
                    @Override
                    public void onFail() {

                    }
                });
            } else {
                flashSalePresenter.getShoppingCarData();
            }
        }
    }
    /**
     * Uses the same login gate as setBuyAll, for the add button of type 1 items.
     */
    public void shoppingCartAdd(ShoppingCarItem shopping_car_item,Object tag) {
        if (TextUtils.isEmpty(MyUtil.getToken(FlashSaleActivity.this))){
            new LoginUtil(FlashSaleActivity.this, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    addCar(shopping_car_item,tag);
                }
                @Override
                public void onFail() {
                }
            });
        } else {
            addCar(shopping_car_item,tag);
        }
    }
    /**
     * The food id arrives as an Object and becomes a string by concatenation. Only isSuccess == 1
     * plays the fly-to-cart animation toward shopping_cart_view and refetches for the new counts;
     * failures are ignored.
     */
    public void addCar(ShoppingCarItem shopping_car_item,Object foodId) {
        DataService.addFoodCar(foodId+"", new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean data) {
                if (data.isSuccess == 1) {
                    AddCarAnimation.showAssignView(FlashSaleActivity.this,shopping_car_item,getCarView());
                    HashMap<String, String> param = new HashMap<>();
                    flashSalePresenter.getFlashSaleData(FlashSaleActivity.this, param);
                }
            }
            @Override
            public void onFail(String msg) {
            }
        });
    }
    public void setNumText(TextView shopping_add_food_num, int totalCount) {
        // Zero or negative counts hide the badge instead of showing 0.
        if (totalCount > 0) {
            shopping_add_food_num.setVisibility(View.VISIBLE);
            shopping_add_food_num.setText(totalCount + "");
        }else {
            shopping_add_food_num.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches on return only if initData has already run.
        if (!flag){
            HashMap<String, String> param = new HashMap<>();
            flashSalePresenter.getFlashSaleData(this, param);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flashSaleTimeUtil != null){
            flashSaleTimeUtil.setPause();
            hFlag = true;
        }
        if (handler != null) {
            handler.removeMessages(0);
            iFlag = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(flashSaleTimeUtil != null){
            flashSaleTimeUtil.setDestroy();
            flashSaleTimeUtil = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getFlashSaleData(FlashSaleBean mBean) {
        dismissLoadingDialog();
        rlt_flash_sale.setVisibility(View.GONE);
        rlt_tips.setVisibility(View.GONE);
        if (mBean != null && !"".equals(mBean.toString())){
            // When back or home set timeFlag, the response is used only to hand timeRemain to the
            // home view holder, and the activity closes without redrawing.
            if (timeFlag){
                EventBus.getDefault().post(new HomeEveantBean("homeViewHolder", mBean.timeRemain));
                timeFlag = false;
                finish();
                return;
            }
            FlashSaleBean.RealTimeInfoBean realTimeInfo = mBean.realTimeInfo;
            shareInfo = mBean.shareInfo;
            tv_time_desc.setText(mBean.desc);
            // New portrait URLs are appended to whatever is left in the queue.
            if (realTimeInfo.headImgList != null && realTimeInfo.headImgList.size() > 0){
                List<String> headImgList = realTimeInfo.headImgList;
                imgList.addAll(headImgList);
            }
            tv_desc.setText(mBean.realTimeInfo.desc);
            // Starts the rotation at most once per iFlag cycle, so repeated refetches do not stack
            // handler messages.
            if (iFlag){
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 0);
                }
                iFlag = false;
            }
            // First load after creation or a pause: sync the countdown and rebuild the list. The
            // size check below then finds equal sizes and skips a second rebuild.
            if(hFlag) {
                flashSaleTimeUtil.setHHMMSS(mBean.timeRemain);
                if(flashSaleTimeUtil!=null)
                flashSaleTimeUtil.setResume();
                hFlag = false;
                refreshFlashSaleData(mBean);
            }
            if (mBean.commList != null) {
                List<FlashSaleBean.CommListBean> commListBeans = mBean.commList;
                // With equal sizes, only items whose addCartNum changed are updated, matched by
                // index. Example: stored count 2 and server count 3 for item 1 make the stored
                // count 3, refresh the totals, and redraw item 1's row, which shows 3 with its add
                // button hidden. A different size means the list changed, so it is rebuilt.
                if (commList.size() == commListBeans.size()) {
                    for (int i = 0; i < commListBeans.size(); i++) {
                        if (commListBeans.get(i).addCartNum != commList.get(i).addCartNum) {
                            commList.get(i).addCartNum = commListBeans.get(i).addCartNum;
                            setNumText(shopping_add_food_num, mBean.totalNum);
                            // Broadcasts this commId's new count together with the cart total.
                            AddCarAnimation.sendEventMsgFood(commListBeans.get(i).commId + "",commListBeans.get(i).addCartNum, mBean.totalNum);
                            order_bottom_total_price.setText(Html.fromHtml(getString(R.string.down_order_price, MyUtil.intConversionDouble(mBean.checkedPrice))));
                            order_bottom_buy_all.setText(getString(R.string.down_order_count, mBean.checkedNum + ""));
                            flashSaleAdapter.notifyItemChanged(i);
                        }
                    }
                } else {
                   refreshFlashSaleData(mBean);
                }
                // The listeners are replaced on every response. A later response redraws the row
                // of any item whose count changed, so they keep none of the row's views.
                flashSaleAdapter.setShoppingCartAdd(new FlashSaleAdapter.OnShoppingCartAddClickListener() {
                    @Override
                    public void OnShoppingCartAdd(TextView tv_add_shopping_cart,LinearLayout commodity_num, TextView tv_order_num_textview, ShoppingCarItem shopping_car_item, int foodId, int type) {
                        // Type 1 adds to the cart. Type 3 skips the cart and opens
                        // OrderDownSaleActivity with a one-element JSON array of the food id, for
                        // example "[42]".
                        if(type == 1) {
                            shoppingCartAdd(shopping_car_item, foodId);
                        }else if(type == 3){
                            MobclickAgent.onEvent(FlashSaleActivity.this, "activity_commodity_oder");
                            JsonArray array = new JsonArray();
                            array.add(foodId);
                            Intent intent = new Intent(FlashSaleActivity.this, OrderDownSaleActivity.class);
                            intent.putExtra("checkOrder",array.toString());
                            startActivity(intent);
                        }
                    }
                });
                flashSaleAdapter.setOnOrderAdd(new FlashSaleAdapter.OnOrderAddClickListener() {
                    @Override
                    public void onOrderAdd(TextView tv_add_shopping_cart,LinearLayout commodity_num, TextView tv_order_num_textview, int position, int foodId, int action) {
                        // An increase is sent only while the stored count is below 10; at 10 a
                        // toast says each item is limited to 10 portions.
                        if (commList.get(position).addCartNum < 10){
                            addOrDelFood(foodId+"" , action);
                        } else {
                            ToastUtil.showToastNoRepeat("限购10份哦");
                        }
                    }
                });
                flashSaleAdapter.setOnOrderDel(new FlashSaleAdapter.OnOrderDelClickListener() {
                    @Override
                    public void onOrderDel(TextView tv_add_shopping_cart,LinearLayout commodity_num, TextView tv_order_num_textview, int foodId, int action, int addCartNum) {
                        // A decrease is sent only when the row reports a positive count.
                        if (addCartNum > 0) {
                            addOrDelFood(foodId+"" , action);
                        }
                    }
                });
                // The bottom buy-all bar follows the first item's type: shown for type 1 and
                // hidden for type 3, whose items are ordered directly. Other types leave it as it
                // was.
                if (!commListBeans.isEmpty() && commListBeans.get(0).commodityType == 1){
                    rlt_bottom.setVisibility(View.VISIBLE);
                } else if (!commListBeans.isEmpty() && commListBeans.get(0).commodityType == 3){
                    rlt_bottom.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onFlashSaleFail(String tips) {
        dismissLoadingDialog();
        rlt_tips.setVisibility(View.VISIBLE);
        tv_tips.setText(tips);
        if (timeFlag){
            EventBus.getDefault().post(new HomeEveantBean("homeViewHolder", -1));
            timeFlag = false;
            finish();
        }
    }
    /**
     * True once buy-all was pressed, so the cart response opens the order screen with the checked
     * items.
     */
    private boolean flagAll = false;
    /**
     * True when the next flash-sale result should go to the home screen, after which the activity
     * finishes.
     */
    private boolean timeFlag = false;
    @Override
    public void getShoppingCarData(BuyAllFoodBean mBean) {
        String checkArray = getCheckArray(mBean);
        if (!"[]".equals(checkArray)){
            if (flagAll){
                MobclickAgent.onEvent(this, "seckill_food_oder");
                Intent intent = new Intent(FlashSaleActivity.this, OrderDownActivity.class);
                intent.putExtra("checkOrder",checkArray);
                startActivity(intent);
            }
        } else {
            if (flagAll){
                ToastUtil.showToastNoRepeat("您没有选中商品哦");
                flagAll = false;
            }
            
        }
        // When home was pressed, cart totals go into the bottom bar and the activity closes.
        if (sign != null){
            if ("homePage".equals(sign)){
                setNumText(shopping_add_food_num, mBean.totalNum);
                order_bottom_total_price.setText(Html.fromHtml(getString(R.string.down_order_price, mBean.getTotalMoney()+"")));
                order_bottom_buy_all.setText(getString(R.string.down_order_count, mBean.checkNum + ""));
                finish();
            }
        }
        
    }
    /**
     * Replaces commList's contents in place and redraws the whole adapter. The title follows the
     * first item's type: type 1 gets the limited-time sale title, type 3 the hot-item sale title.
     */
    private void refreshFlashSaleData(FlashSaleBean mBean) {
        commList.clear();
        commList.addAll(mBean.commList);
        setNumText(shopping_add_food_num, mBean.totalNum);
        // checkedPrice goes through MyUtil.intConversionDouble before being formatted into the
        // price string, which is rendered as HTML.
        order_bottom_total_price.setText(Html.fromHtml(getString(R.string.down_order_price, MyUtil.intConversionDouble(mBean.checkedPrice))));
        order_bottom_buy_all.setText(getString(R.string.down_order_count, mBean.checkedNum + ""));
        flashSaleAdapter.notifyDataSetChanged();
        if (commList != null && commList.size() > 0) {
            if (commList.get(0).commodityType == 1) {
                title_bar_title.setText("限时秒杀");
            } else if (commList.get(0).commodityType == 3) {
                title_bar_title.setText("爆款秒杀");
            }
        }
    }

    /**
     * Collects the IDs of cart items with checked == 1 as JSON numbers. Example: IDs "12" checked,
     * "15" unchecked and "20" checked give "[12,20]"; an empty cart or no checked item gives "[]".
     * Every checked ID must parse as an integer or parseInt throws.
     */
    public String getCheckArray(BuyAllFoodBean mBean)
    {
        JsonArray array = new JsonArray();
        List<BuyFoodBean> bean = mBean.carList.listBuyFood;
        for (BuyFoodBean buyFoodBean : bean) {
            if(buyFoodBean.checked==1) {
                array.add(Integer.parseInt(buyFoodBean.getFoodId()));
            }
        }
        return array.toString();
    }

    /**
     * Action 1 is logged as a plus and any other value as a minus, and the action is sent as a
     * string. The loading dialog stays until the refetched data arrives on success, or closes at
     * once on failure.
     */
    public void addOrDelFood(String foodId, int action) {
        if (action == 1) {
            MobclickAgent.onEvent(this, "ShoppingCartPagePlus");
        } else {
            MobclickAgent.onEvent(this, "ShoppingCartPageMinus");
        }
        showLoadingDialog();
        DataService.addOrDelCarData(action + "", foodId, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean data) {
                HashMap<String, String> param = new HashMap<>();
                flashSalePresenter.getFlashSaleData(FlashSaleActivity.this, param);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void setMsgPostion(int selectId, int isSucess) {

    }
}
