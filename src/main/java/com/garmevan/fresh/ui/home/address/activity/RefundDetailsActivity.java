/*
 * Shows one refund by the number in the "string" extra. It fetches the record through
 * UrlPath.refundHttp, fills the text fields, builds a progress list of up to four nodes in the
 * fixed order create, checked, withdraw, failed, and adds a row of 80dp images loaded with Glide.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.address.addressBean.RefundDetailBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 退款详情：extra "string" 为退款单号
 */
public class RefundDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private TextView tv_refund_status;
    private TextView tv_refund_no;
    private TextView tv_create_time;
    private TextView tv_refund_price;
    private TextView tv_refund_question;
    private TextView tv_refund_reason;
    private LinearLayout llt_refund_speed;
    private LinearLayout llt_refund_img;
    private String refundNo;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_refund_details);
        init();
        initData();
    }

    private void init() {
        titleBarView = findViewById(R.id.title_bar_view);
        tv_refund_status = findViewById(R.id.tv_refund_status);
        tv_refund_no = findViewById(R.id.tv_refund_no);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_refund_price = findViewById(R.id.tv_refund_price);
        tv_refund_question = findViewById(R.id.tv_refund_question);
        tv_refund_reason = findViewById(R.id.tv_refund_reason);
        llt_refund_speed = findViewById(R.id.llt_refund_speed);
        llt_refund_img = findViewById(R.id.llt_refund_img);
    }

    private void initData() {
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(this);
        titleBarView.setTitle("退款详情");
        refundNo = getIntent().getStringExtra("string");
        // With no refund number, no request is sent and the layout's default texts stay.
        if (refundNo != null && !refundNo.equals("")) {
            getRefundDetail();
        }
    }

    private void getRefundDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("refund_no", refundNo);
        // Both parameters are sent; req_type is fixed to refund_ret.
        map.put("req_type", "refund_ret");
        showLoadingDialog();
        UrlPath.refundHttp(this, map, new UrlPath.BaseDataCallBack<RefundDetailBean>() {
            @Override
            public void onSucess(RefundDetailBean bean) {
                dismissLoadingDialog();
                // A null bean leaves the page as it is; the dialog is already dismissed.
                if (bean != null) {
                    setRefundDetail(bean);
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(RefundDetailsActivity.this, msg);
            }
        });
    }

    private void setRefundDetail(RefundDetailBean bean) {
        tv_refund_status.setText(bean.refundStatus);
        tv_refund_no.setText("退款单号：" + bean.refundNo);
        tv_create_time.setText("申请时间：" + bean.createTime);
        //金额单位为分
        tv_refund_price.setText("退款金额：¥" + String.format("%.2f", bean.refundPrice / 100));
        tv_refund_question.setText("问题比例：" + bean.refundQuestion);
        tv_refund_reason.setText("退款原因：" + bean.refundReason);

        //退款进度
        llt_refund_speed.removeAllViews();
        RefundDetailBean.RefundSpeedBean speed = bean.refundSpeed;
        if (speed != null) {
            // Each stage is added only when present, always in this order.
            if (speed.create != null) {
                addSpeed(speed.create.status, speed.create.time, speed.create.statusDesc, speed.create.isDefault);
            }
            if (speed.checked != null) {
                addSpeed(speed.checked.status, speed.checked.time, speed.checked.statusDesc, speed.checked.isDefault);
            }
            if (speed.withdraw != null) {
                addSpeed(speed.withdraw.status, speed.withdraw.time, speed.withdraw.statusDesc, speed.withdraw.isDefault);
            }
            if (speed.failed != null) {
                String desc = speed.failed.statusDesc;
                if (speed.failed.reason != null && !speed.failed.reason.equals("")) {
                    // A non-empty failure reason goes on a new line: statusDesc "X" with reason
                    // "Y" gives "X\nY", and a null statusDesc gives just "Y".
                    desc = (desc == null ? "" : desc + "\n") + speed.failed.reason;
                }
                addSpeed(speed.failed.status, speed.failed.time, desc, speed.failed.isDefault);
            }
        }

        //退款图片
        llt_refund_img.removeAllViews();
        if (bean.refundImg != null) {
            // Square 80dp images with a 10dp gap on the right, converted to pixels by
            // MyUtil.dip2px.
            int size = MyUtil.dip2px(this, 80);
            for (String url : bean.refundImg) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = MyUtil.dip2px(this, 10);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide.with(this) ties each load to this activity's lifecycle and applies the
                // shared MyUtil.mOptions.
                Glide.with(this).load(url).apply(MyUtil.mOptions).into(imageView);
                llt_refund_img.addView(imageView);
            }
        }
    }

    /**
     * 一个进度节点：状态 时间，下一行说明；is_default为1的节点高亮
     */
    private void addSpeed(String status, String time, String statusDesc, int isDefault) {
        TextView textView = new TextView(this);
        // Null parts become empty: status "A", time "T" and no description give "A  T".
        String text = (status == null ? "" : status) + "  " + (time == null ? "" : time);
        if (statusDesc != null && !statusDesc.equals("")) {
            text = text + "\n" + statusDesc;
        }
        textView.setText(text);
        textView.setTextSize(14);
        // Only isDefault == 1 gets the highlight colour; any other value uses #666666.
        textView.setTextColor(isDefault == 1 ? Color.parseColor("#2BB24C") : Color.parseColor("#666666"));
        int padding = MyUtil.dip2px(this, 8);
        textView.setPadding(0, padding, 0, padding);
        llt_refund_speed.addView(textView);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled, and it closes the page.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
