/*
 * Holds one notice in the list, with its read flag and sender school kept as raw strings.
 */
package com.example.childidol.entity.Message;

/**
 * Gson shape. One notice: {"id","title","send_time","school_id" ("" = system),"look" ("1" =
 * read),"file_url"}.
 */
public class ListData {
    String id;
    String title;
    String send_time;
    String school_id;
    /**
     * Compare this with "1" as a string to tell read from unread.
     */
    String look;
    String file_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getLook() {
        return look;
    }

    public String getFile_url() {
        return file_url;
    }
}
