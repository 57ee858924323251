package com.example.childidol.entity.Platform;

import java.util.List;

/**
 * Gson shape. One weekday of the schedule: {"week" (shown as is),"time_data":["09:00-09:45"]}.
 */
public class ListTimeDay {
    String week;
    List<String> time_data;

    public String getWeek() {
        return week;
    }

    public List<String> getTime_data() {
        return time_data;
    }
}
