/*
 * Pairs a course's section catalogue with its attached files, two independent arrays from one
 * reply; each is null when missing.
 */
package com.example.childidol.entity.LessonIntroduce.Lessons;

import java.util.List;

/**
 * Gson shape. "data" of ListIntroduceClass:
 * {"content":[ListContent],"course_files":[ListCourseFiles]}.
 */
public class ListData {
    List<ListContent> content;
    List<ListCourseFiles> course_files;

    public List<ListContent> getContent() {
        return content;
    }

    public List<ListCourseFiles> getCourse_files() {
        return course_files;
    }
}
