/*
 * Holds the four option lists for filtering classes, each a separate array in the reply. Gson maps
 * each field by its exact name, and any array missing from the JSON is left null rather than
 * empty, so callers must check before iterating.
 */
package com.example.childidol.entity.ClassIndex;

import java.util.List;

/**
 * Gson shape. "data" of ListClassIndex:
 * {"course_level":[…],"school_time":[…],"school_campus":[…],"school_room":[…]}.
 */
public class ListData {
    List<ListCourseLevel> course_level;
    List<ListSchoolTime> school_time;
    List<ListSchoolCampus> school_campus;
    List<ListSchoolRoom> school_room;

    public List<ListCourseLevel> getCourse_level() {
        return course_level;
    }

    public List<ListSchoolTime> getSchool_time() {
        return school_time;
    }

    public List<ListSchoolCampus> getSchool_campus() {
        return school_campus;
    }

    public List<ListSchoolRoom> getSchool_room() {
        return school_room;
    }
}
