/*
 * Holds one timetable session as read from the reply; start stays the server's unformatted string.
 */
package com.example.childidol.entity.CalendarIndex;

/**
 * Gson shape. One lesson session: {"id","title","start"}.
 */
public class ListData {
    String id;
    String title;
    String start;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }
}
