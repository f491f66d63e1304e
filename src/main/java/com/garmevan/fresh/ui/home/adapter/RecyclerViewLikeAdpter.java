/*
 * Binds food items into RecyclerView rows, each with picture, title, description, prices, an
 * optional promotion label and an add-to-cart control showing the item's cart count. Tapping the
 * control adds the item through DataService.addFoodCar. Without a stored token the user first goes
 * through LoginUtil's login view, and the add runs only after login succeeds; that path also sends
 * AddCarAnimation's event with the item and the new totals. With a token the add runs at once and
 * only updates the count. On a result with isSuccess 1, the bean's count and the control's text
 * both take the returned foodNum.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecyclerViewLikeAdpter extends BaseQuickAdapter<FoodBean, BaseViewHolder> {
    private Context mContext;

    public RecyclerViewLikeAdpter(Context mContext, int layoutResId, List<FoodBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, FoodBean item) {
        // A null item binds nothing, so the row's views are left as they were.
        if (item != null) {
            ImageView imgView = baseViewHolder.findView(R.id.food_item_img);
            FoodAddView addView = baseViewHolder.findView(R.id.food_buy_img);
            TextView titleTV = baseViewHolder.findView(R.id.food_item_title);
            TextView desTV = baseViewHolder.findView(R.id.food_item_des);
            TextView priceTV = baseViewHolder.findView(R.id.food_item_price);
            TextView spikePriceTV = baseViewHolder.findView(R.id.tv_activity_commodity_desc);
            //抢购
            if (!"".equals(item.activityCommodityDesc)) {
                spikePriceTV.setVisibility(View.VISIBLE);
                spikePriceTV.setText(item.activityCommodityDesc);
            } else {
                spikePriceTV.setVisibility(View.GONE);
            }
            titleTV.setText(item.getName());
            desTV.setText(item.getDesc());
            // Both prices are turned into strings by concatenation before TextUtil formats them,
            // so a price of 12.5 arrives as "12.5".
            TextUtil.setHomeTextPrice(priceTV, "" + item.getDiscountPrice(), "" + item.getPriceFood());
            Glide.with(mContext).load(item.getPicUrl()).into(imgView);
            addView.setNumText(item.getNum());
            //增加购物车
            addView.setTag(item);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                        final FoodBean foodBean = (FoodBean) addView.getTag();
                        // mContext must be an Activity for this cast; the add below runs only from
                        // the login success callback.
                        new LoginUtil((Activity) mContext, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                            @Override
                            public void onSucess() {
                                DataService.addFoodCar(foodBean.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                                    @Override
                                    public void onSucess(AddCarBean data) {
                                        // Only isSuccess 1 changes anything; both the bean and the
                                        // control take foodNum so a later bind shows the same
                                        // count.
                                        if (data.isSuccess == 1) {
                                            foodBean.setNum(data.numCar.foodNum);
                                            addView.setNumText(data.numCar.foodNum);
                                            // Only the login path sends this event, passing the
                                            // item's new count and the cart total.
                                            AddCarAnimation.sendEventMsgFood(foodBean, data.numCar.foodNum, data.numCar.totalNum);
                                        }
                                    }

                                    @Override
                                    public void onFail(String err) {

                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    } else {
                        FoodBean foodBean = (FoodBean) addView.getTag();
                        DataService.addFoodCar(foodBean.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                            @Override
                            public void onSucess(AddCarBean data) {
                                // The logged-in path updates the count without sending the
                                // animation event.
                                if (data.isSuccess == 1){
                                    foodBean.setNum(data.numCar.foodNum);
                                    addView.setNumText(data.numCar.foodNum);
                                }
                            }

                            @Override
                            public void onFail(String err) {

                            }
                        });
                    }

                }
            });
        }
    }
}
