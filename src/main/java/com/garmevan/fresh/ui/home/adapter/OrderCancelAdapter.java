/*
 * Lists cancel or refund reasons as a single-choice list, one image per row showing whether it is
 * chosen. The choice lives in selectedPosition, which starts at 0, so the first reason looks
 * chosen before any tap. A tap stores the position, repaints every image collected so far so only
 * the tapped one looks chosen, and passes the reason's key to the optional Onclick callback.
 * imageViews gains one entry on every bind and is what the repaint walks.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;

import java.util.ArrayList;
import java.util.List;

public class OrderCancelAdapter extends ListAdapter<OrderCancelBean.RefundReasonBean> {

    private final Context context;
    private final List<OrderCancelBean.RefundReasonBean> list;
    private final int layoutRes;
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private Onclick onclick;
    /**
     * Index of the chosen row; read when rows bind and written when a row is tapped.
     */
    private int selectedPosition = 0;

    public OrderCancelAdapter(Context context, List<OrderCancelBean.RefundReasonBean> list, int layoutRes) {
        super(context, list, layoutRes);
        this.context = context;
        this.list = list;
        this.layoutRes = layoutRes;
    }

    public void setClick(Onclick onclick) {
        this.onclick = onclick;
    }

    @Override
    protected void setItem(View view, OrderCancelBean.RefundReasonBean datas, int position) {
        LinearLayout llt_item = (LinearLayout) view.findViewById(R.id.llt_item);//item
        TextView tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
        ImageView img_order_cancel = (ImageView) view.findViewById(R.id.img_order_cancel);
        imageViews.add(img_order_cancel);
        tv_order_cancel.setText(datas.value);
        // On rebind the row the user picked keeps its selected look.
        if (position == selectedPosition) {//设置默认为第一个
            img_order_cancel.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            img_order_cancel.setBackgroundResource(R.mipmap.order_unslect_img);
        }

        llt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before repainting so rows bound after this tap show the same choice.
                selectedPosition = position;
                setRadioButtonOrder(img_order_cancel);
                if (onclick != null) {
                    // The callback receives the reason's key, not the row position.
                    onclick.onClick(datas.key);
                }
            }
        });

    }

    public interface Onclick {
        void onClick(int key);
    }

    /**
     * Marks imgs chosen and every other collected image unchosen, matching by View.equals, which
     * for views is identity.
     */
    public void setRadioButtonOrder(ImageView imgs) {
        for (ImageView img : imageViews) {
            if (img.equals(imgs)) {
                imgs.setBackgroundResource(R.mipmap.order_select_img);
            } else {
                img.setBackgroundResource(R.mipmap.order_unslect_img);
            }
        }
    }

}
