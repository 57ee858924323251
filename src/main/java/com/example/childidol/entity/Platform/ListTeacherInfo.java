/*
 * Read-only holder that Gson fills by matching field names to JSON keys. Every value is kept as a
 * string, so days and entry_time must be parsed before any arithmetic or date handling, and absent
 * keys come back as null.
 */
package com.example.childidol.entity.Platform;

/**
 * Gson shape. The teacher: {"id","teacher_name","nick_img","school_name","days","entry_time"}.
 */
public class ListTeacherInfo {
    String id;
    String teacher_name;
    String nick_img;
    String school_name;
    String days;
    String entry_time;

    public String getId() {
        return id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getNick_img() {
        return nick_img;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getDays() {
        return days;
    }

    public String getEntry_time() {
        return entry_time;
    }
}
