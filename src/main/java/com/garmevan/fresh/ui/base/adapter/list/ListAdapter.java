/*
 * ListView adapter base that inflates layoutRes once per row view and lets the subclass bind the
 * item to it.
 */
package com.garmevan.fresh.ui.base.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器基类：每行是layoutRes布局，由子类的setItem绑定数据
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    private final int layoutRes;

    public ListAdapter(Context context, List<T> list, int layoutRes) {
        this.mContext = context;
        this.mList = list;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused as they are, so setItem must set every field it uses, or old
        // data stays visible.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }
        setItem(view, getItem(position), position);
        return view;
    }

    protected abstract void setItem(View view, T item, int position);
}
