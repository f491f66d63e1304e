/*
 * Shows the category tab: a horizontal strip of top categories, a vertical list of sub-categories
 * and a paged product list, all fetched through CatagoryPresenter, which answers through the
 * ICatgView callbacks. Selection state lives in topID, topIndex and leftIndex. Taps,
 * pull-to-refresh and load-more change this state and request the matching data. Pulling down
 * steps back one sub-category or top category, and loading past the last page steps forward, so
 * the product list flows across categories. A main-thread handler rotates search hint words while
 * the fragment is resumed.
 */
package com.garmevan.fresh.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.CatagoryLeftBean;
import com.garmevan.fresh.data.model.CatagroyTopBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.PageInfo;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.base.adapter.deprecated.RecyclerAdapter;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;
import com.garmevan.fresh.ui.category.adapter.CatagoryLeftAdapter;
import com.garmevan.fresh.ui.category.adapter.CatagoryRightAdapter;
import com.garmevan.fresh.ui.category.presenter.CatagoryPresenter;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragmentTab extends TabBaseFragment implements CatagoryContact.ICatgView,
        CatagoryLeftAdapter.ItemClickListener {
    /**
     * Cid of the selected top category; 0 means none is chosen yet, so topSuccess adopts the first
     * one returned.
     */
    private int topID = 0;
    /**
     * Position of the highlighted top item, kept in step by the binder whenever an item's cid
     * matches topID.
     */
    private int topIndex = 0;
    /**
     * Position of the selected sub-category; every new left list resets it to 0.
     */
    private int leftIndex = 0;
    private List<CatagroyTopBean> topList;
    private List<CatagoryLeftBean> leftList;
    private RecyclerView top_list, rv_left, rv_right;
    private CatagoryLeftAdapter leftAdapter;
    private CatagoryRightAdapter rightAdapter;
    private CatagoryPresenter clgPresenter;
    private RecyclerAdapter<CatagroyTopBean> recyclerTopAdapter;
    /**
     * Paging info of the latest product result; it is null until the first page arrives, and
     * load-more treats null like a last page.
     */
    private PageInfo pageInfo;
    private SmartRefreshLayout refreshlayout;
    private ViewGroup rootLayout;
    private RelativeLayout searchText;
    private TextView tv_search;
    /**
     * Set once the views are bound, so lazyLoad never runs against null views.
     */
    private boolean isPrepared;
    /**
     * City code at the time of the last top list; it is static, so it outlives this instance and
     * lets initData skip reloading for the same city.
     */
    public static int catCityId;
    /**
     * Index of the next hint word to show, wrapped back to 0 once it passes the end.
     */
    private int indexes = 0;
    /**
     * Hint word currently shown, passed to the search screen as its "word" extra.
     */
    private String word;
    private List<FirstPageBean.SearchInfoBean.SearchCommodityWordsBean> searchCommodityWords;
    /**
     * Seconds between hint changes; values of 0 or below fall back to one second.
     */
    private int updateRate;

    /**
     * Applies a basket change to the visible products: a food id updates that one item's count,
     * otherwise the whole map is applied. It is ignored until a product list exists.
     */
    @Override
    public void onMoonEvent(AddFoodMessage addFoodMessage) {
        if (rightAdapter == null) return;
        if (!TextUtils.isEmpty(addFoodMessage.getFoodId())) {
            rightAdapter.notifyFoodDataNum(addFoodMessage.getFoodId(), addFoodMessage.getFoodNum());
        } else {
            if (addFoodMessage.getMapFood() == null) return;
            rightAdapter.notifyFoodAllData(addFoodMessage.getMapFood());
        }
    }

    /**
     * Loads only when the views exist and the tab is visible; isVisible comes from the base class.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            initData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catagory_layout, container, false);
        TextView v_status_bar = view.findViewById(R.id.v_status_bar);
        // Looks up the platform status bar height so that the placeholder view pushes the content
        // below it.
        int height_status_bar = getActivity().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        v_status_bar.setMinHeight(getActivity().getResources().getDimensionPixelSize(height_status_bar));
        rv_left = view.findViewById(R.id.catagroy_recycler_left);
        rv_right = view.findViewById(R.id.catory_recycler_right);
        top_list = view.findViewById(R.id.catagory_top_scrollview);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        rootLayout = view.findViewById(R.id.root_layout);
        searchText = view.findViewById(R.id.home_search_background);
        tv_search = view.findViewById(R.id.tv_search);
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    /**
     * On a repeat call the presenter already exists: it returns early when the city is unchanged
     * and the lists were already set up. It resets topID when the city changed, so the new city's
     * first top category is used. Otherwise it wires the lists, the search tap and the refresh
     * listeners, then requests the top list.
     */
    private void initData() {
        int cityCode = MyUtil.getCityCode(getContext());
        if (clgPresenter != null) {
            if (cityCode != 0 && cityCode == catCityId) {
                if (rv_left.getLayoutManager() != null) return;
            } else {
                topID = 0;
            }
        }
        rv_left.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_right.setLayoutManager(new LinearLayoutManager(getActivity()));
        clgPresenter = new CatagoryPresenter(this);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActvity.sourceFrom = "category";
                Intent intent = new Intent(getActivity(), SearchActvity.class);
                intent.putExtra("word", word);
                startActivity(intent);
            }
        });
        showLoadingDialog();
        // All ids at 0 ask for the top category list, which CategoryModel routes to the top
        // callback.
        clgPresenter.getTopList(0, 0, 0);
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down goes back one sub-category, and at the first one it goes back one top
                // category; that request, with left id 0, brings a new left list. Example:
                // leftIndex 2 becomes 1 and that cid's first page is fetched. At the very first
                // item nothing is requested.
                if (leftIndex > 0) {
                    leftIndex = leftIndex - 1;
                    leftAdapter.setIndext(leftIndex);
                    leftAdapter.notifyDataSetChanged();
                    clgPresenter.getTopList(topID, leftList.get(leftIndex).cid, 0);
                } else if (leftIndex == 0) {
                    if (topIndex > 0) {
                        topIndex = topIndex - 1;
                        topID = topList.get(topIndex).cid;
                        recyclerTopAdapter.notifyDataSetChanged();
                        clgPresenter.getTopList(topID, 0, 0);
                    }
                }
                // The indicator closes at once, and the new data arrives later through the view
                // callbacks.
                refreshLayout.finishRefresh();
            }
        });
        refreshlayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshlayout.setEnableAutoLoadMore(false);//是否在 RecyclerView 滚动到底部时自动加载更多
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // On the last page, move on to the next left category, then to the next top category
                if (pageInfo == null || pageInfo.lastPage == 1) {
                    // The indicator closes before the one-second delay, and the delayed step then
                    // highlights the next sub-category and loads it from page 0.
                    if (leftList != null && leftIndex < leftList.size() - 1) {
                        refreshLayout.finishLoadMore();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                leftIndex = leftIndex + 1;
                                leftAdapter.setIndext(leftIndex);
                                leftAdapter.notifyDataSetChanged();
                                clgPresenter.getTopList(topID, leftList.get(leftIndex).cid, 0);
                            }
                        }, 1000);
                    } else if (leftList != null && leftIndex >= leftList.size() - 1){
                        // On the last sub-category it moves to the next top category; on the last
                        // of both, nothing is requested here.
                        if (topIndex < topList.size() - 1) {
                            refreshLayout.finishLoadMore();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topIndex = topIndex + 1;
                                    topID = topList.get(topIndex).cid;
                                    recyclerTopAdapter.notifyDataSetChanged();
                                    clgPresenter.getTopList(topID, 0, 0);
                                }
                            }, 1000);
                        }
                    }
                } else {
                    // Otherwise it fetches the next page of the current sub-category, and
                    // rightSuccess appends pages whose nowNum is not 1.
                    clgPresenter.getTopList(topID, leftList.get(leftIndex).cid, pageInfo.nextNum);
                }
            }
        });
    }

    /**
     * Message 0 shows the next hint word and reschedules itself, so one message keeps the rotation
     * going until it is removed. Example: with three words, indexes runs 0, 1, 2 and then wraps to
     * 0. It keeps rescheduling even with no words, so words that arrive later still get shown.
     */
    Handler handlerSearch = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (searchCommodityWords != null && searchCommodityWords.size() > 0) {
                    if (indexes < searchCommodityWords.size()) {
                        tv_search.setText(searchCommodityWords.get(indexes).word);
                        word = searchCommodityWords.get(indexes).word;
                        indexes++;
                    } else {
                        indexes = 0;
                        tv_search.setText(searchCommodityWords.get(indexes).word);
                        word = searchCommodityWords.get(indexes).word;
                        indexes++;
                    }
                }
                if (updateRate > 0) {
                    // updateRate is in seconds; for example, 5 gives a 5000 ms delay.
                    handlerSearch.sendEmptyMessageDelayed(0, updateRate * 1000);
                } else {
                    handlerSearch.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    public void searchSuccess(FirstPageBean.SearchInfoBean searchInfo) {
        // A response without words keeps the previous words and rate.
        if (searchInfo.searchCommodityWords != null) {
            searchCommodityWords = searchInfo.searchCommodityWords;
            updateRate = searchInfo.updateRate;
        }
    }

    @Override
    public void topSuccess(final List<CatagroyTopBean> beanList) {
        // With topID at 0 the first top category is chosen. A topID that is already set, for
        // example by selectCategory, instead triggers a request for its left list.
        if (topID == 0) {
            topID = beanList.get(0).cid;
        } else {
            clgPresenter.getTopList(topID, 0, 0);
        }
        // Recorded so that initData can tell whether the city changed before it reloads.
        catCityId = MyUtil.getCityCode(getContext());
        topList = beanList;
        final CenterLayoutManager layoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        top_list.setLayoutManager(layoutManager);
        recyclerTopAdapter = new RecyclerAdapter<CatagroyTopBean>(getContext(), beanList, R.layout.fragment_catagory_top_item) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, CatagroyTopBean item, final int position) {
                holder.setText(R.id.home_categort_shucai_text, item.catagroyName);
                holder.setTag(R.id.catagory_top_layout_id, item.cid);
                holder.setOnClickListener(R.id.catagory_top_layout_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap reads the cid from the view tag, rebinds to move the highlight,
                        // requests that category's left list and centres the item.
                        topIndex = position;
                        topID = Integer.parseInt("" + v.getTag());
                        notifyDataSetChanged();
                        showLoadingDialog();
                        clgPresenter.getTopList(topID, 0, 0);
                        layoutManager.smoothScrollToPosition(top_list, new RecyclerView.State(), topIndex);
                    }
                });
                if (topID == topList.get(position).cid) {
                    topIndex = position;
                    holder.setImageDrawable(R.id.img_bg, getResources().getDrawable(R.drawable.gray_thumb2));
                    holder.setTextBackground(R.id.home_categort_shucai_text,
                            getResources().getDrawable(R.drawable.green_track2));
                    holder.setTextColor(R.id.home_categort_shucai_text,
                            getResources().getColor(R.color.global_white));
                    holder.setTextStyle(R.id.home_categort_shucai_text, true);
                    layoutManager.smoothScrollToPosition(top_list, new RecyclerView.State(), position);
                } else {
                    holder.setImageDrawable(R.id.img_bg, getContext().getResources().getDrawable(R.drawable.bg_dlg_private_tip));
                    holder.setTextBackground(R.id.home_categort_shucai_text, getResources().getDrawable(R.drawable.bg_dlg_private_tip));
                    holder.setTextColor(R.id.home_categort_shucai_text, getResources().getColor(R.color.global_text_two));
                    holder.setTextStyle(R.id.home_categort_shucai_text, false);
                }
                holder.setImageResource(getContext(), R.id.home_categort_shucai, item.picUrl);
            }
        };
        top_list.setAdapter(recyclerTopAdapter);
        // Centres the selected item after 500 ms, which gives the list time to lay out.
        for (int i = 0; i < topList.size(); i++) {
            if (beanList.get(i).cid == topID) {
                final int index = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(top_list, new RecyclerView.State(), index);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void leftSuccess(List<CatagoryLeftBean> beanList) {
        // A new left list always starts at its first sub-category.
        leftIndex = 0;
        leftList = beanList;
        leftAdapter = new CatagoryLeftAdapter(beanList, getContext());
        leftAdapter.setIndext(leftIndex);
        rv_left.setAdapter(leftAdapter);
        leftAdapter.setItemClickListener(this);
    }

    /**
     * Closes the loading indicators and clears any earlier no-more-data state before the page is
     * shown.
     */
    @Override
    public void rightSuccess(PageInfo pageInfo, List<FoodBean> beanList) {
        this.pageInfo = pageInfo;
        dismissLoadingDialog();
        refreshlayout.finishRefresh();
        refreshlayout.setNoMoreData(false);
        refreshlayout.finishLoadMore(0);
        String kindName = "";
        // Logs an analytics event named after the current sub-category, but only when leftIndex
        // falls within the list.
        if (leftList != null && leftList.size() > leftIndex) {
            kindName = leftList.get(leftIndex).categoryName;
            Map<String, String> map = new HashMap<>();
            map.put("kind",kindName);
            MobclickAgent.onEvent(getContext(),"CategoryKindSubKindRequest",map);
        }
        // The first page replaces the adapter, and later pages are appended to it.
        if (pageInfo.nowNum == 1) {
            rightAdapter = new CatagoryRightAdapter(beanList, getContext(),kindName);
            rv_right.setAdapter(rightAdapter);
        } else {
            rightAdapter.addFoodData(beanList);
        }
        rightAdapter.setItemClickListener(new CatagoryRightAdapter.ItemClickListener() {
            @Override
            public void click(String foodID) {
                ProductDetailsActivity.startFoodDetails(getActivity(), foodID);
            }
        });
        if (pageInfo != null) {
            // Load-more ends for good only on the last page of the last sub-category of the last
            // top category.
            if (pageInfo.lastPage == 1 && topIndex == topList.size() - 1 && leftIndex == leftList.size() - 1) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void leftfailure(String message) {
        dismissLoadingDialog();
        // On a list failure an empty layout is shown, and its reload restarts from the top list.
        showEmptLayout(rootLayout, new BaseFragment.OnReload() {
            @Override
            public void onReload() {
                showLoadingDialog();
                clgPresenter.getTopList(0, 0, 0);
            }
        });
    }

    @Override
    public void rightfailure(String message) {
        // A page failure only stops the indicators and keeps the current products.
        refreshlayout.finishRefresh();
        refreshlayout.finishLoadMore();
        dismissLoadingDialog();
    }


    /**
     * Called by the left adapter: it records the new position and fetches that sub-category's
     * first page.
     */
    @Override
    public void click(int cid, int leftIndex) {
        this.leftIndex = leftIndex;
        clgPresenter.getTopList(topID, cid, 0);
    }

    /**
     * Selects a top category by its numeric code, and Integer.parseInt throws on non-numeric
     * input. Before the top list exists only topID is stored, and topSuccess then loads that
     * category.
     */
    public void selectCategory(String code) {
        if (recyclerTopAdapter != null) {
            topID = Integer.parseInt(code);
            recyclerTopAdapter.notifyDataSetChanged();
            showLoadingDialog();
            clgPresenter.getTopList(topID, 0, 0);
        } else {
            topID = Integer.parseInt(code);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending messages are cleared first, so resuming never runs two rotations at once.
        if (handlerSearch != null) {
            handlerSearch.removeMessages(0);
            handlerSearch.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handlerSearch != null) {
            handlerSearch.removeMessages(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerSearch != null) {
            // Drops every pending message and the handler itself, so no rotation runs after the
            // fragment is destroyed.
            handlerSearch.removeCallbacksAndMessages(null);
            handlerSearch = null;
        }
    }
}
