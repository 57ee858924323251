/*
 * Holds the teacher record from the login reply: two ids, the phone, the name and three messaging
 * contacts, all plain strings.
 */
package com.example.childidol.entity.Login;

/**
 * Gson shape. "data" of ListLogin:
 * {"id","admin_id","tel","teacher_name","wechat","qwechat","dingding"}.
 */
public class ListData {
    String id;
    String admin_id;
    String tel;
    String teacher_name;
    String wechat;
    String qwechat;
    /**
     * Contact fields are null when the reply leaves them out, so guard them before display.
     */
    String dingding;

    public String getId() {
        return id;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getTel() {
        return tel;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQwechat() {
        return qwechat;
    }

    public String getDingding() {
        return dingding;
    }
}
