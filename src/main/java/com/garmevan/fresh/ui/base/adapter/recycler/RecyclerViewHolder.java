package com.garmevan.fresh.ui.base.adapter.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

/**
 * @Description: RecyclerView.ViewHolder基类，封装了诸如setText、setImg等方法
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Performs a fresh findViewById on every call with no caching. Returns null when the id is not
     * in this item's layout.
     */
    public <T extends View> T getChildView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * 设置ItemView点击监听
     * @param viewId View的Id
     * @param data 绑定到监听事件的model
     * @param position 位置
     * @param onItemClickListener 监听器
     */
    public <T> void setOnItemClickListener(final int viewId, final T data, final int position, final RecyclerAdapter.OnItemClickListener<T> onItemClickListener){
        View view =null;
        // A viewId of 0 attaches the listener to the whole item view instead of a child.
        if(viewId==0){
            view = itemView;
        }else {
            view = getChildView(viewId);
        }
        // An id that is not found leaves the view without a listener and does not throw.
        if(view!=null){
            final View clickedView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data and position are captured when the listener is set. If items move
                    // before the next bind, the click reports the old values.
                    onItemClickListener.onItemClicked(clickedView, data, position);
                }
            });
        }
    }

    /**
     * Fills the given LinearLayout with one inflated child per commodity. context must be an
     * Activity, because of the cast passed to Glide.
     */
    public RecyclerViewHolder setHorizontalScrollView(Context context, int viewId,List<MessageBean.CommodityListBean> commodityList){
        LinearLayout mLayout = getChildView(viewId);
        // Held views are recycled, so children from the previous bind are cleared first. Without
        // this, rows would pile up on each rebind.
        mLayout.removeAllViews();
        View child;
        // An empty list leaves the layout empty, and a null list throws.
        for(int i=0;i<commodityList.size();i++){
            child = LayoutInflater.from(itemView.getContext()).inflate(R.layout.fragment_message_in_order_food_item,null);
            ImageView cIamge =  child.findViewById(R.id.item_img);
            Glide.with(((Activity)context)).load(commodityList.get(i).img).apply(MyUtil.mOptions).into(cIamge);
            TextView cOriginalPrice = child.findViewById(R.id.tv_original_price);
            TextView cUnitPrice = child.findViewById(R.id.tv_unit_price);
            // The strike-through is applied to the view that shows originalPrice.
            cUnitPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            // 红色的价格控件显示单价，带删除线的控件显示原价
            cOriginalPrice.setText("¥"+commodityList.get(i).unitPrice/100.0);
            cUnitPrice.setText("¥"+commodityList.get(i).originalPrice/100.0);
            cOriginalPrice.setTextColor(context.getResources().getColor(R.color.details_red));
            mLayout.addView(child);

        }
        return this;
    }

    /**
     * 设置TextView文本
     * @param viewId TextView的ID
     * @param text 文本内容
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text){
        // These setters throw NullPointerException if the id is absent from the item layout. Each
        // one returns this so calls can be chained.
        TextView view = getChildView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置TextView颜色
     * @param viewId TextView的ID
     * @param color 颜色
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTextColor(int viewId, int color){
        TextView view = getChildView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView字体格式 加粗 默认
     * @param viewId TextView的ID
     * @param setBold 是否加粗
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTextStyle(int viewId, boolean setBold){
        TextView textView = getChildView(viewId);
        if(setBold){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return this;
    }

    /**
     * 设置TextView颜色
     * @param viewId TextView的ID
     * @param color 颜色
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTextColor(int viewId, ColorStateList color){
        TextView view = getChildView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView背景
     * @param viewId
     * @param backgroundDraw 背景
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTextBackground(int viewId, Drawable backgroundDraw){
        TextView view = getChildView(viewId);
        view.setBackground(backgroundDraw);
        return this;
    }

    /**
     * 设置TextView文字大小（单位不变）
     * @param viewId
     * @param textSize 文字大小
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTextSize(int viewId, int textSize){
        TextView view = getChildView(viewId);
        // Uses TextView.setTextSize(float), so the value is in sp.
        view.setTextSize(textSize);
        return this;
    }


    /**
     * 设置ImageView图片
     * @param viewId ImageView的ID
     * @param resId ImageView的资源ID
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setImageResource(int viewId, int resId){
        ImageView view = getChildView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView图片
     * @param viewId ImageView的ID
     * @param imgSrc ImageView的地址
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setImageResource(Context context, int viewId, String imgSrc){
        ImageView view = getChildView(viewId);
        // Glide loads the image asynchronously and ties the request to the given context's
        // lifecycle.
        Glide.with(context).load(imgSrc).into(view);
        return this;
    }


    /**
     * 设置ImageView图片
     * @param viewId ImageView的ID
     * @param bitmap ImageView的图片
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap){
        ImageView view = getChildView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }


    /**
     * 设置ImageView图片
     * @param viewId ImageView的ID
     * @param drawable ImageView的Drawable
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable){
        ImageView view = getChildView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置控件背景颜色
     * @param viewId 控件ID
     * @param color 背景颜色
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setBackgroundColor(int viewId, int color){
        View view = getChildView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置控件背景
     * @param viewId 控件ID
     * @param resId 背景
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setBackgroundResource(int viewId, int resId){
        View view = getChildView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置控件是否可见
     * @param viewId 控件ID
     * @param visibility 是否可见
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setVisibility(int viewId, int visibility){
        View view = getChildView(viewId);
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visibility);
        return this;
    }



    /**
     * 设置控件Tag对象
     * @param viewId 控件ID
     * @param tag Tag
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTag(int viewId, Object tag){
        View view = getChildView(viewId);
        // This overwrites the child's single untagged slot. Do not use it on a view passed to
        // ListViewHolder.get, whose cache lives in that slot.
        view.setTag(tag);
        return this;
    }

    /**
     * 设置控件Tag对象
     * @param viewId 控件ID
     * @param key Tag的Key
     * @param tag Tag
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setTag(int viewId, int key, Object tag){
        View view = getChildView(viewId);
        // The key must be an application resource id, or View.setTag throws
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }


    /**
     * 设置控件监听事件
     * @param viewId 控件ID
     * @param listener 监听事件
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener){
        View view = getChildView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置控件监听事件
     * @param viewId 控件ID
     * @param listener 监听事件
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener){
        View view = getChildView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置控件监听事件
     * @param viewId 控件ID
     * @param listener 监听事件
     * @return RecyclerViewHolder
     */
    public RecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener){
        View view = getChildView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }
}
