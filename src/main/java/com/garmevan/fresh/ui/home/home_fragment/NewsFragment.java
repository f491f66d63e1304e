/*
 * Shows one home-page category as a non-scrolling list of commodities, paged in from the server
 * through HomePresenter. The refresh layout and footer it drives belong to the host and are handed
 * in. onActivityCreated reads the tab's arguments, binds the adapter to stringList and requests
 * page 0. lazyLoad installs pull-to-refresh and load-more listeners that request page 0 again or
 * the next page, and the results arrive in getHomeView or onFail. Cart taps store the tapped row's
 * position and views in fields, call DataService, and itemNum writes the returned count into those
 * views and into stringList.
 */
package com.garmevan.fresh.ui.home.home_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.home_fragment.home_mvp.HomePresenter;
import com.garmevan.fresh.ui.home.home_fragment.home_mvp.HomeTabView;
import com.garmevan.fresh.ui.home.home_fragment.tab_bean.HomeTabViewPagerBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends TabBaseFragment implements HomeTabView.HomeTabViewPager {
    /**
     * Host screen whose tab layouts are locked while a further page loads and unlocked on every
     * response. Its initData and data are also called on pull-to-refresh.
     */
    private HomeFragmentTab2 activity;
    private View view;
    private RecyclerView recycler_view;
    private RecyclerViewAdapter recyclerViewAdapter;
    private TextView item_add_cart, orderNumTextview;
    private LinearLayout commodity_num;
    private String id, type_mold;
    /**
     * Receives the inflated root view under this fragment's position once, on first inflation.
     */
    private final ViewPagerForScrollView viewPager;
    private final int position;
    /**
     * The refresh layout and footer are shared with the host, not part of this fragment's view.
     * Each lazyLoad call replaces the listeners on the layout with ones bound to this fragment.
     */
    private final SmartRefreshLayout refreshlayout;
    private final ClassicsFooter refreshlayout_footer;
    private HomePresenter homePresenter;
    /**
     * Paging state from the last successful response. It is null until then, so load-more only
     * closes the footer before the first page has arrived.
     */
    private HomeTabViewPagerBean.PageInfoBean pageInfo;
    private int page = 0;//默认的加载页数
    private int size = 1;//局部刷新的起始位置
    /**
     * Set by pull-to-refresh so the next successful response calls activity.data() exactly once;
     * getHomeView then clears it.
     */
    private boolean refreshFlag = false;
    /**
     * This field and the three view fields hold the most recently tapped row. itemNum reads them
     * after the server answers.
     */
    private int rv_item_position;
    /**
     * Handed to the adapter at construction. getHomeView clears and appends to this same list in
     * place and then notifies the adapter, instead of replacing the list.
     */
    private ArrayList<HomeTabViewPagerBean.DefaultShowCommodityBean> stringList = new ArrayList<>();

    /**
     * Arguments are not set here. RefreshViewPagerAdapter.getItem supplies the id and type_mold
     * bundle that onActivityCreated reads.
     */
    public NewsFragment(HomeFragmentTab2 activity, ViewPagerForScrollView viewPager,
                        int position, SmartRefreshLayout refreshlayout, ClassicsFooter refreshlayout_footer) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.position = position;
        this.refreshlayout = refreshlayout;
        this.refreshlayout_footer = refreshlayout_footer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns the same tree and
        // RecyclerView. Registration with the pager happens only on the first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_news, container, false);
            viewPager.setObjectForPosition(view, position);
            recycler_view = view.findViewById(R.id.recycler_view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null by now. Missing keys fall back to type "0" and mold
        // "original".
        id = getArguments().getString("id", "0");
        type_mold = getArguments().getString("type_mold", "original");
        if (recyclerViewAdapter == null) {
            // The list never scrolls by itself; paging is driven by the shared refresh layout's
            // load-more.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滑动
                    return false;
                }
            };
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler_view.setLayoutManager(mLinearLayoutManager);
            recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), R.layout.recycler_view_item, stringList);
            recycler_view.setAdapter(recyclerViewAdapter);
        }
        // Created once and reused. It reports back through getHomeView and onFail.
        if (homePresenter == null) {
            homePresenter = new HomePresenter(getActivity(), this);
        }
        //对数据进行请求第一页
        page = 0;
        // Every onActivityCreated restarts the list from the first page.
        getTabPresenter(page);
    }

    /**
     * Builds the query with every value as a string. For example, page 2, id "5" and mold
     * "original" give {req_type=part_type, page=2, type_id=5, type_mold=original}.
     */
    private void getTabPresenter(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("req_type", "part_type");
        map.put("page", page + "");
        map.put("type_id", id + "");
        map.put("type_mold", type_mold);
        homePresenter.getHomeTabPresenter(map);
    }

    @Override
    protected void lazyLoad() {
        // Clears any no-more-data state left on the shared footer, possibly by a tab that reached
        // its last page (see the postDelayed block below), and turns load-more back on.
        refreshlayout_footer.setNoMoreData(false);
        refreshlayout.setEnableLoadMore(true);
        activity.setScrollTo();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to the first page and raises refreshFlag so getHomeView also
                // reloads the host's data.
                refreshFlag = true;
                page = 0;
                activity.initData();
                getTabPresenter(page);
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (refreshlayout_footer != null) {
                    refreshlayout_footer.setVisibility(View.VISIBLE);
                }
                if (pageInfo != null && !"{}".equals(pageInfo)) {
                    // On the last page no request is made. After 2 s the tabs are unlocked,
                    // load-more is turned off, the footer is hidden and a no-more-data toast
                    // appears.
                    if (pageInfo.nowPageNum == pageInfo.totalPage) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.setTabLayoutCanClick(true);
                                activity.setTabLayoutCanClick2(true);
                                refreshlayout.setEnableLoadMore(false);
                                refreshlayout_footer.setVisibility(View.GONE);
                                refreshlayout.finishLoadMore();
                                recyclerViewAdapter.notifyDataSetChanged();
                                ToastUtil.showToastNoRepeat("没有更多数据了");
                            }
                        }, 2000);
                    } else if (pageInfo.nowPageNum < pageInfo.totalPage) {
                        // page advances before the request; if the request fails onFail rolls it
                        // back, so the next load-more asks for the same page again.
                        page++;
                        data(page);
                    }
                } else {
                    // With no page info yet, the load-more gesture is simply ended.
                    refreshlayout_footer.setVisibility(View.GONE);
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    private void data(int page) {
        // Both tab layouts stay locked until getHomeView or onFail unlocks them, so the tab cannot
        // change while this page is in flight.
        activity.setTabLayoutCanClick(false);
        activity.setTabLayoutCanClick2(false);
        // REFRESH_FOOTER_FINISH is a static field of ClassicsFooter, so the empty finish text
        // applies to every footer in the process.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";//把完成提示设置为空
        getTabPresenter(page);
    }


    @Override
    public void getHomeView(Object o) {
        // Refresh, load-more and the tab lock are all ended before the payload is checked. A
        // response with null pageInfo leaves the list and pageInfo unchanged.
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
        activity.setTabLayoutCanClick(true);
        activity.setTabLayoutCanClick2(true);
        refreshlayout_footer.setVisibility(View.GONE);
        HomeTabViewPagerBean bean = (HomeTabViewPagerBean) o;
        if (bean.pageInfo != null) {
            pageInfo = bean.pageInfo;
            if (bean.defaultShowCommodity != null) {
                List<HomeTabViewPagerBean.DefaultShowCommodityBean> defaultShowCommodity = bean.defaultShowCommodity;
                // The first page replaces the list and turns load-more back on, since a fresh
                // first page may have more pages after it.
                if (page == 0) {
                    stringList.clear();
                    size = 1;
                    refreshlayout.setEnableLoadMore(true);
                } else {
                    // For later pages, size is the list length before the append, which is the
                    // index of the first new row. For example, with 10 rows loaded and 10 more
                    // arriving, size is 10.
                    size = stringList.size();
                }
                stringList.addAll(defaultShowCommodity);
                //说明是刷新状态
                if (refreshFlag) {
                    activity.data();
                    refreshFlag = false;
                }
                // The first page redraws everything. Later pages notify a range that starts at
                // size.
                if (recyclerViewAdapter != null && page == 0) {
                    recyclerViewAdapter.notifyDataSetChanged();
                } else if (recyclerViewAdapter != null) {
                    recyclerViewAdapter.notifyItemRangeChanged(size, stringList.size());
                } else {
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
                        @Override
                        public boolean canScrollVertically() {
                            // 直接禁止垂直滑动
                            return false;
                        }
                    };
                    mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recycler_view.setLayoutManager(mLinearLayoutManager);
                    recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), R.layout.recycler_view_item, stringList);
                    recycler_view.setAdapter(recyclerViewAdapter);
                }
                // The three listeners are set again on every response. Each setter replaces the
                // previous one, so only one of each is active. Every callback stores the row's
                // position and views before the request, because the request callbacks read those
                // fields.
                recyclerViewAdapter.setOnShoppingCarClickListener(new RecyclerViewAdapter.OnShoppingCarClickListener() {
                    @Override
                    public void OnShoppingCarClick(int position, ShoppingCarItem shopping_car_item, String foodId, TextView tv_item_add_cart,
                                                   LinearLayout llt_commodity_num, TextView order_num_textview, int commodityType) {
                        rv_item_position = position;
                        item_add_cart = tv_item_add_cart;
                        commodity_num = llt_commodity_num;
                        orderNumTextview = order_num_textview;
                        shoppingCartAdd(shopping_car_item, foodId);
                    }
                });
                recyclerViewAdapter.setOnMinusNumberClickListener(new RecyclerViewAdapter.OnMinusNumberClickListener() {
                    @Override
                    public void OnMinusNumberClick(int position, String foodId, TextView tv_item_add_cart,
                                                   LinearLayout llt_commodity_num, TextView order_num_textview,
                                                   int selectCnt, int type) {
                        rv_item_position = position;
                        item_add_cart = tv_item_add_cart;
                        commodity_num = llt_commodity_num;
                        orderNumTextview = order_num_textview;

                        // The adapter passes type 0 here. Only a positive count reaches the
                        // server.
                        if (selectCnt > 0) {
                            addOrDelFood(foodId + "", type);
                        }
                    }
                });

                recyclerViewAdapter.setOnPlusSignClickListener(new RecyclerViewAdapter.OnPlusSignClickListener() {
                    @Override
                    public void OnPlusSignClick(int position, String foodId, TextView tv_item_add_cart,
                                                LinearLayout llt_commodity_num, TextView order_num_textview, int type) {
                        rv_item_position = position;
                        item_add_cart = tv_item_add_cart;
                        commodity_num = llt_commodity_num;
                        orderNumTextview = order_num_textview;
                        addOrDelFood(foodId + "", type);
                    }
                });
            }
        }
    }


    @Override
    public void onFail(String msg) {
        if (page > 0) {
            page--;
        }
        refreshlayout.finishRefresh();
        activity.setTabLayoutCanClick(true);
        activity.setTabLayoutCanClick2(true);
        refreshlayout_footer.setVisibility(View.GONE);
        refreshlayout.finishLoadMore();
        recyclerViewAdapter.notifyDataSetChanged();
        ToastUtil.showToastNoRepeat(msg);
    }

    /**
     * The object argument is the commodity id. Without a token, the login screen opens and the
     * item is added only after login succeeds; a failed login does nothing.
     */
    public void shoppingCartAdd(ShoppingCarItem shopping_car_item, Object object) {
        //没登录，直接跳登录页面
        if (TextUtils.isEmpty(MyUtil.getToken(getContext()))) {
            LoginUtil loginUtil = new LoginUtil((Activity) getContext(), LoginUtil.from);
            loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    //登录成功后去添加商品
                    addCar(shopping_car_item, object);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            //登录了，去添加商品
            addCar(shopping_car_item, object);
        }
    }

    /**
     * @param shopping_car_item 底部购物车view
     * @param object            商品id
     */
    private void addCar(ShoppingCarItem shopping_car_item, Object object) {
        // Snapshots the tapped row before the asynchronous call and restores it in the callback.
        // This way, a tap on another row during the request cannot make itemNum update the wrong
        // row.
        final int clickedPosition = rv_item_position;
        final TextView clickedAddCart = item_add_cart;
        final LinearLayout clickedCommodityNum = commodity_num;
        final TextView clickedOrderNum = orderNumTextview;
        DataService.addFoodCar(object + "", new DataService.DataCallBack<AddCarBean>() {
            @Override
            public void onSucess(AddCarBean addCarBean) {
                // Only isSuccess == 1 changes the UI. Any other value, or a failure, leaves the
                // row as it was.
                if (addCarBean.isSuccess == 1) {
                    rv_item_position = clickedPosition;
                    item_add_cart = clickedAddCart;
                    commodity_num = clickedCommodityNum;
                    orderNumTextview = clickedOrderNum;
                    // The hosting context must be a LikeBaseActivity, which supplies the target
                    // cart view for the add-to-cart animation.
                    LikeBaseActivity baseActivity = (LikeBaseActivity) getContext();
                    AddCarAnimation.sendEventMsgFood(object + "", addCarBean.numCar.foodNum,
                            addCarBean.numCar.totalNum);
                    AddCarAnimation.showAssignView((Activity) getContext(), shopping_car_item,
                            baseActivity.getCarView());
                    itemNum(addCarBean.numCar.foodNum);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Type 1 records a plus event, and any other type records a minus event. The loading dialog is
     * dismissed on both success and failure.
     */
    public void addOrDelFood(String foodId, int type) {
        if (type == 1) {
            MobclickAgent.onEvent(getActivity(),"ShoppingCartPagePlus");
        } else {
            MobclickAgent.onEvent(getActivity(),"ShoppingCartPageMinus");
        }
        showLoadingDialog();
        // Same snapshot and restore as addCar, so the reply updates the row that was tapped.
        final int clickedPosition = rv_item_position;
        final TextView clickedAddCart = item_add_cart;
        final LinearLayout clickedCommodityNum = commodity_num;
        final TextView clickedOrderNum = orderNumTextview;
        DataService.addOrDelCarData(type + "", foodId, new DataService.DataCallBack<BuyAllFoodBean>() {
            @Override
            public void onSucess(BuyAllFoodBean bean) {
                dismissLoadingDialog();
                rv_item_position = clickedPosition;
                item_add_cart = clickedAddCart;
                commodity_num = clickedCommodityNum;
                orderNumTextview = clickedOrderNum;
                itemNum(bean.itemNum);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A count above 0 shows the quantity stepper; 0 or below shows the add button. Both use
     * INVISIBLE, so the row keeps its size. For example, itemNum(3) hides the add button, shows
     * the stepper and sets the text to "3".
     */
    private void itemNum(int selectCnt) {
        if (selectCnt > 0) {
            item_add_cart.setVisibility(View.INVISIBLE);
            commodity_num.setVisibility(View.VISIBLE);
        } else {
            item_add_cart.setVisibility(View.VISIBLE);
            commodity_num.setVisibility(View.INVISIBLE);
        }
        // Writing the count into stringList keeps it when the row is rebound, since convert builds
        // the row from selectCnt. rv_item_position must still index stringList.
        stringList.get(rv_item_position).selectCnt = selectCnt;//把集合中对应位置上的数据改变
        orderNumTextview.setText(stringList.get(rv_item_position).selectCnt + "");
    }

    @Override
    public void onMoonEvent(AddFoodMessage addFoodMessage) {

    }
}
