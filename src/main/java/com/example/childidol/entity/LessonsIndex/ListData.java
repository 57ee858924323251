/*
 * Holds the three option lists used to filter courses. Course types and dance styles share the
 * id-and-nickname shape, while levels use their own; missing arrays stay null.
 */
package com.example.childidol.entity.LessonsIndex;

import java.util.List;

/**
 * Gson shape. "data" of ListLessonsIndex:
 * {"course_type_list":[ListNickname],"fenlei":[ListNickname],"level_list":[ListLevel]}.
 */
public class ListData {
    List<ListNickname> course_type_list;
    List<ListNickname> fenlei;
    List<ListLevel> level_list;

    public List<ListNickname> getCourse_type_list() {
        return course_type_list;
    }

    public List<ListNickname> getFenlei() {
        return fenlei;
    }

    public List<ListLevel> getLevel_list() {
        return level_list;
    }
}
