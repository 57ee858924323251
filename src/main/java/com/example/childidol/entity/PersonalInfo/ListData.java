/*
 * Holds the teacher's profile page data: the nested teacher record plus a level and several point
 * totals. Every number arrives as a string, so each must be parsed before any sum or comparison.
 */
package com.example.childidol.entity.PersonalInfo;

/**
 * Gson shape. "data" of ListPersonalInfo:
 * {"teacher":ListTeacher,"level","cha","jifen1".."jifen4","jifen11","jifen22","jifen33","jifen44","zong","zong2"}.
 */
public class ListData {
    /**
     * A nested object that is null if the reply omits it, so check it before reading the name or
     * phone.
     */
    ListTeacher teacher;
    String level;
    String cha;
    /**
     * The eight point fields form two sets of four; nothing here links a field to its
     * doubled-digit twin.
     */
    String jifen1;
    String jifen2;
    String jifen3;
    String jifen4;
    String jifen11;
    String jifen22;
    String jifen33;
    String jifen44;
    String zong;
    String zong2;

    public ListTeacher getTeacher() {
        return teacher;
    }

    public String getLevel() {
        return level;
    }

    public String getCha() {
        return cha;
    }

    public String getJifen1() {
        return jifen1;
    }

    public String getJifen2() {
        return jifen2;
    }

    public String getJifen3() {
        return jifen3;
    }

    public String getJifen4() {
        return jifen4;
    }

    public String getJifen11() {
        return jifen11;
    }

    public String getJifen22() {
        return jifen22;
    }

    public String getJifen33() {
        return jifen33;
    }

    public String getJifen44() {
        return jifen44;
    }

    public String getZong() {
        return zong;
    }

    public String getZong2() {
        return zong2;
    }
}
