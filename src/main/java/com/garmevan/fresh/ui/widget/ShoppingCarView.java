/*
 * Cart button that inflates its layout into itself and opens the order screen through
 * OrderFragmentActivity when tapped anywhere. setNumText shows or hides the count badge.
 */
package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.order.OrderFragmentActivity;

public class ShoppingCarView extends RelativeLayout{

    private TextView numText;
    public ShoppingCarView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_car_layout, this);
        numText  = (TextView) findViewById(R.id.shopping_add_food_num);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                OrderFragmentActivity.starOrderFragment(context);
            }
        });
    }

    public void setNumText(int count){
        // A positive count shows as text, e.g. 3 shows "3"; zero or a negative count hides the
        // badge with GONE, so it takes no space.
        if(count>0){
            numText.setVisibility(View.VISIBLE);
            numText.setText(count+"");
        }else{
            numText.setVisibility(View.GONE);
        }

    }

}
