/*
 * Caches child-view lookups per ListView item view, so findViewById runs once per id and item.
 */
package com.garmevan.fresh.ui.base.adapter.list;

import android.util.SparseArray;
import android.view.View;

/**
 * @Description: ListView公共适配方法
 */
public class ListViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The item view's tag is reserved for this id-to-view cache; a tag of another type breaks
        // the cast.
        SparseArray<View> viewHolder =  (SparseArray<View>) view.getTag();
        if(viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if(childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
