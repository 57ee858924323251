/*
 * One room option: an id paired with the room name, both taken straight from the reply.
 */
package com.example.childidol.entity.ClassIndex;

/**
 * Gson shape. One room: {"id","school_room"}.
 */
public class ListSchoolRoom {
    String id;
    String school_room;

    public String getId() {
        return id;
    }

    public String getSchool_room() {
        return school_room;
    }
}
