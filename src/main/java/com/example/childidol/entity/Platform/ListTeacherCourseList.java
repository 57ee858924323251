/*
 * Read-only holder that Gson fills by field name, which is why the fields keep the reply's
 * snake_case keys; every value, stime included, stays a raw string.
 */
package com.example.childidol.entity.Platform;

/**
 * Gson shape. One coming lesson session: {"id","class_name","stime","school_room"}.
 */
public class ListTeacherCourseList {
    String id;
    String class_name;
    String stime;
    String school_room;

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getStime() {
        return stime;
    }

    public String getSchool_room() {
        return school_room;
    }
}
