/*
 * Read-only holder filled by Gson by field name; cover_img is kept as the raw string from the
 * reply, and absent keys read as null.
 */
package com.example.childidol.entity.Platform;

/**
 * Gson shape. One prepared course: {"id","course_name","cover_img"}.
 */
public class ListTeacherCoursePrepare {
    String id;
    String course_name;
    String cover_img;

    public String getId() {
        return id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCover_img() {
        return cover_img;
    }
}
