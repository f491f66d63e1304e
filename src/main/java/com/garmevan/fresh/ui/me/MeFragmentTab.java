/*
 * Shows a two-column staggered list of recommended foods, loaded page by page from DataService,
 * with a top bar that fades in as the list scrolls. Setup happens once in initData. lazyLoad runs
 * it only after onCreateView has set isPrepared and the tab is visible. getLikeData advances
 * pageNum on each success and adds the items to both foodList and the adapter. EventBus drives the
 * rest: a sign "0" event with a changed city code resets paging and reloads, and an AddFoodMessage
 * updates item counts in the adapter.
 */
package com.garmevan.fresh.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.me.adapter.MeListAdapter;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心标签页<br/>
 * MeFragmentTab
 */

public class MeFragmentTab extends TabBaseFragment {
    private MeViewModel homeViewModel;
    private boolean isPrepared;
    private ArrayList<FoodBean> foodList = new ArrayList<>();
    private RecyclerView rv_waterfall;
    private MeListAdapter adapter;
    private int pageNum = 1;
    private SmartRefreshLayout refreshlayout;
    private RelativeLayout rlt_my;
    private TextView tv_my_title;
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque;
     * onCreateView sets it by converting 47dp.
     */
    private float TV_TITLE_MAX_TOP_MARGIN;
    /**
     * Running total of vertical scroll deltas since the list was set up, used only for the bar
     * fade.
     */
    private int scrollY;
    /**
     * The city whose recommendations are shown. It starts at 0 and is updated when a sign "0" event
     * reloads the list.
     */
    public int ctiyCode = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        // Only events with sign "0" reload the list. The page number is reset to 1 (the first
        // page, as in the other guess-you-like lists) first, and items already shown are cleared.
        if ("0".equals(homeEveantBean.getSign())) {
            // A reload happens only when MyUtil reports a city code different from the stored one,
            // so repeated events for the same city keep the current list.
            int cityCode = MyUtil.getCityCode(getContext());
            if (ctiyCode != cityCode) {
                ctiyCode = cityCode;
                pageNum = 1;
                foodList.clear();
                if (adapter != null) {
                    adapter.replaceAll(foodList);
                }
                getLikeData();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        rlt_my = root.findViewById(R.id.rlt_my);
        tv_my_title = root.findViewById(R.id.tv_my_title);
        refreshlayout = root.findViewById(R.id.refreshlayout);
        rv_waterfall = root.findViewById(R.id.rv_waterfall);
        isPrepared = true;
        // The isRegistered check keeps a recreated view from registering the fragment a second
        // time. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TV_TITLE_MAX_TOP_MARGIN = MyUtil.dip2px(getActivity(), 47);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new HomeEveantBean("myOrderData", ""));
    }

    private void initData() {
        // Guards against running setup twice. Once the adapter exists, later lazyLoad calls do
        // nothing, and the listeners below are added only once.
        if (adapter != null) return;
        rv_waterfall.setHasFixedSize(true);
        rv_waterfall.setItemAnimator(null);
        // 设置布局管理器
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 解决滚动到底部或顶部时，Item会发生跳动的问题，这种处理方法是每当滑动后重新计算一次Item的位置
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(layoutManager);
        rv_waterfall.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), 10, 2));
        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Two slots, one per span of the two-column layout manager.
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                // For example, if the list settles with item 1 as the first fully visible item in
                // either column, the spans are reassigned.
                boolean isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1);//newState == RecyclerView.SCROLL_STATE_IDLE 表示 recycleview已经停止滑动
                if (isRefresh) {
                    layoutManager.invalidateSpanAssignments();//滚动到顶部或底部时，刷新LayoutManager布局
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY <= 0) {
                    rlt_my.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                    tv_my_title.setTextColor(Color.argb((int) 0, 51, 51, 51));
                } else if (scrollY > 0 && scrollY <= TV_TITLE_MAX_TOP_MARGIN) {
                    // With a 47dp limit of 94 px on a 2x screen, scrollY 47 gives scale 0.5 and
                    // alpha 127 after truncation, so bar and title are half visible. At 0 or below
                    // both are transparent, and beyond 94 both are fully opaque.
                    float scale = (float) scrollY / TV_TITLE_MAX_TOP_MARGIN;
                    float alpha = (255 * scale);
                    // 只是layout背景透明，滑动变为不透明
                    rlt_my.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    tv_my_title.setTextColor(Color.argb((int) alpha, 51, 51, 51));
                } else {
                    rlt_my.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
                    tv_my_title.setTextColor(Color.argb((int) 255, 51, 51, 51));
                }
            }
        });
        adapter = new MeListAdapter(getContext());
        rv_waterfall.setAdapter(adapter);
        adapter.replaceAll(foodList);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Pull-to-refresh does not reload data here; it only ends the refresh animation
                // after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        refreshlayout.setEnableLoadMore(true);
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getLikeData();
            }
        });
        // Loads the first page as soon as setup finishes; later pages come from the load-more
        // listener above.
        getLikeData();
    }

    /**
     * 猜您喜欢商品列表请求
     */
    public void getLikeData() {
        // Requests the page in pageNum. Each success advances it by one, whatever the response's
        // own page number, and a failure leaves it unchanged, so the next load-more asks for that
        // page again.
        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean datas) {
                dismissLoadingDialog();
                refreshlayout.finishLoadMore();
                refreshlayout.setEnableLoadMore(true);
                pageNum += 1;
                // A last-page response (next_page_num 0) still adds its items to the list, and load
                // more is turned off.
                if (datas.nextPageNum == 0) refreshlayout.setEnableLoadMore(false);
                // Without an adapter the page's items are not kept, although pageNum has already
                // advanced.
                if (adapter == null) return;
                foodList.addAll(datas.likeList);
                // Page 1 is inserted at the top; every other page is appended after the current
                // items, whose adapter position counts the header row.
                if (datas.pageNum != 1) {
                    adapter.addData(adapter.getDataSize() + 1, datas.likeList);
                } else {
                    adapter.addData(0, datas.likeList);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onMoonEvent(AddFoodMessage addFoodMessage) {
        // A non-empty food id updates that one item's quantity. Otherwise a food map, if present,
        // updates all items, and a message with neither is ignored.
        if (!TextUtils.isEmpty(addFoodMessage.getFoodId())) {
            if (adapter != null) {
                adapter.notifyFoodDataNum(addFoodMessage.getFoodId(), addFoodMessage.getFoodNum());
            }
        } else if (addFoodMessage.getMapFood() != null) {
            if (adapter != null) {
                adapter.notifyFoodAllData(addFoodMessage.getMapFood());
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base fragment. Both flags must be true, so a call before
        // onCreateView or while hidden does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setDestroy();
        }
        // Unregisters in onDestroy rather than when the view is torn down, so events can still be
        // delivered between the two.
        EventBus.getDefault().unregister(this);
    }
}
