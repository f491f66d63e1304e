/*
 * A bar of three order action buttons inflated from one layout. Callers choose which buttons show,
 * their labels, colors and backgrounds, and register one listener per button. The bar is itself
 * the click listener of all three buttons and forwards each click, by view id, to the listener
 * stored for that button. The listeners are kept in fields, so they can be set or replaced at any
 * time after construction.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;

public class OrderButtonBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Looked up once in the constructor; all later methods assume the inflated layout holds these
     * ids.
     */
    private TextView bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again;
    /**
     * Each may stay null, and onClick then ignores taps on that button.
     */
    private View.OnClickListener onClickOrder, onClickTime, onClickPaid;

    public OrderButtonBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children here, which is why
        // findViewById can find the buttons right after.
        LayoutInflater.from(context).inflate(R.layout.view_order_button_bar, this);

        bt_cancellation_of_order = (TextView) findViewById(R.id.bt_cancellation_of_order);
        bt_modify_delivery_time = (TextView) findViewById(R.id.bt_modify_delivery_time);
        bt_buy_again = (TextView) findViewById(R.id.bt_buy_again);

        // All three buttons share this view as listener; onClick tells them apart by id.
        bt_cancellation_of_order.setOnClickListener(this);
        bt_modify_delivery_time.setOnClickListener(this);
        bt_buy_again.setOnClickListener(this);
    }

    /**
     * true shows the first button, false makes it GONE so it takes no space in the bar; isShow_2
     * and isShow_3 do the same for the second and third buttons.
     */
    public void isShow_1(boolean booleanTrue) {
        if (booleanTrue) {
            bt_cancellation_of_order.setVisibility(VISIBLE);
        } else {
            bt_cancellation_of_order.setVisibility(GONE);
        }
    }

    public void isShow_2(boolean booleanTrue) {
        if (booleanTrue) {
            bt_modify_delivery_time.setVisibility(VISIBLE);
        } else {
            bt_modify_delivery_time.setVisibility(GONE);
        }
    }

    public void isShow_3(boolean booleanTrue) {
        if (booleanTrue) {
            bt_buy_again.setVisibility(VISIBLE);
        } else {
            bt_buy_again.setVisibility(GONE);
        }
    }

    /**
     * Sets all three labels at once, in button order: first, second, third.
     */
    public void setText(String text1, String text2, String text3) {
        bt_cancellation_of_order.setText(text1);
        bt_modify_delivery_time.setText(text2);
        bt_buy_again.setText(text3);
    }

    /**
     * color is a color resource id and id a drawable resource id, both resolved through this
     * view's resources; setColorTime and setColorAgain do the same for the other buttons.
     */
    public void setColorOrder(int color, int id) {
        bt_cancellation_of_order.setTextColor(getResources().getColor(color));
        bt_cancellation_of_order.setBackground(getResources().getDrawable(id));
    }

    public void setColorTime(int color, int id) {
        bt_modify_delivery_time.setTextColor(getResources().getColor(color));
        bt_modify_delivery_time.setBackground(getResources().getDrawable(id));
    }

    public void setColorAgain(int color, int id) {
        bt_buy_again.setTextColor(getResources().getColor(color));
        bt_buy_again.setBackground(getResources().getDrawable(id));
    }

    /**
     * Replaces any earlier listener for the first button; null turns its forwarding off.
     */
    public void setOnClickOrder(View.OnClickListener onClickListener) {
        this.onClickOrder = onClickListener;
    }

    public void setOnClickTime(View.OnClickListener onClickTime) {
        this.onClickTime = onClickTime;
    }

    public void setOnClickPaid(View.OnClickListener onClickPaid) {
        this.onClickPaid = onClickPaid;
    }

    /**
     * Only the third button is affected, so the other two keep reacting to taps.
     */
    public void isClickable(boolean clickable) {
        bt_buy_again.setClickable(clickable);
    }

    /**
     * Gives callers direct access to the third button, for changes this class has no method for.
     */
    public TextView getRightPay() {
        return bt_buy_again;
    }

    @Override
    public void onClick(View v) {
        // An id outside the three buttons matches no case and does nothing.
        switch (v.getId()) {
            case R.id.bt_cancellation_of_order:
                if (onClickOrder != null) {
                    onClickOrder.onClick(v);
                }
                break;
            case R.id.bt_modify_delivery_time:
                if (onClickTime != null) {
                    onClickTime.onClick(v);
                }
                break;
            case R.id.bt_buy_again:
                if (onClickPaid != null) {
                    onClickPaid.onClick(v);
                }
                break;
        }
    }
}
