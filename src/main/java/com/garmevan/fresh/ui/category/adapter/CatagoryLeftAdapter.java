/*
 * Shows a list of category names in which exactly one row, the one at position indext, is drawn as
 * selected, with a white background, bold text, an accent colour and a visible marker view.
 * Tapping a row moves the selection to that row and passes the row's cid and position to the
 * registered ItemClickListener. Every bind first applies the normal style and only then the
 * selected style, so a recycled row never keeps an old highlight.
 */
package com.garmevan.fresh.ui.category.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.CatagoryLeftBean;

import java.util.List;

public class CatagoryLeftAdapter extends RecyclerView.Adapter<CatagoryLeftAdapter.leftViewHolder>{
    private List<CatagoryLeftBean> list;
    private Context context;
    /**
     * Position of the highlighted row. It starts at 0, so the first category is selected until a
     * tap or setIndext changes it.
     */
    private int indext = 0;
    public CatagoryLeftAdapter(List<CatagoryLeftBean> list, Context context) {
        this.list = list;
        this.context = context;
    }
    /**
     * This only stores the position and redraws nothing, so the new highlight appears when rows
     * are next bound.
     */
    public void setIndext(int indext){
        this.indext = indext;
    }

    @NonNull
    @Override
    public leftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_catagory_left_item,parent,false);
        return new leftViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull leftViewHolder holder, int position) {
        CatagoryLeftBean leftBean = list.get(position);
        holder.tv_name.setText(leftBean.categoryName);
        // These lines reset the row to the unselected look, because holders are reused and may
        // still carry the selected style from another position.
        holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.tv_name.setTextColor(context.getResources().getColorStateList(R.color.global_text_3));
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_home_bg));
        holder.v_show.setVisibility(View.GONE);
        if(position == indext){
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.global_white));
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_name.setTextColor(context.getResources().getColorStateList(R.color.color_bottom_text));
            holder.v_show.setVisibility(View.VISIBLE);
        }
        // The bind-time position is kept on the view so the click handler can read it back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap changes nothing: the highlight does not move and no
                // callback fires.
                if(itemClickListener!=null){
                    indext = (int) view.getTag();
                    itemClickListener.click(leftBean.cid, indext);
                    // This rebinds every row, so the old selected row reverts and the tapped one
                    // is drawn as selected.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    class leftViewHolder extends RecyclerView.ViewHolder{
        private final TextView tv_name;
        private final View v_show;
        public leftViewHolder(@NonNull View view){
            super(view);
            tv_name = (TextView) view.findViewById(R.id.catagroy_left_item_text);
            v_show = view.findViewById(R.id.v_show);
        }
    }

    public interface ItemClickListener{
        void click(int categoryId, int position);
    }
    private ItemClickListener itemClickListener ;
    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
