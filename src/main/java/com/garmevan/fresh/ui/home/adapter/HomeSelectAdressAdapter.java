/*
 * Binds saved shipping addresses into the home page's address picker. Each row shows the address,
 * its detail line, and the receiver and mobile together. A tick appears on the row whose id
 * matches the address returned by MyUtil.getShippingAddress. Taps on the row container go to an
 * optional listener with the row position, leaving the actual choice to the caller.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

/**
 * 首页 选择地址栏
 */
public class HomeSelectAdressAdapter extends ListAdapter<ShippingAddressBean.AddressList> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten on every setItem call, so it holds only the views of the most recently bound row
     * and is not used to look rows up afterwards.
     */
    private MyShippingAddressViewHolder myShippingAddressViewHolder = null;

    public HomeSelectAdressAdapter(Context context, List<ShippingAddressBean.AddressList> datas,
            int layoutRes) {
        super(context, datas, layoutRes);
        this.context=context;
    }

    @Override
    protected void setItem(View inflate, ShippingAddressBean.AddressList item, final int position) {
        myShippingAddressViewHolder = new MyShippingAddressViewHolder();
        myShippingAddressViewHolder.rlt_address_list = inflate.findViewById(R.id.rlt_address_list);
        myShippingAddressViewHolder.tv_address = inflate.findViewById(R.id.tv_address);
        myShippingAddressViewHolder.tv_house_number = inflate.findViewById(R.id.tv_house_number);
        myShippingAddressViewHolder.tv_name = inflate.findViewById(R.id.tv_name);
        myShippingAddressViewHolder.img_selected = inflate.findViewById(R.id.img_selected);

        myShippingAddressViewHolder.tv_address.setText(item.address);
        myShippingAddressViewHolder.tv_house_number.setText(item.detail);
        // Receiver and mobile share one line, separated by a space; a null field prints as "null".
        myShippingAddressViewHolder.tv_name.setText(item.receiver + " " + item.mobile);

        //判断地址已选择
        myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);
        // The tick is hidden first, so when no address is stored every row shows no tick. The
        // stored address is read again for each bound row.
        MyShippingAddress defaultAddress = MyUtil.getShippingAddress(context);
        if (defaultAddress != null){
            if (item.id == defaultAddress.id ) {
                myShippingAddressViewHolder.img_selected.setVisibility(View.VISIBLE);
            }else {
                myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);
            }
        }
        //点击
       myShippingAddressViewHolder.rlt_address_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, and position is the value captured
                // when this row was bound.
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClickListener(position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void OnItemClickListener(int position);
    }
    private class MyShippingAddressViewHolder {
        private RelativeLayout rlt_address_list;
        private TextView tv_address,tv_house_number,tv_name;
        private ImageView img_selected;
    }
}
