/*
 * One course level option: an id paired with its display name.
 */
package com.example.childidol.entity.LessonsIndex;

/**
 * Gson shape. One level: {"id","levelname"}.
 */
public class ListLevel {
    String id;
    String levelname;

    public String getId() {
        return id;
    }

    public String getLevelname() {
        return levelname;
    }
}
