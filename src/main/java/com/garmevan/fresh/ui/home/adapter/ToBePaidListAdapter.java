/*
 * Adapter over a list of AddressBean that hands the context, data and row layout to ListAdapter.
 * Its setItem binds nothing, so each row shows its layout as inflated; a name callback can be
 * registered through setonItemClicklistener.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.AddressBean;

import java.util.List;

public class ToBePaidListAdapter extends ListAdapter<AddressBean> {
    private OnClicklistenner onClicklistenner;
    private final List<AddressBean> data;
    private final int layoutRes;
    private Context context;

    public ToBePaidListAdapter(Context context, List<AddressBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    /**
     * Left empty: no row view is filled from its AddressBean here.
     */
    @Override
    protected void setItem(View view, AddressBean addressBean, int position) {

    }

    public interface OnClicklistenner {
        void onClicklistenner(String name);
    }

    public void setonItemClicklistener(OnClicklistenner onClicklistenner) {
        this.onClicklistenner = onClicklistenner;
    }
}
