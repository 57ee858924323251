package com.example.childidol.entity.CalendarInfo;

/**
 * Gson shape. Lesson catalogue of a session: {"data":{"content":[ListContent]}}.
 */
public class ListCalendarInfo {
    ListData data;

    public ListData getData() {
        return data;
    }
}
