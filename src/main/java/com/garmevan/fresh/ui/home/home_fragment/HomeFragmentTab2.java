/*
 * Builds the app's home tab: a scroll view holding a banner, a notice bar, a limited-time sale
 * strip, a four-slot flash sale block and a pager of category tabs. HomePresenter fetches the page
 * data, which comes back through dataPageSucess into initHeight to fill each section, while
 * UrlPath.homeTabViewPager fetches the tab types that data() turns into one NewsFragment per tab.
 * onCreateView only binds views; onActivityCreated then creates homePresenter and homeTools and
 * registers with EventBus, so loads from onResume, lazyLoad and onEvent depend on that order. A
 * scroll listener swaps between two search bars and reveals a second tab strip, and a main-thread
 * handler rotates the search hint words while the fragment is resumed.
 */
package com.garmevan.fresh.ui.home.home_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleActivity;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleTimeUtil;
import com.garmevan.fresh.ui.home.HomeView;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.adapter.ActivityCommodityListAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.home_fragment.tab_bean.HomeTabViewPagerBean;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.util.LoginUtil;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HomeView so the presenter can push page results back here, and serves as the one
 * click listener for the search, address, back-to-top and flash sale views.
 */
public class HomeFragmentTab2 extends TabBaseFragment implements HomeView,View.OnClickListener {

    private ClassicsFooter refreshlayout_footer;
    private Banner banner;
    /**
     * Replaced each time data() runs; the previous adapter is asked to clear the pager first.
     */
    private RefreshViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout,tablayout_2;
    private TextView text_home, text_home_2;
    private HomePresenter homePresenter;
    private SmartRefreshLayout refreshlayout;
    private RecyclerView rv_activity_commodity_list;
    private RelativeLayout rlt_head, rlt_search, rlt_back_to_top;
    private RelativeLayout rlt_search_2;
    private LinearLayout llt_show_search, llt_show_search_2;
    /**
     * Computed in onCreateView with MyUtil.dip2px; TV_TITLE_MAX_TOP_MARGIN scales the threshold
     * that the scroll listener derives from the scroll offset.
     */
    private float LL_SEARCH_MAX_TOP_MARGIN, TV_TITLE_MAX_TOP_MARGIN;
    private ViewGroup.MarginLayoutParams titleLayoutParams;
    private MyScrollView scrollView;
    private LinearLayout llt_modify_location, llt_notice_info;
    private TextView tv_modify_location, tv_content, tv_notice_info;
    private TextView tv_search, tv_search2;
    /**
     * height is rlt_head's measured height and pxTop a fixed offset; scrolling past height - pxTop
     * shows the pinned strip tablayout_2, and setScrollTo scrolls to exactly that point.
     */
    private int height;
    private int pxTop;
    private HomeTools homeTools;
    private FlashSaleTimeUtil flashSaleTimeUtil;

    private ImageView commodity_img_1, commodity_img_2,commodity_img_3,commodity_img_4;
    private TextView commodity_name_1, commodity_name_2,commodity_name_3,commodity_name_4;
    private TextView discount_price_1, discount_price_2,discount_price_3,discount_price_4;
    private TextView price_reduction_1, price_reduction_2,price_reduction_3,price_reduction_4;
    private LinearLayout llt_flash_sale_item_1,llt_flash_sale_item_2,llt_flash_sale_item_3,llt_flash_sale_item_4;
    private RelativeLayout rlt_flash_sale_button;
    private ShoppingCarItem shopping_car_1,shopping_car_2,shopping_car_3,shopping_car_4;
    private TextView add_shopping_cart_1, add_shopping_cart_2,add_shopping_cart_3,add_shopping_cart_4;
    /**
     * Number of flash sale slots in the layout; setHomeFlashSale caps the shown commodities to
     * this, and onClick maps slot N to list index N-1.
     */
    private final static int PAGER_SIZE_MAX = 4;

