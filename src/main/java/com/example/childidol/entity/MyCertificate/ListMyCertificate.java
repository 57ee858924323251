package com.example.childidol.entity.MyCertificate;

import java.util.List;

/**
 * Gson shape. Certificate list reply: {"data":[ListData]}.
 */
public class ListMyCertificate {
    List<ListData> data;

    public List<ListData> getData() {
        return data;
    }
}
