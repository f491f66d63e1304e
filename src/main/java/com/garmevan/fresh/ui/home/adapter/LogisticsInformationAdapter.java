/*
 * Renders a parcel's tracking steps in a RecyclerView, one step per row with its time and text.
 * The first row is styled as the latest step: it shows the courier and number header, a selected
 * marker and the stronger text colour, while other rows hide the header and use the unselected
 * marker. The last row gets a footer background shape and swaps which of the two connector views
 * is visible, so the timeline closes at the bottom. Courier name and number are fixed at
 * construction and written into every row's header view, though only row 0 makes it visible.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.addressBean.LogisticsInformationBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogisticsInformationAdapter extends BaseQuickAdapter<LogisticsInformationBean.DeliveryInfoBean.ShowapiResBodyBean.DataBean, BaseViewHolder> {
    private final Context context;
    @Nullable
    private List<LogisticsInformationBean.DeliveryInfoBean.ShowapiResBodyBean.DataBean> data;
    private final String expTextName;
    private final String mailNo;

    /**
     * The list goes straight to BaseQuickAdapter and is marked nullable; the copy kept in data is
     * not what the last-row test reads.
     */
    public LogisticsInformationAdapter(Context context, int layoutResId, @Nullable List<LogisticsInformationBean.DeliveryInfoBean.ShowapiResBodyBean.DataBean> data, String expTextName, String mailNo) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.expTextName = expTextName;
        this.mailNo = mailNo;

    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, LogisticsInformationBean.DeliveryInfoBean.ShowapiResBodyBean.DataBean item) {

        LinearLayout llt_bg = (LinearLayout) baseViewHolder.findView(R.id.llt_bg);          //llt背景
        RelativeLayout rlt_order_number = (RelativeLayout) baseViewHolder.findView(R.id.rlt_order_number);    //快递单号
        RadioButton rb_refund_success = (RadioButton) baseViewHolder.findView(R.id.rb_refund_success);
        View v_is_show = (View) baseViewHolder.findView(R.id.v_is_show);
        View v_1 = (View) baseViewHolder.findView(R.id.v_1);
        View v_2 = (View) baseViewHolder.findView(R.id.v_2);
        TextView tv_context = (TextView) baseViewHolder.findView(R.id.tv_context);

        TextView order_number = (TextView) baseViewHolder.findView(R.id.order_number);      //快递单号

        baseViewHolder.setText(R.id.tv_time, item.time);
        tv_context.setText(item.context);

        //显示快递公司和单号
        if (expTextName != null && mailNo != null) {
            // The header reads courier, a space, then number, so name A and number 123 give "A
            // 123"; if either is null the view keeps its earlier text.
            order_number.setText(expTextName + " " + mailNo);
        }

        // Layout position 0 is styled as the newest step. With a single step, row 0 also meets the
        // last-row test below, so it shows the header and the footer shape at once.
        if (baseViewHolder.getLayoutPosition() == 0) {
            v_1.setVisibility(View.VISIBLE);
            rlt_order_number.setVisibility(View.VISIBLE);
            rb_refund_success.setBackgroundResource(R.mipmap.order_select_img);
            tv_context.setTextColor(context.getResources().getColor(R.color.global_text_two));
        } else {
            v_1.setVisibility(View.GONE);
            rlt_order_number.setVisibility(View.GONE);
            rb_refund_success.setBackgroundResource(R.mipmap.hx_photo_taker_unselect2x);
            tv_context.setTextColor(context.getResources().getColor(R.color.color_66));
        }

        // Uses the adapter's live data, so later setList or addData calls keep the last-row
        // check correct.
        if (baseViewHolder.getLayoutPosition() == getData().size() - 1) {
            llt_bg.setBackgroundResource(R.drawable.order_details_footer_background_shape);
            v_is_show.setVisibility(View.GONE);
            v_2.setVisibility(View.VISIBLE);
        } else {
            llt_bg.setBackgroundResource(R.color.global_white);
            v_is_show.setVisibility(View.VISIBLE);
            v_2.setVisibility(View.GONE);
        }
    }
}
