/*
 * Binds a finished-order row. The payload is cast to an OrderHistoryBean, whose head image, texts
 * and commodity strip fill the row. The arrow image opens the commodity list screen with the
 * commodities and their description. It matches the in-progress row except that it has no action
 * button and shows the order time where that row shows a guide text. The context must be an
 * Activity for the Glide call.
 */
package com.garmevan.fresh.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.adapter.recycler.AdapterDelegate;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;
import com.garmevan.fresh.ui.home.address.activity.MessageListCommodityActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.io.Serializable;
import java.util.List;

public class TypeTwoDelegate implements AdapterDelegate<MultiTypeItem> {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_in_order_finish_item;
    }

    @Override
    public void bind(final Context context, RecyclerViewHolder holder, MultiTypeItem data, int position) {
        final MessageBean.OrderHistoryBean bean = (MessageBean.OrderHistoryBean) data.data;
        holder.setHorizontalScrollView(context, R.id.food_scroll_list, bean.commodityList);
        ImageView imageView = (ImageView) holder.getChildView(R.id.user_photo_img);
        Glide.with((Activity) context).load(bean.headImg).apply(MyUtil.mOptions).into(imageView);
        // commodityPrice is parsed as an int and divided by 100, so "990" shows as ¥9.9. A
        // non-numeric value throws NumberFormatException.
        holder.setText(R.id.user_title_name, bean.title)
                .setText(R.id.in_order_text, bean.orderStatusDesc)
                .setText(R.id.textView6, bean.orderDesc)
                .setText(R.id.in_order_total_text, bean.commodityDesc)
                .setText(R.id.textView8, "¥" + (double) Integer.parseInt(bean.commodityPrice) / 100.0)
                .setText(R.id.in_order_sucess_text, bean.time);
        ImageView nextImag = (ImageView) holder.getChildView(R.id.imageView2);
        final List<MessageBean.CommodityListBean> commodityList = bean.commodityList;
        final String commodityTimes = bean.commodityDesc;
        nextImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is launched for a null or empty list (an empty List prints as "[]") or
                // for a null description.
                if (commodityList == null || commodityTimes == null || commodityList.toString().equals("[]")) {
                    return;
                }
                Intent intent = new Intent(context, MessageListCommodityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) commodityList);
                intent.putExtras(bundle);
                intent.putExtra("commodityDesc", commodityTimes);
                context.startActivity(intent);
            }
        });
    }
}
