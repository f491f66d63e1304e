/*
 * Shows the user's shipping addresses in a ListView built on BaseAdapter, reusing rows through a
 * holder stored in each row's tag. Each row marks itself chosen when its id matches the address
 * saved through MyUtil, joins its parts into a one-line address, and shows receiver and phone.
 * Tapping the row reports its position to the optional OnClickListener, while the edit icon opens
 * EditAddressActivity with that address in a Bundle. The ShippingAddressBean given at construction
 * is the only data source; its addressList drives the count, the items and every row.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.EditAddressActivity;
import com.garmevan.fresh.ui.home.address.addressBean.MyShippingAddress;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.util.MyUtil;

public class MyShippingAddressAdapter extends BaseAdapter {
    private Context context;
    private ShippingAddressBean data;
    private int layoutRes;
    private String string;

    private OnClickListener onClickListener;

    /**
     * Receives the tapped row's position, which is the index into addressList.
     */
    public interface OnClickListener{
        void onClick(int position);
    }

    public MyShippingAddressAdapter(Context context, String string, ShippingAddressBean data, int layoutRes) {
        this.context = context;
        this.string = string;
        this.data = data;
        this.layoutRes = layoutRes;
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // addressList must be non-null; an empty list yields no rows.
        return data.addressList.size();
    }

    @Override
    public Object getItem(int i) {
        return data.addressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids follow the row position, not the address id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyShippingAddressViewHolder vh = null;
        // A new row is inflated without attaching it to the parent and its views are cached in the
        // tag; a reused row reads them back instead of searching again.
        if (view == null) {
            vh = new MyShippingAddressViewHolder();
            view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            vh.rlt_address_item = (RelativeLayout) view.findViewById(R.id.rlt_address_item);//item
            vh.rb_is_default_address = (ImageView) view.findViewById(R.id.rb_is_default_address);//是否默认
            vh.tv_shipping_address = (TextView) view.findViewById(R.id.tv_shipping_address);
            vh.tv_detailed_address = (TextView) view.findViewById(R.id.tv_detailed_address);
            vh.tv_contacts = (TextView) view.findViewById(R.id.tv_contacts);//联系人
            vh.tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);//联系方式
            vh.img_edit = (ImageView) view.findViewById(R.id.img_edit);
            view.setTag(vh);
        } else {
            vh = (MyShippingAddressViewHolder) view.getTag();
        }

        // The marker only displays state; taps are handled by the row container.
        vh.rb_is_default_address.setClickable(false);
        // The saved address is read again for every row; with none saved yet no row is marked.
        MyShippingAddress shippingAddress = MyUtil.getShippingAddress(context);
        if (shippingAddress != null && data.addressList.get(position).id == shippingAddress.id) {
            vh.rb_is_default_address.setBackgroundResource(R.mipmap.order_select_img);
        } else {
            vh.rb_is_default_address.setBackgroundResource(R.mipmap.order_unslect_img);
        }

        ShippingAddressBean.AddressList da = data.addressList.get(position);
        // provinceName must be non-null. When province and city names match, the name appears
        // once: province X, city X, district Y give "XY" then address and detail, not "XXY".
        if (da.provinceName.equals(da.cityName)) {
            String address = da.cityName + da.districtName + da.address + da.detail;
            vh.tv_shipping_address.setText(address);
        } else {
            String address = da.provinceName + da.cityName + da.districtName + da.address + da.detail;
            vh.tv_shipping_address.setText(address);
        }

        // The detail view stays hidden although it is filled, since the detail already ends the
        // combined address line.
        vh.tv_detailed_address.setVisibility(View.GONE);
        vh.tv_detailed_address.setText(data.addressList.get(position).detail);//详细地址
        vh.tv_contacts.setText(data.addressList.get(position).receiver);
        vh.tv_phone_number.setText(data.addressList.get(position).mobile);

        // Listeners are set on every bind, so a reused view reports the position it now shows
        // rather than the one from its first binding.
        vh.rlt_address_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

        vh.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The address entry is stored under the key "data" as a Serializable.
                bundle.putSerializable("data", data.addressList.get(position));
                MyUtil.setIntent(context, EditAddressActivity.class, bundle);
            }
        });

        for (int i = 0; i < data.addressList.size(); i++) {
        }

        return view;
    }

    private class MyShippingAddressViewHolder {
        private RelativeLayout rlt_address_item;
        private ImageView rb_is_default_address;
        private TextView tv_shipping_address;
        private TextView tv_contacts;
        private TextView tv_phone_number;
        private TextView tv_detailed_address;
        private ImageView img_edit;
    }

}
