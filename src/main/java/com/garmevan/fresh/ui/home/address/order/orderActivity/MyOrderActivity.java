/*
 * Hosts the order screen: a title bar, five tab headers (all, to be paid, in order, to be
 * received, to be evaluated) and one container that shows the matching order fragment. setIntent
 * starts the screen with a tab code, and initData reads that code, picks the starting tab, then
 * wires the clicks. Every tab switch takes the same three steps: create the fragment lazily,
 * highlight its header with isShow, then hide the other created fragments and show or add the
 * chosen one with switchFragment. The screen also listens on the EventBus and closes itself when
 * told to.
 */
package com.garmevan.fresh.ui.home.address.order.orderActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.myOrderFragment.GoodsToBeReceivedFragment;
import com.garmevan.fresh.ui.home.address.myOrderFragment.InOrderFragment;
import com.garmevan.fresh.ui.home.address.myOrderFragment.ToBeEvaluatedFragment;
import com.garmevan.fresh.ui.home.address.myOrderFragment.ToBePaidFragment;
import com.garmevan.fresh.ui.home.address.myOrderFragment.WholeFragment;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup rgp_my_order;
    private LinearLayout llt_whole;
    private TextView tv_whole;
    private View v_whole;
    private LinearLayout llt_to_be_paid;
    private TextView tv_to_be_paid;
    private View v_to_be_paid;
    private LinearLayout llt_in_order;
    private TextView tv_in_order;
    private View v_in_order;
    private LinearLayout llt_goods_to_be_received;
    private TextView tv_goods_to_be_received;
    private View v_goods_to_be_received;
    private LinearLayout llt_to_be_evaluated;
    private TextView tv_to_be_evaluated;
    private View v_to_be_evaluated;
    private WholeFragment wholeFragment;
    private ToBePaidFragment toBePaidFragment;
    private InOrderFragment inOrderFragment;
    private GoodsToBeReceivedFragment goodsToBeReceivedFragment;
    private ToBeEvaluatedFragment toBeEvaluatedFragment;
    /**
     * Holds the fragments created so far, in creation order; switchFragment hides only these, so a
     * tab that was never opened costs nothing.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * textViews and vList are parallel lists in tab order, filled in init; isShow walks them to
     * reset every tab except the chosen one.
     */
    private List<TextView> textViews = new ArrayList<>();
    private List<View> vList = new ArrayList<>();
    private TitleBarView titleBarView;

    /**
     * Starts this screen with the tab code stored in the "fragment" extra: "2" to "5" open the
     * later tabs, and anything else opens the "all" tab. Joining the code with "" turns a null
     * code into "null", which also falls back to the "all" tab.
     */
    public static void setIntent(Context context, String fragment) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("fragment", "" + fragment);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // The screen draws its own TitleBarView, so the support action bar is hidden.
        getSupportActionBar().hide();
        // init must run before initData, which uses the bound views and the filled tab lists.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        }
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        rgp_my_order = findViewById(R.id.rgp_my_order);
        llt_whole = findViewById(R.id.llt_whole);
        tv_whole = findViewById(R.id.tv_whole);
        v_whole = findViewById(R.id.v_whole);
        llt_to_be_paid = findViewById(R.id.llt_to_be_paid);
        tv_to_be_paid = findViewById(R.id.tv_to_be_paid);
        v_to_be_paid = findViewById(R.id.v_to_be_paid);
        llt_in_order = findViewById(R.id.llt_in_order);
        tv_in_order = findViewById(R.id.tv_in_order);
        v_in_order = findViewById(R.id.v_in_order);
        llt_goods_to_be_received = findViewById(R.id.llt_goods_to_be_received);
        tv_goods_to_be_received = findViewById(R.id.tv_goods_to_be_received);
        v_goods_to_be_received = findViewById(R.id.v_goods_to_be_received);
        llt_to_be_evaluated = findViewById(R.id.llt_to_be_evaluated);
        tv_to_be_evaluated = findViewById(R.id.tv_to_be_evaluated);
        v_to_be_evaluated = findViewById(R.id.v_to_be_evaluated);
        textViews.add(tv_whole);
        vList.add(v_whole);
        textViews.add(tv_to_be_paid);
        vList.add(v_to_be_paid);
        textViews.add(tv_in_order);
        vList.add(v_in_order);
        textViews.add(tv_goods_to_be_received);
        vList.add(v_goods_to_be_received);
        textViews.add(tv_to_be_evaluated);
        vList.add(v_to_be_evaluated);
        // The activity registers once per creation, and its subscriber receives events on the main
        // thread, as its thread mode sets.
        EventBus.getDefault().register(this);
    }

    //退出当前页面的eventBus接收器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEveantBean homeEveantBean) {
        // Only the sign "ORDERCAR" closes the screen; a null sign or any other event is ignored.
        if (homeEveantBean.getSign() != null && homeEveantBean.getSign().equals("ORDERCAR")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setTitle("我的订单");
        // Example: setIntent(context, "3") stores "3", so the in-order tab is created, highlighted
        // and shown; "7" or a missing extra ends in the final else branch.
        String fragment = getIntent().getStringExtra("fragment");
        if ("2".equals(fragment)) {
            toBePaid();
            isShow(tv_to_be_paid, v_to_be_paid);
            switchFragment(toBePaidFragment);
        } else if ("3".equals(fragment)) {
            inOrder();
            isShow(tv_in_order, v_in_order);
            switchFragment(inOrderFragment);
        } else if ("4".equals(fragment)) {
            goodsToBeReceived();
            isShow(tv_goods_to_be_received, v_goods_to_be_received);
            switchFragment(goodsToBeReceivedFragment);
        } else if ("5".equals(fragment)) {
            toBeEvaluated();
            isShow(tv_to_be_evaluated, v_to_be_evaluated);
            switchFragment(toBeEvaluatedFragment);
        } else {
            wholeOrder();
            isShow(tv_whole, v_whole);
            switchFragment(wholeFragment);
        }
        // Click listeners are attached only after the first tab is shown, so the starting state
        // always comes from the intent.
        titleBarView.setLeftOnClick(this);
        llt_whole.setOnClickListener(this);
        llt_to_be_paid.setOnClickListener(this);
        llt_in_order.setOnClickListener(this);
        llt_goods_to_be_received.setOnClickListener(this);
        llt_to_be_evaluated.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case runs create, highlight and switch in that order; switchFragment needs a
        // non-null field, which the create call ensures.
        switch (v.getId()) {
            case R.id.llt_goods_to_be_received:
                goodsToBeReceived();
                isShow(tv_goods_to_be_received, v_goods_to_be_received);
                switchFragment(goodsToBeReceivedFragment);
                break;
            case R.id.llt_in_order:
                inOrder();
                isShow(tv_in_order, v_in_order);
                switchFragment(inOrderFragment);
                break;
            case R.id.llt_to_be_evaluated:
                toBeEvaluated();
                isShow(tv_to_be_evaluated, v_to_be_evaluated);
                switchFragment(toBeEvaluatedFragment);
                break;
            case R.id.llt_to_be_paid:
                toBePaid();
                isShow(tv_to_be_paid, v_to_be_paid);
                switchFragment(toBePaidFragment);
                break;
            case R.id.llt_whole:
                wholeOrder();
                isShow(tv_whole, v_whole);
                switchFragment(wholeFragment);
                break;
            // Handles clicks passed in through titleBarView.setLeftOnClick, when the reported view
            // has the id title_bar_back.
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    /**
     * Creates the fragment at most once and appends it to fragments; later calls change neither,
     * so the same instance is reused on every visit to the tab.
     */
    private void wholeOrder() {
        if (wholeFragment == null) {
            wholeFragment = new WholeFragment();
            fragments.add(wholeFragment);
        }
    }

    private void toBePaid() {
        if (toBePaidFragment == null) {
            toBePaidFragment = new ToBePaidFragment();
            fragments.add(toBePaidFragment);
        }
    }

    private void inOrder() {
        if (inOrderFragment == null) {
            inOrderFragment = new InOrderFragment();
            fragments.add(inOrderFragment);
        }
    }

    private void goodsToBeReceived() {
        if (goodsToBeReceivedFragment == null) {
            goodsToBeReceivedFragment = new GoodsToBeReceivedFragment();
            fragments.add(goodsToBeReceivedFragment);
        }
    }

    private void toBeEvaluated() {
        if (toBeEvaluatedFragment == null) {
            toBeEvaluatedFragment = new ToBeEvaluatedFragment();
            fragments.add(toBeEvaluatedFragment);
        }
    }

    /**
     * The equality checks skip the chosen pair while every other header gets the normal colour and
     * loses its indicator, and the last two lines then set the chosen pair explicitly, leaving
     * exactly one tab highlighted.
     */
    private void isShow(TextView textView, View view) {
        for (TextView t : textViews) {
            if (!t.equals(textView)) {
                t.setTextColor(getResources().getColor(R.color.global_text_two));
            }
        }
        for (View v : vList) {
            if (!v.equals(view)) {
                v.setVisibility(View.GONE);
            }
        }
        textView.setTextColor(getResources().getColor(R.color.color_bottom_text));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Each hide, show or add is committed as its own transaction, so one switch can commit several
     * transactions.
     */
    private void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            // Fragments that are already hidden are skipped, so no needless hide is committed on
            // each switch.
            if (!f.equals(fragment) && !f.isHidden()) {
                //不是当前的fragment且没有被隐藏才能隐藏它
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        // isAdded separates the first visit, which adds the fragment to flt_my_order, from later
        // visits, which only show it. For example, opening "to be paid" twice adds it once and
        // then just shows it, so its view survives tab switches.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.flt_my_order, fragment).commit();
        }
    }
}
