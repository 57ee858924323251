/*
 * Converts millisecond timestamps to and from the date picker's Chinese date text, with an
 * optional hour and minute. Both methods pick the pattern from the same flag, so text formatted
 * with one flag parses back only with that flag.
 */
package com.example.childidol.Tools.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @class describe: 日期控件用的时间戳与文字互转（yyyy年MM月dd日[ HH:mm]）；
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy年MM月dd日";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy年MM月dd日 HH:mm";

    // 时间戳（毫秒）转文字；
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA).format(timestamp);
    }

    // 文字转时间戳（毫秒）；格式不对返回 0；
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // Text without the time part fails when isPreciseTime is true, so this returns 0.
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
