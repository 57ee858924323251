package com.example.childidol.entity.ClassIndex;

/**
 * Gson shape. One time slot: {"id","during_time"}.
 */
public class ListSchoolTime {
    String id;
    String during_time;

    public String getId() {
        return id;
    }

    public String getDuring_time() {
        return during_time;
    }
}
