/*
 * Carries the header of one session as plain strings filled by Gson; nothing here parses or checks
 * them.
 */
package com.example.childidol.entity.CalendarShow;

/**
 * Gson shape. "data" of ListCalendarShow:
 * {"title","classroom","start","student_num","changp_img"}.
 */
public class ListData {
    String title;
    String classroom;
    String start;
    /**
     * A count held as text; parse it before doing arithmetic.
     */
    String student_num;
    String changp_img;

    public String getTitle() {
        return title;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getStart() {
        return start;
    }

    public String getStudent_num() {
        return student_num;
    }

    public String getChangp_img() {
        return changp_img;
    }
}
