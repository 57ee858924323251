/*
 * Gson fills these fields by name; integral and integral_update stay strings as sent, so any sum
 * or comparison has to parse them first.
 */
package com.example.childidol.entity.PointList;

/**
 * Gson shape. One points record: {"typename","integral","integral_update"}.
 */
public class PointListData {
    String typename;
    String integral;
    String integral_update;

    public String getTypename() {
        return typename;
    }

    public String getIntegral() {
        return integral;
    }

    public String getIntegral_update() {
        return integral_update;
    }
}
