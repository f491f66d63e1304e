/*
 * Shows a completed order with fixed texts, amounts and order details. It reuses the to-be-paid
 * layout. A header view holding the status text, the action buttons and the dial row, and a footer
 * view holding the cost and payment blocks, are inflated on their own and attached to the product
 * list. Clicks from the back button, the dial button and the three order buttons all reach one
 * onClick.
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
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.ArrayList;

public class OrderCompletionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_bar_back,img_head;
    private TextView tv_state,tv_be_overdue,bt_dial,tv_name;
    private ListView lv_product_list;
    private OrderButtonBarView obbv_button;
    private RelativeLayout rlt_dial;
    private ToBePaidWidgetView tbpwv_cost,tbpwv_payment_method;
    /**
     * These two views are inflated outside the activity layout. Their children must be looked up
     * through them, not through the activity's findViewById.
     */
    private View inflate,footerView;


    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Shares its layout with the to-be-paid page, so the ids found below must exist in that
        // layout.
        setContentView(R.layout.activity_to_be_paid);
        init();
        initData();
    }

    public void init() {
        title_bar_back = findViewById(R.id.title_bar_back);
        tv_state = findViewById(R.id.tv_state);
        inflate = View.inflate(this, R.layout.view_list_view_header, null);
        footerView = View.inflate(this, R.layout.view_list_view_footer, null);
        tv_be_overdue = inflate.findViewById(R.id.tv_be_overdue);
        obbv_button = inflate.findViewById(R.id.obbv_button);
        rlt_dial = inflate.findViewById(R.id.rlt_dial);
        // Unlike the other header widgets, this one is looked up in the activity layout.
        img_head = findViewById(R.id.img_head);
        tv_name = inflate.findViewById(R.id.tv_name);
        bt_dial = inflate.findViewById(R.id.bt_dial);
        tbpwv_cost = footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = footerView.findViewById(R.id.tbpwv_payment_method);
        lv_product_list = findViewById(R.id.lv_product_list);

    }

    private void initData() {
        tv_state.setText("订单完成");
        tv_be_overdue.setText("感谢您对****的信任，祝您生活愉快");
        obbv_button.setText("删除订单","再次购买","评价一下");
        obbv_button.isShow_1(true);
        obbv_button.isShow_2(true);
        obbv_button.isShow_3(true);
        obbv_button.setColorAgain(R.color.global_white, R.drawable.login_btn_shape);
        rlt_dial.setVisibility(View.VISIBLE);
        // Five placeholder items are built but not shown; an empty adapter lets the list show
        // its header and footer.
        ArrayList<FoodBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FoodBean foodBean = new FoodBean();
            foodBean.setName("");
            list.add(foodBean);
        }
        // Header and footer are added before setAdapter, which older Android versions require.
        // Passing false makes them non-selectable, so list row clicks never fire for them.
        lv_product_list.addHeaderView(inflate,null,false);
        lv_product_list.addFooterView(footerView,null,false);
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this, android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));
        lv_product_list.setDivider(null);
        // The six strings are three label and value pairs. The amounts and the order details below
        // are fixed text.
        tbpwv_cost.setText("商品金额","Y10.00","配送费","Y0.00","应付金额","Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two,R.color.global_text_two,R.color.global_text_two,R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.global_text_1,R.color.global_text_1,R.color.global_text_1,R.color.global_text_two);
        tbpwv_payment_method.setText("订单编号","200609222219282","下单时间","2020-06-18 06:33:42","支付方式","微信支付");
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);
        title_bar_back.setOnClickListener(this);
        bt_dial.setOnClickListener(this);
        // All three order buttons report to this activity. Only the ids that have a case in
        // onClick do anything.
        obbv_button.setOnClickOrder(this);
        obbv_button.setOnClickTime(this);
        obbv_button.setOnClickPaid(this);
    }

    @Override
    public void onClick(View v) {
        // Click ids with no case here, such as bt_dial, fall through and do nothing. The
        // delivery-time case is also empty.
        switch (v.getId()) {
            case R.id.title_bar_back://返回键
                finish();
                break;
            case R.id.bt_modify_delivery_time://修改配送时间
                break;
            case R.id.bt_buy_again://再次购买
                MyUtil.setIntent(this, ToBeEvaluatedActivity.class);
                break;
        }
    }
}
