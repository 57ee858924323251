package com.example.childidol.entity.AjaxLessons;

import java.util.List;

/**
 * Gson shape. "data" of ListAjaxLessons: {"info":[ListInfo]}.
 */
public class ListData {
    List<ListInfo> info;

    public List<ListInfo> getInfo() {
        return info;
    }
}
