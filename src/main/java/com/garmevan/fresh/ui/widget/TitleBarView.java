/*
 * Title bar with a back image, a left cancel text, a right text and a right image. The constructor
 * inflates the layout and registers this view as the click listener of all four children. onClick
 * then routes each tap by view id to the listener a caller stored through the matching setter, so
 * setters may be called at any time after construction. The visibility setters switch between
 * VISIBLE and GONE, so hidden children give up their space. The ShoppingStatus observer callback
 * is empty, so registering this view as an observer changes nothing on screen.
 */
package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.viewmodel.ShoppingStatus;

public class TitleBarView extends RelativeLayout implements View.OnClickListener, Observer<ShoppingStatus> {

    private ImageView title_back;
    private final ImageView img_title_bar_delete;

    private TextView title_text;
    private TextView right_text;


    /**
     * Caller listeners, one per child: each stays null until its setter runs, and setting it again
     * replaces the earlier one.
     */
    private OnClickListener rightClick;
    private OnClickListener leftClick;

    private OnClickListener rightImageViewClick;

    private OnClickListener tv_bar_cancel;

    private TextView title_bar_cancel;


    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        title_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_cancel = (TextView) findViewById(R.id.title_bar_cancel);
        title_text = (TextView) findViewById(R.id.title_bar_title);
        right_text = (TextView) findViewById(R.id.title_bar_delete);
        img_title_bar_delete = (ImageView) findViewById(R.id.img_title_bar_delete);

        // Children report to this view rather than straight to caller listeners, which lets
        // listeners be set or swapped later without touching the children.
        title_back.setOnClickListener(this);
        right_text.setOnClickListener(this);
        title_bar_cancel.setOnClickListener(this);

        img_title_bar_delete.setOnClickListener(this);
    }


    public void setLeftOnClick(OnClickListener leftOnclick) {
        leftClick = leftOnclick;
    }

    public void setRightOnClick(OnClickListener rightOnclick) {
        rightClick = rightOnclick;

    }

    public void setRightImageViewOnClick(OnClickListener rightImageViewOnclick) {
        rightImageViewClick = rightImageViewOnclick;

    }

    public void setTitle(String title) {
        title_text.setText(title);
    }

    public void setRightTitle(String title) {
        right_text.setText(title);
    }

    /**
     * Takes a color resource id, not a packed color value, and resolves it through this view's
     * resources.
     */
    public void setRightTitleColor(int color) {
        right_text.setTextColor(getResources().getColor(color));
    }

    public void setLeftVisible(boolean visible) {
        // Leaves the bar unchanged when the inflated layout had no back image.
        if (title_back == null)
            return;
        title_back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        right_text.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageViewVisible(boolean visible) {
        img_title_bar_delete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextVisible(boolean visible) {
        title_bar_cancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTextOnClick(OnClickListener textOnclick) {
        tv_bar_cancel = textOnclick;
    }

    /**
     * Each case calls its stored listener when one has been set; a child that is tapped before
     * its setter was called does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_title_bar_delete:
                if (rightImageViewClick != null) rightImageViewClick.onClick(v);
                break;
            case R.id.title_bar_back:
                if (leftClick != null) leftClick.onClick(v);

                break;
            case R.id.title_bar_delete:
                if (rightClick != null) rightClick.onClick(v);
                break;
            case R.id.title_bar_cancel:
                if (tv_bar_cancel != null) tv_bar_cancel.onClick(v);
                break;

        }
    }

    @Override
    public void onChanged(ShoppingStatus shoppingStatus) {

    }
}
