/*
 * Shows a vertical list of flash-sale rows under a transparent status bar and handles taps on the
 * title bar and bottom bar. onCreate styles the status bar, inflates the layout, binds the views,
 * fills the list through initData, and only then registers the activity as the click listener for
 * five views. onClick either closes the screen or posts a HomeEveantBean on the default EventBus,
 * so subscribers to that event receive a key such as "homePage" or "ORDERCAR".
 */
package com.garmevan.fresh.ui.home.homeActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FlashSaleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_bar_back;
    private ImageView img_title_bar_delete;
    private RecyclerView rv_flash_sale;
    private LinearLayout llt_home;
    private RelativeLayout shopping_cart_view;
    private TextView order_bottom_buy_all;
    private TextView order_bottom_total_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtil.setAndroidNativeLightStatusBar(this, false);
        // Both branches make the status bar transparent; only version 21 and above also call
        // setTranslucentDiff first.
        if (MyUtil.isAndroid5()) {
            //5.0 即21版本以上
            StatusBarUtil.setTranslucentDiff(this);
            StatusBarUtil.setTransparent(this);
        } else {
            StatusBarUtil.setTransparent(this);
        }
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_flash_sale);

        title_bar_back = findViewById(R.id.title_bar_back);
        img_title_bar_delete = findViewById(R.id.img_title_bar_delete);
        rv_flash_sale = findViewById(R.id.rv_flash_sale);
        llt_home = findViewById(R.id.llt_home);
        shopping_cart_view = findViewById(R.id.shopping_cart_view);
        order_bottom_buy_all = findViewById(R.id.order_bottom_buy_all);
        order_bottom_total_price = findViewById(R.id.order_bottom_total_price);

        // initData runs after rv_flash_sale is bound, since it attaches the layout manager and
        // adapter to that view.
        initData();
        title_bar_back.setOnClickListener(this);
        img_title_bar_delete.setOnClickListener(this);
        llt_home.setOnClickListener(this);
        shopping_cart_view.setOnClickListener(this);
        order_bottom_buy_all.setOnClickListener(this);

    }

    private void initData() {
        // The adapter's row count comes from this list's size, so the ten strings "0" to "9" give
        // ten rows.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(String.valueOf(i));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_flash_sale.setLayoutManager(linearLayoutManager);
        FlashSaleAdapter flashSaleAdapter = new FlashSaleAdapter(this, R.layout.item_flash_sale_adapter, list);
        rv_flash_sale.setAdapter(flashSaleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.llt_home:
                // Posts the home key and then finishes, so this screen is also closed.
                EventBus.getDefault().post(new HomeEveantBean("homePage", ""));
                finish();
                break;
            case R.id.shopping_cart_view:
                // Unlike the home case, this posts the event without calling finish, so the screen
                // stays open.
                EventBus.getDefault().post(new HomeEveantBean("ORDERCAR",""));
                break;
        }
    }
}