    /**
     * Reloaded from homeData at the start of each onClick, so slot clicks index the latest flash
     * sale list.
     */
    private List<FirstPageBean.FlashSaleList.CommodityListBean> commodityList;
    private TextView tv_flash_sale_title,tv_surplu_goods_quantity;
    private ImageView img_show_1, img_show_2,img_show_3, img_show_4;
    private RelativeLayout rlt_default_page;
    private TextView tv_hh,tv_colons_1, tv_mm,tv_colons_2, tv_ss;
    private LinearLayout llt_flash_sale,llt_toast,llt_toast_2;
    /**
     * 限时活动布局
     */
    private RelativeLayout rlt_home_activity_layout, rlt_text_arrow;
    private TextView tv_activity_title, tv_activity_title_content, tv_limit_quantity;
    private View v_center_vertical;
    private ImageView img_right_arrow;
    /**
     * Number of slots filled by the last setHomeFlashSale call, from 0 to PAGER_SIZE_MAX.
     */
    private int size;
    private ImageView img_toast, img_toast_2;
    private TextView text_toast, text_toast_2;
    private View view, v_food;
    private int updateRate;//搜索关键字变更频率
    private RelativeLayout rootLayout;
    /**
     * i counts taps on the back-to-top button within a 500 ms window; indexes is the next position
     * in searchCommodityWords for the rotating hint.
     */
    private int i = 0,indexes = 0;
    /**
     * Set at the end of onCreateView; lazyLoad and onResume do not load until the views are bound.
     */
    private boolean isPrepared;
    /**
     * The hint word currently shown; it is passed to SearchActvity as the "word" extra.
     */
    private String word;
    /**
     * Last page response; onResume reloads while it or its banner is null.
     */
    private FirstPageBean homeData;
    /**
     * Hint words from the page response, kept across reloads that lack them.
     */
    private List<FirstPageBean.SearchInfoBean.SearchCommodityWordsBean> searchCommodityWords;
    /**
     * Tab types from the last successful tab request, one pager page per entry; while still null,
     * onResume requests them again.
     */
    private List<HomeTabViewPagerBean.TypeBean> type;
    private ViewPagerForScrollView viewPager;
    /**
     * Cleared by onEvent after it has already requested the tabs, so the next onResume skips one
     * duplicate tab request and sets the flag back to true.
     */
    private boolean homeTab = true;

    //搜索，定时轮换搜索词(update search word every updateRate seconds)
    Handler handlerSearch = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                if (searchCommodityWords != null && searchCommodityWords.size() > 0){
                    // Shows the word at indexes and advances it; once indexes reaches the list
                    // size it wraps to 0 first. With three words the hints go 0, 1, 2, then 0
                    // again. Both search bars and the word field always get the same entry.
                    if (indexes < searchCommodityWords.size()){
                        tv_search.setText(searchCommodityWords.get(indexes).word);
                        tv_search2.setText(searchCommodityWords.get(indexes).word);
                        word = searchCommodityWords.get(indexes).word;
                        ++indexes;
                    }else {
                        indexes = 0;
                        tv_search.setText(searchCommodityWords.get(indexes).word);
                        tv_search2.setText(searchCommodityWords.get(indexes).word);
                        word = searchCommodityWords.get(indexes).word;
                        ++indexes;
                    }
                }
                // Each message schedules the next, so one chain runs until onStop or onDestroy
                // removes message 0. updateRate is in seconds: a rate of 5 gives 5000 ms, and zero
                // or a negative rate falls back to 1000 ms. The chain keeps running with a null or
                // empty word list, only updating nothing.
                if (updateRate > 0){
                    handlerSearch.sendEmptyMessageDelayed(0,updateRate * 1000);
                }else {
                    handlerSearch.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };

    public HomeFragmentTab2() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view; each view field below is looked up once from it.
        view = inflater.inflate(R.layout.fragment_home2, container, false);
        rlt_default_page =  view.findViewById(R.id.rlt_default_page);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        refreshlayout_footer = view.findViewById(R.id.refreshlayout_footer);
        scrollView = view.findViewById(R.id.slv);
        rlt_head = (RelativeLayout) view.findViewById(R.id.rlt_head);
        tv_search =  view.findViewById(R.id.tv_search);
        tv_search2 =  view.findViewById(R.id.tv_search2);
        tabLayout =  view.findViewById(R.id.tablayout);
        tablayout_2 =  view.findViewById(R.id.tablayout_2);
        v_food =  view.findViewById(R.id.v_food);
        viewPager = view.findViewById(R.id.viewpager);

