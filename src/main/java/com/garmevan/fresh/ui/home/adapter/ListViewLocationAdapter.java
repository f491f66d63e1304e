/*
 * Binds LocationBean rows into a list of places, filling name, address and distance views and
 * handing some of them to callbacks the host may set for colouring and tips. A row with a
 * non-empty distance is drawn as a search result, with a bold name, a visible distance and the
 * search colour callback. A row with an empty distance is drawn as a nearby result: the host
 * context's string decides how the name is written and whether the nearby colour callback runs.
 * The tips callback runs first on every bind, so it sees each row's tips view together with its
 * position.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.LocationBean;

import java.util.List;

public class ListViewLocationAdapter extends ListAdapter<LocationBean> {
    private final Context context;
    private final List<LocationBean> data;
    private final int layoutRes;

    private OnNearbyListTextColor onNearbyListTextColor;//附近列表字体颜色
    private OnSearchListTextColor onSearchListTextColor;//搜索列表字体颜色
    private OnTipsClickListener onTipsClickListener;

    /**
     * Lets the host style or wire the tips view of a row; it is invoked from setItem on each bind,
     * not on a click.
     */
    public interface OnTipsClickListener {
        void onTipsClickListener(TextView tipsTv, int position);
    }

    public interface OnSearchListTextColor {
        void onSearchListTextColor(TextView name, TextView address);
    }

    public interface OnNearbyListTextColor {
        void onNearbyListTextColor(TextView name, TextView address, int position);
    }

    public ListViewLocationAdapter(Context context, List<LocationBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }


    @Override
    protected void setItem(View view, LocationBean datas, int position) {
        ListViewLocationViewHolder vh = new ListViewLocationViewHolder();
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_is_show = (TextView) view.findViewById(R.id.tv_is_show);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);

        if (onTipsClickListener != null){
            onTipsClickListener.onTipsClickListener(tv_is_show, position);
        }

        // 根据宿主 Activity 的类名区分显示方式
        String splitName = context.toString();

        tv_address.setText(datas.getAddress());
        // getDistance() must not be null here, since equals is called on it; a non-empty value
        // selects the search-result look.
        if (!datas.getDistance().equals("")) {
            tv_name.getPaint().setFakeBoldText(true);//中文加粗
            tv_name.setText(datas.getName());    //列表名称

            tv_distance.setVisibility(View.VISIBLE);
            tv_distance.setText(datas.getDistance());  //距离

            if (onSearchListTextColor != null) {
                onSearchListTextColor.onSearchListTextColor(tv_name, tv_address);
            }
        } else {
            // Both branches set the bold flag and distance visibility explicitly, so state from an
            // earlier binding of the same view does not carry over.
            tv_name.getPaint().setFakeBoldText(false);
            tv_distance.setVisibility(View.GONE);

            // HomeSelectAddressActivity must be tested first because its name contains
            // SelectAddressActivity; swapping the two tests would send the home screen into the
            // second branch and add the prefix.
            if (splitName.indexOf("HomeSelectAddressActivity") != -1) {

                tv_name.setText(datas.getName());//列表名称
                //设置颜色
                if (onNearbyListTextColor != null) {
                    onNearbyListTextColor.onNearbyListTextColor(tv_name, tv_address, position);
                }


            } else if (splitName.indexOf("SelectAddressActivity") != -1) {

                // On that screen position 0 holds the current location, so a name X at position 0
                // is shown as 当前位置：X, while later rows show the bare name.
                if (position == 0) {//当前所在位置
                    tv_name.setText("当前位置：" + datas.getName());//列表名称
                } else {
                    tv_name.setText(datas.getName());//列表名称
                }
                if (onNearbyListTextColor != null) {
                    onNearbyListTextColor.onNearbyListTextColor(tv_name, tv_address, position);
                }
            }
        }
    }

    /**
     * Each listener may stay null; setItem checks it before every call.
     */
    public void setOnNearbyListTextColor(OnNearbyListTextColor onNearbyListTextColor) {
        this.onNearbyListTextColor = onNearbyListTextColor;
    }

    public void setOnSearchListTextColor(OnSearchListTextColor onSearchListTextColor) {
        this.onSearchListTextColor = onSearchListTextColor;
    }

    public void setOnTipsClickListener(OnTipsClickListener onTipsClickListener) {
        this.onTipsClickListener = onTipsClickListener;
    }

    //附近地址列表
    private class ListViewLocationViewHolder {
        TextView tv_name;
        TextView tv_address;
        TextView tv_distance;

    }
}
