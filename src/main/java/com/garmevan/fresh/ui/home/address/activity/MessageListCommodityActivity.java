/*
 * Shows the goods list attached to a message. It reads a serializable list under "data" and a
 * ready-made description string under "commodityDesc" from the launching intent. Only when both
 * are present and the list is non-empty is the description shown in an added header and the list
 * bound through MessageListCommodityAdapter. The layout is the same as the order goods list
 * screen. The back arrow closes the screen.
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
import com.garmevan.fresh.ui.home.adapter.MessageListCommodityAdapter;
import com.garmevan.fresh.ui.widget.TitleBarView;

import java.util.List;

public class MessageListCommodityActivity extends BaseActivity implements View.OnClickListener {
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
        Intent intent = getIntent();
        List pushDataList = (List) intent.getSerializableExtra("data");
        // The header text is taken as given, rather than built from a count as on the order goods
        // list screen.
        String commodityDesc = intent.getStringExtra("commodityDesc");

        // A null list, a missing description, or a list that prints as "[]" (empty) leaves the
        // screen without a header or adapter.
        if (pushDataList != null && commodityDesc != null && !pushDataList.toString().equals("[]")) {
            tv_total_pieces.setText(commodityDesc);
            // The header is added before setAdapter and is not selectable, so it stays above the
            // rows and is never treated as an item.
            lv_commodity_list.addHeaderView(headerView, null, false);
            lv_commodity_list.setDivider(null);
            MessageListCommodityAdapter adapter = new MessageListCommodityAdapter(this, pushDataList, R.layout.item_list_view_message_commodity_list);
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