        llt_show_search =  view.findViewById(R.id.llt_show_search);
        llt_show_search_2 =  view.findViewById(R.id.llt_show_search_2);
        text_home_2 =view.findViewById(R.id.text_home_2);
        llt_toast_2 =view.findViewById(R.id.llt_toast_2);
        img_toast_2 =view.findViewById(R.id.img_toast_2);
        text_toast_2 =view.findViewById(R.id.text_toast_2);
        // The toast text in the floating bar is width-capped the same way as text_toast.
        text_toast_2.setMaxWidth(MyUtil.dip2px(getActivity(), 200));
        titleLayoutParams = (ViewGroup.MarginLayoutParams) text_home_2.getLayoutParams();
        //悬浮搜索框，标题距顶部最大边距(the max height of suspension search 、tv_title)
        LL_SEARCH_MAX_TOP_MARGIN = MyUtil.dip2px(getActivity(), 49f);
        TV_TITLE_MAX_TOP_MARGIN = MyUtil.dip2px(getActivity(), 28.5f);
        // measure(0,0) passes MeasureSpec.UNSPECIFIED (value 0) on both axes, so rlt_head reports
        // its natural height before layout; initHeight repeats this after sections change
        // visibility.
        rlt_head.measure(0,0);
        height = rlt_head.getMeasuredHeight();
        pxTop = MyUtil.dip2px(getActivity(), 113);
        text_home = (TextView) view.findViewById(R.id.text_home);
        llt_toast = (LinearLayout) view.findViewById(R.id.llt_toast);
        img_toast = (ImageView) view.findViewById(R.id.img_toast);
        text_toast = (TextView)view.findViewById(R.id.text_toast);
        text_toast.setMaxWidth(MyUtil.dip2px(getActivity(), 200));
        rlt_search = view.findViewById(R.id.rlt_search);
        rlt_search_2 = view.findViewById(R.id.rlt_search_2);
        banner = (Banner) view.findViewById(R.id.home_banner_id);
        //notice
        llt_notice_info = view.findViewById(R.id.llt_notice_info);
        tv_notice_info = view.findViewById(R.id.tv_notice_info);
        rlt_home_activity_layout = (RelativeLayout) view.findViewById(R.id.rlt_home_activity_layout);
        tv_activity_title = view.findViewById(R.id.tv_activity_title);
        v_center_vertical = view.findViewById(R.id.v_center_vertical);
        tv_activity_title_content = view.findViewById(R.id.tv_activity_title_content);
        rlt_text_arrow = view.findViewById(R.id.rlt_text_arrow);
        tv_limit_quantity = view.findViewById(R.id.tv_limit_quantity);
        img_right_arrow = view.findViewById(R.id.img_right_arrow);
        rv_activity_commodity_list = view.findViewById(R.id.rv_activity_commodity_list);
        //限时抢购
        llt_flash_sale = (LinearLayout) view.findViewById(R.id.llt_flash_sale);
        tv_flash_sale_title = view.findViewById(R.id.tv_flash_sale_title);
        tv_surplu_goods_quantity = view.findViewById(R.id.tv_surplu_goods_quantity);
        rlt_flash_sale_button = view.findViewById(R.id.rlt_flash_sale_button);
        tv_hh = view.findViewById(R.id.tv_hh);
        tv_colons_1 = view.findViewById(R.id.tv_colons_1);
        tv_mm = view.findViewById(R.id.tv_mm);
        tv_colons_2 = view.findViewById(R.id.tv_colons_2);
        tv_ss = view.findViewById(R.id.tv_ss);
        // The countdown helper writes hours, minutes and seconds into these five text views;
        // initHeight and setHomeFlashSale drive it through setHHMMSS, setPause and setResume, and
        // onDestroy releases it.
        flashSaleTimeUtil = new FlashSaleTimeUtil(getActivity(), tv_hh,tv_colons_1, tv_mm,tv_colons_2, tv_ss);
        flashSaleTimeUtil.setTextColorAndBG(R.drawable.flash_sale_time_bg_shape, R.color.color_cart_button,R.color.color_cart_button);
        llt_flash_sale_item_1 = view.findViewById(R.id.llt_flash_sale_item_1);
        llt_flash_sale_item_2 = view.findViewById(R.id.llt_flash_sale_item_2);
        llt_flash_sale_item_3 = view.findViewById(R.id.llt_flash_sale_item_3);
        llt_flash_sale_item_4 = view.findViewById(R.id.llt_flash_sale_item_4);
        img_show_1 = view.findViewById(R.id.img_show_1);
        img_show_2 = view.findViewById(R.id.img_show_2);
        img_show_3 = view.findViewById(R.id.img_show_3);
        img_show_4 = view.findViewById(R.id.img_show_4);
        commodity_img_1 =view.findViewById(R.id.commodity_img_1);
        commodity_img_2 =view.findViewById(R.id.commodity_img_2);
        commodity_img_3 =view.findViewById(R.id.commodity_img_3);
        commodity_img_4 =view.findViewById(R.id.commodity_img_4);
        price_reduction_1 =view.findViewById(R.id.price_reduction_1);
        price_reduction_2 =view.findViewById(R.id.price_reduction_2);
        price_reduction_3 =view.findViewById(R.id.price_reduction_3);
        price_reduction_4 =view.findViewById(R.id.price_reduction_4);
        commodity_name_1 = view.findViewById(R.id.commodity_name_1);
        commodity_name_2 = view.findViewById(R.id.commodity_name_2);
        commodity_name_3 = view.findViewById(R.id.commodity_name_3);
        commodity_name_4 = view.findViewById(R.id.commodity_name_4);
        discount_price_1 =view.findViewById(R.id.discount_price_1);
        discount_price_2 =view.findViewById(R.id.discount_price_2);
        discount_price_3 =view.findViewById(R.id.discount_price_3);
        discount_price_4 =view.findViewById(R.id.discount_price_4);
        add_shopping_cart_1 = view.findViewById(R.id.add_shopping_cart_1);
        add_shopping_cart_2 = view.findViewById(R.id.add_shopping_cart_2);
        add_shopping_cart_3 = view.findViewById(R.id.add_shopping_cart_3);
        add_shopping_cart_4 = view.findViewById(R.id.add_shopping_cart_4);
        shopping_car_1 = view.findViewById(R.id.shopping_car_1);
        shopping_car_2 = view.findViewById(R.id.shopping_car_2);
        shopping_car_3 = view.findViewById(R.id.shopping_car_3);
        shopping_car_4 = view.findViewById(R.id.shopping_car_4);
        llt_modify_location = view.findViewById(R.id.llt_modify_location);
        tv_modify_location = view.findViewById(R.id.tv_modify_location);
        tv_content = view.findViewById(R.id.tv_content);
        rootLayout = (RelativeLayout)view.findViewById(R.id.root_layout);
        rlt_back_to_top = view.findViewById(R.id.rlt_back_to_top);
        // Listeners are attached only after all views are bound, because initClickListener
        // dereferences text_home, rlt_search and the others.
        initClickListener();
        // Set last so lazyLoad and onResume see a fully bound view.
        isPrepared = true;
        return view;
    }


    /**
     * Delivered on the main thread for every posted HomeEveantBean. Only sign "0" acts: it
     * refreshes the address labels, refetches page data and tab types and reinitialises homeTools,
     * then clears homeTab so the next onResume does not request the tabs again. Other signs,
     * including the "category_activity" event posted from this class, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean bean){
        if ("0".equals(bean.getSign())){
            homeTools.isRefreshAddressText(text_home, text_home_2);
            homePresenter.getPageData();
            homeTabViewPager();
            homeTools.initData();
            homeTab = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both must exist before the EventBus registration below, since onEvent uses them as soon
        // as an event arrives.
        homePresenter = new HomePresenter(getActivity(), this);
        homeTools = new HomeTools(getActivity(),llt_toast,img_toast,text_toast,llt_toast_2,img_toast_2,text_toast_2);
        homeTools.isRefreshAddressText(text_home, text_home_2);
        homeTools.initHomeScrollbar();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        tv_modify_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyUtil.setIntent(getActivity(), HomeSelectAddressActivity.class);
            }
        });
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // ts is a threshold derived from the offset itself: ts = (TV_TITLE_MAX_TOP_MARGIN
                // - scrollY*0.5)*255 / TV_TITLE_MAX_TOP_MARGIN, floored at 0. With a margin of 57
                // and scrollY 10, v = 52*255 = 13260 and ts is about 232.6, so the first branch
                // runs.
                double v =((TV_TITLE_MAX_TOP_MARGIN - scrollY * 0.5)*255);
                float ts = (float) (v/TV_TITLE_MAX_TOP_MARGIN);
                if(ts<0){
                    ts = 0;
                }
               GradientDrawable drawable = new GradientDrawable();
                // The first two branches hide llt_show_search and give llt_show_search_2 the same
                // opaque red gradient, so any positive scrollY shows the floating search bar; only
                // scrollY at or below 0 reaches the else branch, which shows llt_show_search and
                // makes the gradient fully transparent.
                if (scrollY > 0 && scrollY <= ts) {
                    llt_show_search.setVisibility(View.INVISIBLE);
                    llt_show_search_2.setVisibility(View.VISIBLE);
                    drawable.setColors(new int[]{Color.argb(255, 245, 58, 57), Color.argb(255, 237, 85, 76), Color.argb(255, 237, 95, 86)});
                    llt_show_search_2.setBackground(drawable);
                } else if (scrollY > ts){
                    llt_show_search.setVisibility(View.INVISIBLE);
                    llt_show_search_2.setVisibility(View.VISIBLE);
                    drawable.setColors(new int[]{Color.argb(255, 245, 58, 57), Color.argb(255, 237, 85, 76), Color.argb(255, 237, 95, 86)});
                    llt_show_search_2.setBackground(drawable);
                }else {
                    llt_show_search.setVisibility(View.VISIBLE);
                    llt_show_search_2.setVisibility(View.INVISIBLE);
                    drawable.setColors(new int[]{Color.argb(0, 245, 58, 57), Color.argb(0, 237, 85, 76), Color.argb(0, 237, 95, 86)});
                    llt_show_search_2.setBackground(drawable);
                }
                // Past height - pxTop the pinned tab strip and its divider appear, and at or above
                // it they are GONE. With height 800 and pxTop 300 the strip appears from scrollY
                // 501.
                if (scrollY > height - pxTop ) {
                    tablayout_2.setVisibility(View.VISIBLE);
                    v_food.setVisibility(View.VISIBLE);
                }else if (scrollY <= height - pxTop){
                    tablayout_2.setVisibility(View.GONE);
                    v_food.setVisibility(View.GONE);
                }

            }
        });
    }


    //首页选项卡
    private void homeTabViewPager() {
        // req_type "total_type" is the only parameter sent for the tab list.
        HashMap<String, String> map = new HashMap<>();
        map.put("req_type", "total_type");
        UrlPath.homeTabViewPager(getActivity(), map, new UrlPath.BaseDataCallBack() {
            @Override
            public void onSucess(Object object) {
                HomeTabViewPagerBean bean = (HomeTabViewPagerBean) object;
                // A missing or empty type list leaves the current pager and type untouched, and a
                // failure is ignored, so onResume keeps retrying while type is still null.
                if (bean.type != null && bean.type.size() > 0){
                    type = bean.type;
                    data();
                }
            }
            @Override
            public void onFail(String msg) {
            }
        });

    }
    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Does nothing until onCreateView has set isPrepared and the inherited isVisible flag is
        // true.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // homePresenter is still null if onActivityCreated has not run.
        if (homePresenter != null){
            homePresenter.initOverlay();
        }
        // Removing pending message 0 first keeps a single rotation chain; the first word appears
        // one second after resume. handlerSearch is null after onDestroy.
        if (handlerSearch != null) {
            handlerSearch.removeMessages(0);
            handlerSearch.sendEmptyMessageDelayed(0,1000);
        }
        if (!isPrepared)
            return;
        // Reloads when no page data or no banner has arrived. homeTab decides whether the tab list
        // is fetched too: after onEvent has already fetched it, this pass only resets the flag. If
        // page data exists but the tabs never loaded, only the tabs are requested.
        if (homeData == null || homeData.banner == null) {
            initData();
            if (homeTab) {
                homeTabViewPager();
            }else {
                homeTab = true;
            }
        } else if (type == null) {
            homeTabViewPager();
        }


    }

    public void initData() {
            // The loading dialog shown here is dismissed by dataPageSucess or dataPageFail.
            // homeTools.activityPage runs only while MyUtil.activityPage is set.
            showLoadingDialog();
            homePresenter.getPageData();
            if (MyUtil.activityPage){
                homeTools.activityPage();
            }



    }



    @Override
    public void dataPageSucess(FirstPageBean bean) {
        // Results that arrive after the fragment is detached are dropped, so no views or dialogs
        // are touched.
        if (!isAdded()){
            return;
        }
        dismissLoadingDialog();
        // Ends the pull-to-refresh state and hides the placeholder page once data has arrived.
        refreshlayout.finishRefresh();
        rlt_default_page.setVisibility(View.GONE);
        // Stored before initHeight so onResume and onClick see the new response.
        homeData = bean;
        initHeight(bean);
        homeTools.bottomDesc(bean,llt_modify_location,tv_content);
    }



    @Override
    public void dataPageFail(String code) {
                dismissLoadingDialog();
                // The empty layout covers the page; its reload action refetches the page data
                // only, not the tab list.
                showEmptLayout(rootLayout, new BaseFragment.OnReload() {
                    @Override
                    public void onReload() {
                        showLoadingDialog();
                        homePresenter.getPageData();
                    }
                });
    }



    public void data() {
        // One NewsFragment per tab type, each given its index, the pager and the refresh layout
        // with its footer.
        ArrayList<NewsFragment> newsFragmentList = new ArrayList<>();
        newsFragmentList.clear();
        for (int i = 0;i < type.size();i++) {
            newsFragmentList.add(new NewsFragment(this,viewPager,i,refreshlayout,refreshlayout_footer));
        }
        // An existing adapter is asked to clear the pager before it is replaced; on the first load
        // there is none.
        if (null != viewPagerAdapter)
            viewPagerAdapter.clear(viewPager);
        viewPagerAdapter = new RefreshViewPagerAdapter(getChildFragmentManager(), newsFragmentList,type);
        viewPager.setAdapter(viewPagerAdapter);
        // Both strips are bound to the same pager, so they share its tabs and current page.
        tabLayout.setupWithViewPager(viewPager);
        tablayout_2.setupWithViewPager(viewPager);
        // Only the top strip gets this listener; selecting a tab resets the pager height for that
        // page before switching to it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                viewPager.resetHeight(pos);
                viewPager.setCurrentItem(pos);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void dataLikeSucess(LikeDataBean bean) {
    }

    @Override
    public void dataLikeFail(String msg) {
    }


    @Override
    public void scrollTo() {
    }


    public void setRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    private RefreshListener refreshListener;

    public interface RefreshListener{
        void RefreshListener();
    }

    /**
     * Scrolls to the point where the pinned strip appears, and only when that strip is already
     * visible, that is after the user has scrolled past height - pxTop.
     */
    public void setScrollTo(){
        if (tablayout_2 != null && tablayout_2.getVisibility() == View.VISIBLE)
        scrollView.smoothScrollTo(0,height - pxTop);
    }

    public void setTabLayoutCanClick(boolean isTrue) {
        // Relies on the TabLayout's first child being the LinearLayout strip that holds one view
        // per tab; null children are skipped.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(isTrue);
            }
        }
    }
    /**
     * Same as setTabLayoutCanClick, applied to the pinned strip tablayout_2.
     */
    public void setTabLayoutCanClick2(boolean isTrue) {
        LinearLayout tabStrip = (LinearLayout) tablayout_2.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(isTrue);
            }
        }
    }

    @Override
    public void onMoonEvent(AddFoodMessage addFoodMessage) {

    }

    /**
     * Fills each home section from one page response, then remeasures rlt_head, because shown or
     * hidden sections change its height and with it the height - pxTop threshold.
     */
    private void initHeight(FirstPageBean bean) {
        //记录搜索词状态
        if (bean.searchInfo != null && bean.searchInfo.searchCommodityWords != null) {
            // Words and rate are replaced only when the response carries them; otherwise the
            // previous list keeps rotating.
            searchCommodityWords = bean.searchInfo.searchCommodityWords;
            updateRate = bean.searchInfo.updateRate;
        }
        //顶部轮播图
        if (bean.isShowCarousel) {
            banner.setVisibility(View.VISIBLE);
            homeTools.setBanner(getActivity(), banner, bean);
        }else {
            banner.setVisibility(View.GONE);
        }
        //公告
        if (bean.isShowNotice){
            tv_notice_info.setText(bean.noticeInfo);
            tv_notice_info.setSelected(true);
            llt_notice_info.setVisibility(View.VISIBLE);
        }else {
            llt_notice_info.setVisibility(View.GONE);
        }
        //限时活动
        if (bean.isShowOnSale) {
            rlt_home_activity_layout.setVisibility(View.VISIBLE);
           // When isShowOnSale is true the response must carry saleList and its foodList, which
           // are read without null checks.
           FirstPageBean.SaleList saleList =  bean.saleList;
           // descList holds up to three lines: title, content and limit text. Each is set only if
           // present, and the divider beside the content shows only when the content is non-empty.
           if (saleList.descList != null && saleList.descList.length > 0){
               tv_activity_title.setText(saleList.descList[0]);
           }
            if (saleList.descList != null && saleList.descList.length > 1){
                tv_activity_title_content.setText(saleList.descList[1]);
                if (!"".equals(saleList.descList[1])){
                    v_center_vertical.setVisibility(View.VISIBLE);
                }else
                    v_center_vertical.setVisibility(View.GONE);
            }
            if (saleList.descList != null && saleList.descList.length > 2){
                tv_limit_quantity.setText(saleList.descList[2]);
            }
            // The first food's foot type decides the header arrow: an empty list or type 1 hides
            // it and disables the row, while type 3 shows it and posts "category_activity" on tap.
            // Any other type keeps the previous state.
            if (bean.saleList.foodList.isEmpty() || bean.saleList.foodList.get(0).getFootType() == 1){
                img_right_arrow.setVisibility(View.GONE);
                rlt_text_arrow.setClickable(false);
            }else if(bean.saleList.foodList.get(0).getFootType() == 3){
                rlt_text_arrow.setClickable(true);
                img_right_arrow.setVisibility(View.VISIBLE);
                rlt_text_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new HomeEveantBean("category_activity",""));
                    }
                });
            }
            // Horizontal list of sale foods; the override forces canScrollHorizontally to true.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }
            };
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_activity_commodity_list.setLayoutManager(manager);
            List<FoodBean> foodList = bean.saleList.foodList;
            ActivityCommodityListAdapter adapter = new ActivityCommodityListAdapter(getActivity(), R.layout.item_activity_commodity_list, foodList);
            rv_activity_commodity_list.setAdapter(adapter);
            adapter.addShoppingCartClickListener(new ActivityCommodityListAdapter.AddShoppingCartClickListener() {
                @Override
                public void addShoppingCartClickListener(ShoppingCarItem commodity_image, int position) {
                    // position indexes bean.saleList.foodList, the same list given to the adapter;
                    // the food id must be a numeric string or Integer.parseInt throws
                    // NumberFormatException.
                    FoodBean homeActivityCommodityListBean = bean.saleList.foodList.get(position);
                    homeTools.typeButtonDesc(commodity_image,homeActivityCommodityListBean.getFootType(), Integer.parseInt(homeActivityCommodityListBean.getFoodId()));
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
        }else {
            rlt_home_activity_layout.setVisibility(View.GONE);
        }
        //限时抢购
        if (bean.isShowFlashSale && bean.flashSaleList != null){
            llt_flash_sale.setVisibility(View.VISIBLE);
            setHomeFlashSale(bean);
            //flashSale
            flashSaleTimeUtil.setPause();
            flashSaleTimeUtil.setResume();
        }else {
            llt_flash_sale.setVisibility(View.GONE);
            //flashSale
            flashSaleTimeUtil.setPause();
        }

        rlt_head.measure(0,0);
        height = rlt_head.getMeasuredHeight();
    }

    private void setHomeFlashSale(FirstPageBean bean) {
        // All four slots start INVISIBLE so slots left from a longer previous list disappear while
        // still keeping their space in the row.
        llt_flash_sale_item_1.setVisibility(View.INVISIBLE);
        llt_flash_sale_item_2.setVisibility(View.INVISIBLE);
        llt_flash_sale_item_3.setVisibility(View.INVISIBLE);
        llt_flash_sale_item_4.setVisibility(View.INVISIBLE);
        if (bean.flashSaleList != null){
            FirstPageBean.FlashSaleList saleList = bean.flashSaleList;
            int remainTime = saleList.remainTime;
            // remainTime is passed straight to setHHMMSS; this method and initHeight then restart
            // the countdown.
            flashSaleTimeUtil.setHHMMSS(remainTime);
            // desc[0] is the title and desc[2] the remaining-quantity text; index 1 is not shown
            // here. The title needs at least one entry, the quantity at least three.
            if (saleList.desc != null && saleList.desc.size() > 0){
                List<String> desc = saleList.desc;
                tv_flash_sale_title.setText(desc.get(0));
                if (saleList.desc.size() >= 3){
                    tv_surplu_goods_quantity.setText(desc.get(2));
                }
            }
            if (saleList.commodityList != null){
                llt_flash_sale.setVisibility(View.VISIBLE);
                flashSaleTimeUtil.setPause();
                flashSaleTimeUtil.setResume();
                List<FirstPageBean.FlashSaleList.CommodityListBean> commodityList = saleList.commodityList;
                // Caps the slots at four: a list of 6 fills all four, while a list of 2 shows
                // slots 1 and 2 and leaves 3 and 4 invisible.
                if (commodityList.size() > PAGER_SIZE_MAX){
                    size = PAGER_SIZE_MAX;
                }else {
                    size = commodityList.size();
                }
                int num = size;
                for (int  i = 0 ;i < num; i++){
                    FirstPageBean.FlashSaleList.CommodityListBean commodityListBean = commodityList.get(i);
                    // Slot i+1 shows item i; homeTools.flashSaleItem fills that slot's image,
                    // prices, name and cart button.
                    if (i == 0){
                        llt_flash_sale_item_1.setVisibility(View.VISIBLE);
                        homeTools.flashSaleItem(commodity_img_1,price_reduction_1,commodity_name_1,discount_price_1,add_shopping_cart_1,shopping_car_1,img_show_1, commodityListBean);
                    }
                    if (i == 1){
                        llt_flash_sale_item_2.setVisibility(View.VISIBLE);
                        homeTools.flashSaleItem(commodity_img_2,price_reduction_2,commodity_name_2,discount_price_2,add_shopping_cart_2,shopping_car_2,img_show_2,commodityListBean);
                    }
                    if (i == 2){
                        llt_flash_sale_item_3.setVisibility(View.VISIBLE);
                        homeTools.flashSaleItem(commodity_img_3,price_reduction_3,commodity_name_3,discount_price_3,add_shopping_cart_3,shopping_car_3,img_show_3,commodityListBean);
                    }
                    if (i == 3){
                        llt_flash_sale_item_4.setVisibility(View.VISIBLE);
                        homeTools.flashSaleItem(commodity_img_4,price_reduction_4,commodity_name_4,discount_price_4,add_shopping_cart_4,shopping_car_4,img_show_4,commodityListBean);
                    }
                }
            }else {
                // A null commodityList hides the whole section and pauses the countdown.
                llt_flash_sale.setVisibility(View.GONE);
                //flashSale
                flashSaleTimeUtil.setPause();
            }
            // The button and all four slots get this fragment as listener each time; onClick works
            // out which item was tapped from the view id.
            rlt_flash_sale_button.setOnClickListener(this);
            llt_flash_sale_item_1.setOnClickListener(this);
            llt_flash_sale_item_2.setOnClickListener(this);
            llt_flash_sale_item_3.setOnClickListener(this);
            llt_flash_sale_item_4.setOnClickListener(this);
        }

    }






    /**
     * Two taps within 500 ms scroll to the top. The first tap, seen with i at 0, schedules a reset
     * of i after 500 ms and makes i 1; the second tap makes i 2 and scrolls. A third tap inside
     * the window makes i 3 and does nothing. The new Handler uses the calling thread's looper, the
     * main thread for clicks.
     */
    private void doubleClickToTop() {
        if(i == 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    i = 0;
                }
            },500);
        }

        i++;
        if(i == 2){
            setScroll();
        }
    }


    private void setScroll() {
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);
    }


    private void initClickListener() {
        text_home.setOnClickListener(this);
        text_home_2.setOnClickListener(this);
        rlt_search.setOnClickListener(this);
        rlt_search_2.setOnClickListener(this);
        llt_show_search_2.setOnClickListener(this);
        rlt_back_to_top.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // If homeData or its flash sale list is null, the previous commodityList is kept.
        if (homeData != null && homeData.flashSaleList != null)
        commodityList = homeData.flashSaleList.commodityList;
        switch (view.getId()) {
            case R.id.rlt_search:
            case R.id.rlt_search_2:
                // Marks the search source as "home" before opening SearchActvity with the hint
                // word currently shown.
                SearchActvity.sourceFrom = "home";
                Intent intent = new Intent(getActivity(), SearchActvity.class);
                intent.putExtra("word",word);
                startActivity(intent);
                break;
            case R.id.text_home:
            case R.id.text_home_2:
                HomeSelectAddressActivity.setIntent(getActivity());
                break;
            case R.id.rlt_back_to_top:
                doubleClickToTop();
                break;
            case R.id.rlt_flash_sale_button:
                // Without a stored token the user is sent to login first, and FlashSaleActivity
                // opens only on a successful login; a failed login does nothing.
                if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))){
                    new LoginUtil(getActivity(), LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            MyUtil.setIntent(getActivity(), FlashSaleActivity.class);
                        }
                        @Override
                        public void onFail() {

                        }
                    });
                }else {
                    MyUtil.setIntent(getActivity(), FlashSaleActivity.class);
                }
                break;
            // Slot clicks log an analytics event by commodity type and open the details of the
            // matching list item, index 0 for slot 1 through index 3 for slot 4.
            case R.id.llt_flash_sale_item_1:
                commodityDetail(commodityList.get(0).commodityType);
                ProductDetailsActivity.startFoodDetails(getActivity(),""+commodityList.get(0).commId);
                break;
            case R.id.llt_flash_sale_item_2:
                commodityDetail(commodityList.get(1).commodityType);
                ProductDetailsActivity.startFoodDetails(getActivity(),""+commodityList.get(1).commId);
                break;
            case R.id.llt_flash_sale_item_3:
                commodityDetail(commodityList.get(2).commodityType);
                ProductDetailsActivity.startFoodDetails(getActivity(),""+commodityList.get(2).commId);
                break;
            case R.id.llt_flash_sale_item_4:
                commodityDetail(commodityList.get(3).commodityType);
                ProductDetailsActivity.startFoodDetails(getActivity(),""+commodityList.get(3).commId);
                break;
            // Taps on the floating search bar background are consumed with no action.
            case R.id.llt_show_search_2:
                break;
            // Any other view using this listener opens product details with its tag as the id.
            default:
                ProductDetailsActivity.startFoodDetails(getActivity(),""+view.getTag());
                break;

        }

    }

    /**
     * Logs "seckill_food_detail" for type 1 and "activity_commodity_detail" for type 3 through
     * MobclickAgent; other types log nothing.
     */
    private void commodityDetail(int commodityType) {
        if (commodityType == 1){
            MobclickAgent.onEvent(getActivity(),"seckill_food_detail");
        }else if (commodityType == 3){
            MobclickAgent.onEvent(getActivity(),"activity_commodity_detail");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the hint rotation while the fragment is stopped; onResume starts it again.
        if (handlerSearch != null)
        handlerSearch.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown and the homeTools handlers are stopped and released, and the fields are
        // nulled so nothing reaches them after destruction.
        if (null != flashSaleTimeUtil){
            flashSaleTimeUtil.setPause();
            flashSaleTimeUtil.setDestroy();
            flashSaleTimeUtil = null;
        }
        if (null != homeTools){
            homeTools.endHandler();
            homeTools.destroyHandler();
            homeTools = null;
        }
        // removeCallbacksAndMessages(null) clears every pending message; nulling the field makes
        // onResume and onStop skip the handler.
        if (handlerSearch != null){
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);

    }
}
