/*
 * Holds one class summary in the home platform reply. Unlike the class list entry, it has no id
 * field, and its schedule arrives under time_data_yes.
 */
package com.example.childidol.entity.Platform;

import java.util.List;

/**
 * Gson shape. One class:
 * {"class_name","campus","school_room","class_num","next_start_time","status","complete_num","num","time_data_yes":[ListTimeDay]}.
 */
public class ListClasses {
    String class_name;
    String campus;
    String school_room;
    String class_num;
    String next_start_time;
    String status;
    /**
     * complete_num and num are counts as text, so parse both before comparing.
     */
    String complete_num;
    String num;
    /**
     * Each entry is a weekday schedule; this is null when the array is absent.
     */
    List<ListTimeDay> time_data_yes;

    public String getClass_name() {
        return class_name;
    }

    public String getCampus() {
        return campus;
    }

    public String getSchool_room() {
        return school_room;
    }

    public String getClass_num() {
        return class_num;
    }

    public String getNext_start_time() {
        return next_start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getComplete_num() {
        return complete_num;
    }

    public String getNum() {
        return num;
    }

    public List<ListTimeDay> getTime_data_yes() {
        return time_data_yes;
    }
}
