// Stand-in for haibin calendarview's com.haibin.calendarview.Calendar (no registry serves it): one day
// cell as the painters in Tools/Calendar/simple read it. Month is 1-12. The stand-in CalendarView
// marks no day with a scheme.
package com.haibin.calendarview;

public class Calendar {

    private final int year, month, day;
    private final boolean currentDay;
    boolean currentMonth; // in the month the CalendarView shows

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        java.util.Calendar now = java.util.Calendar.getInstance();
        currentDay = year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean hasScheme() {
        return false;
    }

    public int getSchemeColor() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
