/*
 * Shows a paged list of orders of type "commodity_ready", fetched through UrlPath.orderList4, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. Each response is merged into
 * orderListBeans, which WholeOrderListAdapter renders; the adapter's row callbacks lead to the
 * detail screen, delete, cancel (a bottom popup of reasons) and buy-again requests. The fields
 * page and maxPage hold paging state shared by the listeners and callbacks: page 1 replaces the
 * list, later pages append to it. init must run before initData, because initData attaches
 * listeners to the refresh layout that init looks up. The list is reloaded from page 1 on return
 * from the detail screen (requestCode 4) and when the fragment is shown with requestCancel set to
 * 1.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.adapter.WholeOrderListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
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

public class GoodsToBeReceivedFragment extends BaseFragment{
    /**
     * The list and empty-page views are looked up in the host activity's hierarchy, while the
     * refresh layout comes from this fragment's own view (see init).
     */
    private ListView lv_goods_to_be_received;
    private WholeOrderListAdapter listCommodityListAdapter;
    private RelativeLayout rlt_order_default_page_4;
    private SmartRefreshLayout refreshlayout;
    /**
     * Cancel reason id sent with the cancel request. It is reset to "1" when each cancel popup
     * opens, so a submit with no tap sends "1".
     */
    private String readonId = "1";
    /**
     * Last page requested; getData callbacks compare their own page argument with this field, so a
     * refresh that resets it to 1 stops a late failure from rolling it back.
     */
    private int page = 1;
    /**
     * Total page count from the latest successful response, used by the load-more guard.
     */
    private int maxPage;
    /**
     * Row count before the latest response was merged, used to pick the scroll position after an
     * append.
     */
    private int size;
    /**
     * Set to 4 when a row opens DetailsActivity, so the next onResume clears it and reloads page
     * 1.
     */
    private int requestCode;
    /**
     * The one list handed to the adapter; it is changed in place, so the adapter reads the merged
     * rows without being given a new list.
     */
    private ArrayList<OrderListBean.OrderList> orderListBeans = new ArrayList<>();
    /**
     * Static flag read in onHiddenChanged: when the fragment becomes visible with it at 1, it is
     * reset to 0 and page 1 is reloaded.
     */
    public static int requestCancel;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_to_be_received,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initData();
    }

    public void init(){
        // Both views are found through getActivity(), so they must already be in the activity's
        // view tree when onActivityCreated runs.
        lv_goods_to_be_received = (ListView) getActivity().findViewById(R.id.lv_goods_to_be_received);
        rlt_order_default_page_4 = (RelativeLayout) getActivity().findViewById(R.id.rlt_order_default_page_4);
        refreshlayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshlayout);
    }

    public void initData(){
        // A pull-down always restarts from page 1, which makes the response replace the whole
        // list.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getData(page);
            }
        });
        // Load-more stays off until a response reports nowPageNum below totalOrderPage.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With page 2 and maxPage 3 this asks for page 3; once page reaches maxPage the
                // spinner is only stopped, and no request is made.
                if(page < maxPage){
                    page++;
                    getData(page);
                }else {
                    refreshlayout.finishLoadMore();
                }
            }
        });
        // First load on creation; the resume and visibility reloads later in the class follow the
        // same reset-to-1 pattern.
        page = 1;
        getData(page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && requestCancel == 1){
            requestCancel = 0;
            page = 1;
            getData(page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestCode == 4){
            requestCode = 0;
            page = 1;
            getData(page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    /**
     * 获取订单信息
     * @param page
     */
    private void getData(int page) {
        // Request parameters are the page number and the fixed order type; the callback below
        // captures the page argument, not the field.
        Map<String,String> map = new HashMap();
        map.put("page",String.valueOf(page));
        map.put("type","commodity_ready");
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.orderList4(getActivity(), map, new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean ob) {
                dismissLoadingDialog();
                // Both finish calls run on every successful response, so whichever gesture started
                // the request has its spinner stopped.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if(ob == null || ob.toString().equals("{}")){
                    return;
                }
                // Captured before the merge, e.g. 10 rows already shown and a page-2 response of
                // 10 rows leaves size at 10.
                size = orderListBeans.size();
                maxPage = ob.totalOrderPage;
                // Example: nowPageNum 2 and totalOrderPage 3 turn load-more on; 3 of 3 turn it
                // off.
                if(ob.nowPageNum < ob.totalOrderPage){
                    refreshlayout.setEnableLoadMore(true);
                }else {
                    refreshlayout.setEnableLoadMore(false);
                }
                // Only a page from 2 up to the reported total is appended; page 1, or a page
                // beyond the total, clears the list first so it holds just this response.
                if(page > 1 && page <= ob.totalOrderPage){
                    if(ob.orderList != null) orderListBeans.addAll(ob.orderList);
                }else {
                    orderListBeans.clear();
                    if(ob.orderList != null) orderListBeans.addAll(ob.orderList);
                }
                List<OrderListBean.OrderList> orderList = ob.orderList;
                // The empty page is shown only when this response and the rows kept from earlier
                // pages are both empty.
                if (orderList!=null && orderList.size() > 0) {
                    rlt_order_default_page_4.setVisibility(View.GONE);
                    lv_goods_to_be_received.setDivider(null);
                    // A fresh adapter is built for page 1 or when none exists; for later pages the
                    // existing adapter is invalidated and the list scrolls to size-2, e.g. row 8
                    // when 10 rows were shown before.
                    if(page == 1 || listCommodityListAdapter == null){
                        listCommodityListAdapter = new WholeOrderListAdapter(getActivity(),orderListBeans,R.layout.item_list_view_whole_order);
                        lv_goods_to_be_received.setAdapter(listCommodityListAdapter);
                    }else {
                        listCommodityListAdapter.notifyDataSetInvalidated();
                        scrollMyListViewToBottom(size-2);
                    }
                    // The four row callbacks are registered again on every non-empty response, so
                    // they are always attached to whichever adapter is current.
                    listCommodityListAdapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
                        @Override
                        public void onItemClickListener(ArrayList<String> order_no) {
                            // Marks the return path so onResume reloads page 1 after the detail
                            // screen closes.
                            requestCode = 4;
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            // The adapter passes a list of order numbers, sent under the key
                            // "data".
                            intent.putStringArrayListExtra("data",order_no);
                            getActivity().startActivity(intent);
                        }
                    });
                    listCommodityListAdapter.setdeleteOrder(new WholeOrderListAdapter.OnDeleteOrder() {
                        @Override
                        public void deleteOrder(String fenxiang, String order) {
                            setDelete(fenxiang,order);
                        }
                    });
                    listCommodityListAdapter.setCancelOrder(new WholeOrderListAdapter.OnCancelOrder() {
                        @Override
                        public void onCancelOrder(String fenxiang, String order) {
                            setCancel(fenxiang,order);
                        }
                    });
                    listCommodityListAdapter.setOnBuyAgain(new WholeOrderListAdapter.OnBuyAgain() {
                        @Override
                        public void onBuyAgain(String fenxiang, String order_no) {
                            buyAgain(fenxiang,order_no);
                        }
                    });
                }else if (orderListBeans.isEmpty()){
                    rlt_order_default_page_4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String strUrl) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // Rolls back the page moved forward by load-more, e.g. a failed page 3 sets the
                // field to 2 so the next load-more asks for page 3 again; page-1 failures and
                // requests made stale by a newer page change leave it alone.
                if (page > 1 && GoodsToBeReceivedFragment.this.page == page) {
                    GoodsToBeReceivedFragment.this.page = page - 1;
                }
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),strUrl);
            }
        });
    }

    /**
     * 取消订单
     * @param status
     * @param order_no
     */
    private void setCancel(String status, String order_no) {
        Map<String, String> map0 = new HashMap<>();
        map0.put("status",status);
        // Reports a "MyOrderClickCancel" analytics event tagged with the row's status before
        // anything else happens.
        MobclickAgent.onEvent(getContext(), "MyOrderClickCancel",map0);
        readonId = "1";
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_cancel_success, null);
        // The popup is shown at the bottom right away and filled in later, when the reason list
        // arrives.
        final PopupWindow popupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可点击
        popupWindow.setFocusable(true);
        // 设置PopupWindow点击外侧自动消失
        popupWindow.setOutsideTouchable(true);
        //设置显示的位置
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM,0,0);
        ListView lv_order_cancel = (ListView) inflate.findViewById(R.id.lv_order_cancel);
        TextView submit = (TextView) inflate.findViewById(R.id.tv_submit);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        ImageView img_cancel = (ImageView) inflate.findViewById(R.id.img_cancel);
        tv_title.setText("订单取消成功");
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("order_no",order_no);
        // First request only fetches the cancel reasons for this order; no order is cancelled
        // until submit is tapped.
        map.put("req_type","cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(getActivity(), map, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean ob) {
                dismissLoadingDialog();
                // On an empty or "{}" response the popup stays open with no reasons listed.
                if(ob == null || ob.toString().equals("{}")){
                    return;
                }
                List<OrderCancelBean.RefundReasonBean> list = ob.refundReason;
                lv_order_cancel.setDivider(null);
                // Tapping a reason stores its id in readonId, which submit reads at tap time, so
                // the last tap wins.
                final OrderCancelAdapter adapter = new OrderCancelAdapter(getActivity(),list,R.layout.item_list_view_order_cancel);
                lv_order_cancel.setAdapter(adapter);
                adapter.setClick(new OrderCancelAdapter.Onclick() {
                    @Override
                    public void onClick(int readon) {
                        readonId = String.valueOf(readon);
                    }
                });
            }

            @Override
            public void onFail(String strUrl) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),strUrl);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the submit view through MyUtil before sending the cancel request.
                MyUtil.viewClickable(submit);
                Map<String, String> map = new HashMap<>();
                map.put("order_no",order_no);
                map.put("reason_id",readonId);
                showLoadingDialog();
                UrlPath.orderCancel(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        if(isSuccessBean == null || isSuccessBean.toString().equals("{}")){
                            return;
                        }
                        // Only isSuccess equal to 1 closes the popup; any other value leaves it
                        // open with no message.
                        if(isSuccessBean.isSuccess == 1){
                            Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_LONG).show();
                            // After success a "refresh" event goes out on the default EventBus,
                            // this list reloads from page 1, and WholeFragment's own requestCancel
                            // flag is set to 1.
                            EventBus.getDefault().post(new HomeEveantBean("refresh",""));
                            page = 1;
                            getData(page);
                            WholeFragment.requestCancel = 1;
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onFail(String strUrl) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),strUrl);
                    }
                });
            }
        });
    }

    /**
     * 删除订单
     * @param status
     * @param order_no
     */
    private void setDelete(String status, String order_no) {
        Map<String, String> map0 = new HashMap<>();
        map0.put("status",status);
        // Reports a "MyOrderClickDelete" analytics event with the row's status.
        MobclickAgent.onEvent(getContext(), "MyOrderClickDelete",map0);
        // Asks MyUtil for the delete confirmation; the request itself is sent only from the
        // callback registered with MyUtil.setHttpData below.
        MyUtil.setDeleteAndCancel(getActivity(),"是否确认删除？",false,"");
        MyUtil.setHttpData(new MyUtil.OnHttpData() {
            @Override
            public void OnHttpData() {
                Map<String, String> map = new HashMap<>();
                map.put("order_no",order_no);
                // The request carries the order number and the "delete" request type.
                map.put("req_type","delete");
                showLoadingDialog();
                UrlPath.deleteOrder(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean isSuccessBean) {
                        dismissLoadingDialog();
                        // Unlike the cancel path, only null is checked here before isSuccess is
                        // read.
                        if(isSuccessBean == null){
                            return;
                        }
                        if(isSuccessBean.isSuccess == 1){
                            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_LONG).show();
                            // Reloads from page 1 so the list is replaced rather than appended.
                            page = 1;
                            getData(page);
                        }
                    }

                    @Override
                    public void onFail(String strUrl) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),strUrl);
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
    private void buyAgain(String status, String order_no) {
        Map<String, String> map0 = new HashMap<>();
        map0.put("status",status);
        // Reports a "MyOrderClickBuyAgain" analytics event with the row's status.
        MobclickAgent.onEvent(getContext(), "MyOrderClickBuyAgain",map0);
        Map<String, String> map = new HashMap<>();
        map.put("order_no",order_no);
        showLoadingDialog();
        UrlPath.buyAgain(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean isSuccessBean) {
                dismissLoadingDialog();
                // On success the app posts "ORDERCAR" and closes the host activity.
                if(isSuccessBean == null){
                    return;
                }
                // Any isSuccess other than 1 ends silently, with only the loading dialog
                // dismissed.
                if(isSuccessBean.isSuccess == 1){
                    EventBus.getDefault().post(new HomeEveantBean("ORDERCAR",""));
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(String strUrl) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),strUrl);
            }
        });
    }

    private void scrollMyListViewToBottom(final int pos) {
        // Posting defers the selection until the list view's queued message runs, after it has
        // taken in the invalidated data.
        lv_goods_to_be_received.post(new Runnable() {
            @Override
            public void run() {
                // Select the given row so it scrolls into view
                lv_goods_to_be_received.setSelection(pos);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // The adapter exists only after a non-empty response, hence the null check before its
        // timers are cancelled.
        if (listCommodityListAdapter!=null)
            listCommodityListAdapter.cancelAllTimers();
    }
}
