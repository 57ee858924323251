/*
 * Holds one chapter of a class's course, with its status flags and start time kept as the raw
 * reply strings.
 */
package com.example.childidol.entity.ClassInfo;

/**
 * Gson shape. One chapter: {"chapter_id","title","start_time" (unix seconds),"status" ("0" = not
 * prepared),"tcpl_status"}.
 */
public class ListList {
    String chapter_id;
    String title;
    /**
     * This is in seconds, not milliseconds, so multiply by 1000 before passing it to
     * DateFormatUtils.long2Str.
     */
    String start_time;
    String status;
    String tcpl_status;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTcpl_status() {
        return tcpl_status;
    }
}
