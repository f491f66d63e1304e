/*
 * Drives the product search screen: saved history labels and server hot-search labels fill two
 * flow layouts. A search from the keyboard, a hot label or a history label records the word in
 * history, puts it in the box with the keyboard hidden, and calls initData. initData swaps the
 * result grid to the server's matches and chains getLikeData, which appends a placeholder row and
 * pages of recommended items on load-more. listHistorySearch is the in-memory history, copied into
 * historySearchBean, written through historySearch after each change and redrawn by
 * setHistorySearch. Cart changes arrive over EventBus and update the badge and adapter.
 */
package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.SearchDataBean;
import com.garmevan.fresh.data.model.SearchSugBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.widget.StaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.search.bean.HistorySearchBean;
import com.garmevan.fresh.ui.search.bean.HotSearchBean;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.ShoppingCarView;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActvity extends LikeBaseActivity {

    private EditText searchView;
    /**
     * Built on a background thread started in initSearchView, so it is null until that thread has
     * run.
     */
    private List<SearchSugBean> list;
    private ListView listSugView;
    /**
     * Backing list handed to sugListAdapter when the adapter is created; it starts empty.
     */
    private List<SearchSugBean> findlist;
    private SearchSugListAdapter sugListAdapter;
    private ImageView closeBtn;
    private ImageView title_bar_back; //标题栏返回按钮

    /**
     * Optional query passed in as the "word" intent extra; when present it only prefills the
     * search box.
     */
    private String word;
    /**
     * Rows of the result grid: the search matches, then, after getLikeData's first page, a
     * placeholder row and the recommended items. initData may replace it with the server's own
     * list object.
     */
    private List<FoodBean> foodListData = new ArrayList<>();
    private SearchListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Preference store that every history change is written to; it is created from the
     * "HistorySearch" key in initSearchView and is null before that call.
     */
    private SharedPreferencesUtil historySearch;
    /**
     * Wrapper around listHistorySearch whose toString text is what gets persisted.
     */
    private HistorySearchBean historySearchBean = new HistorySearchBean();
    /**
     * In-memory history, newest first, kept at 20 entries or fewer by refreshHistorySearch.
     */
    private List<HistorySearchLabelsBean>listHistorySearch = new ArrayList<>();
    private ShoppingCarView carView;

    private RelativeLayout rlt_history_search; // 历史搜索整体布局
    private ScrollView sllv_search; // 搜索商品的是否显示分类标签
    private SmartRefreshLayout refreshlayout;
    /**
     * Next page of recommended items to request; reset to 1 on every successful search and
     * advanced only after a non-empty page arrives.
     */
    private int pageNum = 1;
    private FlowLayout history_search_flow_layout; // 历史搜索的标签容器
    private FlowLayout hot_search_flow_layout; // 热门搜索的标签容器
    private ImageView img_clear_search; // 清空全部历史的按钮

    /**
     * Static, so the last value set by any caller carries over to later instances; it is sent as
     * the parameter value of the SearchPageShow analytics event.
     */
    public static String sourceFrom="home";

    /**
     * Starts the screen without a "word" extra, so the search box opens empty.
     */
    public static void startSerachActivity(Context context) {
        Intent intent = new Intent(context, SearchActvity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread because it touches views; adapter stays null until the first search
     * succeeds, hence the check, while the cart badge is always updated.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddFoodMessage event) {
        carView.setNumText(event.getCarNum());
        if (adapter != null) {
            adapter.notifyFoodDataNum(event.getFoodId(), event.getFoodNum());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, and every view must be bound
        // before initSearchView, which uses them.
        setContentView(R.layout.activity_search_layout);
        rlt_history_search = (RelativeLayout)findViewById(R.id.rlt_history_search);
        refreshlayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        sllv_search = (ScrollView)findViewById(R.id.sllv_search);
        img_clear_search = (ImageView)findViewById(R.id.img_clear_search);
        history_search_flow_layout = (FlowLayout) findViewById(R.id.history_search_flow_layout);
        hot_search_flow_layout = (FlowLayout) findViewById(R.id.hot_search_flow_layout);
        recyclerView = (RecyclerView) findViewById(R.id.serch_recyclerview);
        carView = findViewById(R.id.shopping_cart_view);
        title_bar_back = (ImageView)findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.hideIme(SearchActvity.this);
                finish();
            }
        });
        initSearchView();
        // Seeds the badge from the static order count in OrderFragmentTab; later changes come
        // through onMoonEvent.
        carView.setNumText(OrderFragmentTab.orderNum);

        // Registered only after carView is bound, since onMoonEvent dereferences it.
        EventBus.getDefault().register(this);
    }

    private void initSearchView() {
        historySearch = SharedPreferencesUtil.getHistorySearch("HistorySearch");
        // When nothing is stored, historySearchBean keeps its empty field initializer and
        // listHistorySearch stays empty.
        if (MyUtil.getHistorySearch("HistorySearch") != null){
            historySearchBean = MyUtil.getHistorySearch("HistorySearch");
            listHistorySearch.clear();
            // Each stored label is copied into a new bean, so listHistorySearch holds its own
            // entries in stored order, which is newest first.
            for (int i = 0; i < historySearchBean.getHistorySearch().size(); i++){
                HistorySearchLabelsBean historySearchLabelsBean = new HistorySearchLabelsBean();
                historySearchLabelsBean.setHistorySearchLabel(historySearchBean.getHistorySearch().get(i).getHistorySearchLabel());
                listHistorySearch.add(historySearchLabelsBean);
            }
        }
        // History views are built right away from the loaded list, while hot labels appear later
        // from the network callback.
        setHistorySearch();
        setHotSearchData();


        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Automatic gap handling is off, so the scroll listener below handles gaps itself.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 10, 2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int[] firstVisibleItems = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // When scrolling stops with item 1 fully visible at the top of either column, span
                // assignments are recomputed so both columns are laid out afresh, removing gaps
                // left by differing item heights. Example: firstVisibleItems of {0,1} triggers the
                // reset, {4,5} does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        searchView = (EditText) findViewById(R.id.search_et_input);
        listSugView = (ListView) findViewById(R.id.list_sug_search);
        closeBtn=(ImageView)findViewById(R.id.search_iv_delete);
        findlist=new ArrayList<SearchSugBean>();
        sugListAdapter=new SearchSugListAdapter(SearchActvity.this,findlist);
        listSugView.setAdapter(sugListAdapter);
        // A passed word is shown in a toast and placed in the box with the cursor at its end, but
        // no search runs until the user submits.
        word = getIntent().getStringExtra("word");
        if (word != null){
            ToastUtil.showToastNoRepeat(word);
            searchView.setText(word);
            searchView.setSelection(word.length());
        }

        // Tapping a suggestion only hides the keyboard and drops focus; it neither fills the box
        // nor searches.
        listSugView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //强制隐藏键盘
                    searchView.clearFocus();
                }
            }

        });
        // Tapping the box brings the label panel back and hides the suggestion list; the result
        // grid itself is left alone.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sllv_search.setVisibility(View.VISIBLE);
                listSugView.setVisibility(View.GONE);
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search, yet true is returned for every
                // action, so other editor actions are consumed too. The text is used as typed:
                // refreshHistorySearch records it, isShowKeyboard hides the keyboard, then
                // initData queries the server.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshHistorySearch(v.getText().toString());
                    isShowKeyboard(v.getText().toString());
                    initData(v.getText().toString());
                }
                return true;
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Emptying the text also hides closeBtn through the text watcher below.
                searchView.setText("");
                sllv_search.setVisibility(View.VISIBLE);
                listSugView.setVisibility(View.GONE);
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The clear button is visible only while the box holds at least one character.
                if(cs.toString().length()>0){
                    closeBtn.setVisibility(View.VISIBLE);
                }else{
                    closeBtn.setVisibility(View.GONE);
                }
                // Suggestions: the names of list that start with the typed text, shown over the
                // labels and results while there are any.
                findlist.clear();
                for (int i = 0; list != null && cs.length() > 0 && i < list.size(); i++) {
                    if (list.get(i).sugName.toLowerCase().startsWith(cs.toString().toLowerCase())) {
                        findlist.add(list.get(i));
                    }
                }
                sugListAdapter.notifyDataSetChanged();
                listSugView.setVisibility(findlist.isEmpty() ? View.GONE : View.VISIBLE);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Builds the fixed suggestion names off the main thread and assigns list from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                list = new ArrayList<SearchSugBean>();

                SearchSugBean sec1 = new SearchSugBean();
                sec1.setName("Beer");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Bread");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Breakfast");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Burger");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Cake");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Carrot");
                list.add(sec1);

                sec1 = new SearchSugBean();
                sec1.setName("Check");
                list.add(sec1);

                sec1 = new SearchSugBean();
                sec1.setName("Chicken");
                list.add(sec1);


                sec1 = new SearchSugBean();
                sec1.setName("Closed");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Cocktails");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Coffee-Cup");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Croissant");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Cutlery1");
                list.add(sec1);


                sec1 = new SearchSugBean();
                sec1.setName("Cutlery");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Favorite");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Fish");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Fork");
                list.add(sec1);
                sec1 = new SearchSugBean();
                sec1.setName("Fruits");
                list.add(sec1);

                sec1 = new SearchSugBean();
                sec1.setName("Ice-Cream");
                list.add(sec1);




            }
        }).start();

        // Reports a SearchPageShow analytics event carrying sourceFrom as its single parameter
        // value.
        Map   map   =   new   HashMap<String, String>();
        map.put("", sourceFrom);
        MobclickAgent.onEvent(this,"SearchPageShow",map);
    }

    private void refreshHistorySearch(String str) {

        // Removes the first label equal to str, so a repeated word moves to the front instead of
        // being added twice.
        for (int i = 0; i < listHistorySearch.size(); i++){
            if (str.equals(listHistorySearch.get(i).getHistorySearchLabel())){
                listHistorySearch.remove(i);
                break;
            }
        }
        // Trims before inserting so the size never exceeds 20, dropping the oldest entry at the
        // end. Example: 20 labels without "Fish" become 19, then 20 with "Fish" first; 20 labels
        // that include "Fish" become 19 after the removal above, skip the trim, and return to 20.
        if (listHistorySearch.size() >= 20 ){
            listHistorySearch.remove(listHistorySearch.size() - 1);// 不能超过20个,应该从后面开始删除
        }
        HistorySearchLabelsBean historySearchLabelsBean = new HistorySearchLabelsBean();
        historySearchLabelsBean.setHistorySearchLabel(str);
        // Index 0 keeps the newest search first and the oldest last.
        listHistorySearch.add(0,historySearchLabelsBean);
        historySearchBean.setHistorySearch(listHistorySearch);
        // Persists the whole history as the wrapper's toString text, then redraws every label view
        // from the updated list.
        historySearch.setHistorySearch(historySearchBean.toString());
        setHistorySearch();

    }

    /**
     * Despite its name it always hides the keyboard, hides the suggestion list and puts text into
     * the box with the cursor at its end; setting the text also fires the watcher that shows
     * closeBtn.
     */
    private void  isShowKeyboard(String text){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //强制隐藏键盘
            searchView.clearFocus();
        }

        searchView.setText(text);
        searchView.setSelection(text.length());
        // After setText, whose watcher would show the suggestions for the searched word again.
        listSugView.setVisibility(View.GONE);

    }
    // 热门搜索接口
    private void setHotSearchData(){
        // Requests hot words with an empty parameter map; labels are appended rather than
        // replaced, and on failure nothing is drawn, so the hot area stays empty.
        UrlPath.setHotSearchData(SearchActvity.this, new HashMap<String, String>(), new UrlPath.BaseDataCallBack<HotSearchBean>() {
            @Override
            public void onSucess(final HotSearchBean hotSearchBean) {
                // A null or empty response leaves the hot layout untouched.
                if (hotSearchBean == null || "[]".equals(hotSearchBean.toString())) {
                    return;
                }
                if (hotSearchBean.queryList == null || hotSearchBean.queryList.size() <=0) {
                    return;
                }
                final List<HotSearchBean.QueryListBean> listHotSearch = hotSearchBean.queryList;
                for (int i = 0 ; i < listHotSearch.size() ; i++){
                    View view = LayoutInflater.from(SearchActvity.this).inflate(R.layout.view_flow_search_labels,null);
                    LinearLayout llt = (LinearLayout)view.findViewById(R.id.llt_search);
                    ImageView img_hot_icon = (ImageView)view.findViewById(R.id.img_hot_search);
                    final TextView tv = (TextView)view.findViewById(R.id.tv_label_name);
                    tv.setText(listHotSearch.get(i).word);
                    hot_search_flow_layout.addView(view);
                    hot_search_flow_layout.setHorizontalSpacing(MyUtil.dip2px(SearchActvity.this, 7));
                    hot_search_flow_layout.setVerticalSpacing(MyUtil.dip2px(SearchActvity.this, 7));
                    // The first three labels, indices 0 to 2, show the hot icon with
                    // color_search_text; every later label hides the icon and uses color_66.
                    if(i==0){
                        img_hot_icon.setVisibility(View.VISIBLE);
                        img_hot_icon.setBackgroundResource(R.mipmap.img_hot_search);
                        tv.setTextColor(getResources().getColor(R.color.color_search_text));
                    }else if (i==1){
                        img_hot_icon.setVisibility(View.VISIBLE);
                        img_hot_icon.setBackgroundResource(R.mipmap.img_hot_search);
                        tv.setTextColor(getResources().getColor(R.color.color_search_text));
                    } else if(i==2){
                        img_hot_icon.setVisibility(View.VISIBLE);
                        img_hot_icon.setBackgroundResource(R.mipmap.img_hot_search);
                        tv.setTextColor(getResources().getColor(R.color.color_search_text));
                    }else {
                        img_hot_icon.setVisibility(View.GONE);
                        tv.setTextColor(getResources().getColor(R.color.color_66));
                    }

                    // The loop index is copied into a final local so the click listener can read
                    // it, just as listHotSearch is final for the same reason.
                    final int finalI = i;
                    llt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A hot label runs the same steps as a keyboard search: record it in
                            // history, fill the box and hide the keyboard, then search.
                            refreshHistorySearch(listHotSearch.get(finalI).word);
                            isShowKeyboard(listHotSearch.get(finalI).word);
                            initData(listHotSearch.get(finalI).word);
                        }
                    });
                }

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Rebuilds the history label views from listHistorySearch on every call, removing the old ones
     * first so labels are never doubled; an empty list, whose toString is "[]", hides the whole
     * history section.
     */
    private void setHistorySearch(){
        history_search_flow_layout.removeAllViews();
        if (listHistorySearch == null || "[]".equals(listHistorySearch.toString())){
            rlt_history_search.setVisibility(View.GONE);
            history_search_flow_layout.setVisibility(View.GONE);
        }else {
            rlt_history_search.setVisibility(View.VISIBLE);
            history_search_flow_layout.setVisibility(View.VISIBLE);
            for (int i = 0 ; i < listHistorySearch.size() ; i++){
                View view = LayoutInflater.from(this).inflate(R.layout.view_flow_search_labels,null);
                LinearLayout llt = (LinearLayout)view.findViewById(R.id.llt_search);
                ImageView img_hot_icon = (ImageView)view.findViewById(R.id.img_hot_search);
                TextView tv = (TextView)view.findViewById(R.id.tv_label_name);
                tv.setText(listHistorySearch.get(i).getHistorySearchLabel());
                history_search_flow_layout.addView(view);
                history_search_flow_layout.setHorizontalSpacing(MyUtil.dip2px(this, 7));
                history_search_flow_layout.setVerticalSpacing(MyUtil.dip2px(this, 7));
                // History labels share the hot-label layout but never show the hot icon.
                img_hot_icon.setVisibility(View.GONE);

                // finalI is the label's position when built; it stays in step with the list
                // because each change ends in a full rebuild or in removing every label.
                final int finalI = i;
                llt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //使用方法，给类、按钮添加长按会出现删除的选择
                     MyUtil.setDeleteAndCancel(SearchActvity.this,"确认删除吗？",false,"");
                     MyUtil.setHttpData(new MyUtil.OnHttpData() {
                         @Override
                         public void OnHttpData() {
                             listHistorySearch.remove(finalI);
                             historySearchBean.setHistorySearch(listHistorySearch);
                             historySearch.setHistorySearch(historySearchBean.toString());
                             setHistorySearch();
                         }
                     });
                        return true;
                    }
                });
                llt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The word is read before the list changes; the search runs first, then
                        // refreshHistorySearch moves the tapped label to the front.
                        isShowKeyboard(listHistorySearch.get(finalI).getHistorySearchLabel());
                        initData(listHistorySearch.get(finalI).getHistorySearchLabel());
                        refreshHistorySearch(listHistorySearch.get(finalI).getHistorySearchLabel());
                    }
                });
            }
            // Reattached on each rebuild with a non-empty history; its callback empties the views,
            // the list and the stored history, and hides the section directly rather than calling
            // setHistorySearch.
            img_clear_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtil.setDeleteAndCancel(SearchActvity.this,"确认删除全部吗？",false,"");
                    MyUtil.setHttpData(new MyUtil.OnHttpData() {
                        @Override
                        public void OnHttpData() {
                            history_search_flow_layout.removeAllViews();
                            listHistorySearch.clear();
                            historySearch.clearHistorySearch();
                            rlt_history_search.setVisibility(View.GONE);
                            history_search_flow_layout.setVisibility(View.GONE);

                        }
                    });

                }
            });
        }

    }

    /**
     * Runs one search with the "price_desc" argument and resets the result grid; the loading
     * dialog stays up until either callback dismisses it.
     */
    private void initData(String word) {
        showLoadingDialog();
        DataService.searchData(this, word, "price_desc", 0, new DataService.DataCallBack<SearchDataBean>() {
            @Override
            public void onSucess(SearchDataBean searchDataBean) {
                // Hides the label panel so the grid shows, and resets pageNum so the next
                // getLikeData requests page 1 and inserts the placeholder row.
                sllv_search.setVisibility(View.GONE);
                pageNum = 1;
                dismissLoadingDialog();
                foodListData.clear();
                // The adapter is created once, on the first successful search, and pull-to-refresh
                // is turned off so only load-more remains.
                if (adapter == null) {
                    adapter = new SearchListAdapter(SearchActvity.this);
                    recyclerView.setAdapter(adapter);
                    refreshlayout.setEnableRefresh(false);
                }
                // For a null response foodListData has already been cleared, but the adapter is
                // left as it was and no recommended items are fetched.
                if (searchDataBean == null) {
                    ToastUtil.showToastNoRepeat("搜索数据异常，稍后再试");
                    return;
                }
                // With no matches a single empty FoodBean becomes the header row at position 0 and
                // load-more stays off until getLikeData succeeds; with matches, header index -1
                // means no header row and foodListData becomes the server's list.
                if (searchDataBean.seachList == null || searchDataBean.seachList.isEmpty()) {
                    foodListData.add(new FoodBean());
                    adapter.setHeaderIndex(0);
                    refreshlayout.setEnableLoadMore(false);
                } else {
                    adapter.setHeaderIndex(-1);
                    foodListData = searchDataBean.seachList;
                    refreshlayout.setEnableLoadMore(true);
                }
                // Clears any earlier like-section marker; getLikeData sets a new one when its
                // first page arrives.
                adapter.setLikeIndex(-1);
                adapter.replaceAll(foodListData);
                // Set again on every search; each load-more requests the current pageNum, which
                // getLikeData advances after a non-empty page.
                refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        getLikeData(pageNum);
                    }
                });
                // The first page of recommended items is requested as soon as the matches are
                // shown.
                getLikeData(pageNum);
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(SearchActvity.this, msg);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Hides the keyboard before the window goes away, while searchView is still attached.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0); //强制隐藏键盘
            searchView.clearFocus();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setMsgPostion(int typePostion, int posotion) {

    }

    /**
     * The parameter shadows the field: the page sent is the argument, while the first-page check
     * and the increment use SearchActvity.this.pageNum. Every outcome ends the load-more
     * animation, and an empty page returns without advancing, so the next load-more asks for the
     * same page.
     */
    private void getLikeData(int pageNum) {
        DataService.getLikeData(pageNum, new DataService.DataCallBack<LikeDataBean>() {
            @Override
            public void onSucess(LikeDataBean likeDataBean) {
                refreshlayout.finishLoadMore();
                if (likeDataBean.likeList == null || likeDataBean.likeList.isEmpty()) {
                    return;
                }
                // Only for the first page, a placeholder FoodBean is appended and its index passed
                // to setLikeIndex to mark where recommended items begin. Example: 8 matches give
                // likeIndex 8 with the first recommended item at 9; no matches give the header at
                // 0 and likeIndex 1.
                if (SearchActvity.this.pageNum == 1) {
                    adapter.setLikeIndex(foodListData.size());
                    foodListData.add(new FoodBean());
                }
                // Appends the page, refreshes the whole grid, turns load-more back on (it was off
                // when the search had no matches) and advances pageNum.
                foodListData.addAll(likeDataBean.likeList);
                adapter.notifyDataSetChanged();
                refreshlayout.setEnableLoadMore(true);
                SearchActvity.this.pageNum++;
            }

            @Override
            public void onFail(String msg) {
                refreshlayout.finishLoadMore();
                MyUtil.setToast(SearchActvity.this, msg);
            }
        });
    }
    @Override
    public View getCarView() {
        return carView;
    }
}
