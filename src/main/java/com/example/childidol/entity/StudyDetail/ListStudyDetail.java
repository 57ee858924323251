package com.example.childidol.entity.StudyDetail;

/**
 * Gson shape. Start-lesson content reply:
 * {"data":{"chapter_arr":{"title"},"chapter_anchor_list":[ListChapterAnchor]}}.
 */
public class ListStudyDetail {
    ListData data;

    public ListData getData() {
        return data;
    }
}
