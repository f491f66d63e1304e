/*
 * Binds an in-progress order row in a multi-type message list. The item payload is cast to an
 * order package, which fills the header image, the texts and a horizontal strip of commodities.
 * Two clicks are wired. The arrow image opens the commodity list screen with the package's
 * commodities and description. The bottom button records an analytics event and switches the host
 * activity to tab 1. The context passed to bind must be a HomeActivity, because both the Glide
 * call and the button handler cast it.
 */
package com.garmevan.fresh.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.adapter.recycler.AdapterDelegate;
import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;
import com.garmevan.fresh.ui.home.address.activity.MessageListCommodityActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class TypeOneDelegate implements AdapterDelegate<MultiTypeItem> {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_in_order_item;
    }

    @Override
    public void bind(final Context context, RecyclerViewHolder holder, MultiTypeItem data, int position) {
        // The item payload must be an OrderPackageBean; any other type throws ClassCastException
        // here.
        final MessageBean.OrderPackageBean orderPackage = (MessageBean.OrderPackageBean) data.data;
        holder.setHorizontalScrollView(context, R.id.food_scroll_list, orderPackage.commodityList);
        ImageView imageView = (ImageView) holder.getChildView(R.id.user_photo_img);
        Glide.with((Activity) context).load(orderPackage.headImg).apply(MyUtil.mOptions).into(imageView);
        // commodityPrice must parse as an int, or parseInt throws NumberFormatException. It is
        // shown divided by 100, so "1250" renders as ¥12.5 and "1200" as ¥12.0.
        holder.setText(R.id.user_title_name, orderPackage.title)
                .setText(R.id.in_order_text, orderPackage.orderStatusDesc)
                .setText(R.id.textView6, orderPackage.orderDesc)
                .setText(R.id.in_order_total_text, orderPackage.commodityDesc)
                .setText(R.id.textView8, "¥" + (double) Integer.parseInt(orderPackage.commodityPrice) / 100.0)
                .setText(R.id.in_order_sucess_text, orderPackage.guideDesc)
                .setText(R.id.login_save_btn_text, orderPackage.buttonDesc);
        ImageView nextImag = (ImageView) holder.getChildView(R.id.imageView2);
        final List<MessageBean.CommodityListBean> commodityList = orderPackage.commodityList;
        final String commodityTimes = orderPackage.commodityDesc;
        nextImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty List prints as "[]". So nothing is launched when there are no
                // commodities, the list is null, or there is no description to pass.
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

        holder.setOnClickListener(R.id.login_save_btn_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "MessagePageClickToJoin");
                ((HomeActivity) context).setTab(1);
            }
        });

    }
}
