/*
 * RecyclerView adapter that inflates a single-text row layout for each item and takes its size
 * from a food list, counting a missing list as zero rows. Each holder looks up its text view once,
 * when it is created. A click callback that carries a name string can be registered through
 * setItemClickListener.
 */
package com.garmevan.fresh.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.FoodBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.leftViewHolder> {
    private String indext = "";
    private List<FoodBean> list;
    private Context context;
    private ItemClickListener itemClickListener;
    public MessageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MessageAdapter.leftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_catagory_left_item, parent,false);
        MessageAdapter.leftViewHolder viewHolder = new MessageAdapter.leftViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final MessageAdapter.leftViewHolder holder, final int position) {

    }


    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows instead of an exception.
        return list == null ? 0:list.size();

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    class leftViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public leftViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.catagroy_left_item_text);
        }
    }
    public interface ItemClickListener {
        void click(String name);
    }
}
