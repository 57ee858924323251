package com.example.childidol.entity.UploadIcon;

/**
 * Gson shape. Avatar/birthday reply: {"msg","data"}; data is a String (the avatar url).
 */
public class UpdateImage {
    String msg;
    String data;

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
