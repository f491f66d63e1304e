/*
 * Shows a to-be-paid order screen filled with fixed sample text: a header with an overdue notice
 * and three action buttons, and a footer with cost and payment rows, both attached to the product
 * list. onCreate hides the action bar and then runs init before initData; that order matters
 * because initData uses the fields that init binds. Only the back arrow gets a listener, and it
 * closes the screen.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.widget.OrderButtonBarView;
import com.garmevan.fresh.ui.home.address.widget.ToBePaidWidgetView;

import java.util.ArrayList;

public class ToBePaidActivity extends BaseActivity implements View.OnClickListener {

    private View inflate, footerView;
    private ListView lv_product_list;
    private TextView tv_be_overdue;
    private OrderButtonBarView obbv_button;
    private ToBePaidWidgetView tbpwv_cost, tbpwv_payment_method;
    private ImageView title_bar_back;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();//隐藏原有的上方的标题栏
        setContentView(R.layout.activity_to_be_paid);

        init();
        initData();
    }

    public void init() {
        title_bar_back = findViewById(R.id.title_bar_back);
        // The header and footer are inflated without a parent, so their children are looked up on
        // them rather than on the activity. They are attached to the list only in initData.
        inflate = View.inflate(this, R.layout.view_list_view_header, null);
        footerView = View.inflate(this, R.layout.view_list_view_footer, null);
        tv_be_overdue = inflate.findViewById(R.id.tv_be_overdue);
        obbv_button = inflate.findViewById(R.id.obbv_button);
        tbpwv_cost = footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = footerView.findViewById(R.id.tbpwv_payment_method);
        lv_product_list = findViewById(R.id.lv_product_list);
    }

    public void initData() {
        tv_be_overdue.setText("逾期未支付订单将自动取消");
        // All three button labels are fixed, including the countdown text, and each of the three
        // buttons is made visible.
        obbv_button.setText("取消订单", "修改时间", "去支付04:48");
        obbv_button.isShow_1(true);
        obbv_button.isShow_2(true);
        obbv_button.isShow_3(true);
        obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);

        ArrayList<FoodBean> data = new ArrayList<>();

        for (int i = 0 ; i < 5 ; i++ ) {

            FoodBean foodBean = new FoodBean();
            foodBean.setName("");
            data.add(foodBean);

        }

        // Both views are added with isSelectable false, so neither is treated as a selectable list
        // item.
        lv_product_list.addHeaderView(inflate, null, false);
        lv_product_list.addFooterView(footerView, null, false);
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this,
                android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));
        lv_product_list.setDivider(null);

        // Each setText call takes three label and value pairs; the cost footer shows goods amount,
        // delivery fee and amount due, all as fixed strings.
        tbpwv_cost.setText("商品金额", "Y10.00", "配送费", "Y0.00", "应付金额", "Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two, R.color.global_text_two,
                R.color.global_text_two, R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.global_text_1, R.color.global_text_1,
                R.color.global_text_1, R.color.global_text_two);
        // The payment footer pairs order number, order time and payment method with fixed sample
        // values, and uses the shaped order-list background.
        tbpwv_payment_method.setText("订单编号", "200609222219282", "下单时间", "2020-06-18 06:33:42",
                "支付方式", "微信支付");
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);

        title_bar_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
