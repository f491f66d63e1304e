/*
 * Lists the time slots for one date as single-choice rows, each with a selection image. A slot
 * starts selected only when dateSign equals date and its layout position equals timeSign. A tap
 * marks the tapped image, clears every other image collected so far, stores the position in the
 * public timeSign, and reports it to the optional callback. Every bind appends its image to list,
 * which is what the tap repaints.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewSelectTimeAdapter extends BaseQuickAdapter<DateAndTimeBean.AppointTimeBean.AppointTimeList, BaseViewHolder> {
    private final Context context;
    private final int dateSign;
    private final int date;
    /**
     * Public so callers can read the last picked position; isSelect overwrites it on each tap.
     */
    public int timeSign;
    private ArrayList<ImageView> list = new ArrayList<ImageView>();

    private RecyclerViewTimeAdapter.OnClick onClick;

    public RecyclerViewSelectTimeAdapter(Context context, int layoutResId, @Nullable List<DateAndTimeBean.AppointTimeBean.AppointTimeList> data, int dateSign, int date, int timeSign) {
        super(layoutResId, data);
        this.context = context;
        this.dateSign = dateSign;
        this.date = date;
        this.timeSign = timeSign;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, DateAndTimeBean.AppointTimeBean.AppointTimeList item) {

        RelativeLayout rlt_select = (RelativeLayout) baseViewHolder.findView(R.id.rlt_select);
        ImageView img_select_1 = (ImageView) baseViewHolder.findView(R.id.img_select_1);

        baseViewHolder.setText(R.id.tv_time_1, item.name);
        list.add(img_select_1);

        // Reset first so a recycled holder does not keep the selected look of another slot.
        img_select_1.setBackgroundResource(R.mipmap.order_unslect_img);

        // Example: dateSign 2, date 2, timeSign 1 selects only row 1; with date 3 no row starts
        // selected.
        if (dateSign == date && baseViewHolder.getLayoutPosition() == timeSign){
            img_select_1.setBackgroundResource(R.mipmap.order_select_img);
        }

        rlt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // follows the holder if it has moved.
                isSelect(img_select_1,baseViewHolder.getLayoutPosition());
                if (onClick != null){
                    onClick.onClick(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnClick(RecyclerViewTimeAdapter.OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * timeSign changes only when the tapped image is found in list; every other collected image is
     * set to unselected.
     */
    private void isSelect(ImageView img,int position){
        for (ImageView imgs : list) {
            if (imgs.equals(img)){
                timeSign = position;
                img.setBackgroundResource(R.mipmap.order_select_img);
            }else {
                imgs.setBackgroundResource(R.mipmap.order_unslect_img);
            }
        }
    }

    public interface OnClick {
        void onClick(int position);
    }
}
