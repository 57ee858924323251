/*
 * One level option, pairing an id with the display name for a filter choice.
 */
package com.example.childidol.entity.ClassIndex;

/**
 * Gson shape. One level: {"id","levelname"}.
 */
public class ListCourseLevel {
    String id;
    String levelname;

    public String getId() {
        return id;
    }

    public String getLevelname() {
        return levelname;
    }
}
