/*
 * Lists the goods of one order on the after-sale screen. Each row shows name, price and remaining
 * quantity. The price is divided by 100.0 for display, so 1250 shows as ¥12.5. When any quantity
 * remains, a row's refund button opens ApplicationRefundActivity for that item. The constructor's
 * order number is shared by all rows and sent along with each item's commId. The context must be
 * an Activity, because it is cast for Glide, for starting the next screen and for finishing the
 * current one.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.ApplicationRefundActivity;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.address.myOrderFragment.refundFragment.AfterSaleApplicationFragment;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的  退货售后界面
 */
public class ItemRecyclerAdapter extends BaseQuickAdapter<RefundCommodityListBean.RefundOrderListBean.CommodityListBean, BaseViewHolder> {
    private Context context;
    private final int layoutResId;
    @Nullable
    private final List<RefundCommodityListBean.RefundOrderListBean.CommodityListBean> data;
    private final String orderNo;

    public ItemRecyclerAdapter(Context context, int layoutResId, @Nullable List<RefundCommodityListBean.RefundOrderListBean.CommodityListBean> data, String orderNo) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
        this.orderNo = orderNo;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, RefundCommodityListBean.RefundOrderListBean.CommodityListBean itemBean) {
        //订单列表
        View v=holder.findView(R.id.v);
        //第一个子项不显示横线
        if (holder.getLayoutPosition()==0){
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
        }

        //商品名称
        holder.setText(R.id.tv_vegetable_name, itemBean.name)
              .setText(R.id.tv_price,"¥"+itemBean.price/100.0)
              .setText(R.id.tv_number,"数量"+itemBean.remainAmount);
        //图片
        ImageView ivImg=holder.findView(R.id.img_vegetables);
        Glide.with((Activity) context)
                .load(itemBean.listImg)//获取图片路径
                .apply(MyUtil.mOptions)//设置占位图片
                .into(ivImg);
        //申请退款
        TextView mTvApplicationRefund=holder.findView(R.id.tv_application_refund);
        // The listener is replaced on every bind and checks remainAmount when tapped, so it acts
        // on the item bound to this row at that moment. After starting the refund screen it
        // finishes the host Activity, so going back does not return here.
        mTvApplicationRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //剩余数量大于零则可申请退款
                if (itemBean.remainAmount>0){
                    // This is a static field, so the value persists across instances until other
                    // code resets it.
                    AfterSaleApplicationFragment.afterSaleApplicationFragment=1;//实现我的页面的申请售后刷新
                    Intent intent=new Intent(context, ApplicationRefundActivity .class);//申请退货退款的页面
                    intent.putExtra("orderNo",orderNo);//订单编号
                    // The extra keys "orderNo" and "commId" must match what the refund screen
                    // reads.
                    intent.putExtra("commId",itemBean.commId);//商品id
                    ((Activity) context).startActivity(intent);//跳入到申请退货退款的界面
                    ( (Activity) context).finish();//关闭当前页面
                }else {
                    // A remaining quantity of zero or less only shows a long toast and navigates
                    // nowhere.
                    Toast.makeText(context,"没有退款数量",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
