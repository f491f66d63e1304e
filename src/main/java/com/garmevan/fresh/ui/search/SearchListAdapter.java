package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Result grid of the search screen. Its rows are the list handed to replaceAll, kept by reference
 * (the screen appends pages to it and calls notifyDataSetChanged). Two positions of that list hold
 * placeholder beans: headerIndex marks the "no results" row, likeIndex the title row above the
 * guess-you-like items; -1 means none. Both span the full width; every other row is a food card.
 */
public class SearchListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;  //无搜索结果
    public static final int ITEM_TYPE_CONTENT = 1; //商品
    public static final int ITEM_TYPE_LIKE = 2;    //猜你喜欢标题

    private final Context mContext;
    private List<FoodBean> dataList = new ArrayList<>();
    private int headerIndex = -1;
    private int likeIndex = -1;

    public SearchListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }

    public void setLikeIndex(int likeIndex) {
        this.likeIndex = likeIndex;
    }

    /**
     * 替换所有数据
     */
    public void replaceAll(List<FoodBean> data) {
        dataList = data != null ? data : new ArrayList<FoodBean>();
        notifyDataSetChanged();
    }

    /**
     * @param foodId 通过ID 来局部刷新; the food may be both a result and a recommendation, so
     *               every row with that id gets the count.
     */
    public void notifyFoodDataNum(String foodId, int num) {
        if (TextUtils.isEmpty(foodId) || dataList.isEmpty()) {
            return;
        }
        boolean changed = false;
        for (FoodBean bean : dataList) {
            if (foodId.equals(bean.getFoodId())) {
                bean.setNum(num);
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == headerIndex) {
            return ITEM_TYPE_HEADER;
        }
        if (position == likeIndex) {
            return ITEM_TYPE_LIKE;
        }
        return ITEM_TYPE_CONTENT;
    }

    @NonNull
    @Override
    public LikerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new LikerBaseViewHolder(createTitleRow(parent.getContext(), "暂无搜索结果"));
        }
        if (viewType == ITEM_TYPE_LIKE) {
            return new LikerBaseViewHolder(createTitleRow(parent.getContext(), "猜你喜欢"));
        }
        return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull LikerBaseViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            holder.setData(dataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A centred full-width text row.
     */
    private TextView createTitleRow(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_66));
        textView.setText(text);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(true);
        textView.setLayoutParams(params);
        return textView;
    }
}
