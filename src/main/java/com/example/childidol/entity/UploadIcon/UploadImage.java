/*
 * Unlike UpdateImage, data here is a nested object, so the url is reached through
 * getData().getUrl().
 */
package com.example.childidol.entity.UploadIcon;

/**
 * Gson shape. Upload reply: {"msg","data":{"url"}}.
 */
public class UploadImage {
    String msg;
    ListData data;

    public String getMsg() {
        return msg;
    }

    public ListData getData() {
        return data;
    }
}
