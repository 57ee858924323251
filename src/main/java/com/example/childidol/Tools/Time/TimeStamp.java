/*
 * Converts between epoch times and display strings: the current time in seconds or milliseconds, a
 * date with Chinese year/month/day markers into milliseconds, and milliseconds into seconds,
 * yyyy-MM-dd or year-month text. It also turns a millisecond duration into mm:ss. Each method
 * builds its own SimpleDateFormat, and several of them log their result.
 */
package com.example.childidol.Tools.Time;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStamp {
    public String getSecTime(){
        long currentSeconds = System.currentTimeMillis()/(1000);
        Log.e("timeStamp",""+currentSeconds);
        return currentSeconds+"";
    }

    public String getMillionSecTime(){
        long currentMillis = System.currentTimeMillis();
        Log.e("timeStamp",""+currentMillis);
        return currentMillis+"";
    }

    /**
     * Parsing uses the default time zone, so the result is midnight of that day there; text that
     * does not match the pattern throws ParseException.
     */
    public long dateToStamp(String date) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date1 = simpleDateFormat.parse(date);
        long ts = date1.getTime();
        return ts;
    }

    /**
     * Integer division truncates, so 1999 ms gives "1".
     */
    public String ChangeToSecTime(long millis){
        long d = millis/1000;
        return d+"";
    }

    //得到格式化后的日期字符串
    public String getTimeHengGangShort(long mtime) {
        String time1 = "";
        Date date = new Date(mtime);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        time1 = format2.format(date);
        Log.e("time","time2="+time1);
        return time1;
    }

    public String getYMHanZi(long mtime){
        String time1 = "";
        Date date = new Date(mtime);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月");
        time1 = format2.format(date);
        Log.e("time","time2="+time1);
        return time1;
    }

    //毫秒转换为 分:秒 格式
    public static String ShowTime(int time) {

        // Hours are dropped: 3,725,000 ms becomes 3725 s, which is 62 minutes kept as 2 and 5
        // seconds, giving "02:05".
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }



}
