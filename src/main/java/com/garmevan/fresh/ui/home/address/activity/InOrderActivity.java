/*
 * Shows the "group order in progress" status screen on the shared to-be-paid layout, using fixed
 * texts. init inflates a separate header view, holding the status hint and order button bar, and a
 * footer view, holding the cost and order-info rows. It also finds the activity's own views.
 * initData, which must follow init, fills all of them and attaches the header and footer to the
 * product ListView. The back arrow is the only click handled, and it finishes the activity.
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

/**
 * Description:拼单中状态页面
 */
public class InOrderActivity extends BaseActivity implements View.OnClickListener {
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

        // The header and footer are inflated without a parent. Their child views can therefore
        // only be found through headerView and footerView, not through the activity.
        headerView = View.inflate(this,R.layout.view_list_view_header,null);
        footerView = View.inflate(this,R.layout.view_list_view_footer,null);
        tv_be_overdue = (TextView) headerView.findViewById(R.id.tv_be_overdue);
        obbv_button = (OrderButtonBarView) headerView.findViewById(R.id.obbv_button);
        tbpwv_cost = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_payment_method);
        lv_product_list = (ListView) findViewById(R.id.lv_product_list);

    }

    private void initData() {
        tv_state.setText("拼单中");
        tv_be_overdue.setText("正在努力拼单中");
        // All three buttons are shown here: cancel order, buy again and change delivery time. The
        // to-be-received screen, by contrast, hides the first one.
        obbv_button.setText("取消订单","再次购买","修改送达时间");
        obbv_button.isShow_1(true);
        obbv_button.isShow_2(true);
        obbv_button.isShow_3(true);
        ArrayList<FoodBean> mList =new ArrayList<>();
        for (int i=0;i<5;i++){
            FoodBean  foodBean = new FoodBean();
            foodBean.setName("");
            mList.add(foodBean);
        }
        // The header and footer are added as non-selectable with null data, so tapping them does
        // not count as a list selection.
        lv_product_list.addHeaderView(headerView,null,false);
        lv_product_list.addFooterView(footerView,null,false);
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this, android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));
        lv_product_list.setDivider(null);
        // The three label and value pairs are goods amount, delivery fee and amount payable. Like
        // the order number and time below, they are fixed strings.
        tbpwv_cost.setText("商品金额","Y10.00","配送费","Y0.00","应付金额","Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two,R.color.global_text_two,R.color.global_text_two,R.color.details_red);
        tbpwv_payment_method.setTextColor(R.color.global_text_1,R.color.global_text_1,R.color.global_text_1,R.color.global_text_two);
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
