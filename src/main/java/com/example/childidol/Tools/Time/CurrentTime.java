/*
 * Formats the current moment, in the device's default time zone, as a token date, a weekday name
 * or a day string; each call reads the clock again.
 */
package com.example.childidol.Tools.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @class describe: 当前时间的各种写法；
 */
public class CurrentTime {

    // 接口 token 的日期，本地日期 yyyyMMdd；
    public static String getTimeTokenDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // 今天星期几，如 "星期三"；
    public static String getWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at 星期日.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    // 今天，yyyy年MM月dd日；
    public String getTimeHanZi() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }

    // 今天，yyyy-MM-dd；
    public String getTimeHengGangShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
