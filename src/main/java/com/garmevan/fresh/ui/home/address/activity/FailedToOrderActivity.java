/*
 * Shows a fixed cancelled-order screen for a failed group order. It has a header with state text,
 * a refund note and an action bar, then a product list, then a footer with cost and order details.
 * init inflates the header and footer separately and looks up their children on those views.
 * initData attaches them to the list as non-selectable items and fills every text with constants,
 * and only the back arrow is handled on click.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.widget.OrderButtonBarView;
import com.garmevan.fresh.ui.home.address.widget.ToBePaidWidgetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态 --- 已取消
 */
public class FailedToOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_bar_back;
    private TextView tv_state;
    private View inflate;
    private View footerView;
    private RelativeLayout rlt_refund;
    private TextView tv_refund;
    private ImageView img_refund;
    private View v_refund;
    private TextView tv_be_overdue;
    private OrderButtonBarView obbv_button;
    private ToBePaidWidgetView tbpwv_cost;
    private ToBePaidWidgetView tbpwv_payment_method;
    private ListView lv_product_list;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        // Uses the activity_to_be_paid layout; initData overrides its texts for the cancelled
        // state.
        setContentView(R.layout.activity_to_be_paid);

        init();
        initData();
    }

    public void init(){
        title_bar_back = findViewById(R.id.title_bar_back);
        tv_state = findViewById(R.id.tv_state);
        // Header and footer are inflated without a parent, so their children must be found through
        // these views rather than the activity; initData attaches them to the list later.
        inflate = View.inflate(this, R.layout.view_list_view_header, null);
        footerView = View.inflate(this, R.layout.view_list_view_footer, null);
        rlt_refund = inflate.findViewById(R.id.rlt_refund);
        tv_refund = inflate.findViewById(R.id.tv_refund);
        img_refund = findViewById(R.id.img_refund);
        v_refund = inflate.findViewById(R.id.v_refund);
        tv_be_overdue = inflate.findViewById(R.id.tv_be_overdue);
        obbv_button = inflate.findViewById(R.id.obbv_button);
        tbpwv_cost = footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = footerView.findViewById(R.id.tbpwv_payment_method);
        lv_product_list = findViewById(R.id.lv_product_list);

    }

    private void initData(){
        tv_state.setText("已取消");
        tv_be_overdue.setText("拼单失败，已自动取消");
        rlt_refund.setVisibility(View.VISIBLE);
        tv_refund.setText("退款已自动退到你支付的账号");
        v_refund.setVisibility(View.VISIBLE);
        // The first button text is null, and isShow_1(false) is called on the same bar, leaving
        // the delete and rebuy labels.
        obbv_button.setText(null,"删除订单","再次购买");
        obbv_button.isShow_1(false);

        List<FoodBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FoodBean foodBean = new FoodBean();
            foodBean.setName("");
            list.add(foodBean);
        }
        // Passing false makes the header and footer non-selectable rows of the list.
        lv_product_list.addHeaderView(inflate, null, false);
        lv_product_list.addFooterView(footerView, null, false);
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this, android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));

        lv_product_list.setDivider(null);
        // The cost rows and order details are constant strings, not read from any order data.
        tbpwv_cost.setText("商品金额", "Y10.00", "配送费", "Y0.00", "应付金额", "Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two, R.color.global_text_two, R.color.global_text_two, R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.global_text_1, R.color.global_text_1, R.color.global_text_1, R.color.global_text_two);
        tbpwv_payment_method.setText("订单编号", "200609222219282", "下单时间", "2020-06-18 06:33:42", "支付方式", "微信支付");
        //设置底部背景
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);


        //点击事件
        title_bar_back.setOnClickListener(this);
        rlt_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only title_bar_back has a case, and it just closes the screen.
        switch (v.getId()){
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
