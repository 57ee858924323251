/*
 * Holds one course entry as Gson fills it from the reply, every field kept as the raw string.
 */
package com.example.childidol.entity.AjaxLessons;

/**
 * Gson shape. One course: {"id","course_name","levelname","cover_img","is_kck"}; is_kck "1" =
 * already in the library.
 */
public class ListInfo {
    String id;
    String course_name;
    String levelname;
    String cover_img;
    /**
     * This is a String, so callers test it with equals("1") rather than a numeric comparison.
     */
    String is_kck;

    public String getId() {
        return id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getIs_kck() {
        return is_kck;
    }
}
