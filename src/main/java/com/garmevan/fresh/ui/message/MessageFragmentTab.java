/*
 * Message tab that, once its view exists and the tab is visible, sets up pull-to-refresh and
 * requests message data over the network. A successful reply is flattened into typed rows: one
 * package row, one history title, then one row per past order. These rows are shown through a
 * delegate-based adapter. A failure shows a toast and an empty layout with a retry action. The
 * adapter field also marks that a first load has succeeded, and both initData and the retry path
 * check it.
 */
package com.garmevan.fresh.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerAdapter;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.message.adapter.MultiTypeItem;
import com.garmevan.fresh.ui.message.adapter.TypeOneDelegate;
import com.garmevan.fresh.ui.message.adapter.TypeTHreeDelegate;
import com.garmevan.fresh.ui.message.adapter.TypeTwoDelegate;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragmentTab extends TabBaseFragment {
    private RecyclerView recyclerView;
    private List<MultiTypeItem> dataSource = new ArrayList<>();
    private ViewGroup rootView;
    private TextView title;
    private SmartRefreshLayout refreshlayout;
    RecyclerAdapter<MultiTypeItem> adapter;
    /**
     * Set in onCreateView; together with isVisible it gates lazyLoad, so loading starts only after
     * the view exists and the tab is shown.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView v_status_bar = view.findViewById(R.id.v_status_bar);
        // Looks up the platform status bar height dimension by name and gives the placeholder that
        // minimum height, so the title bar sits below the status bar.
        int id = getActivity().getResources().getIdentifier("status_bar_height", "dimen",  "android");
        v_status_bar.setMinHeight(getActivity().getResources().getDimensionPixelSize(id));
        ImageView imageView = view.findViewById(R.id.title_bar_back);
        imageView.setVisibility(View.GONE);
        rootView = view.findViewById(R.id.root_layout);
        recyclerView = view.findViewById(R.id.rv_waterfall);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        title = view.findViewById(R.id.title_bar_title);
        title.setText(getResources().getString(R.string.title_message));
        lazyLoad();
    }

    public void initData() {
        // Returns once a load has succeeded, so listeners are not registered twice and the first
        // request is not repeated; after a failure adapter is still null and this runs again.
        if (adapter != null) {
            return;
        }
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh indicator and reloads data after a 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        reloadData();
                    }
                },500);
            }
        });
        // Load-more is turned off; the listener below only closes its indicator after 2000 ms and
        // loads nothing.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                },2000);
            }
        });
        reloadData();
    }

    public void reloadData() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        // The request is sent with an empty parameter map.
        UrlPath.messageHttp(getActivity(), map, new UrlPath.BaseDataCallBack<MessageBean>() {
            @Override
            public void onSucess(MessageBean body) {
                removeEmptLayout();
                dismissLoadingDialog();
                // A null body, or one that prints as an empty JSON object, keeps the current rows;
                // the loading dialog is already dismissed at this point.
                if (body == null  || body.toString().equals("{}")) {
                    return;
                }
                // Rows are rebuilt from scratch: a package plus two past orders gives types [1, 3,
                // 2, 2], and the history title row is added only when at least one order exists.
                dataSource.clear();
                // 类型: 1 包裹, 3 历史标题, 2 历史订单项
                if (body.orderPackage != null) {
                    dataSource.add(new MultiTypeItem(1, body.orderPackage));
                }
                if (body.orderHistory != null && body.orderHistory.size() > 0) {
                    dataSource.add(new MultiTypeItem(3, body));

                    for (MessageBean.OrderHistoryBean orderHistoryBean : body.orderHistory) {
                        dataSource.add(new MultiTypeItem(2, orderHistoryBean));
                    }
                }

                // Each success creates a new layout manager and adapter over the same dataSource
                // list; the adapter maps each row's type number to the delegate registered for it.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new RecyclerAdapter<MultiTypeItem>(getContext(), dataSource) {
                    @Override
                    protected int getItemViewType(MultiTypeItem recommend) {

                        return recommend.type;
                    }
                };
                adapter.addDelegate(1, new TypeOneDelegate())
                        .addDelegate(2, new TypeTwoDelegate())
                        .addDelegate(3, new TypeTHreeDelegate());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(String s) {
                dismissLoadingDialog();
                MyUtil.setToast(getActivity(), s);
                // An empty error text shows the default empty layout; otherwise the text is shown
                // in it.
                if (TextUtils.isEmpty(s)) {
                    showEmptLayout(rootView, new BaseFragment.OnReload() {
                        @Override
                        public void onReload() {
                            // After an earlier success, retry reloads directly; otherwise it goes
                            // through lazyLoad, which checks visibility again before running
                            // initData.
                            if (adapter != null) {
                                reloadData();
                            } else {
                                lazyLoad();
                            }
                        }
                    });
                } else {
                    showEmptLayout(rootView, s, new BaseFragment.OnReload() {
                        @Override
                        public void onReload() {
                            if (adapter != null) {
                                reloadData();
                            } else {
                                lazyLoad();
                            }
                        }
                    });
                }

            }
        });
    }
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();

    }

    @Override
    public void onMoonEvent(AddFoodMessage baseBean) {

    }
}
