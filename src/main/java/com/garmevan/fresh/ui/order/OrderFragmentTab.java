/*
 * Shows the shopping cart tab. The cart data and a paged two-column list of suggested foods both
 * feed one OrderListAdapter, and a bottom bar handles select-all, totals, delete and ordering.
 * lazyLoad runs initData once to wire the list and create an OrderPersenter, then asks the
 * presenter for the cart. orderSucess builds the adapter on the first result, starts suggestion
 * paging and redraws the bottom bar, while foodListSucess appends each suggestion page. The
 * presenter's isRefresh flag and ctiyCode decide when the suggestion list is cleared and reloaded
 * from page 1, and onResume and add-food events fetch the cart again once the adapter exists.
 */
package com.garmevan.fresh.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.address.baidu.NetWorkUtils;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.adapter.OrderListAdapter;
import com.garmevan.fresh.ui.order.downorder.OrderDownActivity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
* @ClassName: OrderFragmentTab
* @Description: 购物车
*/
public class OrderFragmentTab extends TabBaseFragment implements OrderContact.IOrderView, View.OnClickListener {
    /**记录购物车总条数*/
    public static int orderNum = 0;
    /**购物车 list*/
    private RecyclerView foodList;
    /**Adapter*/
    private OrderListAdapter adapter;
    /**presetner*/
    private OrderPersenter orderPersenter;
    /**refresh*/
    private SmartRefreshLayout refreshLayout;
    /**购物车底部view*/
    private View bottomLayout;
    /**去下单 button*/
    private TextView downOrder;
    /**全选图片*/
    private ImageView selectAllImage;
    /**d底部总数*/
    private TextView totalPriceText,totalCountText;
    /**删除*/
    private TextView deleteText;
    /**数据源*/
    private ArrayList<FoodBean> listData = new ArrayList<>();
    /**foodBean*/
    private BuyAllFoodBean allFoodBean;
    /**load more*/
    private int pageNum = 1;
    /**底布局*/
    private ViewGroup rootLayout;
    /**新用户*/
    private TextView userSaleText;
    /**满减提示*/
    private TextView activity_shopping_describe,activity_shopping_describe2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    /**
     * Binds views only; listeners and the presenter are set up later, in initData.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the status-bar spacer the system status bar height, looked up by the platform
        // dimen name, so the title sits below the status bar.
        TextView textView = view.findViewById(R.id.v_status_bar);
        int statusBarHeight = getActivity().getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        textView.setMinHeight(getActivity().getResources()
                .getDimensionPixelSize(statusBarHeight));

        ImageView title_bar_back = view.findViewById(R.id.title_bar_back);
        title_bar_back.setVisibility(View.GONE);
        foodList = view.findViewById(R.id.order_like_recyclerview);
        refreshLayout = view.findViewById(R.id.order_refreshlayout);
        downOrder = view.findViewById(R.id.order_bottom_buy_all);
        selectAllImage = view.findViewById(R.id.order_bottom_select_id);
        totalPriceText = view.findViewById(R.id.order_bottom_total_price);
        // Uses the same id as downOrder, so the count string is written onto the order button
        // itself rather than onto a separate view.
        totalCountText = view.findViewById(R.id.order_bottom_buy_all);
        bottomLayout = view.findViewById(R.id.order_bottom_layout);
        deleteText = view.findViewById(R.id.title_bar_delete);
        rootLayout = view.findViewById(R.id.root_layout);
        userSaleText = view.findViewById(R.id.user_new_sale_title);

        activity_shopping_describe =  view.findViewById(R.id.activity_shopping_describe);
        activity_shopping_describe2 =  view.findViewById(R.id.activity_shopping_describe2);
    }

    /**
     * The adapter is only created in orderSucess, so once the first cart result has arrived every
     * later call returns at once. Until then it wires the order button, creates the presenter and
     * sets up the two-column staggered grid.
     */
    public void initData() {
        if(adapter != null){
            return;
        }
        downOrder.setOnClickListener(this);
        orderPersenter = new OrderPersenter(this,getActivity());
        foodList.setHasFixedSize(true);
        foodList.setItemAnimator(null);

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items by itself to fill gaps; the scroll
        // listener below asks for that re-layout by hand.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        foodList.setLayoutManager(layoutManager);

        foodList.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), 10,2));
        foodList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                // When scrolling stops and item 1 is the first fully visible item in either
                // column, span assignments are recomputed so that gaps near the top close up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (first[0] == 1 || first[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // Set before the request so that the next orderSucess clears the suggestions and
                // restarts paging at 1.
                orderPersenter.isRefresh = true;
                orderPersenter.getAllOrderData();
            }
        });
        // Load more stays off until foodListSucess sees a non-zero next page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is only advanced in foodListSucess, so a failed load asks for the same
                // page again.
                orderPersenter.getLikeFood(pageNum);

            }
        });
    }

    /***
     * 加载框显示
     */
    @Override
    public void loadingShow() {
        showLoadingDialog();
    }

    /***
     * 加载框关闭
     */
    @Override
    public void loadingDiss() {
        dismissLoadingDialog();
    }

    /***
     * 订单Sucess
     */
    @Override
    public void orderSucess(final BuyAllFoodBean orderFood) {
        // Ends the pull refresh and the loading dialog, whichever of them started this request.
        refreshLayout.finishRefresh();
        loadingDiss();
        // Compared with the presenter's last stored code below and stored only after that
        // comparison, so a city change triggers exactly one reset.
        int ctiyCode = MyUtil.getCityCode(getContext());
        // First cart result: create the adapter, show the still empty suggestion list and fetch
        // page 1, since pageNum cannot have moved before the adapter exists.
        if(adapter == null) {
            adapter = new OrderListAdapter(getContext(), orderPersenter);
            foodList.setAdapter(adapter);
            adapter.replaceAll(listData);
            orderPersenter.getLikeFood(pageNum);
        }else{
            // A pull refresh or a changed city (for example stored 1, now 2) drops the loaded
            // suggestions and restarts from page 1. A plain cart update leaves them in place.
            if(orderPersenter.isRefresh || orderPersenter.ctiyCode != ctiyCode){
                orderPersenter.isRefresh = false;
                listData.clear();
                adapter.replaceAll(listData);
                pageNum = 1;
                orderPersenter.getLikeFood(pageNum);
            }
        }
        orderPersenter.ctiyCode = ctiyCode;
        // Kept for the delete dialog and the order button, which read checkNum and totalMoney from
        // the latest result.
        allFoodBean = orderFood;
        adapter.setBuyAllFoodBean(orderFood);
        if(orderFood.checkAll == 1){
            selectAllImage.setImageResource(R.mipmap.order_select_img_2);
        }else{
            selectAllImage.setImageResource(R.mipmap.order_unslect_img);
        }
        // The listener is replaced on every result so it toggles from the latest checkAll: 1 sends
        // 0, and any other value sends 1.
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPersenter.checkAllFood(orderFood.checkAll == 1 ? 0:1);
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View view = View.inflate(getActivity(), R.layout.view_alert_dialog_clear_cache, null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_content = view.findViewById(R.id.tv_content);
                TextView tv_no = view.findViewById(R.id.tv_no);
                TextView tv_is = view.findViewById(R.id.tv_is);
                // One selected item with a total of 0 is the free gift pack case, so the confirm
                // text asks about giving up the gift.
                if(allFoodBean != null && allFoodBean.checkNum == 1 && allFoodBean.totalMoney == 0){
                    tv_title.setText("您确定要放弃免费大礼包吗?");
                }else{
                    tv_title.setText("是否确认要删除?");
                }
                tv_content.setVisibility(View.GONE);
                tv_no.setText("否");
                tv_is.setText("是");
                builder.setView(view).create();
                // The dialog returned by show is the one both buttons dismiss.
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
                        // Type "0" makes the presenter log a delete event rather than a minus. The
                        // selected ids come from the adapter, and the refreshed cart comes back
                        // through orderSucess.
                        orderPersenter.deleteFood("0","0",adapter.getCheckArray());
                        show.dismiss();
                    }
                });
            }
        });
        // The price becomes a string argument of an HTML-formatted resource, so markup in that
        // resource styles it.
        String totalPrice = "" + orderFood.getTotalMoney();
        totalPriceText.setText(Html.fromHtml(getString(R.string.down_order_price,totalPrice)));
        totalCountText.setText(getString(R.string.down_order_count,""+orderFood.checkNum));
        adapter.notifyDataSetChanged();
        // With nothing selected, the delete text stays visible but greyed and unclickable, and the
        // order button stops taking clicks.
        if(orderFood.checkNum > 0){
            downOrder.setClickable(true);
            deleteText.setTextColor(getResources().getColor(R.color.color_bottom_text));
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setClickable(true);
        }else{
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setTextColor(getResources().getColor(R.color.global_btn_nomal));
            downOrder.setClickable(false);
            deleteText.setClickable(false);
        }
        // totalNum counts cart items. With any items, the bottom bar shows and the first discount
        // line gets title, price and suffix. With none, the bar hides and only the second line may
        // show the discount title.
        if(orderFood.totalNum > 0){
            bottomLayout.setVisibility(View.VISIBLE);
            if(orderFood.oldUserDiscountPriceDesc!=null &&
            !"[]".equals(orderFood.oldUserDiscountPriceDesc)){//如果满减活动存在
                BuyAllFoodBean.OldUserDiscountPriceDescBean oldUserDiscountPriceDescBean = orderFood.oldUserDiscountPriceDesc;
                TextUtil.setBottomDesc(activity_shopping_describe,oldUserDiscountPriceDescBean.descTitle,oldUserDiscountPriceDescBean.descPrice,oldUserDiscountPriceDescBean.descSuffix);
                activity_shopping_describe.setVisibility(View.VISIBLE);
            }else{
                activity_shopping_describe.setVisibility(View.GONE);

            }
            activity_shopping_describe2.setVisibility(View.GONE);

        }else{
            bottomLayout.setVisibility(View.GONE);

            activity_shopping_describe.setVisibility(View.GONE);

            if(orderFood.oldUserDiscountPriceDesc!=null &&
                    !"[]".equals(orderFood.oldUserDiscountPriceDesc)){//如果满减活动存在


                BuyAllFoodBean.OldUserDiscountPriceDescBean oldUserDiscountPriceDescBean = orderFood.oldUserDiscountPriceDesc;
                activity_shopping_describe2.setVisibility(View.VISIBLE);
                TextUtil.setBottomDesc(activity_shopping_describe2,oldUserDiscountPriceDescBean.descTitle,"","");

            }else{
                activity_shopping_describe2.setVisibility(View.GONE);
            }
        }
        // isNewUserSale is read from the adapter after it has received this result.
        if(adapter.isNewUserSale){//新人专享
            userSaleText.setVisibility(View.VISIBLE);
            userSaleText.setText(Html.fromHtml(getString(R.string.order_user_sale)));
        }else{
            userSaleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart on return to the tab, but only once the first load has built the
        // adapter and only while the tab is visible; before that, lazyLoad does the loading.
        if(adapter != null && orderPersenter != null && isVisible){
            loadingShow();
            orderPersenter.getAllOrderData();
        }
    }

    @Override
    public void orderFaile(String ctiyCode) {
        // Cleared so that a failed pull refresh does not make the next success reset the
        // suggestion list.
        orderPersenter.isRefresh = false;
        refreshLayout.finishRefresh();
        loadingDiss();
        // Only a first load, with no adapter yet, gets the empty page with a retry that calls
        // lazyLoad; later failures just toast and keep the cart already shown.
        if(adapter == null) {
            showEmptLayout(rootLayout, new BaseFragment.OnReload() {
                @Override
                public void onReload() {
                    lazyLoad();
                }
            });
        }
        Toast.makeText(getContext(),getString(R.string.net_no),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void foodListSucess(LikeDataBean foodListBean) {
        refreshLayout.finishLoadMore();
        loadingDiss();
        refreshLayout.setEnableLoadMore(foodListBean.nextPageNum != 0);
        // The page number goes up on every page; the last page's (next_page_num 0) items are added and load more turns off.
        pageNum ++;
        listData.addAll(foodListBean.likeList);
        // Appends after the adapter's current items, so suggestion pages build up. listData
        // mirrors them for the next replaceAll.
        adapter.addData(adapter.getDataSize(),foodListBean.likeList);
    }

    @Override
    public void foodListFail(String errorCode) {
        // A failed page leaves pageNum unchanged, so the next load-more asks for the same page.
        loadingDiss();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_bottom_buy_all: //去下单
                // Checks connectivity first; with no network only a toast is shown.
                if(!NetWorkUtils.isNetworkConnected(getContext())){
                    MyUtil.setToast(getContext(),getResources().getString(R.string.net_no));
                }else{
                    // Ordering the free gift pack on its own (one item, total 0) shows a notice
                    // instead of opening checkout.
                    if(this.allFoodBean !=null &&  this.allFoodBean.checkNum == 1 && this.allFoodBean.totalMoney == 0) {//0元购
                        MyUtil.setToast(getContext(),getResources().getString(R.string.order_sale_user));
                    }else{
                        Intent intent = new Intent(getContext(), OrderDownActivity.class);
                        // The adapter's selected ids go to the checkout screen under the key
                        // checkOrder.
                        intent.putExtra("checkOrder",adapter.getCheckArray());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onMoonEvent(AddFoodMessage message) {
        if(adapter != null) {
            if(!TextUtils.isEmpty(message.getFoodId())) {
                adapter.notifyFoodDataNum(message.getFoodId(), message.getFoodNum());
            }else{
                if(message.getMapFood() == null){
                    return;
                }
                adapter.notifyFoodAllData(message.getMapFood());
            }
            // An order-related message reloads the whole cart.
            if(message.isOrder()){
                lazyLoad();
            }
        }
    }

    @Override
    protected void lazyLoad() {
        initData();
        if(orderPersenter!= null) {
            loadingShow();
            orderPersenter.getAllOrderData();
        }
    }


}
