package com.example.childidol.entity.CalendarInfo;

/**
 * Gson shape. One chapter: {"id","title","start_time","status","list_id"}; status null or "0" =
 * not taught, list_id = session id.
 */
public class ListList {
    String id;
    String title;
    String start_time;
    String status;
    String list_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getList_id() {
        return list_id;
    }
}
