/*
 * Backs the cart screen's list: adapter position 0 is a header that draws the whole cart from
 * buyAllFoodBean, and every later position shows one recommended FoodBean from dataList through
 * LikeItemViewHolderLiker. The header does not use nested adapters; each bind inflates fresh row
 * views into plain LinearLayouts for normal rows, group-activity rows (activiySale 2) and expired
 * rows. Cart changes arrive through setBuyAllFoodBean, which either replaces the stored cart or
 * patches it in place, then broadcasts per-food counts through AddCarAnimation. Row buttons send
 * add, remove, check and delete requests to OrderPersenter rather than editing the cart directly.
 * A full cart with no action flags must arrive before any patch event, because every patch branch
 * reads this.buyAllFoodBean.
 */
package com.garmevan.fresh.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.HomeActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.BuyFoodBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.home.address.activity.ProductDetailsActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;
import com.garmevan.fresh.ui.order.OrderPersenter;
import com.garmevan.fresh.ui.widget.AddCarAnimation;
import com.garmevan.fresh.ui.widget.TextUtil;
import com.google.gson.JsonArray;
import com.next.easynavigation.utils.NavigationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {

    /**
     * Content items only; their adapter positions are shifted by mHeaderCount, so dataList index 0
     * is shown at adapter position 1.
     */
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Recomputed on every setBuyAllFoodBean call, true when any buyable cart entry has activiySale
     * 1.
     */
    public boolean isNewUserSale;  //是否是新人特惠

    public static final int ITEM_TYPE_HEADER = 0;  //普通订单
    public static final int ITEM_TYPE_HEADER_TWO = 1;  //加购订单
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_BOTTOM = 3;
    /**
     * Cart snapshot read by the header, getCheckArray and isCheckRight; it stays null until a
     * non-null bean with no action flag set is passed to setBuyAllFoodBean.
     */
    private BuyAllFoodBean buyAllFoodBean; //购物车所有数据

    /**
     * With one header only adapter position 0 is a header; ITEM_TYPE_HEADER_TWO could only be
     * returned if this were above one.
     */
    private int mHeaderCount = 1;//头部View个数
    /**
     * Not read by getItemCount or getItemViewType, so no footer row is produced.
     */
    private int mBottomCount = 1;//底部View个数
    private OrderPersenter orderPersenter;


    public OrderListAdapter(Context mContext, OrderPersenter orderPersenter) {
        this.orderPersenter = orderPersenter;
        this.mContext = mContext;
    }


    /**
     * Updates the count of the first item whose id matches and refreshes the whole list only on a
     * match; an empty or null foodId matches nothing.
     */
    public void notifyFoodDataNum(String foodId, int num) {
        if(dataList.isEmpty())  return;
        for (FoodBean treeBean : dataList) {
            if (!TextUtils.isEmpty(foodId)) {
                if(foodId.equals(treeBean.getFoodId())){
                    treeBean.setNum(num);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Syncs every content item with the cart counts: items missing from the map drop to zero, e.g.
     * map {"12"=3} sets item 12 to 3 and item 15 to 0.
     */
    public void notifyFoodAllData(Map<String, Integer> map) {
        if(dataList.isEmpty())  return;
        for (FoodBean treeBean : dataList) {
            if (map.containsKey(treeBean.getFoodId())) {
                treeBean.setNum(map.get(treeBean.getFoodId()));
            }else{
                treeBean.setNum(0);
            }
        }
        notifyDataSetChanged();
    }


    public void setBuyAllFoodBean(BuyAllFoodBean buyAllFoodBean) {
        // Reset before the null check, so a null event also clears the new-user flag.
        isNewUserSale = false;
        if (buyAllFoodBean == null) return;
        // The flags are tested in a fixed order (isAdd, isCheck, isCheckAll, isDestory, isClear)
        // and only the first true one is applied; a bean with none set becomes the new cart.
        if (buyAllFoodBean.isAdd) {//添加碰或者买
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                if (buyFoodBean.getFoodId().equals(buyAllFoodBean.commodityId)) {
                    // An item count of zero removes the matching entry; the break is needed
                    // because removing during a for-each would break the iterator on the next
                    // step. A non-zero count keeps scanning, so duplicate ids all get updated.
                    if (buyAllFoodBean.itemNum == 0) {
                        this.buyAllFoodBean.carList.listBuyFood.remove(buyFoodBean);
                        break;
                    } else {
                        buyFoodBean.setNum(buyAllFoodBean.itemNum);
                    }
                }
            }
        } else if (buyAllFoodBean.isCheck) {//选择
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                if (buyFoodBean.getFoodId().equals(buyAllFoodBean.commodityId)) {
                    buyFoodBean.checked = buyAllFoodBean.itemCheck;
                    break;
                }
            }

        } else if (buyAllFoodBean.isCheckAll) {//选择所有数据
            for (BuyFoodBean buyFoodBean : this.buyAllFoodBean.carList.listBuyFood) {
                buyFoodBean.checked = buyAllFoodBean.checkAll;
            }

        } else if (buyAllFoodBean.isDestory) {//删除
            // Walks backwards so removing an entry never shifts an index that is still to be
            // visited.
            for (int i = this.buyAllFoodBean.carList.listBuyFood.size() - 1; i >= 0; i--) {
                BuyFoodBean buyFoodBean = this.buyAllFoodBean.carList.listBuyFood.get(i);
                if (buyFoodBean.checked == 1) {
                    this.buyAllFoodBean.carList.listBuyFood.remove(buyFoodBean);
                }
            }
        } else if (buyAllFoodBean.isClear) {//清除过期
            if (!this.buyAllFoodBean.carList.listOverFood.isEmpty()) {
                this.buyAllFoodBean.carList.listOverFood.clear();
            }

        } else {
            this.buyAllFoodBean = buyAllFoodBean;
        }
        // Rebuilt from the stored cart after any branch: foodId to count, a later duplicate id
        // overwriting an earlier one.
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i< this.buyAllFoodBean.carList.listBuyFood.size(); i++){
            BuyFoodBean buyFoodBean  =  this.buyAllFoodBean.carList.listBuyFood.get(i);
            map.put(buyFoodBean.getFoodId(),buyFoodBean.getNum());
            if(buyFoodBean.activiySale == 1){//判读新人特惠
                isNewUserSale = true;
            }
        }
        // The total comes from the incoming event bean, not from the stored cart. This method does
        // not notify the adapter; the header only redraws on a later bind.
        AddCarAnimation.sendEventMsgFood(map,buyAllFoodBean.totalNum);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 将控件全屏显示
        if (holder.getLayoutPosition() == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * A null or empty list leaves the content empty while the header stays.
     */
    public void replaceAll(ArrayList<FoodBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取内容部分的条目个数
     */
    public int getContentItemCount() {
        return dataList.size();
    }

    /**
     * 添加数据
     */
    public void addData(int position, ArrayList<FoodBean> arrayList) {
        // position is a dataList index; the notified range adds the header offset, e.g. position 0
        // with three items notifies adapter positions 1 to 3.
        dataList.addAll(position, arrayList);
        notifyItemRangeInserted(position + mHeaderCount, arrayList.size());
    }


    /**
     * 删除指定位置数据
     */
    public void removeData(int position) {
        // position is a dataList index, so removing index 2 notifies adapter position 3.
        dataList.remove(position);
        notifyItemRemoved(position + mHeaderCount);
    }


    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type gets its own holder; every other type, including
        // ITEM_TYPE_HEADER_TWO, becomes a food cell set to order mode.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            LikerBaseViewHolder base = new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
            ((LikeItemViewHolderLiker) base).setOrderType();
            return base;
        } else {
            LikerBaseViewHolder base = new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
            ((LikeItemViewHolderLiker) base).setOrderType();
            return base;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int contentItemCount = getContentItemCount();
        int start = mHeaderCount;
        // Positions at or after mHeaderCount are content; with one header, position 0 gives
        // ITEM_TYPE_HEADER and every other position ITEM_TYPE_CONTENT.
        if (mHeaderCount != 0 && position < start) {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            } else if (position == 1) {
                return ITEM_TYPE_HEADER_TWO;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(LikerBaseViewHolder holder, final int position) {
        if (position < mHeaderCount) {//头部数据
            // The header is handed the cart snapshot rather than a dataList element.
            holder.setData(buyAllFoodBean, position);
        } else {//内容数据
            holder.setData(dataList.get(position - mHeaderCount), position);
            //邦定监听，如果有的话
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the adapter position, header included, so the first food item
                        // arrives as 1; the view argument is always null.
                        mOnItemClickLitener.onItemClick(null, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // dataList is created at construction and never reassigned, so the result is the content
        // size plus the header.
        return dataList != null ? dataList.size() + mHeaderCount : 1;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * Default no-op so subclasses override only what they render.
         */
        void setData(Object object, int position) {
        }
    }

    private class OneViewHolder extends BaseViewHolder {

        private ImageView ivImage;

        public OneViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.food_item_img);
        }

        @Override
        void setData(Object object, int position) {
            if (object != null) {
                // Expects the bound object to be a drawable resource id boxed as an Integer.
                int image = (Integer) object;
                ivImage.setImageResource(image);
            }
        }
    }

    private class HeaderViewHolder extends LikerBaseViewHolder {
        private LinearLayout orderLayout;
        private LinearLayout boomLayout; //拼团列表
        private LinearLayout orderOrverLayout;
        private RelativeLayout emptLayout;

        /**
         * Gets each normal row's swipe container appended on every bind; a tap on one row uses it
         * to close all open rows.
         */
        private ArrayList<HorizontalScrollView> objects = new ArrayList<>();
        /**
         * Row currently swiped open, set once a leftward drag passes 40dp.
         */
        private HorizontalScrollView sh = null;

        public HeaderViewHolder(View view) {
            super(view, mContext);
            orderLayout = (LinearLayout) view.findViewById(R.id.order_food_list_layout);
            boomLayout = (LinearLayout) view.findViewById(R.id.order_food_boom_layout);
            orderOrverLayout = (LinearLayout) view.findViewById(R.id.order_over_food_list_layout);
            emptLayout = (RelativeLayout) view.findViewById(R.id.order_empt_header_layout);
        }

        @Override
        public void setData(Object object, final int pos) {
            // Rows are rebuilt from scratch on every bind, so old rows must be cleared first; the
            // expired section is cleared further down only when it has entries.
            boomLayout.removeAllViews();
            orderLayout.removeAllViews();
            if (buyAllFoodBean == null) return;
            final List<BuyFoodBean> listOrder = buyAllFoodBean.carList.listBuyFood;
            List<BuyFoodBean> listOverTime = buyAllFoodBean.carList.listOverFood;

            //购物车内容是否为空
            if (listOrder.isEmpty() && listOverTime.isEmpty()) {
                emptLayout.setVisibility(View.VISIBLE);
                emptLayout.findViewById(R.id.tv_empt_go_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Inside HomeActivity the empty-cart button switches to tab 0; any other
                        // host is cast to Activity and finished.
                        if (mContext instanceof HomeActivity) {
                            ((HomeActivity) mContext).setTab(0);
                        } else {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            } else {
                emptLayout.setVisibility(View.GONE);
            }


            for (int i = 0; i < listOrder.size(); i++) {

                final int itemIndex = i;
                // Inflated without a parent, so every view touched below starts from the layout
                // defaults.
                View rowView = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_food_item, null);
                final HorizontalScrollView bh_scroll_view = (HorizontalScrollView) rowView.findViewById(R.id.bh_scroll_view);
                ConstraintLayout operateLayout = (ConstraintLayout) rowView.findViewById(R.id.home_operate_layout);
                LinearLayout lltLayout = (LinearLayout) rowView.findViewById(R.id.llt_layout);

                TextView tvDelete = (TextView) rowView.findViewById(R.id.tv_delete);
                // Making the content as wide as the screen pushes the delete button off to the
                // right, where it is revealed only by scrolling the row horizontally.
                operateLayout.getLayoutParams().width = NavigationUtil.getScreenWidth(mContext);

                objects.add(bh_scroll_view);
                bh_scroll_view.setOnTouchListener(new View.OnTouchListener() {
                    private float xDOWN;
                    private float abs;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                xDOWN = event.getX();
                                abs = 0;
                                // Touching a row while another row is open closes every row and
                                // consumes the event, so that touch cannot start a swipe or a tap.
                                if (sh != null && sh != bh_scroll_view) {
                                    for (final HorizontalScrollView o : objects) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                o.smoothScrollTo(0, 0);
                                                sh = null;
                                            }
                                        }, 0);
                                    }
                                    return true;
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float xMove = event.getX();
                                // Positive means the finger moved left; e.g. starting at x 300 and
                                // moving to 150 gives 150.
                                abs = xDOWN - xMove;
                                if (abs > MyUtil.dip2px(mContext, 40)) {
                                    sh = bh_scroll_view;
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                // Posted to run after the scroll view has processed the up event.
                                // abs 0 means no move: it closes this row if some row is open,
                                // else opens the product page. If dip2px maps 40dp to 120 and 80dp
                                // to 240, a 150 leftward drag opens the row to 240, a 60 rightward
                                // drag (abs -60) also snaps to 240, and a 200 rightward drag
                                // closes it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (abs == 0) {
                                            // 单击跳转
                                            if (sh != null) {
                                                bh_scroll_view.smoothScrollTo(0, 0);
                                            } else {
                                                BuyFoodBean bean = listOrder.get(itemIndex);
                                                ProductDetailsActivity.startFoodDetails(mContext, bean.getFoodId());
                                            }

                                        } else {
                                            if (abs > MyUtil.dip2px(mContext, 40)) {
                                                bh_scroll_view.smoothScrollTo(MyUtil.dip2px(mContext, 80), 0);
                                            } else if (abs < 0 && abs > -MyUtil.dip2px(mContext, 40)) {
                                                bh_scroll_view.smoothScrollTo(MyUtil.dip2px(mContext, 80), 0);
                                            } else {
                                                bh_scroll_view.smoothScrollTo(0, 0);
                                            }
                                        }
                                    }
                                }, 0);

                                break;
                        }
                        // Returning false lets the scroll view handle the event as well, which the
                        // snap-back relies on.
                        return false;
                    }
                });

                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyFoodBean bean = listOrder.get(itemIndex);
                        JsonArray jsonArray = new JsonArray();
                        // foodId must be integer text or parseInt throws; an id "12" is sent as
                        // the JSON text [12].
                        jsonArray.add(Integer.parseInt(bean.getFoodId()));
                        orderPersenter.deleteFood("0", "0", jsonArray.toString());
                    }
                });

                // Group-activity rows go into their own section, under a header inflated only
                // before the first such row.
                if (listOrder.get(i).activiySale == 2) {//判断碰活动
                    boomLayout.setVisibility(View.VISIBLE);
                    if (boomLayout.getChildCount() == 0) {
                        boomLayout.addView(LayoutInflater.from(mContext).inflate(R.layout.fragment_order_boom_header, null));
                    }
                    boomLayout.addView(rowView);
                } else {
                    // Adding a normal row hides the divider of the last group-activity row so far,
                    // so that section ends without a line.
                    if (boomLayout.getChildCount() > 0) {
                        boomLayout.getChildAt(boomLayout.getChildCount() - 1).findViewById(R.id.view_line).setVisibility(View.GONE);
                    }
                    orderLayout.addView(rowView);
                }


                //选择
                ImageView ivSelect = (ImageView) rowView.findViewById(R.id.order_select_image);
                if (listOrder.get(i).checked == 1) {
                    ivSelect.setImageResource(R.mipmap.order_select_img_2);
                } else {
                    ivSelect.setImageResource(R.mipmap.order_unslect_img);
                }
                //数量
                TextView tvNum = (TextView) rowView.findViewById(R.id.order_num_textview);
                tvNum.setText(listOrder.get(i).getNum() + "");
                //添加
                ImageView ivAdd = (ImageView) rowView.findViewById(R.id.order_add_imgeview);
                //删除
                ImageView ivDel = (ImageView) rowView.findViewById(R.id.order_del_imgeview);
                //分割线
                View viewLine = rowView.findViewById(R.id.view_line);

                // The add and select buttons carry the food id; the remove button carries the row
                // index, which the listener parses back to find the entry.
                ivAdd.setTag(listOrder.get(i).getFoodId());
                ivDel.setTag(i);
                ivSelect.setTag(listOrder.get(i).getFoodId());

                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String foodId = v.getTag().toString();
                        orderPersenter.addOrDelFood(foodId, 1);
                    }
                });

                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final BuyFoodBean buyFoodBean = listOrder.get(Integer.parseInt(v.getTag().toString()));
                        // Above one the count is lowered directly; at one or less a yes/no dialog
                        // appears and only yes sends the same call.
                        if (buyFoodBean.getNum() > 1) {
                            orderPersenter.addOrDelFood(buyFoodBean.getFoodId(), 0);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            View view = View.inflate(mContext, R.layout.view_alert_dialog_clear_cache, null);
                            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                            TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
                            TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
                            tv_title.setText("是否确认要删除?");
                            tv_content.setVisibility(View.GONE);
                            tv_no.setText("否");
                            tv_is.setText("是");
                            builder.setView(view);
                            builder.create();
                            final AlertDialog dialog = builder.show();
                            tv_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            tv_is.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderPersenter.addOrDelFood(buyFoodBean.getFoodId(), 0);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                ivSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String foodId = v.getTag().toString();
                        // Sends the toggle request only; the check image is redrawn later from the
                        // cart when the header is bound again.
                        orderPersenter.checkFood(foodId, 0);
                    }
                });

                TextView tvTitle = (TextView) rowView.findViewById(R.id.food_item_title);
                ImageView ivImg = (ImageView) rowView.findViewById(R.id.food_item_img);
                TextView tvDes = (TextView) rowView.findViewById(R.id.food_item_des);
                TextView tvActivityPrice = (TextView) rowView.findViewById(R.id.activity_price);
                TextView tvActivityPriceDesc = (TextView) rowView.findViewById(R.id.activity_price_desc);
                TextView tvFoodPrice = (TextView) rowView.findViewById(R.id.food_item_price);

                tvTitle.setText(listOrder.get(i).getName());
                tvDes.setText(listOrder.get(i).getDesc());

                // With no discount description the plain price is shown, and the user-specific
                // text replaces the activity price only when it is non-empty.
                if (listOrder.get(i).discountPriceDesc == null || "{}".equals(listOrder.get(i).discountPriceDesc)) {
                    if (listOrder.get(i).userSpecialCheapDesc == null || "".equals(listOrder.get(i).userSpecialCheapDesc)) {
                        tvActivityPrice.setVisibility(View.INVISIBLE);
                        tvActivityPriceDesc.setVisibility(View.GONE);
                        tvFoodPrice.setText("¥" + listOrder.get(i).getDiscountPrice());
                    } else {
                        tvActivityPrice.setVisibility(View.GONE);
                        tvActivityPriceDesc.setVisibility(View.VISIBLE);
                        tvActivityPriceDesc.setText(listOrder.get(i).userSpecialCheapDesc);
                        tvFoodPrice.setText("¥" + listOrder.get(i).getDiscountPrice());
                    }
                } else {

                    // Without an original-price description the discount goes into the main price;
                    // with one, the discount moves to the activity price and the main price shows
                    // the original.
                    if (listOrder.get(i).orgPriceDesc == null || "{}".equals(listOrder.get(i).orgPriceDesc)) {
                        tvActivityPrice.setVisibility(View.GONE);
                        TextUtil.setShoppingPrice(tvFoodPrice, listOrder.get(i).discountPriceDesc.getPriceDesc(), listOrder.get(i).discountPriceDesc.getAmountDesc());
                    } else {
                        tvActivityPrice.setVisibility(View.VISIBLE);
                        TextUtil.setShoppingPrice(tvActivityPrice, listOrder.get(i).discountPriceDesc.getPriceDesc(), listOrder.get(i).discountPriceDesc.getAmountDesc());
                        TextUtil.setShoppingPrice(tvFoodPrice, listOrder.get(i).orgPriceDesc.getPriceDesc(), listOrder.get(i).orgPriceDesc.getAmountDesc());
                    }
                    // In this branch the user-specific text is only ever shown, never hidden,
                    // relying on the freshly inflated row's default visibility.
                    if (listOrder.get(i).userSpecialCheapDesc != null && !"".equals(listOrder.get(i).userSpecialCheapDesc)) {
                        tvActivityPriceDesc.setVisibility(View.VISIBLE);
                        tvActivityPriceDesc.setText(listOrder.get(i).userSpecialCheapDesc);
                    }
                }

                // The last normal row drops its divider.
                if (i == listOrder.size() - 1) {
                    viewLine.setVisibility(View.GONE);
                }


                Glide.with(mContext).load(listOrder.get(i).getPicUrl()).into(ivImg);

                // New-user offer rows grey the count and disable add and remove;
                // setClickable(false) must run after setOnClickListener, which turns clickable
                // back on.
                if (listOrder.get(i).activiySale == 1) {//判读新人特惠
                    tvNum.setTextColor(mContext.getResources().getColor(R.color.global_line_two));
                    ivAdd.setImageResource(R.mipmap.order_add_img2);
                    ivDel.setImageResource(R.mipmap.order_remove_img2);
                    ivAdd.setClickable(false);
                    ivDel.setClickable(false);
                } else {
                    tvNum.setTextColor(mContext.getResources().getColor(R.color.global_text_two));
                    ivAdd.setImageResource(R.mipmap.order_add_img2);
                    ivDel.setImageResource(R.mipmap.order_remove_img2);
                    ivAdd.setClickable(true);
                    ivDel.setClickable(true);
                }
                rowView.setTag(listOrder.get(i));
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyFoodBean bean = (BuyFoodBean) v.getTag();
                        // New-user offer rows open the activity page stored in preferences instead
                        // of the product page.
                        if (bean.activiySale == 1) {
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", new SharedPreferencesUtil(mContext).getActivityUrl());
                            intent.putExtra("title", WebViewTitleUtil.homePageCommodityList);
                            mContext.startActivity(intent);
                        } else {
                            ProductDetailsActivity.startFoodDetails(mContext, bean.getFoodId() + "");
                        }
                    }
                });
            }


            // No expired items hides the whole expired section and ends the bind here.
            if (listOverTime == null || listOverTime.isEmpty()) {
                orderOrverLayout.setVisibility(View.GONE);
                return;
            }
            orderOrverLayout.setVisibility(View.VISIBLE);
            orderOrverLayout.removeAllViews();

            for (int i = 0; i < listOverTime.size(); i++) {
                BuyFoodBean buyFoodBean = listOverTime.get(i);
                View rowView = LayoutInflater.from(mContext).inflate(R.layout.fragment_order_over_food_item, null);

                View viewLine = rowView.findViewById(R.id.view_line);
                orderOrverLayout.addView(rowView);

                // The clear-expired button is appended once, right after the last expired row.
                if (i == listOverTime.size() - 1) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_button_layout, null);
                    view.findViewById(R.id.tv_clear_over_food).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the single-row delete, this request passes "1" and an empty
                            // id list.
                            orderPersenter.deleteFood("1", "0", "");
                        }
                    });
                    orderOrverLayout.addView(view);
                }

                TextView tvTitle = (TextView) rowView.findViewById(R.id.food_item_title);
                ImageView ivImg = (ImageView) rowView.findViewById(R.id.food_item_img);
                TextView tvDes = (TextView) rowView.findViewById(R.id.food_item_des);
                TextView tvPrice = (TextView) rowView.findViewById(R.id.food_item_price);
                TextView tvInvalid = (TextView) rowView.findViewById(R.id.shopping_describe);

                tvTitle.setText(buyFoodBean.getName());
                tvDes.setText(buyFoodBean.getDesc());
                tvPrice.setText("¥" + buyFoodBean.getDiscountPrice());
                tvInvalid.setText(buyFoodBean.invalidDesc);
                Glide.with(mContext).load(buyFoodBean.getPicUrl()).into(ivImg);
            }
        }
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Appends the list at the end of dataList whatever position is; a position above one notifies
     * a range at position plus the header count, otherwise the whole list is refreshed.
     */
    public void addData(int position, List<FoodBean> list) {
        dataList.addAll(list);
        if (position > 1) {
            notifyItemRangeInserted(position + mHeaderCount, list.size());
        }
        if (position <= 1) {
            notifyDataSetChanged();
        }
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * Returns the ids of checked cart entries as a JSON array, e.g. checked ids "3" and "7" give
     * [3,7]; requires the cart to be set and every id to be integer text.
     */
    public String getCheckArray() {
        JsonArray jsonArray = new JsonArray();
        for (BuyFoodBean buyFoodBean : buyAllFoodBean.carList.listBuyFood) {
            if (buyFoodBean.checked == 1) {
                jsonArray.add(Integer.parseInt(buyFoodBean.getFoodId()));
            }
        }
        return jsonArray.toString();
    }

    public boolean isCheckRight() {
        for (BuyFoodBean buyFoodBean : buyAllFoodBean.carList.listBuyFood) {
            if (buyFoodBean.activiySale == 2) {// 判断碰活动状态
                if (buyFoodBean.checked == 1) {//判断有没有选择

                }
            }
        }

        return false;
    }
}
