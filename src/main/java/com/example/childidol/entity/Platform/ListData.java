/*
 * Gathers the home platform reply into three lists and one teacher info object. Gson fills each
 * from the key with the same name, so renaming a field breaks its mapping.
 */
package com.example.childidol.entity.Platform;

import java.util.List;

/**
 * Gson shape. "data" of ListPlatform:
 * {"teacherCourseList":[ListTeacherCourseList],"teacherCoursePrepare":[ListTeacherCoursePrepare],"classes_list":[ListClasses],"teacherInfo":ListTeacherInfo}.
 */
public class ListData {
    List<ListTeacherCourseList> teacherCourseList;
    List<ListTeacherCoursePrepare> teacherCoursePrepare;
    List<ListClasses> classes_list;
    ListTeacherInfo teacherInfo;

    public List<ListTeacherCourseList> getTeacherCourseList() {
        return teacherCourseList;
    }

    public List<ListTeacherCoursePrepare> getTeacherCoursePrepare() {
        return teacherCoursePrepare;
    }

    public List<ListClasses> getClasses_list() {
        return classes_list;
    }

    public ListTeacherInfo getTeacherInfo() {
        return teacherInfo;
    }
}
