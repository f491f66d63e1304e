/*
 * Shows search suggestions in a list widget: getView reuses the row view it is given, inflates a
 * new one only when there is none, and writes the bean's sugName into the row's text view.
 */
package com.garmevan.fresh.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.data.model.SearchSugBean;

import java.util.List;

/**
 * Suggestion list under the search box: one row with the suggestion's name per bean.
 */
public class SearchSugListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SearchSugBean> list;

    public SearchSugListAdapter(Context context, List<SearchSugBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget never asks getItem for a row and never
        // indexes the missing list.
        return list == null ? 0 : list.size();
    }

    @Override
    public SearchSugBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_sug, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_search_sug_name);
        tvName.setText(getItem(position).sugName);
        return convertView;
    }
}
