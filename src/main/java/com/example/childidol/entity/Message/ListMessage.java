package com.example.childidol.entity.Message;

import java.util.List;

/**
 * Gson shape. Notice list reply: {"data":[ListData]}.
 */
public class ListMessage {
    List<ListData> data;

    public List<ListData> getData() {
        return data;
    }
}
