/*
 * Base row holder for the like lists, whose setData does nothing until a subclass overrides it;
 * the two-argument constructor does not keep its Context.
 */
package com.garmevan.fresh.ui.like;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LikerBaseViewHolder extends RecyclerView.ViewHolder {

    public LikerBaseViewHolder(View itemView) {
        super(itemView);
    }

    public LikerBaseViewHolder(View itemView, Context mContext) {
        super(itemView);
    }

    public void setData(Object obj, int position) {

    }
}
