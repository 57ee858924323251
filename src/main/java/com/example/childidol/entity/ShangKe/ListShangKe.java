package com.example.childidol.entity.ShangKe;

/**
 * Gson shape. One day's timetable reply: {"data":{"timedata":[ListTimeData]}}.
 */
public class ListShangKe {
    ListData data;

    public ListData getData() {
        return data;
    }
}
