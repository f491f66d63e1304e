/*
 * Single-choice list of reason strings, each row with a selection image. The row first shown as
 * selected is the position stored under key 0 of the caller's map. Tapping a row marks its image
 * selected and every other collected image unselected, then reports the position through
 * OnPosition.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplocationRefundAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private final Context context;
    /**
     * Key 0 holds the initially selected position; the value is unboxed for the comparison in
     * convert, so key 0 must be present or a NullPointerException is thrown.
     */
    private final HashMap<Integer, Integer> map;
    /**
     * Each convert call appends the image view it binds; setImgList walks this list to switch
     * every collected image.
     */
    private ArrayList<ImageView> imgList = new ArrayList<>();
    private OnPosition onPosition;

    public ApplocationRefundAdapter(Context context, int layoutResId, @Nullable List<String> data, HashMap<Integer, Integer> map) {
        super(layoutResId, data);
        this.context = context;
        this.map = map;
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder baseViewHolder, String s) {
        RelativeLayout rlt_refund = (RelativeLayout) baseViewHolder.findView(R.id.rlt_refund);
        final ImageView img_refund = (ImageView) baseViewHolder.findView(R.id.img_refund);
        baseViewHolder.setText(R.id.tv_refund, s);
        imgList.add(img_refund);
        // The stored position is compared with the row's layout position, so only the matching row
        // starts with the selected image.
        if (map.get(0) == baseViewHolder.getLayoutPosition()) {
            img_refund.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_refund.setBackgroundResource(R.mipmap.order_unslect_img);
        }
        rlt_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The images are switched here directly, and the map is left unchanged.
                setImgList(img_refund);
                if (onPosition != null) {
                    // The position is read at tap time, so it reflects where the row sits now.
                    onPosition.onPosition(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }


    //选中当前图片，其余图片取消选中
    private void setImgList(ImageView img) {
        for (ImageView img_other : imgList) {
            // ImageView does not override equals, so this matches only the very view that was
            // tapped.
            if (img_other.equals(img)) {
                img_other.setBackgroundResource(R.mipmap.order_select_img);
            } else {
                img_other.setBackgroundResource(R.mipmap.order_unslect_img);
            }
        }
    }

    public void setOnPosition(OnPosition onPosition) {

        this.onPosition = onPosition;
    }


    public interface OnPosition {
        void onPosition(int position);
    }

}
