package com.example.childidol.entity.ShangKe;

import java.util.List;

/**
 * Gson shape. "data" of ListShangKe: {"timedata":[ListTimeData]}.
 */
public class ListData {
    List<ListTimeData> timedata;

    public List<ListTimeData> getTimedata() {
        return timedata;
    }
}
