package com.example.childidol.entity.CalendarShow;

/**
 * Gson shape. Session header reply: {"data":ListData}.
 */
public class ListCalendarShow {
    ListData data;

    public ListData getData() {
        return data;
    }
}
