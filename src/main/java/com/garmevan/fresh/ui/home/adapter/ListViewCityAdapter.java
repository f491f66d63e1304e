/*
 * Shows a plain list of city names, reusing a row layout that also holds an address line and an
 * arrow image.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;

import java.util.List;

public class ListViewCityAdapter extends ListAdapter<String> {
        private final Context context;
        private final List<String> data;
        private final int layoutRes;

    public ListViewCityAdapter(Context context, List<String> datas, int layoutRes) {
        super(context, datas, layoutRes);
        this.context=context;
        this.data=datas;
        this.layoutRes=layoutRes;
    }


    @Override
    protected void setItem(View inflate, String item, int position) {
        TextView mTvCity=inflate.findViewById(R.id.tv_city);
        TextView mTvAddress=inflate.findViewById(R.id.tv_address);
        ImageView mImgBelow=inflate.findViewById(R.id.img_below);
        // Both the address line and the arrow are hidden on every bind, so each row shows only the
        // city text.
        mTvAddress.setVisibility(View.GONE);
        mImgBelow.setVisibility(View.GONE);
        mTvCity.setText(item);
    }
}
