package com.example.childidol.entity.ClassInfo;

import java.util.List;

/**
 * Gson shape. One course of the class: {"title","list":[ListList]}.
 */
public class ListCourseYes {
    String title;
    List<ListList> list;

    public String getTitle() {
        return title;
    }

    public List<ListList> getList() {
        return list;
    }
}
