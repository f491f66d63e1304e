/*
 * Binds a divider row of the message list and shows the MessageBean's history title when one is
 * set. With a null title the row keeps whatever text its TextView already holds.
 */
package com.garmevan.fresh.ui.message.adapter;

import android.content.Context;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.adapter.recycler.AdapterDelegate;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;

public class TypeTHreeDelegate implements AdapterDelegate<MultiTypeItem> {
    @Override
    public int getLayoutId() {
        return R.layout.line_item;
    }

    @Override
    public void bind(Context context, RecyclerViewHolder holder, MultiTypeItem data, int position) {
        MessageBean messageBean = (MessageBean) data.data;
        if (messageBean.historyTitle != null) {
            holder.setText(R.id.textView3, messageBean.historyTitle);
        }
    }
}
