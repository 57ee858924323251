/*
 * Splits the class detail into the teacher's weekly schedule and the courses with their chapters;
 * either is null when absent.
 */
package com.example.childidol.entity.ClassInfo;

import java.util.List;

/**
 * Gson shape. "data" of ListClassInfo:
 * {"teacher_course":ListTeacherCourse,"course_yes":[ListCourseYes]}.
 */
public class ListData {
    ListTeacherCourse teacher_course;
    List<ListCourseYes> course_yes;

    public ListTeacherCourse getTeacher_course() {
        return teacher_course;
    }

    public List<ListCourseYes> getCourse_yes() {
        return course_yes;
    }
}
