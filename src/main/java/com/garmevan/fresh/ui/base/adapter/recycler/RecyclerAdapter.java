/*
 * RecyclerView adapter that maps each item to a view type and lets the delegate registered for
 * that type supply the layout and do the binding.
 */
package com.garmevan.fresh.ui.base.adapter.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 多类型的RecyclerView适配器：每种viewType由一个AdapterDelegate给出布局并绑定数据
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    /**
     * Keyed by view type; registering the same type again replaces the earlier delegate.
     */
    private final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    public interface OnItemClickListener<T> {
        void onItemClicked(View view, T data, int position);
    }

    public RecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Returns this so registrations can be chained.
     */
    public RecyclerAdapter<T> addDelegate(int viewType, AdapterDelegate<T> delegate) {
        delegates.put(viewType, delegate);
        return this;
    }

    /**
     * 数据项的类型，对应addDelegate的viewType
     */
    protected abstract int getItemViewType(T item);

    @Override
    public int getItemViewType(int position) {
        // The position is mapped to its item, and the subclass decides the type.
        return getItemViewType(mList.get(position));
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type returned by getItemViewType(T) needs a registered delegate first, since
        // SparseArray.get gives null for an unknown key.
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getLayoutId(), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        T item = mList.get(position);
        // The type is recomputed from the item to find the same delegate that created the holder.
        delegates.get(getItemViewType(item)).bind(mContext, holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
