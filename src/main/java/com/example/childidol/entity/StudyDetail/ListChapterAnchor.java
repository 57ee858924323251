/*
 * Read-only holder that Gson fills by field name. Getters return null when a key is absent, so any
 * emptiness check on audiourl or courseware_url has to treat null and the empty string alike.
 */
package com.example.childidol.entity.StudyDetail;

/**
 * Gson shape. One anchor: {"id","title","fengmian","audiourl","courseware_url"}; empty
 * audiourl/courseware_url hide the audio/video block.
 */
public class ListChapterAnchor {
    String id;
    String title;
    String fengmian;
    String audiourl;
    String courseware_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFengmian() {
        return fengmian;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getCourseware_url() {
        return courseware_url;
    }
}
