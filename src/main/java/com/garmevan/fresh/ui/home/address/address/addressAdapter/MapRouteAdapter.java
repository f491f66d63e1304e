/*
 * Binds a list of business addresses to rows that show the address, its detailed address and a
 * distance label, and highlights the row whose layout position equals p. BaseQuickAdapter calls
 * convert for each bound row. convert records the row's address and distance views and stores the
 * item on the address view's tag. A tap on a row can then recolor every recorded address view in
 * place through FontColor, without a full rebind. Row taps update p and notify the item-click
 * listener; taps on the select button notify the separate click listener with the row's current
 * layout position.
 */
package com.garmevan.fresh.ui.home.address.address.addressAdapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MapRouteAdapter extends BaseQuickAdapter<FillOrderBean.BusinessAddressListBean, BaseViewHolder> {
    private final Context context;
    private final int layoutResId;
    @Nullable
    private final List<FillOrderBean.BusinessAddressListBean> data;
    /**
     * Layout position of the highlighted row. Rows at this position get the global_text_one color
     * and the "当前选择:" prefix. It is updated on each row tap, so rows rebound later by scrolling
     * keep the same highlight.
     */
    private  int p;



    /**
     * layoutResId and data go to BaseQuickAdapter, which inflates and binds the rows. p sets the
     * row highlighted at first; a value that matches no position, such as -1, highlights none.
     */
    public MapRouteAdapter(Context context, int layoutResId, @Nullable List<FillOrderBean.BusinessAddressListBean> data, int p) {
        super(layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
        this.p = p;

    }

    /**
     * Each bound view is tracked once; recycled holders reuse their existing entries.
     */
    private ArrayList<TextView> listBtDistance=new ArrayList<>();
    /**
     * Address views seen so far. Each one is paired with the item it currently shows through its
     * tv_address tag, and FontColor walks this list.
     */
    private ArrayList<TextView> listAddress=new ArrayList<>();
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, FillOrderBean.BusinessAddressListBean item) {
        RelativeLayout rltAddress = baseViewHolder.findView(R.id.rlt_map_address);
        TextView tvAddress = baseViewHolder.findView(R.id.tv_address);
        TextView btDistance = baseViewHolder.findView(R.id.bt_distance);
        TextView btSelect = baseViewHolder.findView(R.id.bt_select);

        // FontColor reads each address view's bound item from its tag.
        if (!listBtDistance.contains(btDistance)) {
            listBtDistance.add(btDistance);
        }
        if (!listAddress.contains(tvAddress)) {
            listAddress.add(tvAddress);
        }
        // The tag is set on every bind, so a recycled view carries the item it now shows, not the
        // one it showed before.
        tvAddress.setTag(R.id.tv_address, item);

        // distance is an int; the branches below turn it into a label with its unit.
        int distance = item.distance;

        String juli = null;
        // Distances of 1000 or more use integer division into whole kilometres: 1500 gives "1km",
        // 2999 gives "2km", and 999 stays "999m".
        if (distance >= 1000) {
            juli = distance / 1000 + "km";
        } else if (distance >=0) {
            juli = distance + "m";
        }
        // Compares against p so that rows bound after a tap show the same highlight that FontColor
        // applied to the visible rows.
        if (baseViewHolder.getLayoutPosition() == p) {
            tvAddress.setTextColor(context.getResources().getColor(R.color.global_text_one));
            tvAddress.setText("当前选择:"+item.address);
        }else{
            tvAddress.setTextColor(context.getResources().getColor(R.color.color_address));
            tvAddress.setText(item.address);
        }
        // Only the row at position 0 shows bt_distance. Every other row uses GONE, so the view
        // takes no space there.
        if (baseViewHolder.getLayoutPosition() == 0) {
            btDistance.setVisibility(View.VISIBLE);
        } else {
            btDistance.setVisibility(View.GONE);
        }

        // The chained setText calls fill the "距您"-prefixed distance label and the detailed address
        // on the same holder.
        baseViewHolder.setText(R.id.tv_distance, "距您" + juli)
                .setText(R.id.tv_detailed_address, item.addressDetail);
        // The listener is recreated on every bind and reads getLayoutPosition at click time, so it
        // reports where the row is now, not where it was when bound.
        rltAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(baseViewHolder.getLayoutPosition());
                }
                // p is updated after the listener is notified. FontColor then recolors the views
                // already on screen, and later binds read p.
                p = baseViewHolder.getLayoutPosition();
                FontColor(btDistance,tvAddress);
            }
        });
        // The select button reports the row position through its own listener, separate from the
        // row tap, and does not change p or the colors.
        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(baseViewHolder.getLayoutPosition());
                }
            }
        });

    }
    /**
     * Recolors every tracked address view, marking only the tapped one as selected; each view's
     * text comes from the item it is currently bound to.
     */
    private void FontColor( TextView btDistance, TextView tvAddress){
        // Walks every address view recorded so far, including views of rows now bound to other
        // items, because each view's tag follows its current item.
        for (TextView textView:listAddress){
            // The tag was set in the same convert call that added this view to the list, so every
            // tracked view has one.
            FillOrderBean.BusinessAddressListBean bean = (FillOrderBean.BusinessAddressListBean) textView.getTag(R.id.tv_address);
            if(tvAddress.equals(textView)){
                textView.setTextColor(context.getResources().getColor(R.color.global_text_one));
                textView.setText("当前选择:"+bean.address);
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.color_address));
                textView.setText(bean.address);
            }
        }

    }

    /**
     * Both listeners stay null until their setters are called; convert checks for null before each
     * call.
     */
    private OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the layout position of the row whose select button was tapped.
     */
    public interface OnClickListener {
        void onClickListener(int position);
    }
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
