/*
 * One campus option: an id paired with the campus name shown to the user.
 */
package com.example.childidol.entity.ClassIndex;

/**
 * Gson shape. One campus: {"id","campus"}.
 */
public class ListSchoolCampus {
    String id;
    String campus;

    public String getId() {
        return id;
    }

    public String getCampus() {
        return campus;
    }
}
