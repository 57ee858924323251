package com.example.childidol.entity.LessonsIndex;

/**
 * Gson shape. Course filter options reply:
 * {"data":{"course_type_list":[…],"fenlei":[…],"level_list":[…]}}.
 */
public class ListLessonsIndex {
    ListData data;

    public ListData getData() {
        return data;
    }
}
