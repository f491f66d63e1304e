/*
 * Shows the user's orders that are waiting for payment in a pull-to-refresh list. Rows are paged
 * from the server with type "wait_pay", and each row can open its details, be cancelled with a
 * chosen reason, or be paid again through WeChat or Alipay. getData is the single loader. Refresh,
 * load-more, the resume and visibility flags, and a successful cancel all reset or advance page
 * and then call it. Its success callback replaces or extends the shared orderListBeans list and
 * reattaches the adapter's click, pay and cancel listeners. Alipay results come back from a worker
 * thread through mHandler, which opens a result screen and finishes the host activity.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.alipay.sdk.app.PayTask;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.OrderCancelAdapter;
import com.garmevan.fresh.ui.home.adapter.WholeOrderListAdapter;
import com.garmevan.fresh.ui.home.address.activity.PaidResultsActivity;
import com.garmevan.fresh.ui.home.address.activity.PaymentResultsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.PayResult;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WXPayUtils;
import com.garmevan.fresh.wxapi.WXPayEntryActivity;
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
 * 简介：待付款
 */
public class ToBePaidFragment extends BaseFragment {

    private ListView lv_to_be_paid;
    private SmartRefreshLayout refreshlayout;

    private RelativeLayout rlt_order_default_page_2;

    /**
     * One-based number of the page last requested. onFail steps it back when a load-more fails.
     */
    private int page = 1;
    /**
     * Rows gathered across every page loaded so far. The adapter is built on this same list, so
     * getData clears or appends to it and then notifies the adapter instead of passing in a new
     * list.
     */
    private ArrayList<OrderListBean.OrderList> orderListBeans = new ArrayList<>();
    private WholeOrderListAdapter toBePaidListAdapter;
    /**
     * Total page count from the last reply. Load-more only requests another page while page is
     * below it.
     */
    private int maxPage;
    /**
     * Row count before the latest page was appended, used to choose where to scroll after a
     * load-more.
     */
    private int size;
    /**
     * Set to 1 when a payment is confirmed here. onResume resets it to 0, reloads page 1 and tells
     * WholeFragment to reload as well.
     */
    public static int requestPaid;
    /**
     * Read in onHiddenChanged: when it is 1 as the fragment becomes visible again, it is reset and
     * page 1 is reloaded.
     */
    public static int requestCancel;
    /**
     * Set to 2 when a row opens DetailsActivity, so onResume reloads the list on return and then
     * clears it.
     */
    private int requestCode;
    /**
     * Order number of the payment in progress, kept for mHandler, which receives the Alipay result
     * after setPaidResults has returned.
     */
    private String orderNum;
    /**
     * Reason id sent with a cancellation. setCancel resets it to "1" each time the popup opens,
     * and a tap in the reason list overwrites it.
     */
    private String readonId = "1";//取消订单的时候默认的
    /**
     * Payment method of the last pay attempt, forwarded to the result screens by mHandler.
     */
    private String paySign2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_to_be_paid, container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initData, because the listeners and the first getData use the views
        // that init looks up.
        init();
        initData();
    }

    public void init() {
        // The list and the empty-state layout are looked up through the host activity's view
        // hierarchy. The refresh layout is looked up in this fragment's own view.
        lv_to_be_paid = getActivity().findViewById(R.id.lv_to_be_paid);
        refreshlayout = getView().findViewById(R.id.refreshlayout);
        rlt_order_default_page_2 = getActivity().findViewById(R.id.rlt_order_default_page_2);

    }

    public void initData() {
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(page);
            }
        });
        // Load-more starts disabled. getData enables it only when a reply reports that more pages
        // remain.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With maxPage 3 and page 3, no request is sent and the load-more indicator is
                // simply closed.
                if (page < maxPage) {
                    page++;
                    getData(page);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // First load when the fragment is created.
        page = 1;
        getData(page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared before reloading, so each request triggers exactly one reload.
            if(requestCancel == 1){
                requestCancel = 0;
                page = 1;
                getData(page);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestCode == 2) {
            requestCode = 0;
            page = 1;
            getData(page);
        }

        //支付状态
        //此为支付成功后马上返回,此页则清空数据加载最新数据
        if(requestPaid == 1){
            requestPaid = 0;
            //提示全部订单支付宝返回显示数据并清空数据并实现请求数据
            WholeFragment.requestPaid = 1;
            page = 1;
            getData(page);
        }
    }

    /**
     * 销毁弹窗
     */
    @Override
    public void onPause() {
        super.onPause();
        // Any loading dialog still showing is closed when the fragment leaves the foreground.
        dismissLoadingDialog();
    }

    /**
     * Requests one page of unpaid orders. The callback stops both refresh indicators, then merges
     * the rows into orderListBeans and refreshes the list.
     */
    private void getData(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("type", "wait_pay");
        // Any dialog left from an earlier call is closed before a new one is shown.
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.orderList2(getActivity(), map, new UrlPath.BaseDataCallBack<OrderListBean>() {
            @Override
            public void onSucess(OrderListBean bean) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A missing body, or one whose text form is "{}", leaves the list untouched. The
                // indicators were already stopped above.
                if (bean == null || bean.toString().equals("{}")) {
                    return;
                }

                // Captured before this page is appended, so it is the old row count used for
                // scrolling.
                size = orderListBeans.size();
                maxPage = bean.totalOrderPage;
                // With nowPageNum 2 of 3, load-more is enabled. With 3 of 3, it is disabled.
                if (bean.nowPageNum < bean.totalOrderPage) {
                    refreshlayout.setEnableLoadMore(true);
                } else {
                    refreshlayout.setEnableLoadMore(false);
                }
                // A first page replaces the list, and so does a page beyond the reported total,
                // for example page 2 when the total has dropped to 1. Page 2 of 3 appends.
                if (page <= 1 || page > bean.totalOrderPage) {
                    orderListBeans.clear();
                    if (bean.orderList != null) orderListBeans.addAll(bean.orderList);
                } else {
                    if (bean.orderList != null) orderListBeans.addAll(bean.orderList);
                }

                List<OrderListBean.OrderList> orderList = bean.orderList;
                // The empty-state layout is shown only when this reply's page is empty and no
                // earlier rows are still in the list.
                if (orderList != null && orderList.size() > 0) {
                    rlt_order_default_page_2.setVisibility(View.GONE);
                    lv_to_be_paid.setDivider(null);
                    // The first page, or the first reply with rows, gets a fresh adapter. The old
                    // adapter's timers are cancelled first so they stop when it is replaced.
                    if (page == 1 || toBePaidListAdapter == null) {
                        if (toBePaidListAdapter != null) {
                            toBePaidListAdapter.cancelAllTimers();
                        }
                        toBePaidListAdapter = new WholeOrderListAdapter(getActivity(), orderListBeans, R.layout.item_list_view_whole_order);
                        lv_to_be_paid.setAdapter(toBePaidListAdapter);
                    } else {
                        // On later pages the existing adapter is notified. With 10 rows before the
                        // append, the list scrolls to row 8, near the old end.
                        toBePaidListAdapter.notifyDataSetInvalidated();
                        scrollMyListViewToBottom(size - 2);
                    }

                    // Listeners are set after every reply with rows, because the adapter may have
                    // just been replaced.
                    toBePaidListAdapter.setOnItemClickListener(new WholeOrderListAdapter.OnItemClick() {
                        @Override
                        public void onItemClickListener(ArrayList<String> orderNo) {
                            requestCode = 2;
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putStringArrayListExtra("data", orderNo);
                            getActivity().startActivity(intent);
                        }
                    });

                    //去付款
                    toBePaidListAdapter.setToPay(new WholeOrderListAdapter.OnToPay() {
                        @Override
                        public void OnToPay(final String orderNo) {
                            // setconfirmPay registers the callback that receives the chosen
                            // paySign, which setPaidResults sends as pay_method.
                            MyUtil.setToPay(getActivity());
                            MyUtil.setconfirmPay(new MyUtil.OnConfirmPay() {
                                @Override
                                public void onConfirmPay(String paySign) {
                                    if (orderNo != null && paySign != null) {
                                        // requestPaid makes onResume reload, and orderNum is kept
                                        // for mHandler's result screens.
                                        requestPaid = 1;
                                        orderNum = orderNo;
                                        setPaidResults(orderNo, paySign);
                                    }
                                }
                            });
                        }
                    });

                    //取消订单
                    toBePaidListAdapter.setCancelOrder(new WholeOrderListAdapter.OnCancelOrder() {
                        @Override
                        public void onCancelOrder(String status, String orderNo) {
                            setCancel(status, orderNo);
                        }
                    });
                } else if (orderListBeans.isEmpty()) {
                    rlt_order_default_page_2.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // Only the newest request is rolled back. If a load-more to page 3 fails, page
                // returns to 2 so the next load-more asks for 3 again. Page 1 is never rolled
                // back.
                if (page > 1 && ToBePaidFragment.this.page == page) {
                    ToBePaidFragment.this.page = page - 1;
                }
                MyUtil.setToast(getActivity(),message);
            }
        });
    }

    /**
     * Logs an analytics event with the order status, then opens a bottom popup. The popup loads
     * the order's cancel reasons and submits the chosen reason id when the submit button is
     * tapped.
     */
    private void setCancel(String status, final String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        MobclickAgent.onEvent(getContext(), "MyOrderClickCancel", map);
        readonId = "1";
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_cancel_success, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable and focus set, the popup closes when touched outside, in
        // addition to the close icon.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        final ListView lv_order_cancel = contentView.findViewById(R.id.lv_order_cancel);
        final TextView tv_submit = contentView.findViewById(R.id.tv_submit);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        ImageView img_cancel = contentView.findViewById(R.id.img_cancel);
        tv_title.setText("订单取消成功");
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // "cancelReason" asks the cancel endpoint for the list of reasons for this order rather
        // than cancelling it.
        Map<String, String> map1 = new HashMap<>();
        map1.put("order_no", orderNo);
        map1.put("req_type", "cancelReason");
        showLoadingDialog();
        UrlPath.cancelOrder(getActivity(), map1, new UrlPath.BaseDataCallBack<OrderCancelBean>() {
            @Override
            public void onSucess(OrderCancelBean bean) {
                dismissLoadingDialog();
                if (bean == null || bean.toString().equals("{}")) {
                    return;
                }
                List<OrderCancelBean.RefundReasonBean> refundReason = bean.refundReason;
                lv_order_cancel.setDivider(null);
                OrderCancelAdapter adapter = new OrderCancelAdapter(getActivity(), refundReason, R.layout.item_list_view_order_cancel);
                lv_order_cancel.setAdapter(adapter);
                adapter.setClick(new OrderCancelAdapter.Onclick() {
                    @Override
                    public void onClick(int position) {
                        // The reason id sent is the tapped row's zero-based position in the list.
                        readonId = String.valueOf(position);
                    }

                });

            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(),message);
            }
        });

        // Submit does not wait for the reasons to load. It sends whatever readonId holds at that
        // moment, "1" if no row was tapped.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.viewClickable(tv_submit);
                Map<String, String> map = new HashMap<>();
                map.put("order_no", orderNo);
                map.put("reason_id", readonId);
                showLoadingDialog();
                UrlPath.orderCancel(getActivity(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean bean) {
                        dismissLoadingDialog();
                        if (bean == null || bean.toString().equals("{}")) {
                            return;
                        }
                        // Only isSuccess 1 closes the popup. Any other value leaves it open for
                        // another try.
                        if (bean.isSuccess == 1) {
                            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
                            // Subscribers on the event bus get a refresh event, this list reloads
                            // page 1, and WholeFragment is flagged to reload when it is next
                            // shown.
                            EventBus.getDefault().post(new HomeEveantBean("refresh", ""));
                            page = 1;
                            getData(page);
                            WholeFragment.requestCancel = 1;
                            popupWindow.dismiss();
                            //全部订单数据刷新
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        dismissLoadingDialog();
                        MyUtil.setToast(getActivity(),message);
                    }
                });

            }
        });
    }

    /**
     * A paySign of "2" starts a WeChat payment and "1" starts an Alipay payment, using
     * server-built payment data. Any other value sends no request.
     */
    private void setPaidResults(String orderNo, final String paySign) {
        // Kept in a field because the Alipay result arrives later on mHandler.
        paySign2 = paySign;
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("pay_method", paySign);
        showLoadingDialog();
        if (paySign.equals(String.valueOf(2))) {
            UrlPath.againPayWeChat(getActivity(), map, new UrlPath.BaseDataCallBack<WeChatBean>() {
                @Override
                public void onSucess(WeChatBean bean) {
                    dismissLoadingDialog();
                    if (bean != null){
                        WeChatBean.PayInterInfoBean payInterInfo = bean.payInterInfo;
                        if (payInterInfo == null || payInterInfo.equals("")) {
                            return;
                        }
                        // Hands the server's signed WeChat parameters to WXPayUtils, opens
                        // WXPayEntryActivity with the order and method, then finishes the host
                        // activity.
                        WXPayUtils.setWeChat(getActivity(), payInterInfo.appId, payInterInfo.partnerId, payInterInfo.prepayId, payInterInfo.packageValue,
                                payInterInfo.noncestr, payInterInfo.timestamp, payInterInfo.sign);
                        Intent intent = new Intent(getActivity(), WXPayEntryActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("paySign", paySign);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissLoadingDialog();
                    MyUtil.setToast(getContext(),message);
                }
            });
        } else if (paySign.equals(String.valueOf(1))) {
            UrlPath.againPayAliPay(getActivity(), map, new UrlPath.BaseDataCallBack<AlipayBean>() {
                @Override
                public void onSucess(AlipayBean bean) {
                    dismissLoadingDialog();
                    if (bean != null){
                        final String payInterInfo = bean.payInterInfo;
                        if (payInterInfo == null || payInterInfo.equals("")) {
                            return;
                        }

                        // payV2 blocks until the user leaves the Alipay flow, so it runs on its
                        // own thread. Its result map is posted to mHandler as a message tagged
                        // with SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(payInterInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }

                @Override
                public void onFail(String message) {
                    dismissLoadingDialog();
                    MyUtil.setToast(getContext(),message);
                }
            });
        }
    }

    /**
     * Posting defers setSelection until the list has processed the data change just notified.
     */
    private void scrollMyListViewToBottom(final int position) {
        lv_to_be_paid.post(new Runnable() {
            @Override
            public void run() {
                lv_to_be_paid.setSelection(position);
            }

        });
    }

    /**
     * Must match the case value that mHandler checks, 1.
     */
    public final int SDK_PAY_FLAG = 1;
    /**
     * Created with the no-argument constructor, so messages are handled on the looper of the
     * thread that constructs the fragment.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // A result that arrives after the fragment has detached is dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // In both branches, a result screen opens only when an order number and a
                        // payment method were recorded and the order number is not empty.
                        if (orderNum != null && paySign2 != null) {
                            if (!orderNum.equals("")) {
                                Intent intent = new Intent(getActivity(), PaidResultsActivity.class);
                                intent.putExtra("orderNo", orderNum);
                                intent.putExtra("paySign", paySign2);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        if (orderNum != null && paySign2 != null) {
                            if (!orderNum.equals("")) {
                                Intent intent = new Intent(getActivity(), PaymentResultsActivity.class);
                                intent.putExtra("orderNo", orderNum);
                                intent.putExtra("paySign", paySign2);
                                startActivity(intent);
                            }
                        }
                    }
                    //支付完成后关闭ui
                    mHandler.removeCallbacksAndMessages(null);
                    getActivity().finish();
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending Alipay messages are removed so none is handled after destroy, and the adapter's
        // timers are cancelled.
        dismissLoadingDialog();
        mHandler.removeCallbacksAndMessages(null);
        if( null != toBePaidListAdapter){
            toBePaidListAdapter.cancelAllTimers();
        }
    }
}
