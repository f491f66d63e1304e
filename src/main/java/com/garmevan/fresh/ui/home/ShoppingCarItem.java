/*
 * Cart badge view that inflates its own layout into itself, shows a count label only for positive
 * numbers, and opens the order screen when tapped.
 */
package com.garmevan.fresh.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;

public class ShoppingCarItem extends RelativeLayout {
    private TextView numText;

    /**
     * Takes an AttributeSet so it can be inflated from XML layouts.
     */
    public ShoppingCarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.shopping_car_item, this);
        numText = (TextView) findViewById(R.id.shopping_car_add_num);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFragmentActivity.starOrderFragment(context);
            }
        });
    }

    /**
     * Zero or negative hides the label instead of showing 0, e.g. 3 shows "3" and 0 hides it.
     */
    public void setNumText(int num) {
        if (num > 0) {
            numText.setVisibility(View.VISIBLE);
            numText.setText("" + num);
        } else {
            numText.setVisibility(View.GONE);
        }
    }
}
