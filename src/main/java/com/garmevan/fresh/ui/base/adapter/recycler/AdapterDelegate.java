/*
 * Lets an item type supply its layout id and bind its data into a RecyclerViewHolder.
 */
package com.garmevan.fresh.ui.base.adapter.recycler;

import android.content.Context;

/**
 * @Description: RecyclerView Item的展示与绑定操作接口
 */
public interface AdapterDelegate<T> {
    int getLayoutId();//获取Item布局Id

    //绑定要展示的数据
    void bind(Context context, RecyclerViewHolder holder, T data, int position);
}
