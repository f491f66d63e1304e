/*
 * Shows a paged list of the customer's received orders ("customer_received"), fetched through
 * UrlPath.orderList5 and shown with a WholeOrderListAdapter. getData is the single loading path:
 * pull-to-refresh and the initial load request page 1, while load-more moves to the next page
 * while page is below maxPage. Responses for later pages are appended to orderListBeans, and other
 * responses replace it. The public static flags requestCode and requestDelete are read in onResume
 * and onHiddenChanged to trigger a reload from page 1. Adapter callbacks open the details or
 * evaluate screens, or send delete and buy-again requests.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.WholeOrderListAdapter;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 待评价订单
 */
public class ToBeEvaluatedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set to 5 before the details or evaluate screen opens. On return, onResume sees 5, resets it
     * to 0 and reloads page 1. Being static, the flag is shared by every instance of this class.
     */
    public static int requestCode = 0;
    /**
     * When this equals 1 as the fragment becomes visible again, onHiddenChanged clears it and
     * reloads page 1.
     */
    public static int requestDelete = 0;

    /**
     * Orders from all pages loaded so far. It is cleared on a page-1 or out-of-range response and
     * appended to on later pages.
     */
    private ArrayList<OrderListBean.OrderList> orderListBeans = new ArrayList<OrderListBean.OrderList>();
    private ListView lv_evaluated;
    private RelativeLayout rlt_order_default_page_5;
    private TextView tv_evaluated_default_page;
    private SmartRefreshLayout refreshlayout;
    /**
     * page is the last page requested. size is the list length just before a merge, used to
     * restore the scroll position. maxPage is the server's totalOrderPage and gates load-more.
     */
    private int page = 1;
    private int size, maxPage;//集合长度，最大页数

    private WholeOrderListAdapter toBeEvaluatedListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_to_be_evaluated,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initData();
    }

    public void init(){
        // The list and empty-page views are looked up through the activity, and refreshlayout
        // through this fragment's own view. Both lookups run from onActivityCreated, after
        // onCreateView has inflated the layout.
        lv_evaluated = getActivity().findViewById(R.id.lv_evaluated);
        rlt_order_default_page_5 = getActivity().findViewById(R.id.rlt_order_default_page_5);
        tv_evaluated_default_page = getActivity().findViewById(R.id.tv_evaluated_default_page);
        refreshlayout = getView().findViewById(R.id.refreshlayout);

        tv_evaluated_default_page.setOnClickListener(this);
    }

    public void initData(){
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page);
            }
        });
        // Load-more stays off until a response reports nowPageNum below totalOrderPage.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: page 2 with maxPage 3 requests page 3. At page 3 the load-more spinner
                // is just stopped.
                if (page < maxPage) {
                    page = page + 1;
                    getData(page);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        page = 1;
        getData(page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is shown again and the delete flag is set; hiding it does
        // nothing.
        if (!hidden) {
            if(requestDelete==1){
                requestDelete = 0;
                page = 1;
                getData(page);// 刷新数据
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(requestCode==5){
            requestCode = 0;
            page = 1;
            getData(page);// 刷新数据
        }
    }

    /**
     * 销毁当前显示的dialog
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog so it does not outlive the visible fragment.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_evaluated_default_page:
                //返回主页面
                EventBus.getDefault().post(new HomeEveantBean("homePage",""));
                getActivity().finish();
                break;
        }
    }

    /**
     * 从服务器拉取数据
     */
    private void getData(final int page) {
        // The page number and order type go in the request. The response decides between appending
        // or replacing the list, enabling load-more, and showing the list or the empty page.
        Map<String, String> upLoadinMap = new HashMap<>();
        upLoadinMap.put("page", String.valueOf(page));//请求页码
        upLoadinMap.put("type", "customer_received");//客户已收货
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.orderList5(getActivity(), upLoadinMap, new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean orderListBean) {
                // Both spinners are stopped whichever gesture started the request.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                dismissLoadingDialog();
                // A null bean, or one whose toString gives "{}", is treated as no data and shows
                // the empty page.
                if (orderListBean!=null&&!orderListBean.toString().equals("{}")){//json判断
                    // Captured before merging, so it is the old length used for repositioning
                    // after load-more.
                    size = orderListBeans.size();//获取集合长度
                    maxPage = orderListBean.totalOrderPage;//获取最大页码
                    // Example: nowPageNum 2 of totalOrderPage 3 enables load-more, while 3 of 3
                    // disables it.
                    if (orderListBean.nowPageNum<orderListBean.totalOrderPage){//判断上拉加载
                        refreshlayout.setEnableLoadMore(true);
                    }else{
                        refreshlayout.setEnableLoadMore(false);
                    }
                    // Example with totalOrderPage 3: page 2 or 3 appends. Page 1, or a page beyond
                    // the total such as 4, replaces the whole list.
                    if(page>1&&page<=orderListBean.totalOrderPage){
                        if(orderListBean.orderList!=null)orderListBeans.addAll(orderListBean.orderList);
                    }else{
                        orderListBeans.clear();
                        if(orderListBean.orderList!=null)orderListBeans.addAll(orderListBean.orderList);
                    }
                    // The emptiness check is on the merged list, so an empty later page keeps the
                    // orders already loaded on screen.
                    if(orderListBeans.size()>0){
                        rlt_order_default_page_5.setVisibility(View.GONE);
                        lv_evaluated.setVisibility(View.VISIBLE);
                        lv_evaluated.setDivider(null);//去掉分割线
                        // Later pages reuse the existing adapter, invalidate it and scroll near
                        // the old end. With 10 orders before the merge, position 8 is selected. A
                        // page-1 load builds a new adapter. In both cases the click callbacks
                        // below are set again on the current adapter.
                        if(page!=1&&toBeEvaluatedListAdapter!=null){
                            toBeEvaluatedListAdapter.notifyDataSetInvalidated();
                            scrollMyListViewToBottom(size-2);//加载更多后定位到之前的位置
                        }else{
                            toBeEvaluatedListAdapter = new WholeOrderListAdapter(getActivity(),orderListBeans,R.layout.item_list_view_whole_order);
                            lv_evaluated.setAdapter(toBeEvaluatedListAdapter);
                        }
                        //点击列表跳转详情
                        toBeEvaluatedListAdapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
                            @Override
                            public void onItemClickListener(ArrayList<String> Str) {
                                // Flags onResume to reload page 1 when the details screen returns.
                                requestCode = 5;
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putStringArrayListExtra("data",Str);
                                getActivity().startActivity(intent);
                            }
                        });
                        //删除订单
                        toBeEvaluatedListAdapter.setdeleteOrder(new WholeOrderListAdapter.OnDeleteOrder() {
                            @Override
                            public void deleteOrder(String status, final String order_no) {
                                setDelete(status, order_no);
                            }
                        });
                        //再次购买
                        toBeEvaluatedListAdapter.setOnBuyAgain(new WholeOrderListAdapter.OnBuyAgain() {
                            @Override
                            public void onBuyAgain(String status, final String order_no) {
                                buyAgain(status, order_no);
                            }
                        });
                        //评价
                        toBeEvaluatedListAdapter.setOnEvaluateClickListener(new WholeOrderListAdapter.OnEvaluateClickListener() {
                            @Override
                            public void OnEvaluateClickListener(String order_no) {
                                requestCode = 5;
                                // Also flags WholeFragment, so that list can react once evaluation
                                // finishes.
                                WholeFragment.requestCode = 1;
                                MyUtil.setIntent(getActivity(), ToBeEvaluatedActivity.class,order_no);
                            }
                        });
                    }else{
                        // The merged list is empty, so the empty page replaces the list.
                        lv_evaluated.setVisibility(View.GONE);
                        rlt_order_default_page_5.setVisibility(View.VISIBLE);
                    }
                }else{
                    lv_evaluated.setVisibility(View.GONE);
                    rlt_order_default_page_5.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // Rolls back the page counter only if it still holds the failed page. Example:
                // load-more to page 3 fails, so page returns to 2 and the next load-more retries
                // page 3. If a refresh has already reset page to 1, it is left alone.
                if (page > 1 && ToBeEvaluatedFragment.this.page == page) {
                    ToBeEvaluatedFragment.this.page = page - 1;
                }
                dismissLoadingDialog();
                // Already loaded orders stay visible after a failure. The list is hidden only when
                // nothing has been loaded, and the empty page is not shown here.
                if(orderListBeans.isEmpty()){
                    lv_evaluated.setVisibility(View.GONE);
                }
                MyUtil.setToast(getActivity(),msg);
            }
        });
    }

    /**
     * 删除
     * @param status
     * @param provider_type
     */
    private void setDelete(String status, final String provider_type){
        // Logs an analytics event with the order status, then shows a confirmation prompt. The
        // provider_type parameter carries the order number sent as order_no.
        Map<String,String> umakMap = new HashMap<>();
        umakMap.put("status",status);
        MobclickAgent.onEvent(getContext(),"MyOrderClickDelete",umakMap);
        final boolean isCancle = false;//判断点击取消时是否有意义
        String str = "是否确认删除？";//提示语句
        String editStr = "";//是否输入框
        MyUtil.setDeleteAndCancel(getActivity(),str,isCancle,editStr);
        // The delete request is not sent here. It lives in the callback handed to
        // MyUtil.setHttpData.
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> lodingMap = new HashMap<>();//接口上传参数
                lodingMap.put("order_no", provider_type);
                lodingMap.put("req_type", "delete");
                showLoadingDialog();
                UrlPath.deleteOrder(getActivity(), lodingMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if (isSuccessBean != null) {
                            // Only isSuccess equal to 1 counts as deleted. Any other value just
                            // closes the dialog without a message.
                            if (isSuccessBean.isSuccess==1) {
                                Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_LONG).show();
                                // After a delete, the list is reloaded from page 1. WholeFragment
                                // is then flagged so its list is reloaded too.
                                page = 1;
                                getData(page);
                                WholeFragment.requestDelete = 1;
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),msg);
                    }
                });
            }
        });
    }

    /**
     * 再次购买
     * @param status
     * @param order_no
     */
    private void buyAgain(String status, String order_no){
        // Logs an analytics event, then asks the server to re-add this order's goods.
        Map<String,String> umakMap = new HashMap<>();
        umakMap.put("status",status);
        MobclickAgent.onEvent(getContext(),"MyOrderClickBuyAgain",umakMap);
        Map<String, String> upLoadingMap = new HashMap<>();
        upLoadingMap.put("order_no", order_no);
        showLoadingDialog();
        UrlPath.buyAgain(getActivity(), upLoadingMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                dismissLoadingDialog();
                // A null response only closes the dialog.
                if (isSuccessBean == null) {
                    return;
                }
                if (isSuccessBean.isSuccess==1) {
                    //添加到购物车成功
                    EventBus.getDefault().post(new HomeEveantBean("ORDERCAR",""));
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),msg);
            }
        });
    }

    /**
     * 列表定位到指定位置
     *
     * @param position
     */
    private void scrollMyListViewToBottom(final int position) {
        // Posting defers setSelection until after the current callback returns, so it runs once
        // the invalidated list has been handled.
        lv_evaluated.post(new Runnable() {
            @Override
            public void run() {
                lv_evaluated.setSelection(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // The adapter's timers are cancelled when the fragment is destroyed, if an adapter was
        // ever built.
        if(toBeEvaluatedListAdapter!=null)toBeEvaluatedListAdapter.cancelAllTimers();
    }
}
