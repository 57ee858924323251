/*
 * Builds the seven days of the current Sunday-to-Saturday week as DayBean entries, each holding a
 * yyyy-MM-dd date, a one-character weekday label and a today flag. getWeekData walks a Calendar
 * back to the Saturday before this week, then steps forward one day at a time and asks getWeekDay
 * for each label. The day whose weekday matches today is flagged and gets the label "今" instead.
 */
package com.example.childidol.Tools.Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CurrentWeek {


    public List<DayBean> getWeekData(){
        List<DayBean> lsDate = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //获取上周末
        Calendar lastWeekend = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so stepping back that many days always
        // lands on the previous Saturday; for example, on a Wednesday (4) it steps back four days.
        int today = lastWeekend.get(Calendar.DAY_OF_WEEK);//获取星期几
        //计算距离上周末还有几天
        for (int i = 0; i < today; i++) {
            lastWeekend.add(Calendar.DATE, -1);
        }
        //这里获取到的日历是上周末的日期
        String date,day;
        // Each pass advances the calendar before reading it, so the seven entries run Sunday
        // through Saturday.
        for (int i = 0; i < 7; i++) {
            //开始计算本周的时间   所以日历也要向后移一天
            //注意的是 i是从0开始的   所以要先移动一天
            lastWeekend.add(Calendar.DATE, 1);
            //根据日历获取对应的时间字符串
            date = sdf.format(lastWeekend.getTime());
            //根据日历获取对应的星期
            day = getWeekDay(lastWeekend.get(Calendar.DAY_OF_WEEK),today);

            boolean flag = false;
            // Matching by weekday alone is enough because the seven entries cover each weekday
            // exactly once.
            if (lastWeekend.get(Calendar.DAY_OF_WEEK) == today){
                //判断这天是否为今天，是则标记一下
                flag = true;
            }

            lsDate.add(new DayBean(date, day, flag));

        }
        return lsDate;
    }

    /**
     * Returns the weekday character for a Calendar constant, or "今" when week equals today; a
     * value outside 1–7 that is not today yields null.
     */
    private static String getWeekDay(int week,int today) {

        String day = null;
        switch (week) {
            case Calendar.SUNDAY:
                day = "日";
                break;
            case Calendar.MONDAY:
                day = "一";
                break;
            case Calendar.TUESDAY:
                day = "二";
                break;
            case Calendar.WEDNESDAY:
                day = "三";
                break;
            case Calendar.THURSDAY:
                day = "四";
                break;
            case Calendar.FRIDAY:
                day = "五";
                break;
            case Calendar.SATURDAY:
                day = "六";
                break;

        }
        if (week == today){
            return "今";
        }
        return day;
    }

    /**
     * time holds the formatted date and num holds the weekday label that getWeekData sets.
     */
    public static class DayBean {

        private String time;
        private String num;
        private boolean isToday;

        public DayBean(String time, String num, boolean isToday) {
            this.time = time;
            this.num = num;
            this.isToday = isToday;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public boolean isToday() {
            return isToday;
        }

        public void setToday(boolean today) {
            isToday = today;
        }
    }

}
