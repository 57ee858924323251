/*
 * Wraps the class's weekly schedule, one entry for each weekday listed in the reply.
 */
package com.example.childidol.entity.ClassInfo;

import java.util.List;

/**
 * Gson shape. The class: {"time_data":[ListTimeData]}.
 */
public class ListTeacherCourse {
    List<ListTimeData> time_data;

    public List<ListTimeData> getTime_data() {
        return time_data;
    }
}
