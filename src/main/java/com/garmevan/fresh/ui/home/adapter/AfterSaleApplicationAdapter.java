/*
 * ListAdapter that shows one refund order per row: the order number, the creation time and a
 * nested RecyclerView listing that order's commodities through ItemRecyclerAdapter. The nested
 * list uses a vertical layout manager with vertical scrolling turned off, so it does not take
 * scroll gestures from the outer list.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;

import java.util.List;

public class AfterSaleApplicationAdapter extends ListAdapter<RefundCommodityListBean.RefundOrderListBean> {

    /**
     * One holder shared by all rows; its views are looked up again from the given view on every
     * setItem call, so it only ever refers to the row being bound.
     */
    private ViewHeadler vh;
    private Context context;

    public AfterSaleApplicationAdapter(Context context, List<RefundCommodityListBean.RefundOrderListBean> list, int listItemLayoutId) {
        super(context, list, listItemLayoutId);
        this.context = context;
    }

    @Override
    protected void setItem(View view, RefundCommodityListBean.RefundOrderListBean refundOrderListBean, int position) {

        if (vh == null)
            vh = new ViewHeadler();
        vh.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
        vh.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        vh.item_recycler = (RecyclerView) view.findViewById(R.id.item_recycler);

        vh.tv_order_number.setText(refundOrderListBean.orderNo);
        vh.tv_order_time.setText(refundOrderListBean.createTime);

        List<RefundCommodityListBean.RefundOrderListBean.CommodityListBean> commodityList = refundOrderListBean.commodityList;
        // A new layout manager and adapter are made on every bind, so a reused row never keeps the
        // previous order's commodities.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            //禁止recyclerView滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vh.item_recycler.setLayoutManager(linearLayoutManager);
        // The order number is handed to the nested adapter along with that order's commodity list.
        ItemRecyclerAdapter itemRecyclerAdapter = new ItemRecyclerAdapter(context,
                R.layout.item_item_recycler_after_sale_application, commodityList, refundOrderListBean.orderNo);
        vh.item_recycler.setAdapter(itemRecyclerAdapter);


    }


    private class ViewHeadler {
        TextView tv_order_number, tv_order_time;
        RecyclerView item_recycler;
    }


}
