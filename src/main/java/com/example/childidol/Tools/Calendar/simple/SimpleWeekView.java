/*
 * Draws each day cell of a one-row week strip as flat rectangles with a centered label, following
 * the month view but without row offsets. Every rectangle runs from mPadding to mItemHeight -
 * mPadding, and the text baseline is mTextBaseLine itself. The selected cell is filled with
 * mSelectedPaint and marked days with one fixed color in onDrawScheme. onDrawText then adds its
 * own scheme and today fills before drawing the label.
 */
package com.example.childidol.Tools.Calendar.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 简单的周视图
 */
public class SimpleWeekView extends WeekView {

    private int mPadding;
    private float mRadio;
    private Paint mSchemeBasicPaint = new Paint(); //重用
    private Paint mCurrentDayPaint = new Paint();

    public SimpleWeekView(Context context) {
        super(context);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        // One fixed color serves all marked days, unlike the month view, which takes the color
        // from each day.
        mSchemeBasicPaint.setColor(0xffed5353);
        mSchemeBasicPaint.setFakeBoldText(true);
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 0.2f);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xfff7c026);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The fill spans the whole cell minus mPadding on each side, from the top of the single
        // row to its bottom.
        canvas.drawRect(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawRect(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;

        // Today's fill is drawn after the scheme fill, so it covers it on a day that is both.
        if (calendar.hasScheme()) {
            canvas.drawRect(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding, mSchemePaint);
        }

        if (calendar.isCurrentDay()) {
            canvas.drawRect(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding,
                    calendar.isCurrentMonth() ? mCurrentDayPaint : mCurDayTextPaint);
        }

        if (isSelected) {
            // Label rule: today in the displayed month reads 今天, and other days are two-digit
            // numbers, e.g. 3 becomes "03".
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ?
                            mCurDayTextPaint :
                            calendar.hasScheme() ? mSchemeTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        } else if (hasScheme) {
            // Unlike the month view, every day except today gets mSchemeTextPaint in this branch,
            // even outside the displayed month.
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? calendar.isCurrentMonth() ? mCurDayTextPaint : mOtherMonthTextPaint
                            : mSchemeTextPaint);

        } else {
            // Days other than today always use mCurMonthTextPaint here, so days from a
            // neighbouring month look like the displayed month's days.
            canvas.drawText(calendar.isCurrentDay() ? calendar.isCurrentMonth() ? "今天" : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()) : calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : ("0" + calendar.getDay()),
                    cx, baselineY,
                    calendar.isCurrentDay() ? calendar.isCurrentMonth() ? mCurDayTextPaint : mOtherMonthTextPaint
                            : mCurMonthTextPaint);
        }
    }

    /**
     * Same dp-to-pixel rounding as the month view: 0.2dp at density 2 is 0.4 + 0.5 = 0.9,
     * truncated to 0.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
