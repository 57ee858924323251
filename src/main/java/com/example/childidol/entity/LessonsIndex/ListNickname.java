package com.example.childidol.entity.LessonsIndex;

/**
 * Gson shape. One course type or dance style: {"id","nickname"}.
 */
public class ListNickname {
    String id;
    String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
