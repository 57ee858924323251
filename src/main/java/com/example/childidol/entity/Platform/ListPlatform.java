/*
 * Gson fills these package-private fields by matching JSON keys to field names; there are no
 * setters, so a key missing from the reply leaves its getter returning null.
 */
package com.example.childidol.entity.Platform;

/**
 * Gson shape. Workbench reply: {"code","msg","time","data":ListData}.
 */
public class ListPlatform {
    String code;
    String msg;
    String time;
    ListData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public ListData getData() {
        return data;
    }
}
