package com.example.childidol.entity.Message.Detail;

/**
 * Gson shape. Notice detail reply: {"data":ListData}.
 */
public class ListMessage {
    ListData data;

    public ListData getData() {
        return data;
    }
}
