/*
 * Holds the teacher's own details inside the profile reply, with dates and counts kept as unparsed
 * strings.
 */
package com.example.childidol.entity.PersonalInfo;

/**
 * Gson shape. The teacher: {"tel","teacher_name","entry_times","birth_time" (null when
 * unset),"nickname" (school),"ruzhi" (days)}.
 */
public class ListTeacher {
    String tel;
    String teacher_name;
    String entry_times;
    /**
     * Null when no birthday is set, so guard it before formatting or parsing.
     */
    String birth_time;
    String nickname;
    String ruzhi;

    public String getTel() {
        return tel;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getEntry_times() {
        return entry_times;
    }

    public String getBirth_time() {
        return birth_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRuzhi() {
        return ruzhi;
    }
}
