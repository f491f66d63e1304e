/*
 * Fetches and shows the delivery tracking steps of one order. onCreate builds a request map from
 * the launching intent's extras and shows a loading dialog. It then calls UrlPath.deliveryInfo.
 * The success callback closes the dialog and binds the returned step list, courier name and
 * waybill number to a vertical RecyclerView through LogisticsInformationAdapter. The failure
 * callback only closes the dialog, leaving the list empty.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.LogisticsInformationAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.LogisticsInformationBean;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:物流信息
 */
public class LogisticsInformationActivity extends BaseActivity {
    private RecyclerView rv_logistics_information;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_information);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        // 显示左边返回
        titleBarView.setLeftVisible(true);
        titleBarView.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setTitle("物流信息");
        rv_logistics_information=(RecyclerView)findViewById(R.id.rv_logistics_information);
        Intent intent = getIntent();
        String orderNo = intent.getStringExtra("order_no");
        String deliveryCompany = intent.getStringExtra("deliveryCompany");
        String deliveryNo = intent.getStringExtra("deliveryNo");
        // A missing phone extra yields 0, which is still sent below as the string "0".
        long phone = intent.getLongExtra("addressMobile",0);
        Map<String,String> map = new HashMap<>();
        map.put("order_no",orderNo);
        // The courier company and waybill number go into the request only when they are present
        // and non-empty. "order_no" and "phone" are always sent.
        if (deliveryCompany == null || "".equals(deliveryCompany)){

        }else {
            map.put("delivery_company",deliveryCompany);
        }
        if (deliveryNo == null|| "".equals(deliveryNo)){

        }else {
            map.put("delivery_no",deliveryNo);
        }
        map.put("phone",String.valueOf(phone));
        // The dialog is closed in both callbacks, so every outcome of the request ends with it
        // dismissed.
        dismissLoadingDialog();
        showLoadingDialog();
        UrlPath.deliveryInfo(this, map, new UrlPath.BaseDataCallBack<LogisticsInformationBean>() {
            @Override
            public void onSucess(LogisticsInformationBean logisticsInformationBean) {
                dismissLoadingDialog();
                // Only a non-null bean builds the list. The nested deliveryInfo.showapiResBody
                // path is then read directly, so the response must contain both objects.
                if (logisticsInformationBean!=null && !logisticsInformationBean.equals("{}")){
                    List<LogisticsInformationBean.DeliveryInfoBean.ShowapiResBodyBean.DataBean> dataBeanList=  logisticsInformationBean.deliveryInfo.showapiResBody.data;
                    String expTextName = logisticsInformationBean.deliveryInfo.showapiResBody.expTextName;
                    String mailNo = logisticsInformationBean.deliveryInfo.showapiResBody.mailNo;

                    //设置RecyclerView列表的布局管理器
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LogisticsInformationActivity.this);
                    //设置列表为纵向布局
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_logistics_information.setLayoutManager(linearLayoutManager);
                    // Besides the step list, the adapter is given the courier name and waybill
                    // number taken from the same response body.
                    LogisticsInformationAdapter logisticsInformationAdapter = new LogisticsInformationAdapter(LogisticsInformationActivity.this, R.layout.item_logistics_information_rv,dataBeanList,expTextName,mailNo);

                    rv_logistics_information.setAdapter(logisticsInformationAdapter);
                }

            }

            @Override
            public void onFail(String message) {
                // On failure, no list is bound and the message is not shown, so the screen stays
                // blank under the title bar.
                dismissLoadingDialog();
            }
        });
    }
}
