/*
 * Binds refund records to rows showing the refund number, status, description, commodity name with
 * spec, refund quantity and image. Tapping a row sets a static field on ApplicationRecordFragment
 * to 2. It then opens RefundDetailsActivity with the refund number under the extra key "string".
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.RefundDetailsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.RefundRecordListBean;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.ApplicationRecordFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationRecordAdapter extends BaseQuickAdapter<RefundRecordListBean, BaseViewHolder> {
    private final Context context;
    private final int layoutResId;
    @Nullable
    private final List<RefundRecordListBean> data;

    public ApplicationRecordAdapter(Context context, int layoutResId, @Nullable List<RefundRecordListBean> data)
    {
        super(layoutResId, data);
        this.context=context;
        this.layoutResId=layoutResId;
        this.data=data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, final RefundRecordListBean data) {
        baseViewHolder.setText(R.id.tv_order_number,"退款单号:"+data.refundNo)
                .setText(R.id.tv_tuikuan,data.refundStatus)
                .setText(R.id.tv_refund_desc,data.refundDesc)
                .setText(R.id.tv_vegetable_name,data.refundCommodity.name+" 约"+data.refundCommodity.spec)
                .setText(R.id.tv_number,"数量"+data.refundCommodity.refundAmount);
        RelativeLayout rlt_refund=(RelativeLayout)baseViewHolder.findView(R.id.rlt_refund);
        ImageView img_vegetables=(ImageView) baseViewHolder.findView(R.id.img_vegetables);
        // The context is cast to Activity, so this adapter must be built with an Activity context
        // or the cast throws ClassCastException.
        Glide.with((Activity)context).load(data.refundCommodity.listImg)
                .apply(MyUtil.mOptions)
                .into(img_vegetables);

        rlt_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field is set before the details screen starts.
                ApplicationRecordFragment.applicationRecordFragment = 2;
                Intent intent=new Intent(context,RefundDetailsActivity.class);
                intent.putExtra("string",data.refundNo);
                context.startActivity(intent);
            }
        });
    }
}
