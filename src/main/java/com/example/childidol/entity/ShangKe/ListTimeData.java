package com.example.childidol.entity.ShangKe;

/**
 * Gson shape. One hour slot: {"time","rizhi":ListRiZhi or null}.
 */
public class ListTimeData {
    String time;
    ListRiZhi rizhi;

    public String getTime() {
        return time;
    }

    public ListRiZhi getRizhi() {
        return rizhi;
    }
}
