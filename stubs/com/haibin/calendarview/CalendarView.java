// Stand-in for haibin calendarview's com.haibin.calendarview.CalendarView (no registry serves it),
// plain: hosts one painter, a MonthView or WeekView subclass (setMonthView/setWeekView), which draws
// the month or the Sunday-to-Saturday week of the selected day (today at first). Tapping a day
// selects it and tells the OnCalendarSelectListener. XML attributes are ignored.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    private BaseView mView;
    private Calendar mSelected;
    private OnCalendarSelectListener mListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelected = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setMonthView(Class<? extends MonthView> cls) {
        host(cls);
    }

    public void setWeekView(Class<? extends WeekView> cls) {
        host(cls);
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    private void host(Class<? extends BaseView> cls) {
        try {
            mView = cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public (Context) constructor", e);
        }
        mView.mHost = this;
        removeAllViews();
        addView(mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show();
    }

    void select(Calendar calendar) {
        mSelected = calendar;
        show();
        if (mListener != null) {
            mListener.onCalendarSelect(mSelected);
        }
    }

    // The cells from the Sunday on or before the first shown day to the Saturday on or after the last.
    private void show() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(mSelected.getYear(), mSelected.getMonth() - 1, mView instanceof WeekView ? mSelected.getDay() : 1);
        int cells = mView instanceof WeekView ? 7
                : (day.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(java.util.Calendar.DATE, java.util.Calendar.SUNDAY - day.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < cells; i++, day.add(java.util.Calendar.DATE, 1)) {
            Calendar calendar = new Calendar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
            calendar.currentMonth = calendar.getYear() == mSelected.getYear() && calendar.getMonth() == mSelected.getMonth();
            if (calendar.equals(mSelected)) {
                mSelected = calendar;
            }
            items.add(calendar);
        }
        mView.mItems = items;
        mView.requestLayout();
        mView.invalidate();
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar);
    }
}
