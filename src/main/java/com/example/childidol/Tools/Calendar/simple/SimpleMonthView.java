/*
 * Draws each day cell of a month grid as flat rectangles topped by a centered label, by overriding
 * the MonthView drawing hooks. onDrawScheme fills a cell with that day's scheme color. onDrawText
 * stacks its own fills before drawing the text: grey for days of the displayed month, mSchemePaint
 * for marked days, and a highlight for today. Later fills cover earlier ones, every rectangle
 * shares the inset mPadding, and the paints are built once in the constructor and reused for all
 * cells.
 */
package com.example.childidol.Tools.Calendar.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 简单的月视图，
 */
public class SimpleMonthView extends MonthView {

    /**
     * Pixel inset on every side of a cell rectangle, taken from 0.2dp: it rounds to 0 at density 1
     * and to 1 at density 3, so neighbouring fills show a gap of twice this value.
     */
    private int mPadding;
    private float mRadio;
    private Paint mSchemeBasicPaint = new Paint(); //重用
    private Paint mCurrentDayPaint = new Paint();
    private Paint mCurrentMonthPaint = new Paint();

    public SimpleMonthView(Context context) {
        super(context);

        // No color is set here; onDrawScheme sets it from each day's scheme color right before
        // filling.
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 0.2f);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xfff7c026);

        mCurrentMonthPaint.setAntiAlias(true);
        mCurrentMonthPaint.setStyle(Paint.Style.FILL);
        // Light grey backdrop that onDrawText lays under every cell belonging to the displayed
        // month.
        mCurrentMonthPaint.setColor(0xffe8e8e8);
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing for the selection itself; being selected only changes which text paint
        // onDrawText picks.
        mSelectedPaint.setStyle(Paint.Style.FILL);

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());

        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is measured from a cell's top, so adding y moves it into this row.
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        // Order matters here: each rectangle paints over the previous one, so today's fill hides
        // the scheme fill, which in turn hides the grey backdrop.
        if (calendar.isCurrentMonth()) {
            canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding, mCurrentMonthPaint);
        }
        if (calendar.hasScheme()) {
            canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSchemePaint);
        }

        // A today cell outside the displayed month is filled with mCurDayTextPaint instead of the
        // highlight paint.
        if (calendar.isCurrentDay()) {
            canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding,
                    calendar.isCurrentMonth() ? mCurrentDayPaint : mCurDayTextPaint);
        }

        if (isSelected) {
            // Label: today in the displayed month reads 今天, and every other day is zero-padded to
            // two digits, e.g. day 7 gives "07" and day 23 gives "23".
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ?
                            mCurDayTextPaint :
                            calendar.hasScheme() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        } else if (hasScheme) {
            // Same label as above; when calendar.hasScheme() is true, mSchemeTextPaint is used in
            // either month, and today outside the month falls back to mOtherMonthTextPaint.
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? calendar.isCurrentMonth() ? mCurDayTextPaint : mOtherMonthTextPaint
                            : calendar.hasScheme() ? mSchemeTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx, baselineY,
                    calendar.isCurrentDay() ? calendar.isCurrentMonth() ? mCurDayTextPaint : mOtherMonthTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Converts dp to whole pixels by adding 0.5 before truncating: 7dp at density 2.75 is 19.25 +
     * 0.5 = 19.75, giving 19.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
