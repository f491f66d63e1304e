/*
 * Shows the user's paid orders (request type "paid") as a paged, pull-to-refresh list, where each
 * row can open its details, be cancelled or be ordered again. initData wires the refresh and
 * load-more listeners and asks for page 1. getData's callback either replaces or appends to
 * orderListBeans and then rebuilds or redraws the adapter. The list reloads from page 1 when the
 * static requestCancel is 1 as the fragment is shown again, or when requestCode is 3 on resume.
 * Cancelling opens a bottom popup that first loads the cancel reasons, then submits the chosen
 * one.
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

public class InOrderFragment extends BaseFragment {

    private ListView lv_in_order;
    /**
     * Reason id sent when a cancel is submitted; if no reason row is tapped first, the default "1"
     * is what goes to the server.
     */
    private String readonId = "1";
    /**
     * maxPage is totalOrderPage from the last successful response. size is the row count taken
     * just before a page is merged, used to place the scroll. page is the last requested page; a
     * failed load-more rolls it back.
     */
    private int maxPage,size,page = 1;
    private RelativeLayout rlt_order_default_page_3;
    private WholeOrderListAdapter inOrderListAdapter;
    private SmartRefreshLayout refreshlayout;
    //数据源
    private ArrayList<OrderListBean.OrderList> orderListBeans = new ArrayList<>();
    /**
     * Read only in onHiddenChanged: when it is 1 as the fragment is shown, it is cleared to 0 and
     * page 1 is reloaded once.
     */
    public static int requestCancel;//  是否请求接口
    /**
     * Set to 3 when an order's details screen is opened, so the list is reloaded once when this
     * fragment resumes after that screen.
     */
    private int requestCode;    //便于刷新数据

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_order, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initData, because the listeners and the first getData call use the
        // views that init looks up.
        init();
        initData();
    }

    /**
     *
     *
     * 拿到控件
     *
     * */
    public void init() {

        // The list and the empty-state layout are found through the activity's view tree, while
        // the refresh layout is found in this fragment's own view.
        lv_in_order = getActivity().findViewById(R.id.lv_in_order);
        rlt_order_default_page_3=getActivity().findViewById(R.id.rlt_order_default_page_3);
        refreshlayout = (SmartRefreshLayout) getView().findViewById(R.id.refreshlayout);

    }

    /**
     *
     *
     * 数据的请求和赋值和点击事件
     *
     * */
    public void initData() {
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page);
            }
        });
        // Load-more starts off and is switched on only by a successful response whose nowPageNum
        // is below totalOrderPage.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With maxPage 3 and page 3, no request is sent and the load-more spinner is just
                // stopped.
                if (page < maxPage) {
                    page++;
                    getData(page);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        page = 1;
        getData(page);
    }


    /**
     *
     * fragment切换加载
     *
     * */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared before reloading, so later show/hide switches do not refetch
            // until it is set to 1 again.
            if (requestCancel == 1) {
                requestCancel = 0;
                page = 1;
                getData(page);
            }
        }
    }

    /**
     *
     *
     * 系统的方法，加载
     *
     * */
    @Override
    public void onResume() {
        super.onResume();
        if (requestCode == 3) {
            requestCode = 0;
            page = 1;
            getData(page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the loading dialog from staying on screen while the fragment is paused.
        dismissLoadingDialog();
    }

    private void getData(int pageNum) {
        // 请求接口
        Map<String, String> map = new HashMap<>();
        // Every call asks for one page of paid orders; pageNum is captured by the callback below
        // to decide whether to append or replace.
        map.put("page",String.valueOf(pageNum));
        map.put("type","paid");
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.orderList3(getActivity(),map, new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean result) {
                // Spinners are stopped before the empty-result check, so an empty response still
                // ends the refresh or load-more animation.
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (result == null || result.toString().equals("{}")) {
                    return;
                }
                // Taken before the merge, so it is the index of the first row of the new page.
                // With 10 rows loaded and page 2 adding 10, size is 10 and the list is later
                // scrolled to row 8.
                size = orderListBeans.size();
                maxPage = result.totalOrderPage;

                if (result.nowPageNum < result.totalOrderPage) {
                    refreshlayout.setEnableLoadMore(true);
                } else {
                    refreshlayout.setEnableLoadMore(false);
                }

                // Only pages 2 through totalOrderPage are appended. Page 1, or a page number past
                // the total, clears the list first, so a refresh never keeps stale rows.
                if (pageNum > 1 && pageNum <= result.totalOrderPage) {
                    if (result.orderList != null) orderListBeans.addAll(result.orderList);
                } else {
                    orderListBeans.clear();
                    if (result.orderList != null) orderListBeans.addAll(result.orderList);
                }
                // When the new page has no rows but earlier rows exist, the list and adapter are
                // left as they are, and the empty-state view is shown only when no rows are held
                // at all.
                if (result.orderList != null && result.orderList.size() > 0) {
                    rlt_order_default_page_3.setVisibility(View.GONE);
                    lv_in_order.setDivider(null);
                    // A fresh adapter is built on page 1 or on first use. The old one's timers are
                    // cancelled first so they stop running once it is replaced. On later pages the
                    // same list has grown, so a redraw is enough.
                    if (pageNum==1||inOrderListAdapter==null){
                        if (inOrderListAdapter != null) {
                            inOrderListAdapter.cancelAllTimers();
                        }
                        inOrderListAdapter = new WholeOrderListAdapter(getActivity(),orderListBeans,R.layout.item_list_view_whole_order);
                        lv_in_order.setAdapter(inOrderListAdapter);
                    }else {
                        inOrderListAdapter.notifyDataSetInvalidated();
                        scrollMyListViewToBottom(size-2);
                    }
                        /*******查看详情具体点击事件*******/
                        inOrderListAdapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
                            @Override
                            public void onItemClickListener(ArrayList<String> orderID) {
                                // Marks that details were opened, so onResume reloads page 1 when
                                // the user comes back. The listeners are set again after each
                                // non-empty page because the adapter may be a new instance.
                                requestCode=3;
                                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                                intent.putStringArrayListExtra("data", orderID);
                                getActivity().startActivity(intent);
                            }
                        });
                        /*******订单取消具体点击事件*******/
                        inOrderListAdapter.setCancelOrder(new WholeOrderListAdapter.OnCancelOrder() {
                            @Override
                            public void onCancelOrder(String payway, String id) {
                                setCancel(payway, id);
                            }
                        });
                        /*******再来一单点击事件********/
                        inOrderListAdapter.setOnBuyAgain(new WholeOrderListAdapter.OnBuyAgain() {
                            @Override
                            public void onBuyAgain(String payWay, String id) {
                                buyAgain(payWay, id);
                            }
                        });
                } else if (orderListBeans.isEmpty()) {
                    rlt_order_default_page_3.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFail(String e) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // Rolls back only if this is still the latest page requested. If loading page 3
                // fails while page is 3, page returns to 2 so the next load-more retries 3. If a
                // refresh has since set page to 1, it is left alone.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(), e);
            }
        });
    }

    /**
     * 取消订单
     */
    private void setCancel(String payway,String id) {
        Map<String, String> mapClick = new HashMap<>();
        mapClick.put("status", payway);
        // Records the cancel tap for analytics, with the order's pay way as the status.
        MobclickAgent.onEvent(getContext(), "MyOrderClickCancel", mapClick);
        // Each popup starts from the default reason, so a choice made in an earlier popup is not
        // carried over.
        readonId = "1";

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_cancel_success, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set together with setOutsideTouchable; on older platform
        // versions PopupWindow needs a background for a tap outside to dismiss it.
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final ListView lv_order_cancel = view.findViewById(R.id.lv_order_cancel);
        final TextView tv_submit=(TextView) view.findViewById(R.id.tv_submit);
        final TextView title=(TextView) view.findViewById(R.id.tv_title);
        final ImageView imgCancel=(ImageView) view.findViewById(R.id.img_cancel);
        title.setText("订单取消成功");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        /*******************订单取消请求接口********************/
        Map<String, String> map = new HashMap<>();
        // This first request, with req_type "cancelReason", only fills the popup with reasons. The
        // submit button below is wired at once, so it can be tapped before the reasons arrive and
        // then sends the default "1".
        map.put("order_no",id);
        map.put("req_type","cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(getActivity(), map, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean result) {
                dismissLoadingDialog();
                if (result == null || result.toString().equals("{}")) {
                    return;
                }
                List<OrderCancelBean.RefundReasonBean> refundReasonBean = result.refundReason;
                lv_order_cancel.setDivider(null);
                final OrderCancelAdapter orderCancelAdapter = new OrderCancelAdapter(getActivity(), refundReasonBean, R.layout.item_list_view_order_cancel);
                // Each tap on a reason row overwrites readonId through the click callback below.
                lv_order_cancel.setAdapter(orderCancelAdapter);
                orderCancelAdapter.setClick(new OrderCancelAdapter.Onclick() {
                    @Override
                    public void onClick(int position) {
                        // The reason id sent is the list position of the chosen row, not an id
                        // from the server data. readonId is reset to "1" each time the popup
                        // opens.
                        readonId = String.valueOf(position);
                    }
                });
            }
            @Override
            public void onFail(String e) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),e);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.viewClickable(tv_submit);
                Map<String, String> map = new HashMap<>();
                map.put("order_no", id);
                // readonId is read when the tap happens, so it carries the last reason selected
                // before submit.
                map.put("reason_id",readonId);
                showLoadingDialog();
                UrlPath.orderCancel(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean result) {
                        dismissLoadingDialog();
                        if (result == null || result.toString().equals("{}")) {
                            return;
                        }else {
                            // Only isSuccess 1 closes the popup. It then posts a "refresh" event,
                            // reloads page 1 here and sets WholeFragment.requestCancel so that
                            // list reloads too; any other value leaves the popup open for another
                            // try.
                            if (result.isSuccess==1){
                                Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_LONG).show();
                                EventBus.getDefault().post(new HomeEveantBean("refresh", ""));
                                page = 1;
                                getData(page);
                                WholeFragment.requestCancel=1;
                                popupWindow.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFail(String e) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),e);
                    }
                });
            }
        });
    }
    /**
     * 二次下单、再来一单
     */
    private void buyAgain(String payway, String id) {

        Map<String, String> mapClick = new HashMap<>();
        mapClick.put("status", payway);
        // Records the buy-again tap for analytics, with the pay way as the status.
        MobclickAgent.onEvent(getContext(), "MyOrderClickBuyAgain", mapClick);

        Map<String, String> map = new HashMap<>();
        map.put("order_no",id);
        /*******************再来一单接口********************/
        showLoadingDialog();
        UrlPath.buyAgain(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean result) {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                // On success it posts an "ORDERCAR" event and finishes the host activity; any
                // other isSuccess value does nothing and leaves the user on this screen.
                if (result.isSuccess==1){
                    EventBus.getDefault().post(new HomeEveantBean("ORDERCAR", ""));
                    getActivity().finish();
                }
            }
            @Override
            public void onFail(String e) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),e);
            }
        });
    }

    /**
     * Lv切换至指定位置
     */
    private void scrollMyListViewToBottom(final int data){
        // The selection is posted so it is applied after the list has handled the
        // notifyDataSetInvalidated call made just before this.
        lv_in_order.post(new Runnable() {
            @Override
            public void run() {
                // 移动列表到指定位置
                lv_in_order.setSelection(data);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Stops the adapter's timers so they do not keep running after the fragment is destroyed.
        if (inOrderListAdapter != null) {
            inOrderListAdapter.cancelAllTimers();
        }
    }
}
