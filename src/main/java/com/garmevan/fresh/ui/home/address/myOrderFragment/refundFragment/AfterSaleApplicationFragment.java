/*
 * Shows the user's after-sale commodity list in a ListView inside a pull-to-refresh layout, with a
 * placeholder page when the list is empty. init binds the views and fires the first request. The
 * same request, getDataHttp, runs again on pull-to-refresh, when the fragment is unhidden, and on
 * resume when the shared static flag equals 1. Each response ends both refresh animations, whether
 * the call succeeds or fails. A non-empty response rebuilds the adapter from refund_orderList.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.AfterSaleApplicationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSaleApplicationFragment extends BaseFragment {
    private ListView lv_refund_after_sale;
    private AfterSaleApplicationAdapter afterSaleApplicationAdapter;

    private RelativeLayout rlt_default_page;
    /**
     * Public and static, so it is shared by every instance and can be set from outside; onResume
     * reloads only while it holds 1.
     */
    public static int afterSaleApplicationFragment = 0;
    private SmartRefreshLayout refreshlayout;
    /**
     * The footer is inflated once in init and attached to the list only the first time data
     * arrives, so it is never added twice.
     */
    private View footer;
    private TextView tv_footer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_after_sale_application, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initData();
    }

    public void init() {
        // Views are looked up through the host activity, so this must run after the fragment's
        // view is attached, which calling it from onActivityCreated ensures.
        lv_refund_after_sale = getActivity().findViewById(R.id.lv_refund_after_sale);
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_after_sale_application_footer, null);
        tv_footer = footer.findViewById(R.id.tv_footer);
        rlt_default_page = getActivity().findViewById(R.id.rlt_default_page);
        // The placeholder starts visible and is hidden only when a non-empty list arrives.
        rlt_default_page.setVisibility(View.VISIBLE);
        refreshlayout = getActivity().findViewById(R.id.refreshlayout);
        //刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getDataHttp();
            }
        });
        //加载
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        getDataHttp();
    }

    public void initData() {
        rlt_default_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDataHttp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the value 1 triggers a reload here; with the default 0, a resume keeps the data
        // already shown.
        if (afterSaleApplicationFragment == 1) {
            getDataHttp();
        }
    }

    private void getDataHttp() {
        Map<String, String> map = new HashMap<>();
        map.put("req_type", "refund_commodity_list");
        // Any loading dialog is dismissed and then shown again for this request; both callbacks
        // dismiss it once the call returns.
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.refundCommodityList(getActivity(), map, new UrlPath.BaseDataCallBack<RefundCommodityListBean>() {
            @Override
            public void onSucess(RefundCommodityListBean refundCommodityListBean) {
                dismissLoadingDialog();
                // Both finish calls run on every success, so the pull-to-refresh spinner stops
                // even when the response is empty.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A null bean, or one whose string form is "{}", leaves the screen unchanged, and
                // the placeholder keeps whatever visibility it had.
                if (refundCommodityListBean != null && !refundCommodityListBean.toString().equals("{}")) {
                    List<RefundCommodityListBean.RefundOrderListBean> refundOrderList = refundCommodityListBean.refund_orderList;
                    // An empty list prints as "[]", so this check treats an empty list like a null
                    // one and shows the placeholder instead.
                    if (refundOrderList != null && !refundOrderList.toString().equals("[]")) {
                        rlt_default_page.setVisibility(View.GONE);
                        lv_refund_after_sale.setDivider(null);
                        // On the first data the adapter is built, the footer is attached once, and
                        // its text comes from refundOrderListDesc when that is non-empty;
                        // otherwise the footer keeps the text from its layout.
                        if (afterSaleApplicationAdapter == null) {
                            afterSaleApplicationAdapter = new AfterSaleApplicationAdapter(getActivity(), refundOrderList, R.layout.item_recycler_after_sale_application);
                            // The footer is added before setAdapter, the order older ListView
                            // versions require, and false makes the footer row unselectable.
                            lv_refund_after_sale.addFooterView(footer, null, false);
                            if (refundCommodityListBean.refundOrderListDesc != null && !refundCommodityListBean.refundOrderListDesc.equals("")) {
                                tv_footer.setText(refundCommodityListBean.refundOrderListDesc);
                            }
                        } else {
                            // Later loads replace the adapter with a new one over the new list;
                            // the attached footer stays, and its text is not updated.
                            afterSaleApplicationAdapter = new AfterSaleApplicationAdapter(getActivity(), refundOrderList, R.layout.item_recycler_after_sale_application);
                        }
                        lv_refund_after_sale.setAdapter(afterSaleApplicationAdapter);
                    } else {
                        rlt_default_page.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A failure shows the message as a toast and leaves the current list and
                // placeholder as they were.
                MyUtil.setToast(getActivity(), msg);
            }
        });
    }
}
