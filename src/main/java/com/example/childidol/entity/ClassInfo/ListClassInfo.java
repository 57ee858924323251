package com.example.childidol.entity.ClassInfo;

/**
 * Gson shape. Class detail reply:
 * {"data":{"teacher_course":ListTeacherCourse,"course_yes":[ListCourseYes]}}.
 */
public class ListClassInfo {
    ListData data;

    public ListData getData() {
        return data;
    }
}
