/*
 * ListAdapter for order item rows of FillOrderBean.CommListBean, showing image, title, total
 * price, unit price and quantity. A divider is hidden above the first row only. Prices are stored
 * in hundredths and divided by 100.0 for display.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

public class CommodityListAdapter extends ListAdapter<FillOrderBean.CommListBean> {

    private Context context;

    /**
     * One holder shared by all rows; its fields are looked up again from each given view in
     * setItem.
     */
    private ViewHolder vh = null;

    public CommodityListAdapter(Context context, List<FillOrderBean.CommListBean> list, int listItemLayoutId) {
        super(context, list, listItemLayoutId);
        this.context = context;
    }

    @Override
    protected void setItem(View view, FillOrderBean.CommListBean commListBean, int position) {
        if (vh == null)
            vh = new ViewHolder();
        vh.img_vegetables = (ImageView) view.findViewById(R.id.img_vegetables);
        vh.tv_vegetable_name = (TextView) view.findViewById(R.id.tv_vegetable_name);
        vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
        vh.tv_number = (TextView) view.findViewById(R.id.tv_number);
        vh.divider=view.findViewById(R.id.v_);
        // Both branches set visibility, so a reused view never keeps a hidden divider from row 0.
        if (position==0){
            vh.divider.setVisibility(View.GONE);
        }else {
            vh.divider.setVisibility(View.VISIBLE);

        }
        // Requires an Activity context; any other context fails this cast with ClassCastException.
        Glide.with((Activity) context)
                .load(commListBean.listImg)
                .apply(MyUtil.mOptions)
                .into(vh.img_vegetables);
        vh.tv_vegetable_name.setText(commListBean.title);
        // A totalPrice of 1250 shows as "¥12.5"; a price of 300 with amount 2 shows the unit price
        // as "¥3.0" and the quantity as 2.
        vh.tv_price.setText("¥" + commListBean.totalPrice / 100.0 );
        vh.tv_number.setText("单价¥"+commListBean.price/100.0+" 数量"+commListBean.amount);
    }

    private class ViewHolder {
        ImageView img_vegetables;
        TextView tv_number, tv_price, tv_vegetable_name;
        View divider;
    }

}
