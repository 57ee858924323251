package com.example.childidol.entity.StudyDetail;

/**
 * Gson shape. The chapter: {"title"}.
 */
public class ListChapterArr {
    String title;

    public String getTitle() {
        return title;
    }
}
