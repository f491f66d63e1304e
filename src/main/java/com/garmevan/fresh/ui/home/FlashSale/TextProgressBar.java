/*
 * A horizontal progress bar that draws a centered text label over itself, chosen by a state code
 * given to setState. In the downloading state the label shows a percentage, or a short phrase at
 * low progress. It is drawn into an offscreen bitmap where the filled part of the bar is masked
 * white, so text over the fill turns white while the rest keeps the number color. In the finished
 * state the bar is forced to full and the label is drawn white straight onto the canvas.
 * setProcessDescBar only stores its text, while setState calls invalidate so the new label is
 * drawn.
 */
package com.garmevan.fresh.ui.home.FlashSale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.text.DecimalFormat;

public class TextProgressBar extends ProgressBar {

    /**
     * Holds one of the two state codes below; any other value, including the initial 0, makes
     * onDraw draw only the bar.
     */
    private int mState;
    private final int STATE_DOWNLOADING = 102;//下载中，需要显示进度百分比文字
    private final int STATE_DOWNLOAD_FINISH = 104;//已结束，显示指定文字或默认提示

    /**
     * Float copy of the progress, used for the label and the mask width, since the base class
     * keeps only an int.
     */
    private float mProgress;//设置 Progressbar 进度使用

    private final float TEXT_SIZE_SP = 10;//下载显示百分比字体大小
    private String mProcessDesc;
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    private Context mContext;

    public TextProgressBar(Context context) {
        // Only this constructor passes the horizontal style attribute; the two-argument form
        // relies on attrs and on init for the bar's look.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mContext = context;
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_drawable));
        // A max of 100 lets mProgress be read directly as a percent in getText and in the mask
        // width.
        setMax(100);

        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(MyUtil.dip2px(mContext, TEXT_SIZE_SP));
        mPaint.setTypeface(Typeface.MONOSPACE);
        // With SRC_IN the white rectangle drawn later keeps only the pixels where text already
        // exists, so it recolors the text rather than painting a block.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    /**
     * Invalidating here makes the next onDraw pick up the new label and colors.
     */
    public synchronized void setState(int state) {
        mState = state;
        invalidate();
    }

    public synchronized void setProgressBar(float progress) {
        super.setProgress((int) progress);
        mProgress = progress;
    }

    public void setProcessDescBar(String description) {
        mProcessDesc = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base bar is drawn first so the label lies on top of it.
        super.onDraw(canvas);
        switch (mState) {
            case STATE_DOWNLOADING:
                drawIconAndText(canvas, STATE_DOWNLOADING, false);//进度条和文字部分颜色变化过渡
                break;
            case STATE_DOWNLOAD_FINISH:
                drawIconAndText(canvas, STATE_DOWNLOAD_FINISH, true);
                break;

        }
    }


    /**
     * Runs on every draw before the text is measured; the finished state and any unknown state
     * also force the progress to 100.
     */
    private void initForState(int state) {
        switch (state) {
            //下载完成时，设置进度条为 100%
            case STATE_DOWNLOAD_FINISH:
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
            case STATE_DOWNLOADING:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.color_text_number));
                break;

            default:
                setProgress(100);
                mPaint.setColor(Color.WHITE);
                break;
        }
    }

    private void drawIconAndText(Canvas canvas, int state, boolean drawIconOriginColor) {
        initForState(state);
        String showText = getText(state);
        Rect rect = new Rect();//文字显示需要的范围矩形
        mPaint.getTextBounds(showText, 0, showText.length(), rect);
        if (drawIconOriginColor) {//不需要混合层，直接叠加 ProgressBar 和 Text
            // Centering: with width 200 and text bounds centerX 30, x = 100 - 30 = 70; bounds top
            // is negative, so centerY is negative and pushes the baseline below mid-height, e.g.
            // height 40, centerY -6 gives y 26.
            canvas.drawText(showText, getWidth() / 2 - rect.centerX(), getHeight() / 2 - rect.centerY(), mPaint);
        } else {
            // A full-size bitmap is created on each draw and recycled at the end, so nothing
            // survives between frames.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawText(showText, getWidth() / 2 - rect.centerX(), getHeight() / 2 - rect.centerY(), mPaint);
            mPaint.setXfermode(mPorterDuffXfermode);
            mPaint.setColor(Color.WHITE);
            // Mask width scales with progress: width 200 at 45 percent gives 90 px, so only the
            // text left of x = 90 turns white.
            canvas1.drawRect(new RectF(0, 0, (getWidth() * mProgress / 100), getHeight()), mPaint);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Clearing the xfermode keeps the next frame's text draw from being masked.
            mPaint.setXfermode(null);

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private String getText(int state) {
        // Kept when the state is neither code, or when downloading at progress 0 or below.
        String showText = "即将火热开抢";
        switch (state) {
            case STATE_DOWNLOAD_FINISH:
                // A null or empty description falls back to the default finished text.
                if (mProcessDesc != null && !"".equals(mProcessDesc))
                    showText = mProcessDesc;
                else
                    showText = "太火爆了，已抢光！";
                break;
            case STATE_DOWNLOADING:
                // Above 12 the value is shown as a percent via the "#0" pattern, e.g. 45.6 becomes
                // "46%"; from just above 0 up to 12 the short phrase is shown instead.
                if (mProgress > 12) {
                    DecimalFormat decimalFormat = new DecimalFormat("#0");
                    showText = decimalFormat.format(mProgress) + "%";
                } else if (mProgress > 0) {
                    showText = "刚刚开抢";
                }
                break;

        }
        return showText;
    }
}
