// Stand-in for haibin calendarview's com.haibin.calendarview.WeekView (no registry serves it): one
// week row whose cells a subclass paints (onDrawSelected, onDrawScheme, onDrawText), as
// Tools/Calendar/simple/SimpleWeekView does. CalendarView.setWeekView hosts one.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    // Cell by cell: for the selected day onDrawSelected (true: draw its scheme too), onDrawScheme
    // for a day with a scheme, then onDrawText.
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean isSelected = calendar.equals(mHost.getSelectedCalendar());
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, calendar.hasScheme());
            if (calendar.hasScheme() && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, calendar.hasScheme(), isSelected);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
