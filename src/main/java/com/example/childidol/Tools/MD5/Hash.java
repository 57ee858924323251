/*
 * MD5 helpers that turn text into 32 lowercase hex characters; getToken and getIdMD5 only build
 * the input string and pass it to md5.
 */
package com.example.childidol.Tools.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @class describe: 接口签名与密码的 MD5（小写十六进制）；后台用同样的算法核对；
 */
public class Hash {

    // MD5(s)，UTF-8；
    public static String md5(String s) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        // %02x pads each byte to two digits and prints negative bytes as unsigned, so 0x0A gives
        // 0a and 0xAB gives ab.
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    // 接口 token：MD5(日期 + 地址)；调用方传的地址是 URL_X.substring(8)；
    public static String getToken(String tokenDay, String url) throws NoSuchAlgorithmException {
        return md5(tokenDay + url);
    }

    // 网页地址里的 id：MD5(种类 + ":" + id)；种类 0 课程介绍，1 通知，2 锚点；
    public static String getIdMD5(String id, int kind) throws NoSuchAlgorithmException {
        // Example: kind 1 with id 42 hashes the text 1:42.
        return md5(kind + ":" + id);
    }
}
