/*
 * Feeds the home page RecyclerView. Adapter position 0 is one header built from FirstPageBean, and
 * every later position shows a FoodBean from dataList, shifted by one. Once the header view holder
 * is created it is kept in a field, so the handler, destroy and address-refresh calls can be
 * forwarded to it; before that they do nothing. The list changes through replaceAll, addData and
 * the two quantity-sync methods, and each of these notifies the adapter itself.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.FoodBean;
import com.garmevan.fresh.ui.home.HomeViewHolder;
import com.garmevan.fresh.ui.home.presenter.HomePresenter;
import com.garmevan.fresh.ui.like.LikeItemViewHolderLiker;
import com.garmevan.fresh.ui.like.LikerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页列表，第一项为 header（HomeViewHolder），其余为商品
 */
public class HomeListAdapter extends RecyclerView.Adapter<LikerBaseViewHolder> {
    private ArrayList<FoodBean> dataList = new ArrayList<>();
    public static final int ITEM_TYPE_HEADER = 0;  //说明是带有Header的
    public static final int ITEM_TYPE_CONTENT = 1;  //说明是不带有header和footer的
    /**
     * Set only in onCreateViewHolder for the header type. It stays null until the header exists,
     * which is why every forwarding method checks it first.
     */
    private HomeViewHolder homeViewHolder;
    private Context mContext;
    /**
     * Never changed in this class, so position 0 is always the header and a food's index is its
     * position minus 1.
     */
    private int mHeaderCount = 1;//头部View个数
    private FirstPageBean pageData;
    private HomePresenter homePresenter;

    public HomeListAdapter(Context context, HomePresenter presenter, FirstPageBean pageData) {
        mContext = context;
        this.pageData = pageData;
        this.homePresenter = presenter;
    }

    public void setDestroy2() {
        if (homeViewHolder != null) {
            homeViewHolder.setDestroy();
        }
    }

    public void startHandler() {
        if (homeViewHolder != null) {
            homeViewHolder.startHandler();
        }
    }

    public void endHandler() {
        if (homeViewHolder != null) {
            homeViewHolder.endHandler();
        }
    }

    public void isRefreshAddressText() {
        if (homeViewHolder != null) {
            homeViewHolder.isRefreshAddressText();
        }

    }

    /**
     * Only position 0 is notified, so just the header rebinds with the new page data and the food
     * rows are left alone.
     */
    public void setPageData(FirstPageBean data) {
        this.pageData = data;
        notifyItemChanged(0);
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * 修改food数据数量
     *
     */
    public void notifyFoodDataNum(String foodId, int num) {
        if (dataList.isEmpty()) return;
        // The counter is raised before the comparison, so it ends as the food's adapter position
        // including the header. For example, the food at index 2 gives i = 3. Only the first match
        // is updated, and an empty foodId matches nothing.
        int i = 0;
        for (FoodBean data : dataList) {
            i++;
            if (!TextUtils.isEmpty(foodId) && foodId.equals(data.getFoodId())) {
                data.setNum(num);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 从数据同步更新food数量
     *
     * @param numMap 最新数据源
     */
    public void notifyFoodAllData(Map<String, Integer> numMap) {
        if (dataList.isEmpty()) return;

        // Foods missing from numMap are reset to 0, so the map must hold every food that should
        // keep its count. One full refresh follows instead of per-row updates.
        for (FoodBean data : dataList) {
            if (numMap.containsKey(data.getFoodId())) {
                data.setNum(numMap.get(data.getFoodId()));
            } else {
                data.setNum(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * 只有是StaggeredGridLayoutManager布局管理的时候，才去设置setFullSpan(true);
     * header的布局会占满一整行
     */
    @Override
    public void onViewAttachedToWindow(LikerBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Only the header row is stretched across all spans, with its side margins cleared. Under
        // any other layout manager the params are not StaggeredGridLayoutManager.LayoutParams, and
        // nothing changes.
        if (position == 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.rightMargin = 0;
                p.leftMargin = 0;
                p.setFullSpan(true);
            }
        }
    }

    public void replaceAll(ArrayList<FoodBean> food) {
        // Because the list is cleared first, a null or empty argument leaves only the header
        // showing.
        dataList.clear();
        if (food != null && food .size() > 0) {

            dataList.addAll(food );
        }
        notifyDataSetChanged();
    }

    public void addData(int mIndex, List<FoodBean> list) {
        // New foods are always appended at the end; mIndex only decides how the change is
        // announced. A value of 0 or 1 redraws everything, while a larger value announces
        // list.size() inserted rows starting at mIndex.
        dataList.addAll(list);
        if (mIndex > 1) {
            notifyItemRangeInserted(mIndex, list.size());
        }
        if (mIndex <= 1) {
            notifyDataSetChanged();
        }
    }


    @Override
    public LikerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // The header holder is cached when created. The pageData passed here is the value at
            // creation time; later changes reach it through setPageData and rebinding.
            homeViewHolder = new HomeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_header, parent, false), mContext, homePresenter, pageData);
            return homeViewHolder;
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
        } else {
            // Unknown view types fall back to the food row layout.
            return new LikeItemViewHolderLiker(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false), mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderCount == 0) {
            return ITEM_TYPE_CONTENT;
        }
        if (position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(final LikerBaseViewHolder holder, final int position) {
        if (position == 0) {
            // The header binds the whole page bean, not a list item.
            holder.setData(pageData, position);
        } else {
            // Adapter position 1 maps to dataList index 0. The click listener is attached only if
            // one was registered before binding, and it passes a null view plus the adapter
            // position, which counts the header.
            holder.setData(dataList.get(position - mHeaderCount), position);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(null, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // dataList is created at declaration and never reassigned, so the count is the food count
        // plus one, and an empty list still yields the header row.
        return dataList != null ? dataList.size() + mHeaderCount : 0;
    }


    private HomeListAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(HomeListAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
