/*
 * Static helpers for styled price and label text, plus an app-store launcher. Each text helper
 * concatenates its parts into one SpannableString and places color, size, strike-through or style
 * spans at offsets computed from the part lengths. It then replaces the TextView's content by
 * clearing it and appending the result. startMarket builds a store link from getAppProcessName and
 * opens it only when isIntentSafe finds an activity that can handle it.
 */
package com.garmevan.fresh.ui.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.List;

public class TextUtil {
    /**
     * 商品金额控件：第一段红色，第二段换行加¥并划线缩小
     *
     * @param textView
     */
    public static void setTextPrice(TextView textView, String text1, String text2) {

        textView.setText("");
        // The prefix adds two characters, and the offsets below use the lengthened text2: with
        // "12.5" and "15" the text is "12.5\n¥15", red on 0 to 4, struck and shrunk to 0.8 on 4 to
        // 8.
        text2 = "\n¥" + text2;
        SpannableString s = new SpannableString(text1 + text2);
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StrikethroughSpan(), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(0.8f), text1.length(), text2.length() + text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(s);
    }

    /**
     * 主页商品价格：现价加粗放大，原价换行并划线
     *
     * @param textView
     */
    public static void setHomeTextPrice(TextView textView, String text1, String text2) {
        textView.setText("");
        text1 = "¥" + text1;
        text2 = "\n¥" + text2;
        SpannableString s = new SpannableString(text1 + text2);
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StrikethroughSpan(), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The ¥ at index 0 is shrunk and the rest of the current price is enlarged: "9.9" becomes
        // "¥9.9" with 0.8 on 0 to 1, 1.4 on 1 to 4, and red bold on 0 to 4.
        s.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(1.4f), 1, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(s);
    }

    /**
     * @param textView
     * @param text1      前缀
     * @param text2      主要的值
     * @param text3      描述
     * @param text4      说明
     * @param styStyle   字体样式
     * @param color1     前缀和主要值的颜色
     * @param color2     描述和说明的颜色
     * @param styleSize1 前缀的字体比例
     * @param styleSize2 主要值的字体比例
     * @param isLine     说明是否加删除线
     */

    public static void setTextPriceUtil(TextView textView, String text1, String text2, String text3, String text4, int styStyle, int color1, int color2, float styleSize1, float styleSize2, boolean isLine) {
        textView.setText("");
        // With part lengths a, b, c and d, the prefix is 0 to a, the value a to a+b, the
        // description runs to a+b+c and the note to the end; color1 and the style cover prefix and
        // value, color2 covers description and note.
        SpannableString s = new SpannableString(text1 + text2 + text3 + text4);
        // color1 and color2 are color resource ids, resolved through the application context
        // rather than the view's own context.
        s.setSpan(new ForegroundColorSpan(CaiYaoWuDongApplication.getContext().getResources().getColor(color1)), 0, text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(CaiYaoWuDongApplication.getContext().getResources().getColor(color2)), text1.length() + text2.length(), text1.length() + text2.length() + text3.length() + text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isLine) {
            // Only the note is struck through, and only when isLine is true.
            s.setSpan(new StrikethroughSpan(), text1.length() + text2.length() + text3.length(), text1.length() + text2.length() + text3.length() + text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        s.setSpan(new RelativeSizeSpan(styleSize1), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(styleSize2), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // styStyle goes straight to StyleSpan, so it takes a Typeface style constant such as
        // Typeface.BOLD.
        s.setSpan(new StyleSpan(styStyle), 0, text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(s);

    }

    /**
     * 第二段文字使用 global_text_three 颜色
     *
     * @param textView
     * @param text1
     * @param text2
     */
    public static void setShoppingPrice(TextView textView, String text1, String text2) {

        textView.setText("");
        SpannableString s = new SpannableString(text1 + text2);
        // Only text2 is colored; text1 keeps the TextView's own color.
        s.setSpan(new ForegroundColorSpan(CaiYaoWuDongApplication.getContext().getResources().getColor(R.color.global_text_three)), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(s);
    }

    public static void setShoppingPrice2(TextView textView, String text1, String text2, int color, float styleSize) {

        textView.setText("");
        SpannableString s = new SpannableString(text1 + text2);
        // The color covers both parts, while the size ratio applies to text2 alone.
        s.setSpan(new ForegroundColorSpan(CaiYaoWuDongApplication.getContext().getResources().getColor(color)), 0, text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new RelativeSizeSpan(styleSize), text1.length(), text2.length() + text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.append(s);
    }


    public static void setBottomDesc(TextView textView, String text1, String text2, String text3) {

        textView.setText("");
        SpannableString s = new SpannableString(text1 + text2 + text3);
        // Only the middle part is red; text1 and text3 keep the view's color.
        s.setSpan(new ForegroundColorSpan(Color.RED), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(s);
    }

    public static boolean isTextNotNull(String str) {
        // Returns false for null, for "" and for the literal string "null"; any other text, even
        // whitespace, counts as present.
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }


    /**
     * 获取当前进程名字
     *
     * @param context
     * @return
     */
    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the running processes for the one whose pid matches this process and returns its
        // name, or "" when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }

        return "";
    }

    public static boolean isIntentSafe(Activity activity, Uri imageUri) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW, imageUri);
        // Flag 0 applies no extra match filtering; the result is true when at least one activity
        // can view the uri.
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(emailIntent, 0);
        return activities.size() > 0;

    }

    public static void startMarket(Activity activity) {

        // The current process name is used as the store id; in an app's default process that name
        // equals its package name.
        Uri marketUri = Uri.parse(String.format("market://details?id=%s", getAppProcessName(activity)));

        boolean isSafe = isIntentSafe(activity, marketUri);
        if (isSafe) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NEW_TASK starts the store activity in its own task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(marketIntent);
        } else {
            MyUtil.setToast(activity, "无法打开应用市场");
        }
    }

}
