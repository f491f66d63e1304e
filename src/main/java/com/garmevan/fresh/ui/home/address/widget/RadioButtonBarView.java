/*
 * A single selectable bar item: a text label plus an indicator view beneath it that callers show
 * or hide along with a text color to mark the item as chosen. Clicks on the item's container are
 * forwarded to a listener passed to setOnClick. Until setOnClick is called, the container has no
 * click listener from this class.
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

public class RadioButtonBarView extends LinearLayout implements View.OnClickListener {

    /**
     * llt_radio_buttn is the click target, tv_radio_buttn the label and v_radio_buttn the
     * indicator.
     */
    private final LinearLayout llt_radio_buttn;
    private final TextView tv_radio_buttn;
    private final View v_radio_buttn;
    private String text;
    private OnClickList onClickList;
    private View.OnClickListener onClickListener;

    public interface OnClickList {
        void onClickList(int position);
    }

    public RadioButtonBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_radio_button_bar, this);
        llt_radio_buttn = (LinearLayout) findViewById(R.id.llt_radio_buttn);
        tv_radio_buttn = (TextView) findViewById(R.id.tv_radio_buttn);
        v_radio_buttn = findViewById(R.id.v_radio_buttn);
    }

    /**
     * The text is kept in a field as well as shown.
     */
    public void setTextContent(String textContent) {
        text = textContent;
        tv_radio_buttn.setText(text);
    }

    /**
     * textColor is a color resource id; isShow true shows the indicator, false makes it GONE.
     */
    public void setShowColor(int textColor, boolean isShow) {
        tv_radio_buttn.setTextColor(getResources().getColor(textColor));
        if (isShow) {
            v_radio_buttn.setVisibility(View.VISIBLE);
        } else {
            v_radio_buttn.setVisibility(View.GONE);
        }
    }

    /**
     * Storing the listener and hooking the container happen together, so clicks start being
     * forwarded only from this call on.
     */
    public void setOnClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        llt_radio_buttn.setOnClickListener(this);
    }

    public void setOnClickList(OnClickList onClickList) {
        this.onClickList = onClickList;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The container's view is what the listener receives, not this bar.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
