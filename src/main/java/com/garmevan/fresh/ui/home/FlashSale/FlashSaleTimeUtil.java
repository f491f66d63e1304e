/*
 * Runs a once-per-second HH:MM:SS countdown into three text views on the looper of the thread that
 * builds the object. setHHMMSS splits a second count into hour, minute and second fields and their
 * two-digit strings; setResume starts the tick chain, setPause stops it, and setDestroy ends it
 * for good. Each tick shows the current strings first and then steps back one second, borrowing
 * from minutes and hours. When all three reach zero it shows 00:00:00 and calls the refresh
 * listener instead of scheduling another tick.
 */
package com.garmevan.fresh.ui.home.FlashSale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FlashSaleTimeUtil {

    private Context context;
    private final TextView tv_hh;
    private final TextView tv_colons_1;
    private final TextView tv_mm;
    private final TextView tv_colons_2;
    private final TextView tv_ss;
    /**
     * The numeric fields are the values the next tick decrements; the string fields are what the
     * next tick shows.
     */
    private int hh = 00;
    private int mm = 00;
    private int ss = 00;

    private String hh_string = "00";
    private String mm_string = "00";
    private String ss_string = "00";

    public FlashSaleTimeUtil(Context context, TextView tv_hh, TextView tv_colons_1, TextView tv_mm, TextView tv_colons_2, TextView tv_ss) {
        this.context = context;
        this.tv_hh = tv_hh;
        this.tv_colons_1 = tv_colons_1;
        this.tv_mm = tv_mm;
        this.tv_colons_2 = tv_colons_2;
        this.tv_ss = tv_ss;
    }

    public interface OnRefreshData {
        void OnRefreshData();
    }

    private OnRefreshData onRefreshData;

    public void setOnRefreshData(OnRefreshData onRefreshData) {
        this.onRefreshData = onRefreshData;
    }

    /**
     * Only sets the fields; the views change at the next tick, so setResume is needed if the chain
     * is not running. E.g. 3725 gives hh 1 with a remainder of 125, then mm 2 and ss 5, shown as
     * 01:02:05.
     */
    public void setHHMMSS(int time) {
        if (time >= 3600) {
            hh = time / 3600;
            int i = time % 3600;
            if (i >= 60) {
                mm = i / 60;
                ss = i % 60;
            } else {
                mm = 00;
                ss = i;
            }
            setHH(hh);
            setMM(mm);
            setSS(ss);
        } else if (time >= 60) {
            hh = 00;
            mm = time / 60;
            ss = time % 60;
            setHH(hh);
            setMM(mm);
            setSS(ss);
        } else {
            hh = 00;
            mm = 00;
            ss = time;
            setHH(hh);
            setMM(mm);
            setSS(ss);
        }
    }

    //设置 HH 值
    public void setHH(int hh) {
        // Pads one-digit values with a leading zero, e.g. 7 becomes "07"; only the string is set,
        // not the hh field.
        if (hh >= 10) {
            hh_string = "" + hh;
        } else {
            hh_string = "0" + hh;
        }
    }

    public void setMM(int mm) {
        if (mm >= 10) {
            mm_string = "" + mm;
        } else {
            mm_string = "0" + mm;
        }
    }

    public void setSS(int ss) {
        if (ss >= 10) {
            ss_string = "" + ss;
        } else {
            ss_string = "0" + ss;
        }
    }

    /**
     * Takes resource ids: one background drawable shared by the three digit views, a digit text
     * color, and a separate colon color.
     */
    public void setTextColorAndBG(int bg, int textColor, int colonColor) {
        Resources resources       = context.getResources();
        Drawable  drawable        = resources.getDrawable(bg);
        int       textColorFinish = resources.getColor(textColor);
        int       colonColorFinish = resources.getColor(colonColor);
        tv_hh.setBackground(drawable);
        tv_mm.setBackground(drawable);
        tv_ss.setBackground(drawable);
        tv_hh.setTextColor(textColorFinish);
        tv_mm.setTextColor(textColorFinish);
        tv_ss.setTextColor(textColorFinish);
        tv_colons_1.setTextColor(colonColorFinish);
        tv_colons_2.setTextColor(colonColorFinish);
    }

    /**
     * Bound to the looper of the thread that constructs this object, so ticks and view updates run
     * on that thread.
     */
    Handler handlerFlashSale = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_hh.setText("" + hh_string);
                tv_mm.setText("" + mm_string);
                tv_ss.setText("" + ss_string);

                // Decrements happen after the text is shown, so each tick displays the value from
                // before it. Values that drop below 10 get a leading zero, e.g. ss 10 becomes
                // "09".
                if (ss > 10) {
                    ss--;
                    ss_string = String.valueOf(ss);
                    handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                } else if (ss > 0) {
                    ss--;
                    ss_string = "0" + String.valueOf(ss);
                    handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // When seconds are already zero they wrap to 59 and a minute is borrowed; the
                    // same pattern borrows an hour when minutes are zero.
                    ss = 59;
                    ss_string = String.valueOf(ss);
                    if (mm > 10) {
                        mm--;
                        mm_string = String.valueOf(mm);
                        handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                    } else if (mm > 0) {
                        mm--;
                        mm_string = "0" + String.valueOf(mm);
                        handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        mm = 59;
                        mm_string = String.valueOf(mm);
                        if (hh > 10) {
                            hh--;
                            hh_string = String.valueOf(hh);
                            handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                        } else if (hh > 0) {
                            hh--;
                            hh_string = "0" + String.valueOf(hh);
                            handlerFlashSale.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            // Hours were already zero, so the countdown has ended. The wrapped 59s
                            // are reset, all views show 00, and no further tick is posted until
                            // setResume is called again.
                            ss = 0;
                            mm = 0;
                            ss_string = "00";
                            mm_string = "00";
                            tv_hh.setText("00");
                            tv_mm.setText("00");
                            tv_ss.setText("00");
                            if (onRefreshData != null) {
                                onRefreshData.OnRefreshData();
                            }
                        }
                    }
                }
            }
        }
    };

    public void setResume() {
        if (handlerFlashSale != null) {
            // Posts the first tick at once; each tick then schedules the next one.
            handlerFlashSale.sendEmptyMessageDelayed(1, 0);
        }
    }

    public void setPause() {
        if (handlerFlashSale != null) {
            // Removes the pending tick, which ends the chain; the field values are kept for the
            // next setResume.
            handlerFlashSale.removeMessages(1);
        }
    }

    public void setDestroy() {
        if (handlerFlashSale != null) {
            handlerFlashSale.removeCallbacksAndMessages(null);
            // After this, setResume and setPause do nothing.
            handlerFlashSale = null;
        }
    }
}
