/*
 * Binds a list of strings to rows of the given layout through BaseQuickAdapter, which inflates
 * layoutResId for each item and calls convert; convert sets nothing, so every row shows the layout
 * as inflated.
 */
package com.garmevan.fresh.ui.home.homeActivity;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlashSaleAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    public FlashSaleAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {

    }

}
