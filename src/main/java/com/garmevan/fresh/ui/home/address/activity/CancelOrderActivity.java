/*
 * Shows a cancelled order by reusing the to-be-paid layout. The list's header holds the status
 * line and the button bar, and its footer holds the cost and payment-info blocks. init inflates
 * the header and footer on their own and finds their children before they are attached, so
 * initData can fill them and then add them to the ListView. All shown text is fixed strings set in
 * initData, and only the back button is handled.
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
import java.util.List;

/**
 * 已取消的订单
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_bar_back; // 标题栏返回
    private TextView tv_state; // 标题栏 --> 订单状态
    private TextView tv_be_overdue; // 订单未支付，已自动取消
    private ListView lv_product_list; // 商品列表
    private ToBePaidWidgetView tbpwv_cost; // 商品价格 + 配送费 + 应付金额
    private ToBePaidWidgetView tbpwv_payment_method; // 订单编号 + 下单时间 + 支付方式
    /**
     * Header view for lv_product_list; footerView plays the same part for the footer.
     */
    private View inflate;
    private View footerView;
    private OrderButtonBarView obbv_button; // 按钮栏

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // 隐藏ActionBar
        setContentView(R.layout.activity_to_be_paid);
        init();
        initData();
    }

    public void init() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        tv_state = (TextView) findViewById(R.id.tv_state);

        // Inflated with a null parent so the views stay detached and can later be handed to
        // addHeaderView and addFooterView.
        inflate = View.inflate(this, R.layout.view_list_view_header, null);
        footerView = View.inflate(this, R.layout.view_list_view_footer, null);
        // These children must be looked up through the header view itself: until it is added to
        // the list it is outside the activity's hierarchy, so the activity's findViewById would
        // not find them.
        tv_be_overdue = (TextView) inflate.findViewById(R.id.tv_be_overdue);
        obbv_button = (OrderButtonBarView) inflate.findViewById(R.id.obbv_button);

        tbpwv_cost = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_cost);
        tbpwv_payment_method = (ToBePaidWidgetView) footerView.findViewById(R.id.tbpwv_payment_method);

        lv_product_list = (ListView) findViewById(R.id.lv_product_list);
    }

    private void initData() {
        tv_state.setText("已取消");
        tv_be_overdue.setText("订单未支付，已自动取消");
        // The first label is null because the first button is hidden on the next line and never
        // shows text.
        obbv_button.setText(null, "删除订单", "再次购买");
        obbv_button.isShow_1(false); // 隐藏第一个按钮
        obbv_button.isShow_2(true); // 显示第二个按钮
        obbv_button.isShow_3(true); // 显示第三个按钮


        List<FoodBean> foodBeans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            FoodBean foodBean = new FoodBean();
            foodBean.setName("");
            foodBeans.add(foodBean);
        }

        // The false isSelectable argument keeps the header and footer from acting as selectable
        // list rows.
        lv_product_list.addHeaderView(inflate, null, false); // addHeaderView
        lv_product_list.addFooterView(footerView, null, false); // addFooterView
        lv_product_list.setAdapter(new ArrayAdapter<FoodBean>(this, android.R.layout.simple_list_item_1, new ArrayList<FoodBean>()));

        // A null divider removes the lines drawn between rows.
        lv_product_list.setDivider(null); // 去掉分割线

        // The six strings alternate label and value, giving the three rows for goods amount,
        // delivery fee and amount due.
        tbpwv_cost.setText("商品金额", "Y10.00", "配送费", "Y0.00", "应付金额", "Y10.00");
        tbpwv_cost.setTextColor(R.color.global_text_two, R.color.global_text_two, R.color.global_text_two, R.color.details_red);

        tbpwv_payment_method.setTextColor(R.color.global_text_1, R.color.global_text_1, R.color.global_text_1, R.color.global_text_two);
        tbpwv_payment_method.setText("订单编号", "200609222219282", "下单时间", "2020-06-18 06:33:42", "支付方式", "微信支付");
        tbpwv_payment_method.setBackground2(R.drawable.order_list_background_shape);

        // Only the back view is wired here, and it is the only id that onClick handles.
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
