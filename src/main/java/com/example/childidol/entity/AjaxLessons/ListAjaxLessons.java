package com.example.childidol.entity.AjaxLessons;

/**
 * Gson shape. Course list reply: {"msg", "data":{"info":[ListInfo]}}.
 */
public class ListAjaxLessons {
    String msg;
    ListData data;

    public String getMsg() {
        return msg;
    }

    public ListData getData() {
        return data;
    }
}
