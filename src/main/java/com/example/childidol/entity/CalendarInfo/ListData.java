package com.example.childidol.entity.CalendarInfo;

import java.util.List;

/**
 * Gson shape. "data" of ListCalendarInfo: {"content":[ListContent]}.
 */
public class ListData {
    List<ListContent> content;

    public List<ListContent> getContent() {
        return content;
    }
}
