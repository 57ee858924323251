/*
 * Groups the chapters of one section under its title; list stays null when the reply leaves it
 * out.
 */
package com.example.childidol.entity.CalendarInfo;

import java.util.List;

/**
 * Gson shape. One course section: {"title","list":[ListList]}.
 */
public class ListContent {
    String title;
    List<ListList> list;

    public String getTitle() {
        return title;
    }

    public List<ListList> getList() {
        return list;
    }
}
