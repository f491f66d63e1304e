/*
 * Shows the shopping cart with a two-column recommendation list below it, backed by OrderPersenter
 * through the OrderContact view callbacks. onCreate binds views and calls lazyLoad, which sets up
 * listeners and the presenter and then requests the cart. The first successful cart response
 * creates the adapter, seeds it with the recommendation list and requests the first recommendation
 * page. Later cart responses only refresh totals, selection and bottom-bar state. Whether the
 * adapter exists is the shared flag that tells whether a first load has succeeded.
 */
package com.garmevan.fresh.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.adapter.OrderListAdapter;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragmentActivity extends BaseActivity implements OrderContact.IOrderView, View.OnClickListener {
    private OrderListAdapter adapter;
    /**
     * Recommended foods gathered across pages; handed to the adapter when it is first created.
     */
    private ArrayList<FoodBean> listData = new ArrayList<>();
    private RecyclerView foodList;
    private SmartRefreshLayout refreshLayout;
    private OrderPersenter orderPersenter;
    /**
     * Next recommendation page to request. It starts at 1 and grows by one on every successful
     * page response.
     */
    private int pageNum = 1;
    private TextView downOrder;
    private ImageView selectAllImage;
    private TextView totalPriceText;
    private TextView totalCountText;
    private View bottomLayout;
    private TextView deleteText;
    private RelativeLayout bottomLayoutNew;
    private ViewGroup rootLayout;
    private TextView activity_shopping_describe, activity_shopping_describe2;
    public static int orderNum;

    /**
     * 选择商品 ，数量变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(final AddFoodMessage event) {
        // Runs on the main thread for each cart change event. The cart count goes into
        // OrderFragmentTab.orderNum even before the adapter exists, but list updates wait until
        // the adapter exists.
        OrderFragmentTab.orderNum = event.getCarNum();
        if (adapter != null) {
            // A food id means a single item changed, so only its quantity is patched. Otherwise
            // the event must carry a whole map of foods; without one the handler stops before any
            // reload.
            if (!TextUtils.isEmpty(event.getFoodId())) {
                adapter.notifyFoodDataNum(event.getFoodId(), event.getFoodNum());
            } else {
                if (event.getMapFood() == null) {
                    return;
                }
                adapter.notifyFoodAllData(event.getMapFood());
            }
            // Events flagged as order changes also refetch the whole cart so the totals refresh.
            if (event.isOrder()) {
                lazyLoad();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HomeEveantBean eventAddress) {
        // Closes this screen when an event signed "homePage" arrives; other signs are ignored.
        if (eventAddress != null && eventAddress.getSign().equals("homePage")) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyUtil.isAndroid5()) {
            StatusBarUtil.setTranslucentDiff(this);
        } else {
            StatusBarUtil.setTransparent(this);
        }
        setContentView(R.layout.fragment_order);
        foodList = (RecyclerView) findViewById(R.id.order_like_recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.order_refreshlayout);
        downOrder = (TextView) findViewById(R.id.order_bottom_buy_all);
        selectAllImage = (ImageView) findViewById(R.id.order_bottom_select_id);
        totalPriceText = (TextView) findViewById(R.id.order_bottom_total_price);
        // This field and downOrder point to the same view, so the checked count is written onto
        // the buy button itself.
        totalCountText = (TextView) findViewById(R.id.order_bottom_buy_all);
        bottomLayout = findViewById(R.id.order_bottom_layout);
        deleteText = (TextView) findViewById(R.id.title_bar_delete);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        activity_shopping_describe = (TextView) findViewById(R.id.activity_shopping_describe);
        activity_shopping_describe2 = (TextView) findViewById(R.id.activity_shopping_describe2);
        ImageView backImg = (ImageView) findViewById(R.id.title_bar_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registration comes after the first cart request is started. Events posted before this
        // point are not received.
        lazyLoad();
        EventBus.getDefault().register(this);

    }

    public void initData() {
        // Setup runs only while no adapter exists, that is, until the first cart load succeeds.
        // After that, lazyLoad just refetches.
        if (adapter != null) {
            return;
        }
        downOrder.setOnClickListener(this);
        orderPersenter = new OrderPersenter(this, this);
        foodList.setHasFixedSize(true);
        foodList.setItemAnimator(null);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items on its own
        // to close gaps, so the scroll listener below does it.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        foodList.setLayoutManager(layoutManager);
        foodList.addItemDecoration(new StaggeredDividerItemDecoration(this, 10, 2));
        foodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstCompletePosition = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstCompletePosition);
                // Span assignments are reset, so the columns re-lay out without gaps, when
                // scrolling stops with position 1 as the first fully visible item in either
                // column. For example, this happens when the user scrolls back to the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstCompletePosition[0] == 1 || firstCompletePosition[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }

        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadingShow();
                orderPersenter.getAllOrderData();
            }
        });
        // Load-more stays off until the first recommendation page succeeds and enables it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                orderPersenter.getLikeFood(pageNum);


            }
        });
    }

    @Override
    public void loadingShow() {
        showLoadingDialog();
    }

    @Override
    public void loadingDiss() {
        dismissLoadingDialog();
    }

    @Override
    public void orderSucess(final BuyAllFoodBean orderFood) {
        loadingDiss();
        refreshLayout.finishRefresh();
        // This block runs only on the first success. It creates the adapter, fills it with the
        // recommendations gathered so far and requests the first recommendation page. From then
        // on, onResume refetches and initData returns early.
        if (adapter == null) {
            adapter = new OrderListAdapter(this, orderPersenter);
            foodList.setAdapter(adapter);
            adapter.replaceAll(listData);
            orderPersenter.getLikeFood(pageNum);
        }
        adapter.setBuyAllFoodBean(orderFood);
        if (orderFood.checkAll == 1) {
            selectAllImage.setImageResource(R.mipmap.order_select_img);
        } else {
            selectAllImage.setImageResource(R.mipmap.order_unslect_img);
        }
        // Listeners are reattached on every response so they capture the latest orderFood. Tapping
        // select-all sends the opposite of the current checkAll: 1 becomes 0, and anything else
        // becomes 1.
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPersenter.checkAllFood(orderFood.checkAll == 1 ? 0 : 1);
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderFragmentActivity.this);
                View dialogView = View.inflate(OrderFragmentActivity.this, R.layout.view_alert_dialog_clear_cache, null);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
                final TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
                final TextView tv_is = (TextView) dialogView.findViewById(R.id.tv_is);
                tv_title.setText("是否确认要删除?");
                tv_content.setVisibility(View.GONE);
                tv_no.setText("否");
                tv_is.setText("是");
                builder.setView(dialogView).create();
                final AlertDialog show = builder.show();
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                    }
                });
                tv_is.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the foods whose ids the adapter reports as checked.
                        orderPersenter.deleteFood("0", "0", adapter.getCheckArray());
                        show.dismiss();
                    }
                });

            }
        });

        // The total money is inserted into an HTML string resource and rendered with
        // Html.fromHtml.
        totalPriceText.setText(Html.fromHtml(getString(R.string.down_order_price, "" + orderFood.getTotalMoney())));
        totalCountText.setText(getString(R.string.down_order_count, "" + orderFood.checkNum));
        adapter.notifyDataSetChanged();
        // With at least one checked item, the buy button and the delete action are enabled. With
        // none, delete stays visible but greyed out, and neither one is clickable.
        if (orderFood.checkNum > 0) {
            downOrder.setClickable(true);
            deleteText.setTextColor(getResources().getColor(R.color.global_text_one));
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setClickable(true);
        } else {
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setTextColor(getResources().getColor(R.color.global_btn_nomal));
            downOrder.setClickable(false);
            deleteText.setClickable(false);
        }
        // A non-empty cart shows the bottom bar and the full discount description in the first
        // text. An empty cart hides the bar and shows only the description title in the second
        // text. A null discount description hides the text in both cases.
        if (orderFood.totalNum > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (orderFood.oldUserDiscountPriceDesc == null || "[]".equals(orderFood.oldUserDiscountPriceDesc)) {
                activity_shopping_describe.setVisibility(View.GONE);
            } else {
                final BuyAllFoodBean.OldUserDiscountPriceDescBean discountPriceDescBean = orderFood.oldUserDiscountPriceDesc;
                TextUtil.setBottomDesc(activity_shopping_describe, discountPriceDescBean.descTitle, discountPriceDescBean.descPrice, discountPriceDescBean.descSuffix);
                activity_shopping_describe.setVisibility(View.VISIBLE);
            }
            activity_shopping_describe2.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            activity_shopping_describe.setVisibility(View.GONE);
            if (orderFood.oldUserDiscountPriceDesc == null || "[]".equals(orderFood.oldUserDiscountPriceDesc)) {
                activity_shopping_describe2.setVisibility(View.GONE);
            } else {
                final BuyAllFoodBean.OldUserDiscountPriceDescBean discountPriceDescBean = orderFood.oldUserDiscountPriceDesc;
                activity_shopping_describe2.setVisibility(View.VISIBLE);
                TextUtil.setBottomDesc(activity_shopping_describe2, discountPriceDescBean.descTitle, "", "");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, because no adapter exists yet and lazyLoad
        // has already requested the cart.
        if (adapter != null && orderPersenter != null) {
            loadingShow();
            orderPersenter.getAllOrderData();
        }
    }

    @Override
    public void orderFaile(String error) {
        loadingDiss();
        refreshLayout.finishRefresh();
        // The reloadable empty layout replaces the screen only when nothing was ever loaded. With
        // content already shown, only the toast appears.
        if (adapter == null) {
            showEmptLayout(rootLayout, new OnReload() {
                @Override
                public void onReload() {
                    lazyLoad();
                }
            });
        }
        Toast.makeText(this, getString(R.string.net_no), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void foodListSucess(LikeDataBean likeFoodList) {
        loadingDiss();
        refreshLayout.finishLoadMore();
        // The page counter advances on every page; the last page (next_page_num 0) still adds its
        // items and turns load more off.
        refreshLayout.setEnableLoadMore(likeFoodList.nextPageNum != 0);
        pageNum++;
        // New items go both into listData and onto the end of the adapter's data.
        listData.addAll(likeFoodList.likeList);
        adapter.addData(adapter.getDataSize(), likeFoodList.likeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void foodListFail(String errorMsg) {
        loadingDiss();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens checkout with the adapter's checked ids passed as the checkOrder extra.
            case R.id.order_bottom_buy_all:
                Intent intent = new Intent(this, OrderDownActivity.class);
                intent.putExtra("checkOrder", adapter.getCheckArray());
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the cart directly when a token is stored. Otherwise the context must be an Activity:
     * the login view is shown, and the cart opens only after a successful login. A failed login
     * does nothing.
     */
    public static void starOrderFragment(final Context context) {
        String token = MyUtil.getToken(context);
        if (TextUtils.isEmpty(token)) {
            LoginUtil loginUtil = new LoginUtil((Activity) context, LoginUtil.from);
            loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                @Override
                public void onSucess() {
                    context.startActivity(new Intent(context, OrderFragmentActivity.class));
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            context.startActivity(new Intent(context, OrderFragmentActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the finished activity stops receiving cart and
        // home events.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Each call shows the loading dialog and requests the whole cart. initData runs first so that
     * the presenter exists.
     */
    protected void lazyLoad() {
        initData();
        if (orderPersenter != null) {
            loadingShow();
            orderPersenter.getAllOrderData();
        }

    }

}
