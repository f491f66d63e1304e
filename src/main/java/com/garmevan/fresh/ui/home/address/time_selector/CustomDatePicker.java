/*
 * Shows a bottom dialog of linked NumberPickers for year, month, day, hour and minute, limited to
 * the span between the parsed start and end dates. The constructor builds the dialog and selects
 * the end date; show parses a requested time, clamps it into the span and selects it. setSelected
 * writes every wheel and then calls updateRanges, which narrows each lower wheel from the values
 * above it. The same updateRanges runs after any wheel changes, so a day past the month's end or a
 * time outside the span is clamped back. On confirm the five wheel values are formatted and passed
 * to the handler once the dialog is closed.
 */
package com.garmevan.fresh.ui.home.address.time_selector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmevan.fresh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择器：年、月、日（showSpecificTime为true时还有时、分），范围为startDate到endDate，
 * 确定后ResultHandler收到 "yyyy-MM-dd HH:mm"
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler handler;
    /**
     * Bounds of the selectable span, fixed after the constructor; every range in updateRanges and
     * the clamp in show read from them.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker np_year, np_month, np_day, np_hour, np_minute;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        // A null or unparsable bound falls back to the current time.
        startCalendar.setTime(parse(startDate, new Date()));
        endCalendar.setTime(parse(endDate, new Date()));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // The layout must supply all five pickers and both buttons, because each one is used right
        // away below.
        np_year = dialog.findViewById(R.id.np_year);
        np_month = dialog.findViewById(R.id.np_month);
        np_day = dialog.findViewById(R.id.np_day);
        np_hour = dialog.findViewById(R.id.np_hour);
        np_minute = dialog.findViewById(R.id.np_minute);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_select = dialog.findViewById(R.id.tv_select);
        tv_cancel.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        // One listener serves every wheel, and any change recomputes all lower ranges; for
        // example, moving the year off the end year widens the month wheel back to 1..12.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        np_year.setOnValueChangedListener(listener);
        np_month.setOnValueChangedListener(listener);
        np_day.setOnValueChangedListener(listener);
        np_hour.setOnValueChangedListener(listener);
        np_minute.setOnValueChangedListener(listener);
        // The first selection is the end date, which is also what show falls back to for a time it
        // can't parse.
        setSelected(endCalendar);
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        np_hour.setVisibility(show ? View.VISIBLE : View.GONE);
        np_minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        np_year.setWrapSelectorWheel(isLoop);
        np_month.setWrapSelectorWheel(isLoop);
        np_day.setWrapSelectorWheel(isLoop);
        np_hour.setWrapSelectorWheel(isLoop);
        np_minute.setWrapSelectorWheel(isLoop);
    }

    /**
     * 打开选择器，选中time（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），超出范围时取最近的边界
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        // A null or unparsable time falls back to the end date.
        calendar.setTime(parse(time, endCalendar.getTime()));
        // Clamping, e.g. a time earlier than startDate opens the wheels on startDate exactly.
        if (calendar.before(startCalendar)) {
            calendar.setTime(startCalendar.getTime());
        } else if (calendar.after(endCalendar)) {
            calendar.setTime(endCalendar.getTime());
        }
        setSelected(calendar);
        dialog.show();
    }

    private static Date parse(String time, Date fallback) {
        if (time == null) {
            return fallback;
        }
        // The pattern is chosen by length: anything longer than the 10 characters of the date
        // pattern is read as date and time, while a date-only string is read with the date pattern
        // and gets midnight.
        String format = time.trim().length() > FORMAT_DATE.length() ? FORMAT_DATE_TIME : FORMAT_DATE;
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return fallback;
        }
    }

    private void setSelected(Calendar calendar) {
        // The year wheel spans just the start and end years and depends on no other wheel, so it
        // is set here rather than in updateRanges.
        np_year.setMinValue(startCalendar.get(Calendar.YEAR));
        np_year.setMaxValue(endCalendar.get(Calendar.YEAR));
        np_year.setValue(calendar.get(Calendar.YEAR));
        // 先放开范围再赋值，updateRanges再按上一级的值收紧
        setRange(np_month, 1, 12, calendar.get(Calendar.MONTH) + 1);
        setRange(np_day, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        setRange(np_hour, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        setRange(np_minute, 0, 59, calendar.get(Calendar.MINUTE));
        updateRanges();
    }

    /**
     * 按已选的年月日时把下一级的范围限制在startDate和endDate之间
     */
    private void updateRanges() {
        // atStart and atEnd stay true only while every higher wheel equals the start or end bound,
        // and only then does that bound limit the next wheel; for example, with the start year and
        // month selected, days begin at the start day.
        int year = np_year.getValue();
        boolean atStart = year == startCalendar.get(Calendar.YEAR);
        boolean atEnd = year == endCalendar.get(Calendar.YEAR);
        setRange(np_month, atStart ? startCalendar.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCalendar.get(Calendar.MONTH) + 1 : 12, np_month.getValue());

        int month = np_month.getValue();
        atStart = atStart && month == startCalendar.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == endCalendar.get(Calendar.MONTH) + 1;
        // A cleared calendar set to the 1st of the selected month gives that month's real length,
        // e.g. 29 days for February of a leap year, 28 otherwise.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        setRange(np_day, atStart ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCalendar.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                np_day.getValue());

        int day = np_day.getValue();
        atStart = atStart && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(np_hour, atStart ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23, np_hour.getValue());

        int hour = np_hour.getValue();
        atStart = atStart && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(np_minute, atStart ? startCalendar.get(Calendar.MINUTE) : 0,
                atEnd ? endCalendar.get(Calendar.MINUTE) : 59, np_minute.getValue());
    }

    /**
     * Dropping the min to 0 first lets the new max be accepted even when it is below the old min,
     * e.g. going from 5..12 to 1..4, and Math.max(max, min) keeps max from falling below min; the
     * value is then clamped, so day 31 in a 30-day month becomes 30.
     */
    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // setMinValue/setMaxValue会把当前值夹在新范围内
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(max, min));
        picker.setMinValue(min);
        picker.setValue(Math.min(Math.max(value, min), max));
    }

    @Override
    public void onClick(View v) {
        // Confirm formats all five wheels, including hour and minute even when they are hidden,
        // and dismisses the dialog before calling the handler.
        switch (v.getId()) {
            case R.id.tv_select:
                String time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", np_year.getValue(),
                        np_month.getValue(), np_day.getValue(), np_hour.getValue(), np_minute.getValue());
                dialog.dismiss();
                handler.handle(time);
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }
}
