/*
 * Fills each commodity row of a message with picture, name and prices, loading the picture through
 * Glide. Prices are held as hundredths and shown after a ¥ sign: total, unit and original price
 * are each cast to double and divided by 100. One holder object lives in a field and its views are
 * looked up again on every bind, so it only ever refers to the row being bound.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

public class MessageListCommodityAdapter extends ListAdapter<MessageBean.CommodityListBean> {
    private Context context;
    private ViewHolder vh = null;

    public MessageListCommodityAdapter(Context context, List<MessageBean.CommodityListBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
    }

    @Override
    protected void setItem(View view, MessageBean.CommodityListBean datas, int position) {

        if (vh == null) {
            vh = new ViewHolder();
        }

        vh.img_vegetables = (ImageView) view.findViewById(R.id.img_vegetables);
        vh.tv_vegetable_name = (TextView) view.findViewById(R.id.tv_vegetable_name);
        vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
        vh.tv_number = (TextView) view.findViewById(R.id.tv_number);
        vh.tv_number_2 = (TextView) view.findViewById(R.id.tv_number_2);
        vh.tv_number_3 = (TextView) view.findViewById(R.id.tv_number_3);
        vh.tv_number_4 = (TextView) view.findViewById(R.id.tv_number_4);
        vh.v_ = (View) view.findViewById(R.id.v_);

        // v_ is hidden on position 0 and shown on every later row.
        if (position == 0){
        	vh.v_.setVisibility(View.GONE);
        }else {
        	vh.v_.setVisibility(View.VISIBLE);
        } 

        // The cast needs the context to be an Activity; any other Context type throws
        // ClassCastException here.
        Glide.with((Activity) context).load(datas.img).apply(MyUtil.mOptions).into(vh.img_vegetables);
        vh.tv_vegetable_name.setText(datas.name);
        // The double cast keeps the fraction: a totalPrice of 1250 shows ¥12.5, whereas integer
        // division would show ¥12.
        vh.tv_price.setText("\u00a5" + (double) datas.totalPrice / 100);
        vh.tv_number.setText("单价");
        vh.tv_number_2.setText("\u00a5" + (double) datas.unitPrice / 100);
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on this
        // view.
        vh.tv_number_3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        vh.tv_number_3.setText(" \u00a5" + (double) datas.originalPrice / 100);//原价
        vh.tv_number_4.setText(" 数量" + datas.amount);

    }

    private class ViewHolder {

        TextView tv_vegetable_name;
        TextView tv_price;
        ImageView img_vegetables;
        View v_;
        TextView tv_number;
        TextView tv_number_2;
        TextView tv_number_3;
        TextView tv_number_4;

    }
}
