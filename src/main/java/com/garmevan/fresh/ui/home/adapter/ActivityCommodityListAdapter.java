/*
 * Binds FoodBean items to rows showing image, name, description, discount price and an add-to-cart
 * button. Tapping the details area logs an analytics event for foot types 1 and 3 and opens the
 * product details screen. The cart button passes the row's ShoppingCarItem and current position to
 * a listener registered with addShoppingCartClickListener. A footer appears only under the last
 * row of a list longer than three items, and tapping it posts a HomeEveantBean on the default
 * EventBus.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActivityCommodityListAdapter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {

    private final Context mContext;
    private final int layoutResId;
    /**
     * The same list given to the base adapter, kept here for the footer size checks in convert.
     */
    @Nullable
    private final List<FoodBean> data;
    /**
     * Optional; while it is null, taps on the cart button do nothing.
     */
    private AddShoppingCartClickListener addShoppingCartClick;

    public ActivityCommodityListAdapter(Context context, int layoutResId, @Nullable List<FoodBean> data)
    {
        super(layoutResId, data);
        this.mContext=context;
        this.layoutResId=layoutResId;
        this.data=data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder,final FoodBean foodBean) {
        RelativeLayout product_details=(RelativeLayout) baseViewHolder.findView(R.id.rlt_product_details);
        ImageView img_commodity=(ImageView) baseViewHolder.findView(R.id.img_commodity);
        TextView tv_price_description=(TextView) baseViewHolder.findView(R.id.tv_price_description);
        TextView tv_price=(TextView) baseViewHolder.findView(R.id.tv_price);
        TextView tv_add_shopping_cart=(TextView) baseViewHolder.findView(R.id.tv_add_shopping_cart);
        final ShoppingCarItem shopping_car_item=(ShoppingCarItem) baseViewHolder.findView(R.id.shopping_car_item);
        RelativeLayout rltFooter=(RelativeLayout) baseViewHolder.findView(R.id.rlt_footer);
        // The discount price is turned into a string by concatenation before TextUtil formats it
        // with the "¥ " prefix.
        TextUtil.setShoppingPrice2(tv_price,"¥ ",foodBean.getDiscountPrice()+"",R.color.global_white,2);
        baseViewHolder.setText(R.id.tv_price_description,foodBean.getDesc())
                .setText(R.id.tv_name,foodBean.getName());

        product_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other foot type logs no event but still opens the details screen.
                if (foodBean.getFootType()==1){
                    MobclickAgent.onEvent(mContext,"seckill_food_detail");
                }else if (foodBean.getFootType()==3){
                    MobclickAgent.onEvent(mContext,"activity_commodity_detail");
                }
                ProductDetailsActivity.startFoodDetails(mContext,foodBean.getFoodId());
            }
        });

        // Button text comes from each item's own buttonDesc field.
        tv_add_shopping_cart.setText(foodBean.buttonDesc);
        tv_add_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addShoppingCartClick!=null){
                    // The position is read when the tap happens, not at bind time, so it matches
                    // the row's current place after items shift.
                    addShoppingCartClick.addShoppingCartClickListener(shopping_car_item,baseViewHolder.getLayoutPosition());
                }
            }
        });
        MyUtil.setGlideImageLoader(mContext,img_commodity,3.33f,foodBean.getPicUrl());
        // With 5 items, row 4 shows the footer and rows 0 to 3 hide it; with 3 or fewer, every row
        // hides it. Each branch sets visibility because recycled rows keep their last setting.
        if (baseViewHolder.getLayoutPosition()!=data.size()-1){
            rltFooter.setVisibility(View.GONE);
        }else {
            if (data.size()>3){
                rltFooter.setVisibility(View.VISIBLE);
            }else {
                rltFooter.setVisibility(View.GONE);
            }
        }
        rltFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the key "category_activity" and an empty second value.
                EventBus.getDefault().post(new HomeEveantBean("category_activity",""));
            }
        });
    }

    public void addShoppingCartClickListener(AddShoppingCartClickListener addShoppingCartClick){
        this.addShoppingCartClick=addShoppingCartClick;
    }

    /**
     * Callback for cart button taps, taking the row's cart widget and its adapter position.
     */
    public interface AddShoppingCartClickListener{
        void addShoppingCartClickListener(ShoppingCarItem shoppingCarItem, int position);
    }
}
