/*
 * Runs the home tab: a two-column staggered product feed, a sticky search bar that fades in as the
 * feed scrolls, and an optional full-screen promotion popup. onCreateView binds the views and sets
 * isPrepared. onViewCreated creates the shared presenter and calls lazyLoad, which runs initData
 * once views exist and the tab is visible. initData sets up the list once and asks the presenter
 * for page data. The presenter answers through the HomeView callbacks. dataPageSucess creates or
 * refreshes the adapter and then requests the first page of liked items, which dataLikeSucess
 * appends. Scroll offset is kept in a static field that the static helpers read to decide on
 * scroll-to-top, toast and status-bar style.
 */
package com.garmevan.fresh.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.BaseFragment;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.base.TabBaseFragment;
import com.garmevan.fresh.ui.home.adapter.HomeListAdapter;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.ActivityPageBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.widget.HomeStaggeredDividerItemDecoration;
import com.garmevan.fresh.ui.order.OrderFragmentTab;
import com.garmevan.fresh.ui.search.SearchActvity;
import com.garmevan.fresh.ui.viewmodel.AddFoodMessage;
import com.garmevan.fresh.ui.widget.ToastUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.next.easynavigation.utils.NavigationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Several fields here are static, so their values are shared by every instance and by the static
 * helpers at the bottom. They outlive any one view of this fragment.
 */
public class HomeFragmentTab extends TabBaseFragment implements HomeView {
    /**
     * Set to true only at the end of onCreateView. lazyLoad checks it so initData never runs
     * against unbound views.
     */
    private boolean isPrepared;

    /**
     * Despite its name, this holds the vertical scroll offset in pixels, built by summing dy in
     * onScrolled. It is 0 at the top and positive when scrolled down. scrollTo resets it to 0.
     */
    public static int overallXScroll;

    /**
     * This is true whenever the last status-bar call here passed false to
     * setAndroidNativeLightStatusBar (at the top or in the fade band). It is false once the search
     * bar is fully opaque. setBarColor reapplies the matching style.
     */
    public static boolean barColor = true;

    private RecyclerView rv_waterfall;
    private HomeListAdapter adapter;

    private SmartRefreshLayout refreshlayout;
    private ClassicsFooter refreshlayout_footer;

    /**
     * Replaced on every onViewCreated. The static helpers check it for null because they can be
     * called before any view exists.
     */
    public static HomePresenter homePresenter;

    private RelativeLayout rootLayout;
    private HomeViewModel homeViewModel;

    private ViewFlipper viewFlipper;
    private LinearLayout llt_modify_location;
    private TextView tv_modify_location,tv_content;
    private LinearLayout search_rl_top;

    /**
     * Both values are converted from dp to px once in onCreateView. TV_TITLE_MAX_TOP_MARGIN is the
     * fade distance used in the scroll alpha math.
     */
    private float LL_SEARCH_MAX_TOP_MARGIN, TV_TITLE_MAX_TOP_MARGIN;
    private TextView tv_title;
    private ViewGroup.MarginLayoutParams titleLayoutParams;
    private RelativeLayout home_search_background;
    private SpannableString spannableString;

    /**
     * Accumulates liked items across loaded pages. dataPageSucess clears it on refresh and then
     * hands it to adapter.replaceAll.
     */
    private ArrayList<FoodBean> foodList = new ArrayList<>();

    /**
     * The next page number to request. It starts at 1, grows by one after each successful page,
     * and is reset to 1 when the top data refreshes.
     */
    private int pageNum = 1;  //下拉加载

    /**
     * Comes from the last LikeDataBean. It stays 0 until the first page arrives, so a load-more
     * before then takes the no-more-data branch, because 1 <= 0 is false.
     */
    private int totalPage;

    private SharedPreferencesUtil shared;

    /**
     * Kept as a field so the tap, submit and network callbacks can dismiss the same popup after it
     * is shown.
     */
    private PopupWindow popupWindow;

