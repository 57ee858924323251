package com.example.childidol.entity.Message.Detail;

/**
 * Gson shape. "data" of the notice detail: {"img","title","send_time"}.
 */
public class ListData {
    String img;
    String title;
    String send_time;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getSend_time() {
        return send_time;
    }
}
