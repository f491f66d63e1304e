/*
 * A tips area with a message and a reload text. Callers show or hide the whole area, set both
 * texts and register a listener. The view listens to the reload text itself and forwards its
 * clicks to that listener when one is set.
 */
package com.garmevan.fresh.ui.home.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmevan.fresh.R;

public class TipsView extends RelativeLayout implements View.OnClickListener {

    private final RelativeLayout rlt_tips;
    private final TextView tv_tips, tv_reload;
    private View.OnClickListener onClickOrder;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_relative_layout_tips, this);
        rlt_tips = (RelativeLayout) findViewById(R.id.rlt_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_reload = (TextView) findViewById(R.id.tv_reload);
        // Only the reload text gets a listener, so taps elsewhere in the tips area are not
        // forwarded.
        tv_reload.setOnClickListener(this);
    }

    /**
     * Toggles rlt_tips rather than this view, so the outer view keeps its place while the tips
     * area hides.
     */
    public void setLayoutVisibility(boolean isShow) {
        if (isShow) {
            rlt_tips.setVisibility(View.VISIBLE);
        } else {
            rlt_tips.setVisibility(View.GONE);
        }
    }

    public void setTextViewContent(String text2, String reload) {
        tv_tips.setText(text2);
        tv_reload.setText(reload);
    }

    /**
     * Stored for later clicks; null stops forwarding.
     */
    public void setTextOnClickListener(View.OnClickListener onClickListener) {
        this.onClickOrder = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The switch has just the reload case, so any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_reload:
                if (onClickOrder != null) {
                    onClickOrder.onClick(v);
                }
                break;
        }
    }
}
