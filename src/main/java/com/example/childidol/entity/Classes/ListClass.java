package com.example.childidol.entity.Classes;

/**
 * Gson shape. Class list reply: {"data":{"info":[ListInfo]}}.
 */
public class ListClass {
    ListData data;

    public ListData getData() {
        return data;
    }
}
