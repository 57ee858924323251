package com.example.childidol.entity.CalendarIndex;

import java.util.List;

/**
 * Gson shape. Timetable list reply: {"data":[ListData]}.
 */
public class ListCalendarIndex {
    List<ListData> data;

    public List<ListData> getData() {
        return data;
    }
}
