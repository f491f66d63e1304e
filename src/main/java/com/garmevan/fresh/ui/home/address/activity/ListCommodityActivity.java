/*
 * Shows the full goods list of an order. It reads a serializable list under "data" and an item
 * count under "commNum" from the launching intent. When both are usable, a header showing the
 * total count is added and the list is bound through CommodityListAdapter. Otherwise the list
 * stays empty, with only the title bar and its back arrow working.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.CommodityListAdapter;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.List;

/**
 * Description:完整商品清单页面
 */
public class ListCommodityActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView barView;
    private View headerView;
    private ListView lv_commodity_list;
    private TextView tv_total_pieces;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        getSupportActionBar().hide();
        init();
        initData();
    }

    private void init() {
        barView = (TitleBarView) findViewById(R.id.title_bar_view);
        headerView = View.inflate(this, R.layout.view_commodity_header, null);
        tv_total_pieces = (TextView) headerView.findViewById(R.id.tv_total_pieces);
        lv_commodity_list = (ListView) findViewById(R.id.lv_commodity_list);
    }

    private void initData() {
        barView.setLeftVisible(true);
        barView.setLeftOnClick(this);
        barView.setTitle("商品清单");
        int commNum =0;
        List upcList;
        Intent intent = getIntent();
        upcList = (List)intent.getSerializableExtra("data");

        // The count defaults to 0 when the extra is missing, which skips the whole list setup
        // below.
        commNum=intent.getIntExtra("commNum",0);
        // The list must be non-null, the count positive, and the list must not print as "[]",
        // meaning it is not empty. With a count of 3 the header reads "共3件".
        if (upcList != null && commNum > 0 && !upcList.toString().equals("[]")) {
            tv_total_pieces.setText("共" + commNum + "件");
            // The header is added before setAdapter and is not selectable, so it sits above the
            // goods rows without acting as an item.
            lv_commodity_list.addHeaderView(headerView, null, false);
            lv_commodity_list.setDivider(null);
            CommodityListAdapter adapter = new CommodityListAdapter(this, upcList, R.layout.item_list_view_commodity_list);
            lv_commodity_list.setAdapter(adapter);
        }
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
