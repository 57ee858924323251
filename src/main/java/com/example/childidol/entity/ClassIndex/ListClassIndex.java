package com.example.childidol.entity.ClassIndex;

/**
 * Gson shape. Class filter options reply: {"data":ListData}.
 */
public class ListClassIndex {
    ListData data;

    public ListData getData() {
        return data;
    }
}
