/*
 * Read-only Gson holder for one session, reached through a ListTimeData slot whose rizhi may be
 * null. Every value, student_num and jindu included, is a plain string, and nothing here checks or
 * converts it; omitted keys read as null.
 */
package com.example.childidol.entity.ShangKe;

/**
 * Gson shape. One lesson session:
 * {"id","title","classroom","student_num","course","jindu","start2"}.
 */
public class ListRiZhi {
    String id;
    String title;
    String classroom;
    String student_num;
    String course;
    String jindu;
    String start2;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getStudent_num() {
        return student_num;
    }

    public String getCourse() {
        return course;
    }

    public String getJindu() {
        return jindu;
    }

    public String getStart2() {
        return start2;
    }
}
