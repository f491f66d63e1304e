/*
 * Single-layout RecyclerView adapter: every row inflates layoutId, and the subclass binds each
 * item by position.
 */
package com.garmevan.fresh.ui.base.adapter.deprecated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.ui.base.adapter.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * 单一布局的RecyclerView适配器：每项是layoutId布局，由子类的onBindData绑定数据
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    private final int layoutId;

    public RecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The list must hold position; getItemCount keeps positions within size.
        onBindData(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T item, int position);
}
