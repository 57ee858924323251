package com.example.childidol.entity.LessonIntroduce.Lessons;

/**
 * Gson shape. One chapter: {"id","title","status"}; status "0" = not prepared.
 */
public class ListList {
    String id;
    String title;
    String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
