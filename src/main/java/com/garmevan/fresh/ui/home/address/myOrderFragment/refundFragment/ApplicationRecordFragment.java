/*
 * Lists the user's refund application records in a vertical RecyclerView under a pull-to-refresh
 * layout, with a placeholder when nothing comes back. init binds the views and hides the
 * placeholder. initData then installs the refresh listener and makes the first request.
 * getApplicationRecord runs again on pull-to-refresh, when the fragment is unhidden, and on resume
 * when the shared static flag equals 2. Each success builds a new layout manager and adapter from
 * the returned list.
 */
package com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.home.adapter.ApplicationRecordAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.RefundRecordListBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationRecordFragment extends BaseFragment {
    private RecyclerView rv_application_record;
    private RelativeLayout rlt_default_page_2;
    /**
     * Public and static, so it is shared across instances; only the value 2 makes onResume reload,
     * and the default 0 leaves the shown records in place.
     */
    public static int applicationRecordFragment = 0;
    private SmartRefreshLayout refreshlayout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_application_record, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initData();
    }

    public void init() {
        // Views are found through the activity's hierarchy, so this relies on running from
        // onActivityCreated, after the fragment's view was attached.
        rv_application_record = getActivity().findViewById(R.id.rv_application_record);
        rlt_default_page_2 = getActivity().findViewById(R.id.rlt_default_page_2);
        // The placeholder stays hidden until a response arrives with no records.
        rlt_default_page_2.setVisibility(View.GONE);
        // Both tab fragments hold a refreshlayout; the activity's lookup would find the first tab's.
        refreshlayout = getView().findViewById(R.id.refreshlayout);

    }

    public void initData() {
        //刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getApplicationRecord();

            }
        });
        //加载
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // The first load happens here, after the refresh listener is set, so init must already
        // have bound refreshlayout.
        getApplicationRecord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after a hide always refetches, whatever the static flag
        // holds.
        if (!hidden) {
            getApplicationRecord();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (applicationRecordFragment == 2) {
            getApplicationRecord();
        }
    }


    //发请求获取数据
    private void getApplicationRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("req_type", "refund_record_list");
        // The loading dialog is dismissed and then shown for this request; both callbacks dismiss
        // it again.
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.refundRecordList(getActivity(), map, new UrlPath.BaseDataCallBackList<RefundRecordListBean>() {
            @Override
            public void onSucessList(List<RefundRecordListBean> refundRecordListBean) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A null or zero-size list shows the placeholder; any record hides it and replaces
                // the whole adapter.
                if (refundRecordListBean != null && refundRecordListBean.size() > 0) {
                    rlt_default_page_2.setVisibility(View.GONE);
                    // A new LinearLayoutManager and a new adapter are made on every success, so
                    // the list is rebuilt from scratch rather than appended to.
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(RecyclerView.VERTICAL);
                    rv_application_record.setLayoutManager(manager);
                    ApplicationRecordAdapter applicationRecordAdapter = new ApplicationRecordAdapter(getActivity(), R.layout.item_recycler_application_record, refundRecordListBean);
                    rv_application_record.setAdapter(applicationRecordAdapter);
                } else {
                    rlt_default_page_2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A failure ends the refresh animations and shows the message as a toast; the
                // existing list and placeholder stay as they were.
                MyUtil.setToast(getActivity(), msg);
            }
        });
    }
}
