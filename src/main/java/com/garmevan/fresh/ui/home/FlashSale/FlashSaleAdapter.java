/*
 * Binds flash-sale product rows in a list: each row shows a title, limit text, discounted and
 * original price, an image, a progress bar, and either an add-to-cart button or a quantity
 * counter. The row is rebuilt from a CommListBean on every bind, because recycled rows keep
 * whatever the previous item set. Cart changes are not made here; taps go to three listener
 * interfaces that the host sets, with the row's views passed along so the host can update them.
 * Tapping the row body logs an analytics event and opens the product details screen.
 */
package com.garmevan.fresh.ui.home.FlashSale;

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
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlashSaleAdapter extends BaseQuickAdapter<FlashSaleBean.CommListBean, BaseViewHolder> {

    private final Context context;
    private final int layoutResId;
    @Nullable
    private final List<FlashSaleBean.CommListBean> data;


    /**
     * Receives the row's button, counter, count text and cart badge, so the host can update them
     * after adding the item.
     */
    public interface OnShoppingCartAddClickListener {
        void OnShoppingCartAdd(TextView tv_addCart, LinearLayout addCartNum, TextView textView, ShoppingCarItem shopping_car, int commId, int commodityType);
    }

    /**
     * Public and may be null; while it is null the button click does nothing, not even the local
     * switch to the counter.
     */
    public OnShoppingCartAddClickListener onShoppingCartAdd;

    public void setShoppingCartAdd(OnShoppingCartAddClickListener onShopingCartAdd) {
        this.onShoppingCartAdd = onShopingCartAdd;
    }

    /**
     * isCanOrder and cartNum come from the delete click below, which always passes 0 and the
     * item's current cart count.
     */
    public interface OnOrderDelClickListener {
        void onOrderDel(TextView tv_addCart, LinearLayout addCartNum, TextView textView, int commId, int isCanOrder, int cartNum);
    }

    private OnOrderDelClickListener onOrderDel;

    public void setOnOrderDel(OnOrderDelClickListener onOrderDel) {
        this.onOrderDel = onOrderDel;
    }

    /**
     * position is the row's layout position captured at bind time; isOrderAdd is always 1 from
     * this adapter.
     */
    public interface OnOrderAddClickListener {
        void onOrderAdd(TextView tv_shopping_cart, LinearLayout ll_commodity_num, TextView order_num_textview, int position, int commId, int isOrderAdd);
    }

    private OnOrderAddClickListener onOrderAdd;

    public void setOnOrderAdd(OnOrderAddClickListener onOrderAdd) {
        this.onOrderAdd = onOrderAdd;
    }

    /**
     * The list is handed to the base adapter, which renders from it; the same reference is also
     * kept here.
     */
    public FlashSaleAdapter(Context context, int layoutResId, @Nullable List<FlashSaleBean.CommListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, FlashSaleBean.CommListBean commodityList) {
        RelativeLayout rlt_flash_sale_item = (RelativeLayout) helper.findView(R.id.rlt_flash_sale_item);

        final ImageView img_commodity = (ImageView) helper.findView(R.id.img_commodity);
        LinearLayout llt_commodity_num = (LinearLayout) helper.findView(R.id.llt_commodity_num);
        ImageView order_del_imgeview = (ImageView) helper.findView(R.id.order_del_imgeview);
        ImageView img_show = (ImageView) helper.findView(R.id.img_show);
        TextView order_num_textview = (TextView) helper.findView(R.id.order_num_textview);
        ImageView order_add_imgeview = (ImageView) helper.findView(R.id.order_add_imgeview);

        TextProgressBar tv_progress_bar = (TextProgressBar) helper.findView(R.id.tv_progress_bar);

        TextView tv_flash_sale_item_describe = (TextView) helper.findView(R.id.tv_flash_sale_item_describe);
        TextView tv_flash_sale_item_price_describe = (TextView) helper.findView(R.id.tv_flash_sale_item_price_describe);

        ShoppingCarItem shopping_car = (ShoppingCarItem) helper.findView(R.id.shopping_car);
        TextView tv_flash_sale_item_add_cart = (TextView) helper.findView(R.id.tv_flash_sale_item_add_cart);
        ///价格
        TextView tv_flash_sale_item_price = (TextView) helper.findView(R.id.tv_flash_sale_item_price);
        // A positive cart count shows the counter with that number in place of the button; zero or
        // less shows the button with the server's button text.
        if (commodityList.addCartNum > 0) {
            tv_flash_sale_item_add_cart.setVisibility(View.GONE);
            llt_commodity_num.setVisibility(View.VISIBLE);
            order_num_textview.setText(String.valueOf(commodityList.addCartNum));
        } else {
            tv_flash_sale_item_add_cart.setVisibility(View.VISIBLE);
            llt_commodity_num.setVisibility(View.GONE);
            tv_flash_sale_item_add_cart.setText(commodityList.buttonDesc);
        }
        // discountPrice is held in hundredths, so dividing by 100.0 gives the shown amount, e.g.
        // 1990 becomes "19.9".
        TextUtil.setShoppingPrice2(tv_flash_sale_item_price, "¥ ", String.valueOf(commodityList.discountPrice / 100.0), R.color.color_text_number, 2.0f);
        // The price description set here is replaced below whenever processDesc is present.
        helper.setText(R.id.tv_flash_sale_item_title, commodityList.title)
                .setText(R.id.tv_flash_sale_item_number, commodityList.limitDesc)
                .setText(R.id.tv_flash_sale_item_price_describe, "已恢复" + MyUtil.priceString(commodityList.originPrice));

        MyUtil.setGlideImageLoader(context, img_commodity, 2.0f, commodityList.listImg);
        // The views are captured per bind, so the listener acts on this row's current views.
        tv_flash_sale_item_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShoppingCartAdd != null) {
                    onShoppingCartAdd.OnShoppingCartAdd(tv_flash_sale_item_add_cart, llt_commodity_num, order_num_textview, shopping_car, commodityList.commId, commodityList.commodityType);
                    // For type 1 the row switches to the counter right away; other types leave
                    // that switch to the listener.
                    if (commodityList.commodityType == 1) {
                        tv_flash_sale_item_add_cart.setVisibility(View.GONE);
                        llt_commodity_num.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //进度条设置
        if (commodityList.processDesc != null) {
            // process is an int in the bean and is widened to float here; the four branches below
            // use it to choose the bar state, the description visibility and the button look.
            float process = commodityList.processDesc.process;
            String processDesc = commodityList.processDesc.processDesc;
            // At 100 or more the item takes a different bar state, the describe text is hidden,
            // img_show is shown, and the button gets the second shape and is made not clickable.
            if (process >= 100) {
                tv_progress_bar.setState(104);
                tv_progress_bar.setProgressBar(process);
                if (!"".equals(processDesc)) {
                    tv_progress_bar.setProcessDescBar(processDesc);
                }
                //没有文字描述
                tv_flash_sale_item_describe.setVisibility(View.GONE);
                img_show.setVisibility(View.VISIBLE);
                tv_flash_sale_item_price_describe.setText("已恢复" + MyUtil.priceString(commodityList.originPrice));
                tv_flash_sale_item_add_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape2);
                tv_flash_sale_item_add_cart.setText(commodityList.buttonDesc);
                // The click listener was attached above, so this stays in effect for this bind;
                // setOnClickListener makes the view clickable again on the next bind, and the
                // other branches set it true explicitly.
                tv_flash_sale_item_add_cart.setClickable(false);
            } else if (process > 12) {
                tv_progress_bar.setState(102);
                tv_progress_bar.setProgressBar(process);
                //有文字描述
                tv_flash_sale_item_describe.setVisibility(View.VISIBLE);
                img_show.setVisibility(View.GONE);
                // The user count text is replaced when it is non-empty and cleared otherwise, so
                // the recycled row's old text does not stay.
                if (commodityList.processDesc.userCnt != null && !"".equals(commodityList.processDesc.userCnt)) {
                    tv_flash_sale_item_describe.setText(commodityList.processDesc.userCnt);
                } else {
                    tv_flash_sale_item_describe.setText("");
                }
                tv_flash_sale_item_price_describe.setText("即将恢复" + MyUtil.priceString(commodityList.originPrice));
                tv_flash_sale_item_add_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape);
                tv_flash_sale_item_add_cart.setText(commodityList.buttonDesc);
                tv_flash_sale_item_add_cart.setClickable(true);
            } else if (process > 0) {
                tv_progress_bar.setState(102);
                tv_progress_bar.setProgressBar(12.0f);
                //有文字描述
                tv_flash_sale_item_describe.setVisibility(View.VISIBLE);
                img_show.setVisibility(View.GONE);
                if (commodityList.processDesc.userCnt != null && !"".equals(commodityList.processDesc.userCnt)) {
                    tv_flash_sale_item_describe.setText(commodityList.processDesc.userCnt);
                }
                tv_flash_sale_item_price_describe.setText("即将恢复" + MyUtil.priceString(commodityList.originPrice));
                tv_flash_sale_item_add_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape);
                tv_flash_sale_item_add_cart.setText(commodityList.buttonDesc);
                tv_flash_sale_item_add_cart.setClickable(true);
            } else {
                tv_progress_bar.setState(102);
                tv_progress_bar.setProgressBar(process);
                //没有文字描述
                tv_flash_sale_item_describe.setVisibility(View.GONE);
                img_show.setVisibility(View.GONE);
                tv_flash_sale_item_price_describe.setText("即将恢复" + MyUtil.priceString(commodityList.originPrice));
                tv_flash_sale_item_add_cart.setBackgroundResource(R.drawable.add_shopping_cart_shape);
                tv_flash_sale_item_add_cart.setText(commodityList.buttonDesc);
                tv_flash_sale_item_add_cart.setClickable(true);
            }
        }
        // Only commodity types 1 and 3 log an event; every type opens the details screen with the
        // id passed as a string.
        rlt_flash_sale_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commodityList.commodityType == 1) {
                    MobclickAgent.onEvent(context, "seckill_food_detail");
                } else if (commodityList.commodityType == 3) {
                    MobclickAgent.onEvent(context, "activity_commodity_detail");
                }
                ProductDetailsActivity.startFoodDetails(context, "" + commodityList.commId);
            }
        });
        // Captured once at bind; the add listener receives this value even if the row later moves.
        final int layoutPosition = helper.getLayoutPosition();

        order_add_imgeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderAdd != null) {
                    onOrderAdd.onOrderAdd(tv_flash_sale_item_add_cart, llt_commodity_num, order_num_textview, layoutPosition, commodityList.commId, 1);
                }
            }
        });
        order_del_imgeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is re-enabled by a delayed post on a new Handler bound to this
                // thread's looper; the listener is still called on this first tap.
                order_del_imgeview.setClickable(false);
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {//两次点击间隔大于100毫秒才能正常点击
                        order_del_imgeview.setClickable(true);
                    }
                };
                handler.postDelayed(runnable, 100);

                if (onOrderDel != null) {
                    // Nothing is sent when the item has no cart count; the count passed is read
                    // from the bean at click time.
                    if (commodityList.addCartNum > 0) {
                        onOrderDel.onOrderDel(tv_flash_sale_item_add_cart, llt_commodity_num, order_num_textview, commodityList.commId,0, commodityList.addCartNum);
                    }
                }
            }
        });
    }
}
