package com.example.childidol.entity.Classes;

import java.util.List;

/**
 * Gson shape. "data" of ListClass: {"info":[ListInfo]}.
 */
public class ListData {
    List<ListInfo> info;

    public List<ListInfo> getInfo() {
        return info;
    }
}
