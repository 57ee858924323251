/*
 * Dialog docked at the bottom for picking a date, and optionally the hour and minute, inside a
 * fixed begin-to-end range. The Calendar named selected is the single piece of state: show seeds
 * it from a string, onValueChange updates and clamps it on every wheel change, and setPickers then
 * rebuilds all five wheel ranges from it. Call the setters before show, because show reads
 * canShowPreciseTime while parsing and canShowAnim while opening.
 */
package com.example.childidol.Tools.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.example.childidol.R;

import java.util.Calendar;

/**
 * 日期（时间）选择弹窗：在开始与结束时间之间选择，确定后回调所选时间戳（毫秒）
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    /**
     * May be null; with no callback, confirm only closes the dialog.
     */
    private Callback callback;
    /**
     * begin and end are fixed at construction; selected is the live choice and stays between them
     * once show has run.
     */
    private Calendar begin, end, selected;
    private boolean canShowPreciseTime = true;
    private boolean canShowAnim = true;
    private Dialog dialog;
    private NumberPicker npYear, npMonth, npDay, npHour, npMinute;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.callback = callback;
        begin = Calendar.getInstance();
        begin.setTimeInMillis(beginTimestamp);
        end = Calendar.getInstance();
        end.setTimeInMillis(endTimestamp);
        selected = Calendar.getInstance();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        Window window = dialog.getWindow();
        // Docked to the bottom at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.txt_picker_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.txt_picker_confirm).setOnClickListener(this);
        npYear = dialog.findViewById(R.id.np_year);
        npMonth = dialog.findViewById(R.id.np_month);
        npDay = dialog.findViewById(R.id.np_day);
        npHour = dialog.findViewById(R.id.np_hour);
        npMinute = dialog.findViewById(R.id.np_minute);
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
        npDay.setOnValueChangedListener(this);
        npHour.setOnValueChangedListener(this);
        npMinute.setOnValueChangedListener(this);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
        // Hiding the wheels does not reset the hour and minute of selected; they come from the
        // parsed time.
        npHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        npMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否允许循环滚动
     */
    public void setScrollLoop(boolean canLoop) {
        npYear.setWrapSelectorWheel(canLoop);
        npMonth.setWrapSelectorWheel(canLoop);
        npDay.setWrapSelectorWheel(canLoop);
        npHour.setWrapSelectorWheel(canLoop);
        npMinute.setWrapSelectorWheel(canLoop);
    }

    /**
     * 是否显示弹出动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * 以给定的时间字符串打开；字符串无法解析或时间范围不对时不打开
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, canShowPreciseTime);
        // A non-positive parse result, or a begin that is not strictly before end, leaves the
        // dialog closed and fires no callback.
        if (time <= 0 || !begin.before(end)) {
            return;
        }
        // A time after end starts the selection at end, and one before begin starts it at begin.
        selected.setTimeInMillis(Math.max(begin.getTimeInMillis(), Math.min(time, end.getTimeInMillis())));
        setPickers();
        if (!canShowAnim) {
            // An animation resource of 0 turns window animations off for this dialog.
            dialog.getWindow().setWindowAnimations(0);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm without a callback, only dismisses the dialog; selected is left as it
        // is.
        if (v.getId() == R.id.txt_picker_confirm && callback != null) {
            callback.onTimeSelected(selected.getTimeInMillis());
        }
        dialog.dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == npYear) {
            // The day is set to 1 before the year or month changes so that a day like 31 cannot
            // roll into the next month; otherwise going from January 31 to February would land in
            // March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.YEAR, newVal);
        } else if (picker == npMonth) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, newVal - 1);
        } else if (picker == npDay) {
            selected.set(Calendar.DAY_OF_MONTH, newVal);
        } else if (picker == npHour) {
            selected.set(Calendar.HOUR_OF_DAY, newVal);
        } else {
            selected.set(Calendar.MINUTE, newVal);
        }
        // 日期先改为该月1日，再按新范围取回原来的日
        if (picker == npYear || picker == npMonth) {
            // npDay still shows the old day because setPickers has not run yet, so the day is
            // restored but capped at the new month's length: 31 in a 28-day February becomes 28.
            selected.set(Calendar.DAY_OF_MONTH, Math.min(npDay.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // Clamps after every change, so spinning past either edge of the range snaps to begin or
        // end exactly, minutes included.
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        setPickers();
    }

    /**
     * 按所选时间与开始、结束时间设置各列的范围与值
     */
    private void setPickers() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        // A first or last flag is true only when every larger field also matches begin or end, so
        // the limits narrow one level at a time.
        boolean firstYear = year == begin.get(Calendar.YEAR), lastYear = year == end.get(Calendar.YEAR);
        boolean firstMonth = firstYear && month == begin.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && month == end.get(Calendar.MONTH) + 1;
        boolean firstDay = firstMonth && day == begin.get(Calendar.DAY_OF_MONTH);
        boolean lastDay = lastMonth && day == end.get(Calendar.DAY_OF_MONTH);
        boolean firstHour = firstDay && hour == begin.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && hour == end.get(Calendar.HOUR_OF_DAY);
        setRange(npYear, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        // Example: with begin in March of the selected year, and that year not also end's year,
        // the months run 3 to 12. Only in that year and month does the day wheel start at begin's
        // day instead of 1.
        setRange(npMonth, firstYear ? begin.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        setRange(npDay, firstMonth ? begin.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(npHour, firstDay ? begin.get(Calendar.HOUR_OF_DAY) : 0, lastDay ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(npMinute, firstHour ? begin.get(Calendar.MINUTE) : 0, lastHour ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // The value is set after both limits so it is checked against the new range.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }
}
