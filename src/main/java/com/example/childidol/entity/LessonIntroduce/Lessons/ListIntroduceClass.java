package com.example.childidol.entity.LessonIntroduce.Lessons;

/**
 * Gson shape. Course catalogue and files reply:
 * {"data":{"content":[ListContent],"course_files":[ListCourseFiles]}}.
 */
public class ListIntroduceClass {
    ListData data;

    public ListData getData() {
        return data;
    }
}
