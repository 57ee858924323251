package com.example.childidol.entity.PointType;

/**
 * Gson shape. Points of one type: {"typename","num"}.
 */
public class PointTypeData {
    String typename;
    String num;

    public String getTypename() {
        return typename;
    }

    public String getNum() {
        return num;
    }
}
