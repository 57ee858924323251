/*
 * Gson fills chapter_arr and chapter_anchor_list by field name; if the reply omits either key, its
 * getter returns null rather than an empty object or list.
 */
package com.example.childidol.entity.StudyDetail;

import java.util.List;

/**
 * Gson shape. "data" of ListStudyDetail:
 * {"chapter_arr":ListChapterArr,"chapter_anchor_list":[ListChapterAnchor]}.
 */
public class ListData {
    ListChapterArr chapter_arr;
    List<ListChapterAnchor> chapter_anchor_list;

    public ListChapterArr getChapter_arr() {
        return chapter_arr;
    }

    public List<ListChapterAnchor> getChapter_anchor_list() {
        return chapter_anchor_list;
    }
}