    public HomeFragmentTab() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homePresenter != null) {
            homePresenter.initOverlay();
        }
        if(adapter != null ){
            adapter.startHandler();
        }
    }

    @Override
    public void onMoonEvent(AddFoodMessage addFoodMessage) {

        if (adapter == null) {
            return;
        }

        if (!TextUtils.isEmpty(addFoodMessage.getFoodId())) {
            adapter.notifyFoodDataNum(addFoodMessage.getFoodId(), addFoodMessage.getFoodNum());
        } else {
            if(addFoodMessage.getMapFood() == null){
                return;
            }
            adapter.notifyFoodAllData(addFoodMessage.getMapFood());
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The click listener is attached here rather than in onCreateView. onCreateView has
        // already run by now, so tv_modify_location is bound.
        super.onActivityCreated(savedInstanceState);

        tv_modify_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtil.setIntent(getActivity(), HomeSelectAddressActivity.class);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view used later and caches the title layout params. Scroll handling mutates
        // those params in place.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshlayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshlayout_footer = (ClassicsFooter) view.findViewById(R.id.refreshlayout_footer);
        rv_waterfall = (RecyclerView) view.findViewById(R.id.rv_waterfall);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        llt_modify_location = (LinearLayout) view.findViewById(R.id.llt_modify_location);
        tv_modify_location = (TextView)view.findViewById(R.id.tv_modify_location);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        search_rl_top = (LinearLayout) view.findViewById(R.id.search_rl_top);
        tv_title = (TextView) view.findViewById(R.id.search_tv_title);
        home_search_background = (RelativeLayout) view.findViewById(R.id.home_search_background);
        titleLayoutParams = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        // A 49 dp value converted for the current screen density.
        LL_SEARCH_MAX_TOP_MARGIN = MyUtil.dip2px(getActivity(), 49);
        TV_TITLE_MAX_TOP_MARGIN = MyUtil.dip2px(getActivity(), 28.5f);
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its HomeView, so its results come back through
        // dataPageSucess, dataLikeSucess and the matching fail methods.
        homePresenter = new HomePresenter(getActivity(), this);
        lazyLoad();
    }

    private void initData() {
        // Runs on every lazyLoad. The popup check comes before the adapter guard, so the popup can
        // appear again on each call while MyUtil.activityPage stays true.
        shared = new SharedPreferencesUtil(getActivity());

        //判断弹窗
        if(MyUtil.activityPage ){
            activityPage();
        }

        // A non-null adapter means the list is already configured and loaded. Returning here keeps
        // the decoration and scroll listener from being added twice.
        if (adapter != null) {
            return;
        }
        rv_waterfall.setHasFixedSize(true);
        // With no item animator, item changes are applied without animation.
        rv_waterfall.setItemAnimator(null);
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // With GAP_HANDLING_NONE the layout manager does not close column gaps by itself. The
        // scroll listener below calls invalidateSpanAssignments to do that near the top.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_waterfall.setLayoutManager(mLayoutManager);

        HomeStaggeredDividerItemDecoration mDecoration = new HomeStaggeredDividerItemDecoration(getContext(), 10, 2);
        rv_waterfall.addItemDecoration(mDecoration);

        rv_waterfall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * 第几次可见的第一个条目，从0开始的
                 */
                int[] firstPosition = new int[2];
                // Fills one slot per column with the first fully visible adapter position. The
                // array size of 2 matches the span count.
                firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPositions(firstPosition);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//判断是在哪个位置停着
                    // Once scrolling stops with position 1 fully visible as the first item of
                    // either column, spans are reassigned so the next layout can rebalance the two
                    // columns.
                    if (firstPosition[0] == 1 || firstPosition[1] == 1) {//显示第一个条目时
                        mLayoutManager.invalidateSpanAssignments();
                    }

                    // When the list comes to rest at or above the top, the search bar is hidden
                    // and made transparent. The offset is posted so other listeners can react.
                    if (overallXScroll <= 0) {
                        EventBus.getDefault().post(new HomeEveantBean("homeSearchBoxShow", overallXScroll + ""));
                        search_rl_top.setVisibility(View.INVISIBLE);
                        search_rl_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down. Summing it tracks distance from the last
                // reset, not from the true adapter top.
                overallXScroll = overallXScroll + dy;
                // Title alpha falls from 255 to 0 over twice the title margin. For example, with a
                // margin of 57 px: offset 0 gives 255, offset 57 gives (57 - 28.5) * 255 / 57 =
                // 127.5, and offset 114 or more gives 0 after clamping.
                float curAlpha = new Float(TV_TITLE_MAX_TOP_MARGIN - overallXScroll * 0.5) * 255 / TV_TITLE_MAX_TOP_MARGIN;
                if (curAlpha < 0) {
                    curAlpha = 0;
                }
                // A rounded white drawable with a 20 dp radius is rebuilt on every scroll
                // callback. Only the two bands that show the search bar use it, as its background.
                final int redius = MyUtil.dip2px(getActivity(), 20);  ;//背景角度
                int color = Color.argb(255, 255, 255, 255);
                final GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(redius);

                tv_title.setTextColor(tv_title.getTextColors().withAlpha((int) curAlpha));/**设置字体透明度渐变*/
                // A negative top margin moves the title up by exactly the scrolled distance.
                titleLayoutParams.topMargin = -overallXScroll;
                tv_title.setLayoutParams(titleLayoutParams);

                // There are three bands. At or above the top, the bar is hidden. In the fade band,
                // the bar is partly opaque. Past that, the bar is opaque with a green stroke and
                // the light status-bar flag is on. curAlpha shrinks as the offset grows, so with a
                // 57 px margin the fade band ends near offset 78, where offset equals curAlpha.
                if (overallXScroll <= 0) {
                    EventBus.getDefault().post(new HomeEveantBean("homeSearchBoxShow", overallXScroll + ""));
                    search_rl_top.setVisibility(View.INVISIBLE);
                    search_rl_top.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    MyUtil.setAndroidNativeLightStatusBar(getActivity(), false);
                    HomeFragmentTab.barColor = true;

                } else if (overallXScroll > 0 && overallXScroll <= curAlpha) {
                    EventBus.getDefault().post(new HomeEveantBean("homeSearchBoxShow", overallXScroll + ""));
                    search_rl_top.setVisibility(View.VISIBLE);
                    // The bar alpha reaches 255 as the offset meets curAlpha. For example, with a
                    // 57 px margin and offset 40: curAlpha is about 165.5, so the bar alpha is
                    // about 40 / 165.5 * 255 ≈ 61.
                    float overallXScrollAlpha = overallXScroll / curAlpha * 255;
                    search_rl_top.setBackgroundColor(Color.argb((int) overallXScrollAlpha, 255, 255, 255));

                    drawable.setStroke(4, Color.argb((int) overallXScrollAlpha, 49, 202, 52));
                    home_search_background.setBackground(drawable);
                    MyUtil.setAndroidNativeLightStatusBar(getActivity(), false);
                    HomeFragmentTab.barColor = true;
                } else {
                    EventBus.getDefault().post(new HomeEveantBean("homeSearchBoxShow", overallXScroll + ""));
                    search_rl_top.setVisibility(View.VISIBLE);
                    search_rl_top.setBackgroundColor(Color.argb(255, 255, 255, 255));

                    drawable.setStroke(4, Color.argb(255, 49, 202, 52));
                    home_search_background.setBackground(drawable);
                    MyUtil.setAndroidNativeLightStatusBar(getActivity(), true);
                    HomeFragmentTab.barColor = false;
                }

                // The listener is attached again on every scroll callback. Each time it does the
                // same thing: opens search with the source marked as home.
                search_rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchActvity.sourceFrom = "home";
                        SearchActvity.startSerachActivity(getActivity());
                    }
                });
            }
        });

        // The loading dialog is closed by dataPageSucess or dataPageFail.
        showLoadingDialog();
        homePresenter.getPageData();

    }

    //判断弹窗
    @SuppressLint("WrongConstant")
    private void activityPage(){
        Map<String, String> map = new HashMap<>();
        map.put("req_from", "front_page");
        UrlPath.activityInfo(getActivity(), map, new UrlPath.BaseDataCallBack<ActivityPageBean>() {
            @Override
            public void onSucess(ActivityPageBean bean) {
                // A bean, or activity info, whose string form is "{}" is treated as empty, and
                // nothing is shown.
                if(bean == null || bean.toString().equals("{}") ||  bean.activityInfo ==null ||bean.activityInfo.toString().equals("{}")){
                    return;
                }
                if(bean.activityInfo.jumpUrl != null && !bean.activityInfo.jumpUrl.equals("")){
                    // The jump URL is saved even when the popup is not shown. The tap handler
                    // later reads it back from preferences to build the web page address.
                    shared.setActivityUrl(bean.activityInfo.jumpUrl);
                }

                if(bean.activityInfo.isAttend != 0){
                    return;
                }

                if(bean.activityInfo.images == null ||bean.activityInfo.images.toString().equals("[]") || bean.activityInfo.images.get(0).imageUrl == null ||bean.activityInfo.images.get(0).imageUrl.equals("") ){
                    return;
                }

                // Analytics event recording that the popup was shown.
                MobclickAgent.onEvent(getContext(), "HomePagePopAdShow");

                //无标题的窗口
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_alert_dialog_activity_page, null);
                popupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A background drawable is set on the full-screen, focusable popup so that outside
                // touches can dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                final ImageView img_activity_page = (ImageView) view.findViewById(R.id.img_activity_page);
                ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);

                final String imageUrl = bean.activityInfo.images.get(0).imageUrl;

                // The image is downloaded to a file and shown through a file URI. The cancel
                // button becomes visible only when that download finishes.
                Glide.with(getActivity())
                        .load(imageUrl)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                Uri uri = Uri.fromFile(resource); //通过文件路径获得Uri
                                img_activity_page.setImageURI(uri);
                                img_cancel.setVisibility(View.VISIBLE);
                            }
                        });

                // Closing clears MyUtil.activityPage, so later initData calls skip the popup.
                img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(getContext(), "HomePagePopAdClose");
                        MyUtil.activityPage = false;  //不弹窗
                        popupWindow.dismiss();
                    }
                });

                // Every tap clears the popup flag first. When login is forced and there is no
                // token, the jump runs only after a successful login. jumpType "1" opens the saved
                // URL in a web view and dismisses the popup. "2" opens the first commodity's
                // details and leaves the popup open. "3" submits the activity. Any other jumpType
                // does nothing.
                img_activity_page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyUtil.activityPage = false;  //不弹窗
                        MobclickAgent.onEvent(getContext(), "HomePagePopAdAccept");
                        if (bean == null || bean.activityInfo == null) {
                            return;
                        }
                        if (bean.activityInfo.isForceLogin == 1) {  //强制登录
                            if (TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                                //未登录，跳转登录页面，
                                LoginUtil loginUtil = new LoginUtil(getActivity(), LoginUtil.from);
                                loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                                    @Override
                                    public void onSucess() {
                                        // Logged in just now. The URL carries sv, os, ch, cy_token
                                        // and device_id, for example
                                        // savedUrl?sv=<version>&os=android&ch=<channel>&cy_token=<token>&device_id=<id>.
                                        if ("1".equals(bean.activityInfo.jumpType)) {
                                            //url地址 appVersion originChannel deviceId cyToken
                                            String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity())
                                                    + "&os=android&ch=" + CaiYaoWuDongApplication.chanle
                                                    + "&cy_token=" + MyUtil.getToken(getActivity())
                                                    + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                            Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("title", bean.activityInfo.title);
                                            startActivity(intent);

                                            popupWindow.dismiss();

                                        } else if ("2".equals(bean.activityInfo.jumpType)) {
                                            // Stops when the commodity list is null or its string
                                            // form is "[]". Only the first entry is used as the
                                            // food id.
                                            if (bean.activityInfo.commodityInfo == null || bean.activityInfo.commodityInfo.toString().equals("[]")) {
                                                return;
                                            }
                                            if (bean.activityInfo.commodityInfo.get(0) == null || "".equals(bean.activityInfo.commodityInfo.get(0))) {
                                                return;
                                            } else {
                                                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                                                intent.putExtra("foodid", bean.activityInfo.commodityInfo.get(0));
                                                getActivity().startActivity(intent);
                                            }

                                        } else if ("3".equals(bean.activityInfo.jumpType)) {
                                            //提交动作
                                            submitActivity(img_activity_page, bean.activityInfo.id, imageUrl);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });

                            } else {
                                // Already logged in, so the same routing runs directly. The token
                                // is included in the URL.
                                if ("1".equals(bean.activityInfo.jumpType)) {
                                    //url地址 appVersion originChannel deviceId cyToken
                                    String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity())
                                            + "&os=android&ch=" + CaiYaoWuDongApplication.chanle
                                            + "&cy_token=" + MyUtil.getToken(getActivity())
                                            + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", bean.activityInfo.title);
                                    startActivity(intent);

                                    popupWindow.dismiss();

                                } else if ("2".equals(bean.activityInfo.jumpType)) {
                                    if (bean.activityInfo.commodityInfo == null || bean.activityInfo.commodityInfo.toString().equals("[]")) {
                                        return;
                                    }
                                    if (bean.activityInfo.commodityInfo.get(0) == null || "".equals(bean.activityInfo.commodityInfo.get(0))) {
                                        return;
                                    } else {
                                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                                        intent.putExtra("foodid", bean.activityInfo.commodityInfo.get(0));
                                        getActivity().startActivity(intent);
                                    }

                                } else if ("3".equals(bean.activityInfo.jumpType)) {
                                    //提交动作
                                    submitActivity(img_activity_page, bean.activityInfo.id, imageUrl);
                                }
                            }
                        } else {
                            // Login is not forced here. The URL leaves out cy_token and carries
                            // only version, os, channel and device id.
                            if ("1".equals(bean.activityInfo.jumpType)) {
                                //url地址 appVersion originChannel deviceId
                                String url = shared.getActivityUrl() + "?sv=" + MyUtil.getAppVersionName(getActivity())
                                        + "&os=android&ch=" + CaiYaoWuDongApplication.chanle
                                        + "&device_id=" + MapUtil.getAndroidId(CaiYaoWuDongApplication.getContext());
                                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", bean.activityInfo.title);
                                startActivity(intent);

                                popupWindow.dismiss();

                            } else if ("2".equals(bean.activityInfo.jumpType)) {
                                if (bean.activityInfo.commodityInfo == null || bean.activityInfo.commodityInfo.toString().equals("[]")) {
                                    return;
                                }
                                if (bean.activityInfo.commodityInfo.get(0) == null || "".equals(bean.activityInfo.commodityInfo.get(0))) {
                                    return;
                                } else {
                                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                                    intent.putExtra("foodid", bean.activityInfo.commodityInfo.get(0));
                                    getActivity().startActivity(intent);
                                }

                            } else if ("3".equals(bean.activityInfo.jumpType)) {
                                //提交动作
                                submitActivity(img_activity_page, bean.activityInfo.id, imageUrl);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // Any failure of the activity request is shown as a toast with the server message.
                MyUtil.setToast(getActivity(), msg);
            }
        });
    }

    //选取成功
    public static void showAssignView(Activity activity, View applyView, final View startView, final String imageUrl) {

        // startView is the target, passed by submitActivity as the host's cart view. With no
        // target there is nothing to fly to, so no overlay is created.
        if (startView == null) {
            return;
        }

        final int[] applyViewPosition = new int[2];
        applyView.getLocationInWindow(applyViewPosition);

        int[] startViewPosition = new int[2];
        startView.getLocationInWindow(startViewPosition);

        //计算需要移动的x和y
        final int moveX = startViewPosition[0] - applyViewPosition[0];
        final int moveY = startViewPosition[1] - applyViewPosition[1];

        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay image is added to the decor view before the animation starts. onAnimationEnd
        // removes it again.
        final View assignView = getAssignView(activity, applyViewPosition, rootView, imageUrl);

        //准备动画
        //x方向移动
        ObjectAnimator translationX = ObjectAnimator.ofFloat(assignView, "translationX", 0.0F, moveX);
        translationX.setDuration(500);
        //x方向缩放
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(assignView, "scaleX", 1.0F, 0.1F);
        animatorX.setDuration(500);

        //y方向缩放
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(assignView, "scaleY", 1.0F, 0.1F);
        animatorY.setDuration(500);

        //y方向移动
        final ObjectAnimator translationY = new ObjectAnimator();
        // Only the Y movement accelerates while X moves linearly, so the image follows a curved
        // path instead of a straight line.
        translationY.setInterpolator(new AccelerateInterpolator());
        translationY.setPropertyName("translationY");
        translationY.setTarget(assignView);
        translationY.setFloatValues(0F, moveY);
        translationY.setDuration(500);

        //组合动画
        final AnimatorSet set = new AnimatorSet();
        // All four animators run in parallel and finish together.
        set.playTogether(translationX, translationY, animatorX, animatorY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (assignView != null) {
                    // Removes the overlay from the decor view so the flying image does not stay on
                    // screen.
                    rootView.removeView(assignView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    //创建飞入动画的图片
    public static View getAssignView(Activity activity, int[] location, final ViewGroup rootView, String imageUrl) {
        //设置imageView的位置
        ImageView imageView = new ImageView(activity);

        // The image is added to the root before its size and margins are set. Those layout params
        // are applied at the end.
        rootView.addView(imageView);
        Resources rs = activity.getResources();
        Drawable drawable = rs.getDrawable(R.mipmap.order_select_img);
        // FrameLayout params are used because the window decor view is a FrameLayout. The size is
        // fixed in pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(840, 930);

        // Glide loads the popup image into the overlay using the shared request options from
        // MyUtil.
        Glide.with(activity)
                .load(imageUrl)// 图片地址
                .apply(MyUtil.mOptions)
                .into(imageView);

        // The start margins are offset up and left from the source view's window position. The
        // animation translation is relative to this start point.
        layoutParams.leftMargin = location[0] - 300;   //起始位置
        layoutParams.topMargin = location[1] - 300;    //起始位置
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    //提交活动
    private void submitActivity(final ImageView activity_page, int id, final String imageUrl){
        // Submits the activity id. On isSuccess 1, it flies the image to the cart, shows the
        // server description, and, if a token exists, refreshes the cart count.
        Map<String, String> map = new HashMap<>();
        map.put("activity_id", String.valueOf(id));
        UrlPath.submitActivityInfo(getContext(), map, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
            @Override
            public void onSucess(IsSuccessBean bean) {
                if (bean == null || bean.toString().equals("{}")) {
                    return;
                }
                if (bean.isSuccess == 1) {
                    // This cast requires the host activity to be a LikeBaseActivity, since it
                    // supplies the cart view used as the animation target.
                    LikeBaseActivity likeBaseActivity = (LikeBaseActivity) getActivity();
                    HomeFragmentTab.showAssignView(getActivity(), activity_page, likeBaseActivity.getCarView(), imageUrl);
                    ToastUtil.showToastLongNoRepeat(bean.desc);
                    if (!TextUtils.isEmpty(MyUtil.getToken(getActivity()))) {
                        DataService.getCarNum(new DataService.DataCallBack() {
                            @Override
                            public void onSucess(Object obj) {
                                if (obj == null) {
                                    return;
                                }
                                // The count's string form must be an integer. A non-numeric value
                                // makes parseInt throw NumberFormatException.
                                OrderFragmentTab.orderNum = Integer.parseInt(obj.toString());

                                ((HomeActivity) getActivity()).setMsgPostion(3, OrderFragmentTab.orderNum);  //显示在 order

                                // On this path the popup is dismissed only after the cart count
                                // comes back. Without a token it stays open after a successful
                                // submit.
                                popupWindow.dismiss();
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the popup is kept open only when the message is the no-network
                // string, so the user can try again. A toast is shown in every case.
                if(!TextUtils.isEmpty(msg) && !msg.equals(getResources().getString(R.string.net_no))){
                    popupWindow.dismiss();
                }
                MyUtil.setToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ArrayList<FoodBean> getData() {
        // Builds a new empty list. This local hides the foodList field of the same name.
        ArrayList<FoodBean> foodList = new ArrayList<>();
        return foodList;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adapter != null ){
            // Stops the handler that onResume starts.
            adapter.endHandler();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null) {
            // Lets the adapter release what it holds when the fragment is destroyed.
            adapter.setDestroy2();
        }
    }

    @Override
    public void dataPageSucess(final FirstPageBean firstPageBean) {

        // scrollTo runs before the isAdded check, so the list and status bar are reset even when
        // the fragment is detached. In that case the loading dialog stays up.
        homePresenter.scrollTo();
        if (this.isAdded() == false) {
            return;
        }

        dismissLoadingDialog();
        refreshlayout.finishRefresh();  //结束下拉

        // The first result creates the adapter. Later results come from pull-to-refresh: they
        // clear liked items, reset paging to page 1, and re-enable load-more before passing in the
        // new page data.
        if (adapter == null) {
            adapter = new HomeListAdapter(getActivity(), homePresenter, firstPageBean);
            rv_waterfall.setAdapter(adapter);
        } else {
            foodList.clear();
            pageNum = 1;
            refreshlayout.setEnableLoadMore(true);
            refreshlayout_footer.setNoMoreData(false);

            adapter.setPageData(firstPageBean);
        }

        // The liked section is replaced with foodList, which is empty at this point. New liked
        // items arrive later through dataLikeSucess.
        adapter.replaceAll(foodList);

        // Both listeners are set again on each page result. Each new one replaces the last.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉顶部数据刷新
                homePresenter.getPageData();
                if(adapter != null) {
                    adapter.isRefreshAddressText();
                }
            }
        });

        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with totalPage 3, pages 1 to 3 are requested. After the third
                // success pageNum is 4, so the next pull waits 2 s, shows the no-more toast and
                // marks the footer.
                if (pageNum <= totalPage) {
                    homePresenter.getLikePageData(pageNum);
                } else {
                    //所有的数据加载完毕
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastNoRepeat("没有更多数据了");
                            refreshlayout_footer.setNoMoreData(true);
                            refreshlayout.finishLoadMore();
                        }
                    }, 2000);
                }
            }
        });

        // inTemplate 0 shows the notice bar and address link. Any other value hides both.
        if(firstPageBean.inTemplate == 0){
            if(firstPageBean.sign == null || "{}".equals(firstPageBean.sign)){
                spannableString = new SpannableString("当前不在模板区，请只购买爆款商品或");
            }else{
                // The banner text is totalDesc followed by colorDesc. The spans below color these
                // two parts.
                spannableString = new SpannableString(firstPageBean.sign.totalDesc+firstPageBean.sign.colorDesc);
            }
            if (firstPageBean.sign != null) {
                ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.global_text_3));
                // Span ranges come from the text lengths. For example, totalDesc of length 10 and
                // colorDesc of length 4 give gray over [0, 10) and green over [10, 14).
                spannableString.setSpan(graySpan, 0, firstPageBean.sign.totalDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_home_bottom));
                spannableString.setSpan(greenSpan, firstPageBean.sign.totalDesc.length(), firstPageBean.sign.totalDesc.length()+firstPageBean.sign.colorDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod lets the text view pass taps to any clickable spans in its text.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spannableString);

            llt_modify_location.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
        }else{
            llt_modify_location.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        }

        // Requests the liked page at pageNum, which is 1 on first load and after a refresh.
        homePresenter.getLikePageData(pageNum); //第一页数据
    }

    @Override
    public void dataPageFail(String msg) {
        // The loading dialog and pull indicator are closed in every failure case. The reload
        // layout appears only when nothing has loaded yet; otherwise the previous content stays.
        dismissLoadingDialog();  //隐藏loading
        refreshlayout.finishRefresh();  //结束下拉
        if (adapter == null) {
            showEmptLayout(rootLayout, new BaseFragment.OnReload() {
                @Override
                public void onReload() {
                    showLoadingDialog();
                    // The reload calls getPageData again, so a success goes through dataPageSucess
                    // as on first load.
                    homePresenter.getPageData();        //重新显示请求
                }
            });
        }
    }

    @Override
    public void dataLikeSucess(LikeDataBean bean) {
        refreshlayout.finishLoadMore();
        // pageNum advances only on success, so a failed page is requested again on the next pull.
        pageNum = pageNum + 1;  //用加载更多
        totalPage = bean.totalPage;  //总页数
        foodList.addAll(bean.likeList);
        // New items are inserted at the current adapter size. Earlier items keep their positions.
        adapter.addData(adapter.getDataSize(), bean.likeList);
        // On the last page (nextPageNum 0) its items are still added and load-more is turned off.
        if (bean.nextPageNum == 0) {
            refreshlayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void dataLikeFail(String msg) {
        // pageNum is left unchanged, so the next load-more retries the same page.
        refreshlayout.finishLoadMore();
    }

    @Override
    public void scrollTo() {

        // Jumps to the top without animation. The offset and status-bar style are then reset to
        // their top-of-list values.
        rv_waterfall.scrollToPosition(0);

        overallXScroll = 0;
        MyUtil.setAndroidNativeLightStatusBar(getActivity(), false);
        HomeFragmentTab.barColor = true;
    }

    public static void setScroll(Context context) {
        // The threshold is 1.2 screen heights in integer math. For example, a 2000 px screen gives
        // 2000 * 6 / 5 = 2400.
        int screenHeight = NavigationUtil.getScreenHeith(context);
        screenHeight = screenHeight * 6 / 5;
        if (homePresenter != null && overallXScroll >= screenHeight) {
            // The presenter calls back into scrollTo, so the fragment returns to the top only past
            // that threshold.
            homePresenter.scrollTo();
        }
    }

    public static void setBarColor(Context context) {
        // Reapplies the status-bar style that matches the last scroll band. The context must be an
        // Activity, because it is cast.
        if (barColor) {
            MyUtil.setAndroidNativeLightStatusBar((Activity)context, false);
        } else {
            MyUtil.setAndroidNativeLightStatusBar((Activity)context, true);
        }
    }

    public static void setToast(Context context) {
        int screenHeight = NavigationUtil.getScreenHeith(context);
        screenHeight = screenHeight * 6 / 5;
        // Uses the same 1.2-screen threshold as setScroll. The double-tap hint is shown only when
        // a scroll back to top would happen.
        if (homePresenter != null && overallXScroll >= screenHeight) {
            ToastUtil.showToastNoRepeat("双击回到顶部哦!");
        }
    }
}
