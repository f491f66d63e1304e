/*
 * Lists the goods of one category, each with an image, name, description, a two-part price, an
 * optional promotion line and an add-to-cart control. Tapping a row sends the food id to
 * ItemClickListener. Tapping the add control calls DataService.addFoodCar right away when a token
 * is stored; otherwise it opens login first and adds the item once login succeeds. When the add
 * succeeds, the returned count is stored on the FoodBean and broadcast through AddCarAnimation, a
 * fly-to-cart animation runs, and an analytics event is logged. Other screens push cart counts
 * back in through notifyFoodDataNum and notifyFoodAllData. The context must be an Activity for
 * login and a LikeBaseActivity for the animation.
 */
package com.garmevan.fresh.ui.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.data.service.DataService;
import com.garmevan.fresh.ui.base.LikeBaseActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.FoodAddView;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.garmevan.fresh.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatagoryRightAdapter extends RecyclerView.Adapter<CatagoryRightAdapter.leftViewHolder> {
    private List<FoodBean> list;
    private Context context;
    /**
     * Used here only as the "subFreshKind" value of the add-to-cart analytics event.
     */
    private String categoryType;

    public CatagoryRightAdapter(List<FoodBean> list, Context context, String categoryType) {
        this.list = list;
        this.context = context;
        this.categoryType = categoryType;
    }

    /**
     * Appends the next page to the current list. If either list is null, nothing is added.
     */
    public void addFoodData(List<FoodBean> foodBeans) {
        if (list != null && foodBeans != null) {
            list.addAll(foodBeans);
            notifyDataSetChanged();
        }
    }

    //更新商品数量
    public void notifyFoodDataNum(String foodId, int num) {
        // Only the first item whose id equals foodId is updated, and the loop stops there. An
        // empty or null foodId matches nothing, so nothing is redrawn.
        if (list.isEmpty()) {
            return;
        }
        for (FoodBean foodBean : list) {
            if (!TextUtils.isEmpty(foodId) && foodId.equals(foodBean.getFoodId())) {
                foodBean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }

    }

    //更新商品数量
    public void notifyFoodAllData(Map<String, Integer> foodMap) {
        // Items whose id is missing from the map are set to 0, so the map should hold every
        // in-cart count. For example, the map {"a":2} over items a and b gives a=2 and b=0. All
        // rows are redrawn once, after the loop.
        if (list.isEmpty()) {
            return;
        }
        for (FoodBean foodBean : list) {
            if (foodMap.containsKey(foodBean.getFoodId())) {
                foodBean.setNum(foodMap.get(foodBean.getFoodId()));
            } else {
                foodBean.setNum(0);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public leftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_catagory_food_item, parent, false);
        return new leftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull leftViewHolder holder, int position) {
        FoodBean food = list.get(position);

        holder.tv_name.setText(food.getName());

        Glide.with(context).load(food.getPicUrl()).into(holder.food_img);

        // A row tap passes on only the food id. With no listener set, it does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.click(food.getFoodId());
                }
            }
        });
        //价格
        TextUtil.setTextPriceUtil(holder.tv_price, "¥", String.valueOf(food.getDiscountPrice()), " ¥", String.valueOf(food.getPriceFood()), 1, R.color.color_price, R.color.login_text_input, 0.8f, 1.3f, true);
        holder.tv_desc.setText(food.getDesc());
        // The promotion line is hidden only when the text equals "". A null text does not equal
        // "", so it takes the visible branch and is set as the text.
        if (!"".equals(food.activityCommodityDesc)) {
            holder.tv_activity_commodity_desc.setVisibility(View.VISIBLE);
            holder.tv_activity_commodity_desc.setText(food.activityCommodityDesc);
        } else {
            holder.tv_activity_commodity_desc.setVisibility(View.GONE);
        }
        // Goods whose type is 3 get no add control.
        if (food.getFootType() == 3) {
            holder.foodAddView.setVisibility(View.GONE);
        } else {
            holder.foodAddView.setVisibility(View.VISIBLE);
        }


        // The control shows the count stored on the FoodBean. That count is changed by a
        // successful add and by the two notify methods.
        holder.foodAddView.setNumText(food.getNum());
        holder.foodAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //判断是否登录
                if (TextUtils.isEmpty(MyUtil.getToken(context))) {
                    // Without a token, login opens first. A failed or cancelled login is ignored,
                    // and the item is added only in onSucess.
                    new LoginUtil((Activity) context, LoginUtil.from).openLoginView(new LoginUtil.SucessCallBack() {
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onSucess() {
                            //登录成功,添加到购物车
                            DataService.addFoodCar(food.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                                @Override
                                public void onSucess(AddCarBean addCarBean) {
                                    // Only isSuccess == 1 counts as success. Any other value, and
                                    // onFail, leave the count and the UI unchanged.
                                    if (addCarBean.isSuccess == 1) { //成功
                                        // The stored count is what setNumText shows on the next
                                        // bind of this row.
                                        food.setNum(addCarBean.numCar.foodNum);
                                        AddCarAnimation.sendEventMsgFood(food, addCarBean.numCar.foodNum, addCarBean.numCar.totalNum);
                                        // The cast needs the hosting activity to be a
                                        // LikeBaseActivity, whose getCarView gives the target of
                                        // the animation.
                                        LikeBaseActivity activity = (LikeBaseActivity) context;
                                        //执行动画
                                        AddCarAnimation.showAssignView(activity, v, activity.getCarView());

                                        //统计加入购物车次数
                                        Map<String, String> params = new HashMap<>();
                                        // Records which category and which item was added, under
                                        // the event "CategoryPageClickIntoCart".
                                        params.put("subFreshKind", categoryType);
                                        params.put("freshName", food.getName());
                                        MobclickAgent.onEvent(context, "CategoryPageClickIntoCart", params);
                                    }
                                }

                                @Override
                                public void onFail(String s) {

                                }
                            });
                        }
                    });
                } else {
                    //已登录,添加到购物车
                    DataService.addFoodCar(food.getFoodId(), new DataService.DataCallBack<AddCarBean>() {
                        @Override
                        public void onSucess(AddCarBean addCarBean) {
                            // Same success handling as the post-login branch above.
                            if (addCarBean.isSuccess == 1) { //成功
                                food.setNum(addCarBean.numCar.foodNum);
                                AddCarAnimation.sendEventMsgFood(food, addCarBean.numCar.foodNum, addCarBean.numCar.totalNum);
                                LikeBaseActivity activity = (LikeBaseActivity) context;
                                //执行动画
                                AddCarAnimation.showAssignView(activity, v, activity.getCarView());
                                //统计加入购物车次数
                                Map<String, String> params = new HashMap<>();
                                params.put("subFreshKind", categoryType);
                                params.put("freshName", food.getName());
                                MobclickAgent.onEvent(context, "CategoryPageClickIntoCart", params);
                            }
                        }

                        @Override
                        public void onFail(String s) {

                        }
                    });
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the child views once per inflated row, so binds reuse the references.
     */
    class leftViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        private final ImageView food_img;
        //商品名称
        private final TextView tv_name;
        //商品简介
        private final TextView tv_desc;
        //商品价格
        private final TextView tv_price;
        //加减按钮
        private final FoodAddView foodAddView;

        // 活动商品描述
        private final TextView tv_activity_commodity_desc;

        public leftViewHolder(@NonNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.food_item_title);
            food_img = (ImageView) view.findViewById(R.id.food_item_img);
            foodAddView = (FoodAddView) view.findViewById(R.id.food_buy_add_view);
            tv_desc = (TextView) view.findViewById(R.id.food_item_des);
            tv_price = (TextView) view.findViewById(R.id.food_item_price);
            tv_activity_commodity_desc = (TextView) view.findViewById(R.id.tv_activity_commodity_desc);
        }
    }

    public interface ItemClickListener {
        void click(String foodId);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
