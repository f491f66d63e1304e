/*
 * Binds each price-info entry of a detail result to one list row: the entry's name goes into
 * tv_price and its value, passed through MyUtil.priceString, into tv_price2. The list is supplied
 * whole at construction and the base adapter calls convert once per visible row.
 */
package com.garmevan.fresh.ui.home.address.order.orderAdapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemPriceRecyclerAdapter extends BaseQuickAdapter<DetailAndResultsBean.PriceInfoBean, BaseViewHolder> {
    public ItemPriceRecyclerAdapter(Context context, int layoutId, @Nullable List<DetailAndResultsBean.PriceInfoBean> data) {
        // The row layout comes from layoutId, so it must contain both tv_price and tv_price2 or
        // the setText calls in convert fail.
        super(layoutId, data);
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder helper, DetailAndResultsBean.PriceInfoBean item) {
        // The chained setText calls return the same holder, so both text views of the row are
        // filled in one statement.
        helper.setText(R.id.tv_price, item.name)
              .setText(R.id.tv_price2, MyUtil.priceString(item.value));
    }
}
