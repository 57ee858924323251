package com.example.childidol.entity.UploadIcon;

/**
 * Gson shape. "data" of UploadImage: {"url"}.
 */
public class ListData {
    String url;

    public String getUrl() {
        return url;
    }
}
