/*
 * Builds the button's two children in code, with no layout file: the plus icon pinned bottom-start
 * and the count badge pinned top-end, which stays hidden until setNumText gets a positive count.
 */
package com.garmevan.fresh.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;

/**
 * Add-to-cart button of a food row: the plus icon with a badge showing how many of the food are in
 * the cart. The row sets the click listener (add to cart) and the tag (its FoodBean).
 */
public class FoodAddView extends FrameLayout {

    private TextView numText;

    public FoodAddView(Context context) {
        this(context, null);
    }

    public FoodAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int badge = dp(16);
        ImageView addImage = new ImageView(context);
        addImage.setImageResource(R.mipmap.order_add_img2);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        // Half-badge margins above and to the right of the icon leave room for the badge, so it
        // overlaps the icon's corner by half its size; with 16 dp that is 8 dp each.
        imageParams.topMargin = badge / 2;
        imageParams.rightMargin = badge / 2;
        addView(addImage, imageParams);

        numText = new TextView(context);
        numText.setTextColor(Color.WHITE);
        numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        numText.setGravity(Gravity.CENTER);
        // A minimum width equal to the badge height, with a corner radius of half that height,
        // makes a one-digit count a circle; longer counts widen into a pill.
        numText.setMinWidth(badge);
        numText.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.details_red));
        background.setCornerRadius(badge / 2f);
        numText.setBackground(background);
        numText.setVisibility(View.GONE);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, badge, Gravity.TOP | Gravity.END));
    }

    public void setNumText(int num) {
        // Zero or negative counts hide the badge.
        if (num > 0) {
            numText.setVisibility(View.VISIBLE);
            numText.setText("" + num);
        } else {
            numText.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel; for example, 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
