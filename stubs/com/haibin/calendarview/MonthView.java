// Stand-in for haibin calendarview's com.haibin.calendarview.MonthView (no registry serves it): a
// month grid whose cells a subclass paints (onDrawSelected, onDrawScheme, onDrawText), as
// Tools/Calendar/simple/SimpleMonthView does. CalendarView.setMonthView hosts one.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    // Cell by cell: onLoopStart, then for the selected day onDrawSelected (true: draw its scheme
    // too), onDrawScheme for a day with a scheme, then onDrawText.
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            boolean isSelected = calendar.equals(mHost.getSelectedCalendar());
            onLoopStart(x, y);
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, calendar.hasScheme());
            if (calendar.hasScheme() && drawScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, calendar.hasScheme(), isSelected);
        }
    }

    protected void onLoopStart(int x, int y) {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
