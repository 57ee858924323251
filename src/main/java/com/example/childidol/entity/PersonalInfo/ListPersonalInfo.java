package com.example.childidol.entity.PersonalInfo;

/**
 * Gson shape. Profile and points reply: {"data":ListData}.
 */
public class ListPersonalInfo {
    ListData data;

    public ListData getData() {
        return data;
    }
}
