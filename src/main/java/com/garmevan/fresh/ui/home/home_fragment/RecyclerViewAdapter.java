/*
 * Binds each DefaultShowCommodityBean to a commodity row and turns row taps into callbacks.
 * convert fills in text, prices and images, and shows either the add button or the quantity
 * stepper depending on selectCnt. It makes no server calls. It passes the row's position, id and
 * views to one of three listeners set by the owner, which update those views after the request.
 * Tapping the row body opens the product details. Each listener is a single field, so setting it
 * again replaces the old one, and a null listener makes its button do nothing.
 */
package com.garmevan.fresh.ui.home.home_fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.ShoppingCarItem;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.home_fragment.tab_bean.HomeTabViewPagerBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewAdapter extends BaseQuickAdapter<HomeTabViewPagerBean.DefaultShowCommodityBean, BaseViewHolder> {

    private Context context;
    private OnShoppingCarClickListener onShoppingCarClickListener;
    private OnMinusNumberClickListener onMinusNumberClickListener;
    private OnPlusSignClickListener onPlusSignClickListener;
    @Nullable
    private List<HomeTabViewPagerBean.DefaultShowCommodityBean> datas;

    public RecyclerViewAdapter(Context context, int layoutResId, @Nullable List<HomeTabViewPagerBean.DefaultShowCommodityBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.datas = data;
    }

    public void setOnShoppingCarClickListener(OnShoppingCarClickListener onShoppingCarClickListener) {
        this.onShoppingCarClickListener = onShoppingCarClickListener;
    }

    public void setOnMinusNumberClickListener(OnMinusNumberClickListener onMinusNumberClickListener) {
        this.onMinusNumberClickListener = onMinusNumberClickListener;
    }

    public void setOnPlusSignClickListener(OnPlusSignClickListener onPlusSignClickListener) {
        this.onPlusSignClickListener = onPlusSignClickListener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, HomeTabViewPagerBean.DefaultShowCommodityBean item) {
        // Captured once per bind and used by every click listener below, so callbacks report the
        // position as of the last bind.
        int position = baseViewHolder.getLayoutPosition();
        //商品类型
        int commodityType = item.commodityType;
        //商品id
        final String id = "" + item.id;
        RelativeLayout home_operate_layout = (RelativeLayout) baseViewHolder.findView(R.id.home_operate_layout);
        ImageView food_item_img = (ImageView) baseViewHolder.findView(R.id.food_item_img);
        TextView food_item_des = (TextView) baseViewHolder.findView(R.id.food_item_des);
        TextView food_item_price = (TextView) baseViewHolder.findView(R.id.food_item_price);
        //加入购物车
        TextView tv_item_add_cart = (TextView) baseViewHolder.findView(R.id.tv_item_add_cart);
        //底部购物车view
        ShoppingCarItem shopping_car_item = (ShoppingCarItem) baseViewHolder.findView(R.id.shopping_car);
        //购物车数量
        LinearLayout llt_commodity_num = (LinearLayout) baseViewHolder.findView(R.id.llt_commodity_num);
        //减少要团购的商品，
        ImageView order_del_imgeview = (ImageView) baseViewHolder.findView(R.id.order_del_imgeview);
        //购物车数量
        TextView order_num_textview = (TextView) baseViewHolder.findView(R.id.order_num_textview);
        //增加要团购的商品
        ImageView order_add_imgeview = (ImageView) baseViewHolder.findView(R.id.order_add_imgeview);
        ImageView img_activity = (ImageView) baseViewHolder.findView(R.id.img_activity);
        View v_line = baseViewHolder.findView(R.id.v_food);
        //限购数量提示
        TextView tv_commodity_count_limit_desc = (TextView) baseViewHolder.findView(R.id.tv_commodity_count_limit_desc);
        TextView tv_activity_commodity_desc = (TextView) baseViewHolder.findView(R.id.tv_activity_commodity_desc);
        TextView tv_activity_commodity_desc2 = (TextView) baseViewHolder.findView(R.id.tv_activity_commodity_desc2);

        if ("".equals(item.peopleInfo)) {
            food_item_des.setText("");
        } else {
            food_item_des.setText(item.peopleInfo);
        }
        // An empty limit text hides the label but keeps its space. A null text takes the visible
        // branch.
        if ("".equals(item.commodityCountLimitDesc)) {
            tv_commodity_count_limit_desc.setVisibility(View.INVISIBLE);
        } else {
            tv_commodity_count_limit_desc.setVisibility(View.VISIBLE);
            tv_commodity_count_limit_desc.setText(item.commodityCountLimitDesc);
        }
        tv_activity_commodity_desc.setText(item.commodityDiscountPriceDesc);
        tv_activity_commodity_desc2.setText(item.activityCommodityDesc);
        baseViewHolder.setText(R.id.food_item_title, item.name);
        TextUtil.setHomeTextPrice(food_item_price, "" + MyUtil.intConversionDouble(item.salePrice), "" + MyUtil.intConversionDouble(item.originPrice));
        MyUtil.setGlideImageLoader(context, food_item_img, 2, item.img);
        MyUtil.setGlideImageLoader(context, img_activity, 0, item.activityCommodityImg);
        // Follows the same rule as NewsFragment.itemNum, so a rebind agrees with the in-place
        // update. INVISIBLE on both sides keeps the row from shifting when they swap.
        if (item.selectCnt > 0) {
            llt_commodity_num.setVisibility(View.VISIBLE);
            tv_item_add_cart.setVisibility(View.INVISIBLE);
        } else {
            llt_commodity_num.setVisibility(View.INVISIBLE);
            tv_item_add_cart.setVisibility(View.VISIBLE);
        }
        order_num_textview.setText(item.selectCnt + "");
        // The add button also passes the row's cart view, which is the starting point of the
        // add-to-cart animation.
        tv_item_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入购物车
                if (onShoppingCarClickListener != null) {
                    onShoppingCarClickListener.OnShoppingCarClick(position, shopping_car_item, id, tv_item_add_cart,
                            llt_commodity_num, order_num_textview, commodityType);
                }
            }
        });
        order_del_imgeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知首页更新ui
                order_del_imgeview.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        order_del_imgeview.setClickable(true);
                    }
                }, 100);
                if (onMinusNumberClickListener != null) {
                    // Reads selectCnt at tap time. NewsFragment.itemNum updates it in place, so
                    // once it reaches 0 further minus taps do nothing. Type 0 marks a decrease.
                    int isSelect = item.selectCnt;
                    if (isSelect > 0) {
                        onMinusNumberClickListener.OnMinusNumberClick(position, id, tv_item_add_cart, llt_commodity_num,
                                order_num_textview, isSelect, 0);
                    }
                }
            }
        });
        order_add_imgeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知首页更新ui
                if (onPlusSignClickListener != null) {
                    // Type 1 marks an increase. No upper limit is checked here.
                    onPlusSignClickListener.OnPlusSignClick(position, id, tv_item_add_cart, llt_commodity_num, order_num_textview, 1);
                }
            }
        });
        home_operate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 1 and 3 record an analytics event. The details page opens for every
                // type.
                if (commodityType == 1) {//秒杀商品
                    MobclickAgent.onEvent(context, "seckill_food_detail");
                } else if (commodityType == 3) {
                    MobclickAgent.onEvent(context, "activity_commodity_detail");
                }
                ProductDetailsActivity.startFoodDetails(context, id);
            }
        });

        //最后一个商品不用显示横线
        if (position == getData().size() - 1) {
            v_line.setVisibility(View.INVISIBLE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }

    public interface OnShoppingCarClickListener {
        /**
         * @param position          当前位置
         * @param shopping_car_item 底部购物车view
         * @param id                商品id
         * @param tv_item_add_cart  底部加入购物车按钮
         * @param llt_commodity_num 底部数量的布局
         * @param order_num_textview 底部数量
         * @param commodityType 商品类型
         */
        void OnShoppingCarClick(int position, ShoppingCarItem shopping_car_item, String id, TextView tv_item_add_cart,
                                LinearLayout llt_commodity_num, TextView order_num_textview, int commodityType);
    }
    /**
     * The adapter calls this only with a positive selectCnt and type 0.
     */
    public interface OnMinusNumberClickListener {
        /**
         * @param position           当前位置
         * @param id                 商品id
         * @param tv_item_add_cart   底部加入购物车按钮
         * @param llt_commodity_num  底部数量的布局
         * @param order_num_textview 底部数量
         * @param selectCnt          选购数量
         * @param type               类型
         */
        void OnMinusNumberClick(int position, String id, TextView tv_item_add_cart, LinearLayout llt_commodity_num,
                                TextView order_num_textview, int selectCnt, int type);

    }

    /**
     * The adapter always calls this with type 1.
     */
    public interface OnPlusSignClickListener {
        /**
         * @param position           当前位置
         * @param id                 商品id
         * @param tv_item_add_cart   底部加入购物车按钮
         * @param llt_commodity_num  底部数量的布局
         * @param order_num_textview 底部数量
         * @param type               类型
         */
        void OnPlusSignClick(int position, String id, TextView tv_item_add_cart, LinearLayout llt_commodity_num,
                             TextView order_num_textview, int type);

    }
}
