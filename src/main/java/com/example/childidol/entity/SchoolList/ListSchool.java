package com.example.childidol.entity.SchoolList;

import java.util.List;

/**
 * Gson shape. School list reply: {"data":[ListData]}.
 */
public class ListSchool {
    List<ListData> data;

    public List<ListData> getData() {
        return data;
    }
}
