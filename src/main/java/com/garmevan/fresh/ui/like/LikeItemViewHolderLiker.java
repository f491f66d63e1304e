/*
 * Binds one FoodBean into a grid row and handles its two taps: the add button adds the item to the
 * cart and the row opens its detail page. setData stores the bean as the add button's tag, and
 * both click listeners read that tag, so a row must be bound before it is tapped. Adding checks
 * the login token first; without one it opens login and adds only after login succeeds. On a
 * successful add, orderType picks which cart event is sent, and the fly-to-cart animation runs
 * when the host is a LikeBaseActivity.
 */
package com.garmevan.fresh.ui.like;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LikeItemViewHolderLiker extends LikerBaseViewHolder {
    private Context context;
    private View itemView;
    private ImageView ivImage;
    private FoodAddView addView;
    private TextView foodNameText;
    private TextView foodDesText;
    private TextView hot_commodity_describe;
    private TextView foodPriceText;
    private final TextView tv_activity_commodity_desc;



    /**
     * Finds the row's views once and installs both click listeners here; they stay for the
     * holder's life while setData swaps the bean under them.
     */
    public LikeItemViewHolderLiker(View itemView, Context mContext) {
        super(itemView,mContext);
        context = mContext;
        this.itemView = itemView;
        ivImage = itemView.findViewById(R.id.food_item_img);

        addView = itemView.findViewById(R.id.food_buy_img);
        foodNameText = itemView.findViewById(R.id.food_item_title);
        foodDesText = itemView.findViewById(R.id.food_item_des);

        hot_commodity_describe = itemView.findViewById(R.id.hot_commodity_describe);//热销商品描述

        foodPriceText = itemView.findViewById(R.id.food_item_price);
        tv_activity_commodity_desc = itemView.findViewById(R.id.tv_activity_commodity_desc);//推荐热销商品价格下方的描述


        addView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // An empty token means the user is not logged in, so the add is deferred until
                // login succeeds.
                if (TextUtils.isEmpty(MyUtil.getToken(mContext))) {
                    final FoodBean foodBean = (FoodBean) addView.getTag();
                    // The context is cast to Activity, so this holder must be created with an
                    // Activity as its context.
                    LoginUtil loginUtil = new LoginUtil((Activity) mContext,LoginUtil.from);
                    loginUtil.openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onSucess() {
                            // The tag was read when the button was tapped, so it holds the item
                            // the user chose.
                            DataService.addFoodCar(foodBean.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                                @Override
                                public void onSucess(AddCarBean data) {
                                    // Only isSuccess equal to 1 updates the cart; any other value,
                                    // like onFail, leaves the row as it was.
                                    if (data.isSuccess == 1) {
                                        Map<String, String> map = new HashMap<>();
                                        // orderType is read when the server answers, not when the
                                        // button was tapped, so a setOrderType call in between
                                        // changes the event sent.
                                        if (orderType == 1) {
                                            map.put("source", "shopcart");
                                            AddCarAnimation.sendEventMsgFoodOrder(foodBean, data.numCar.foodNum, data.numCar.totalNum);
                                        } else {
                                            map.put("source", "mine");
                                            AddCarAnimation.sendEventMsgFood(foodBean, data.numCar.foodNum, data.numCar.totalNum);
                                        }
                                        // The analytics event, tagged "shopcart" or "mine" by
                                        // orderType, is sent only on this after-login path; the
                                        // logged-in path below sends none.
                                        MobclickAgent.onEvent(mContext, "GuessYouLikeAddToCart", map);
                                        // The animation runs only when the host is a
                                        // LikeBaseActivity, as in the branch below.
                                        if (mContext instanceof LikeBaseActivity) {
                                            LikeBaseActivity activity = (LikeBaseActivity) mContext;
                                            AddCarAnimation.showAssignView(activity, addView, activity.getCarView());
                                        }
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
                }else {
                    // Already logged in: the add goes straight to the server with the bound item's
                    // id.
                    final FoodBean foodBean = (FoodBean) addView.getTag();
                    DataService.addFoodCar(foodBean.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                        @Override
                        public void onSucess(AddCarBean data) {
                            if (data.isSuccess == 1) {
                                if (orderType == 1) {
                                    AddCarAnimation.sendEventMsgFoodOrder(foodBean, data.numCar.foodNum, data.numCar.totalNum);

                                }else {
                                    AddCarAnimation.sendEventMsgFood(foodBean, data.numCar.foodNum, data.numCar.totalNum);
                                }
                                // Tests the context field, which holds the same object as
                                // mContext, before casting.
                                if (context instanceof LikeBaseActivity) {
                                    LikeBaseActivity activity = (LikeBaseActivity)mContext;
                                    AddCarAnimation.showAssignView(activity, addView, activity.getCarView());
                                }
                            }
                        }

                        @Override
                        public void onFail(String err) {

                        }
                    });
                }
            }
        });
        this.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens the detail page by the food id of whatever bean setData last tagged on the
                // add button.
                FoodBean foodBean = (FoodBean)addView.getTag();
                ProductDetailsActivity.startFoodDetails(mContext,foodBean.getFoodId());
            }
        });

    }
    /**
     * 0 sends the general cart event and 1 the order-page event; setOrderType only sets 1 and
     * nothing here resets it.
     */
    private int orderType = 0;
    public void setOrderType(){
        orderType = 1;
    }

    @Override
    public void setData(Object obj, int position) {
        // A null item returns before any view is touched, so the row keeps whatever it showed and
        // tagged before.
        if (obj == null) {
            return;
        }
        final FoodBean bean = (FoodBean) obj;
        // Only an exact empty string hides the line; any other value is shown.
        if (!"".equals(bean.activityCommodityDesc)) {
            tv_activity_commodity_desc.setVisibility(View.VISIBLE);
            tv_activity_commodity_desc.setText(bean.activityCommodityDesc);
        }else {
            tv_activity_commodity_desc.setVisibility(View.GONE);
        }

        // Type 1 (normal) and any type other than 3 show the add button; type 3 (hot sale) hides
        // it, so such rows can only be tapped through to details.
        if (bean.getSearchCommodityType() == 1) {//普通商品

            hot_commodity_describe.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);

        } else if (bean.getSearchCommodityType() == 3) {//推荐热销
            // With no description, the hot-sale view is hidden.
            if (bean.getCommodityDesc() != null && !"".equals(bean.getCommodityDesc())) {
                hot_commodity_describe.setText(bean.getCommodityDesc());
                hot_commodity_describe.setVisibility(View.VISIBLE);
            } else {
                hot_commodity_describe.setVisibility(View.GONE);
            }

            addView.setVisibility(View.GONE);

        }else {
            hot_commodity_describe.setVisibility(View.GONE);
            addView.setVisibility(View.VISIBLE);
        }

        foodNameText.setText(bean.getName());
        foodDesText.setText(bean.getDesc());

        // The prices are turned into strings by concatenating with "" before TextUtil formats
        // them.
        TextUtil.setHomeTextPrice(foodPriceText, "" + bean.getDiscountPrice(), "" + bean.getPriceFood());
        Glide.with(context).load(bean.getPicUrl()).into(ivImage);
        addView.setNumText(bean.getNum());
        // Set last so the click listeners always find the bean whose data is on screen.
        addView.setTag(bean);
    }
}
