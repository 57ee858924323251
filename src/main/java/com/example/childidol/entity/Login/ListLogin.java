/*
 * Wraps the login or register reply, with its message text beside the teacher record.
 */
package com.example.childidol.entity.Login;

/**
 * Gson shape. Login/register reply: {"msg","data":ListData}.
 */
public class ListLogin {
    String msg;
    ListData data;

    public String getMsg() {
        return msg;
    }

    public ListData getData() {
        return data;
    }
}
