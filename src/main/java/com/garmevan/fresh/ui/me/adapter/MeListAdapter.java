/*
 * Backs a RecyclerView list with one header row above a list of FoodBean items, so every content
 * position is offset by the header count. Callers load rows through replaceAll or addData, then
 * update quantities by food ID with notifyFoodDataNum or notifyFoodAllData, and each of these
 * redraws the whole list. The header holder is kept after creation so setDestroy can pass teardown
 * to it. In a staggered grid the header is stretched across every column when attached.
 */
package com.garmevan.fresh.ui.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;  //是否是header
    public static final int ITEM_TYPE_CONTENT = 1; //是否是内容项
    public static final int ITEM_TYPE_BOTTOM = 2; //是否是bottom view
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    /**
     * Number of leading header rows; a data index is the adapter position minus this, so with 1,
     * position 1 shows dataList item 0.
     */
    private int mHeaderCount = 1;   //HeaderView的数量
    /**
     * Set when the header holder is created so setDestroy can reach it; null until the header row
     * is first created.
     */
    private MeHeaderViewHoder meHeaderViewHoder;
    private Context mContext;

    public MeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * @param foodId 通过ID 来局部刷新
     */
    public void notifyFoodDataNum(String foodId, int num) {
        if (dataList.isEmpty())
            return;

        for (FoodBean bean : dataList) {
            // Only the first bean with a matching ID is updated; a null or empty foodId matches
            // nothing and leaves the list unchanged.
            if (!TextUtils.isEmpty(foodId) && foodId.equals(bean.getFoodId())) {
                bean.setNum(num);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * @param map 通过ID 来 全局局部刷新
     */
    public void notifyFoodAllData(Map<String, Integer> map) {
        if (dataList.isEmpty())
            return;

        for (FoodBean bean : dataList) {
            // Works as a full sync: beans whose ID is in the map take its count and all others are
            // reset to 0, e.g. map {A=2} with beans A and B gives A=2, B=0.
            if (map.containsKey(bean.getFoodId()))
                bean.setNum(map.get(bean.getFoodId()));
            else
                bean.setNum(0);
        }

        notifyDataSetChanged();
    }


    @Override
    public void onViewAttachedToWindow(@NonNull final LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Layout position 0 is the header; under a StaggeredGridLayoutManager it gets full span,
        // and other layout managers are left alone.
        if (position == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }


    /**
     * 替换所有数据
     *
     * @param data 数据
     */
    public void replaceAll(List<FoodBean> data) {
        dataList.clear();
        // A null or empty list leaves only the header row, since getItemCount still adds
        // mHeaderCount.
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * add 加载更多
     *
     * @param position 起始位置
     */
    public void addData(int position, List<FoodBean> data) {
        // The data is appended first; for a later page (position above 1) only the inserted range,
        // starting at position, is announced.
        dataList.addAll(data);
        if (position > 1) {
            notifyItemRangeInserted(position, data.size());
        }


        // For the first page the appended list is dropped and replaced by data alone, e.g. 5 old
        // items plus 10 new become the 10 new ones, followed by a full redraw.
        if (position <= 1) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }

    }

    public int getDataSize() {
        return dataList.size();
    }

    @NonNull
    @Override
    public LikerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Creating a new header holder replaces the stored reference.
            meHeaderViewHoder = new MeHeaderViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_me_header, parent, false), mContext);
            return meHeaderViewHoder;
        }
        if (viewType == 1) {
            return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
        }

        return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LikerBaseViewHolder holder, final int position) {
        // Header rows get a placeholder object and return early, so no click listener is attached
        // to them.
        if (position < mHeaderCount) {
            holder.setData(new Object(), position);
            return;
        } else {
            holder.setData(dataList.get(position - mHeaderCount), position);
        }

        //绑定item的监听事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback gets a null view and the adapter position, which includes the
                    // header offset, so position 1 means dataList item 0.
                    mOnItemClickLitener.onItemClick(null, position);
                }

            });

        }
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() + mHeaderCount : mHeaderCount;
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Does nothing if the header was never created.
     */
    public void setDestroy() {
        if (meHeaderViewHoder != null) {
            meHeaderViewHoder.setDestroy();
        }
    }
}
