/*
 * A row with a name label and a content label, inflated from a product-details item layout;
 * setTextContent fills both labels in one call.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

public class TextViewBarView extends RelativeLayout {
    /**
     * Found once in the constructor and final, so every call writes to the same two views.
     */
    private final TextView tv_name,tv_content;

    public TextViewBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_list_view_product_details, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    public void setTextContent(String name, String content) {
        tv_name.setText(name);
        tv_content.setText(content);
    }
}
