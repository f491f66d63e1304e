/*
 * Shows a list of drawable resource ids, each in a food-item row that displays only the image.
 * Every row is created as OneViewHolder whatever the view type, and since mHeaderCount is 0 no
 * position counts as a header, so adapter positions equal indexes into dataList. replaceAll,
 * addData and removeData change the list and send the matching RecyclerView notification. A click
 * on any row is reported through OnItemClickLitener with its current position.
 */
package com.garmevan.fresh.ui.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garmevan.fresh.R;

import java.util.ArrayList;

public class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.BaseViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private ArrayList<Integer> dataList;

    private Context mContext;

    private int mHeaderCount = 0;//头部View个数
    private int mBottomCount = 1;//底部View个数

    public HeaderViewHolder headerViewHolder;
    public OneViewHolder oneViewHolder;

    public LikeListAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The view at position 0 spans every column when the list uses a
        // StaggeredGridLayoutManager; other layout managers are left as they are.
        int position = holder.getLayoutPosition();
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
     * Copies the given ids into the adapter's own list; a null or empty list leaves it empty, and
     * the whole list is refreshed either way.
     */
    public void replaceAll(ArrayList<Integer> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getContentItemCount() {
        return dataList.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // Counts from the end of the content: with no header and 3 ids, positions 3 and up are
        // bottom positions.
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    public void addData(int position, ArrayList<Integer> list) {
        // position indexes dataList directly, which matches the adapter position only because
        // there is no header.
        dataList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With mHeaderCount at 0 the header branch is never taken, so every position reports
        // ITEM_TYPE_CONTENT.
        int dataItemCount = getContentItemCount();
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // position is used as the index into dataList, so it must be below dataList.size().
        holder.setData(dataList.get(position), position);
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives a null view, only the row's position at the click.
                    mOnItemClickLitener.onItemClick(null, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the ids; no extra header or bottom rows are added to the count.
        return dataList != null ? dataList.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object obj, int position) {

        }
    }

    /**
     * 头部View
     */
    private class HeaderViewHolder extends BaseViewHolder {

        private ViewFlipper viewFlipper;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            viewFlipper = itemView.findViewById(R.id.view_flipper);
        }

        @Override
        void setData(Object obj, int position) {
            // Each call appends three more children to the flipper, which then switches view every
            // 2000 ms.
            for (int i = 0; i < 3; i++) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_operate_item, null);
                viewFlipper.addView(inflate);
            }
            viewFlipper.setFlipInterval(2000);//设置动画时间间隔
            viewFlipper.startFlipping();//开始循环动画
        }
    }

    /**
     * 具备图片和文字的布局类型
     */
    private class OneViewHolder extends BaseViewHolder {

        private ImageView ivImage;

        public OneViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.food_item_img);
        }

        @Override
        void setData(Object obj, int position) {
            if (obj == null) {
                return;
            }
            // The item is unboxed to int and used as a drawable resource id.
            int imageId = (int) obj;
            ivImage.setImageResource(imageId);
        }
    }

    /**
     * 底部View
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked row's position; the adapter passes null as the view.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
