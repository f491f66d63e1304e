/*
 * A summary block of three label and value pairs, number, time and pay, over a background
 * container. Callers fill all six texts in one call, color four of them and choose the background
 * either as a color or as a drawable. Making the second number selectable is a separate call, so
 * other texts stay unselectable.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

public class ToBePaidWidgetView extends RelativeLayout {

    private final RelativeLayout rlt_background;
    private final TextView tv_number, tv_number2, tv_time, tv_time2, tv_pay, tv_pay2;
    private Context context;

    public ToBePaidWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_to_be_paid_widget, this);
        rlt_background = (RelativeLayout) findViewById(R.id.rlt_background);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay2 = (TextView) findViewById(R.id.tv_pay2);
    }

    /**
     * Lets the user select and copy only the value in tv_number2.
     */
    public void setTextIsSelectable() {
        tv_number2.setTextIsSelectable(true);
    }

    /**
     * Arguments map to views in order: number, number2, time, time2, pay, pay2.
     */
    public void setText(String number, String number2, String time, String time2, String pay, String pay2) {
        tv_number.setText(number);
        tv_number2.setText(number2);
        tv_time.setText(time);
        tv_time2.setText(time2);
        tv_pay.setText(pay);
        tv_pay2.setText(pay2);
    }

    /**
     * All four are color resource ids; tv_number2 and tv_time2 are not recolored here and keep the
     * colors they had.
     */
    public void setTextColor(int color_number, int color_time, int color_pay, int color_pay2) {
        tv_number.setTextColor(getResources().getColor(color_number));
        tv_time.setTextColor(getResources().getColor(color_time));
        tv_pay.setTextColor(getResources().getColor(color_pay));
        tv_pay2.setTextColor(getResources().getColor(color_pay2));
    }

    /**
     * Takes a color resource id and paints rlt_background with it, not the whole view.
     */
    public void setBackground(int color_background) {
        rlt_background.setBackgroundColor(getResources().getColor(color_background));
    }

    /**
     * Despite the parameter name, the argument is read as a drawable resource id and set as
     * rlt_background's background.
     */
    public void setBackground2(int color_background) {
        rlt_background.setBackground(getResources().getDrawable(color_background));
    }
}
