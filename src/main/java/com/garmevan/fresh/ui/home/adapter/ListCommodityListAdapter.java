/*
 * Binds the goods of an order detail into a list. Each row shows image, name, total price, unit
 * price with quantity, and an add-to-cart button whose visibility depends on the orderType given
 * at construction. The refund button in the shared row layout is always hidden here. Tapping
 * add-to-cart sends the item id to DataService.addFoodCar, and on success forwards the returned
 * per-food and total cart counts to AddCarAnimation.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.widget.AddCarAnimation;

import java.util.List;

public class ListCommodityListAdapter extends ListAdapter<DetailAndResultsBean.CommodityListBean> {

    private Context context;
    private final List<DetailAndResultsBean.CommodityListBean> mData;
    private final int layoutRes;
    //1显示添加购物车，2隐藏
    private int orderType;
    /**
     * One set of options is shared by all rows: centre-crop, RGB_565 decoding (2 bytes per pixel
     * instead of 4 for ARGB_8888), and a default placeholder while loading.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default);

    public ListCommodityListAdapter(Context context, List<DetailAndResultsBean.CommodityListBean> data, int layoutRes,
            int orderType) {
        super(context, data, layoutRes);
        this.context = context;
        this.mData = data;
        this.layoutRes = layoutRes;
        this.orderType = orderType;
    }

    @Override
    protected void setItem(View inflate, final DetailAndResultsBean.CommodityListBean data, int position) {
        ImageView ivImg = inflate.findViewById(R.id.img_vegetables);
        TextView tvName = inflate.findViewById(R.id.tv_vegetable_name);
        TextView tvPrice = inflate.findViewById(R.id.tv_price);
        TextView tvNumber = inflate.findViewById(R.id.tv_number);
        //添加购物车
        TextView mTvAddShoppingCart = inflate.findViewById(R.id.tv_add_shopping_cart);
        //申请退款(隐藏)
        TextView tv_application_refund = inflate.findViewById(R.id.tv_application_refund);
        tv_application_refund.setVisibility(View.GONE);

        Glide.with(context)
                .load(data.img)
                .apply(mOptions)
                .into(ivImg);
        tvName.setText(data.name);
        // Integer prices are divided by 100.0 for display. For example, totalPrice 1250 shows as
        // ¥12.5, and originPrice 300 with amount 2 shows as 单价¥3.0 数量2.
        tvPrice.setText("¥" + data.totalPrice / 100.0);
        tvNumber.setText("单价¥" + data.originPrice / 100.0 + " 数量" + data.amount);
        // Values other than 1 or 2 leave the button's visibility as it already is, and the click
        // listener below is attached either way.
        if (orderType == 1) {
            mTvAddShoppingCart.setVisibility(View.VISIBLE);
        } else if (orderType == 2) {
            mTvAddShoppingCart.setVisibility(View.GONE);
        }

        mTvAddShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加购物车的方法
                DataService.addFoodCar(data.id, new DataService.DataCallBack<AddCarBean>() {
                    @Override
                    public void onSucess(AddCarBean bean) {
                        // mContext is the context held by ListAdapter, not this class's own
                        // context field.
                        Toast.makeText(mContext, "已加入购物车", Toast.LENGTH_SHORT).show();
                        // Forwards the food id, that food's cart count and the cart total from the
                        // response to AddCarAnimation.
                        AddCarAnimation.sendEventMsgFood(data.id, bean.numCar.foodNum, bean.numCar.totalNum);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the msg argument is not shown; the user sees a fixed toast
                        // instead.
                        Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

}
