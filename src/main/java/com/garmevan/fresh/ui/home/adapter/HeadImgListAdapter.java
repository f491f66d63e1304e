/*
 * Shows a list of image URLs as head images through Glide and reports each tap back with the
 * tapped URL. The click callback is optional and is registered after construction.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HeadImgListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    /**
     * Read when the image is tapped rather than when it is bound. A listener set after binding
     * therefore still gets taps, and null means taps are ignored.
     */
    private OnClickList onClickList;

    public HeadImgListAdapter(Context context, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context=context;
    }

    public void setImgClick(OnClickList onClickList){
        this.onClickList=onClickList;
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, String resource) {
        ImageView imageView=(ImageView) helper.findView(R.id.item_head_img);
        // The placeholder stays visible while the URL loads.
        Glide.with(context)
                .load(resource)
                .placeholder(R.mipmap.head_portrait_mouse)
                .into(imageView);
        // A new listener replaces the old one on every bind, so a recycled view always reports the
        // URL it currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickList!=null)
                    onClickList.onClickList(resource);
            }
        });

    }
    public interface OnClickList{
         void onClickList(String url);
    }
}
