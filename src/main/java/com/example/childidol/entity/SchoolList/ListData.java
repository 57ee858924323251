package com.example.childidol.entity.SchoolList;

/**
 * Gson shape. One school: {"id","name"}.
 */
public class ListData {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
