/*
 * Shows a list of image URLs as thumbnails, loading each into the row's image view with Glide and
 * the shared request options from MyUtil.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemListRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public ItemListRecyclerAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String itemMessage) {
        ImageView ivImg = holder.findView(R.id.img_vegetables);
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // on the first bind.
        Glide.with((Activity) context)
                .load(itemMessage)
                .apply(MyUtil.mOptions)
                .into(ivImg);
    }
}
