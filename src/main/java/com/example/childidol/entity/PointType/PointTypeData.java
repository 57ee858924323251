package com.example.childidol.entity.PointType;

/**
 * Gson shape. Points of one type: {"type","typename","num"}.
 */
public class PointTypeData {
    String typename;
    String num;
    String type;

    public String getTypename() {
        return typename;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }
}
