/*
 * Fills each row of the merchant home page's address picker from one
 * BusinessShippingAddress.AddressListBean: address, detail, and name with mobile. The row's
 * selection mark is always hidden. setItem looks up the row's views again on every call.
 */
package com.garmevan.fresh.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.business.bean.BusinessShippingAddress;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;

import java.util.List;

/**
 * 商家端首页选择地址列表
 */
public class BusinessHomeSelectAdressAdapter extends ListAdapter<BusinessShippingAddress.AddressListBean> {
    /**
     * Holds only the holder built for the most recent row, replaced on every setItem call; no
     * other code reads it.
     */
    private BusinessHomeSelectAdressAdapter.MyShippingAddressViewHolder myShippingAddressViewHolder = null;

    public BusinessHomeSelectAdressAdapter(Context context, List<BusinessShippingAddress.AddressListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void setItem(View view, BusinessShippingAddress.AddressListBean item, int position) {
        myShippingAddressViewHolder = new BusinessHomeSelectAdressAdapter.MyShippingAddressViewHolder();
        myShippingAddressViewHolder.tv_address = view.findViewById(R.id.tv_address);
        myShippingAddressViewHolder.tv_house_number = view.findViewById(R.id.tv_house_number);
        myShippingAddressViewHolder.tv_name = view.findViewById(R.id.tv_name);
        myShippingAddressViewHolder.img_selected = view.findViewById(R.id.img_selected);

        myShippingAddressViewHolder.tv_address.setText(item.address);
        myShippingAddressViewHolder.tv_house_number.setText(item.detail);
        // Name and mobile share one line with a single space between them.
        myShippingAddressViewHolder.tv_name.setText(item.name + " " + item.mobile);
        // Hidden for every row, so this list never shows a selected address.
        myShippingAddressViewHolder.img_selected.setVisibility(View.GONE);
    }

    /**
     * Groups the four row views found in setItem.
     */
    private class MyShippingAddressViewHolder {
        private TextView tv_address;
        private TextView tv_house_number;
        private TextView tv_name;
        private ImageView img_selected;
    }
}
