/*
 * Shows a "to be received" order detail screen by reusing the to-be-paid layout, with all texts
 * fixed in code. init inflates a header view, carrying the status hint and the order button bar,
 * and a footer view, carrying the cost and order-info rows. Their children are looked up through
 * those views. initData must run after init: it fills the views and attaches the header and footer
 * to the product ListView. Only the back arrow is wired, and it closes the screen.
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

public class GoodsToBeReceivedActivity extends BaseActivity implements View.OnClickListener {
    private View headerView,footerView;
    private ImageView title_bar_back;
    private TextView tv_state,tv_be_overdue;
    private OrderButtonBarView obbv_button;
    private ListView lv_product_list;
    private ToBePaidWidgetView tbpwv_cost,tbpwv_payment_method;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_to_be_paid);
        init();
        initData();
    }

    public void init(){
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);

        tv_state = (TextView) findViewById(R.id.tv_state);

        // The header and footer are inflated with no parent. Their children must therefore be
        // found with headerView and footerView, because the activity's findViewById cannot see
        // them.
        headerView = View.inflate(this,R.layout.view_list_view_header,null);
        footerView = View.inflate(this,R.layout.view_list_view_footer,null);
        tv_be_overdue = (TextView) headerView.findViewById(R.id.tv_be_overdue);
        obbv_button = (OrderButtonBarView) headerView.findViewById(R.id.obbv_button);
        tbpwv_cost = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_payment_method);
        lv_product_list = (ListView) findViewById(R.id.lv_product_list);

    }

    private void initData() {
        tv_state.setText("待收货");
        tv_be_overdue.setText("等待商品分析打包");
        // The first button gets null text and is hidden just below, leaving only "cancel order"
        // and "buy again".
        obbv_button.setText(null,"取消订单","再次购买");
        obbv_button.isShow_1(false);
        obbv_button.isShow_2(true);
        obbv_button.isShow_3(true);
        // The header and footer are added as non-selectable items with null data, so taps on them
        // are not treated as list selections.
        lv_product_list.addHeaderView(headerView,null,false);
        lv_product_list.addFooterView(footerView,null,false);
        lv_product_list.setDivider(null);
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this, android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));
        ArrayList<FoodBean> mList =new ArrayList<>();
        for (int i=0;i<5;i++){
            FoodBean  foodBean = new FoodBean();
            foodBean.setName("");
            mList.add(foodBean);
        }
        // The six strings are three label and value pairs: goods amount, delivery fee and amount
        // payable.
        tbpwv_cost.setText("商品金额","Y10.00","配送费","Y0.00","应付金额","Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two,R.color.global_text_two,R.color.global_text_two,R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.global_text_1,R.color.global_text_1,R.color.global_text_1,R.color.global_text_two);
        // The order number, order time and payment method are fixed strings, not read from any
        // order data.
        tbpwv_payment_method.setText("订单编号","200609222219282","下单时间","2020-06-18 06:33:42","支付方式","微信支付");
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);
        title_bar_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
