/*
 * Each public call starts a new thread. On that thread the body is built, send performs the
 * request and reads the whole reply, and deliver posts the decoded string to the caller's Handler
 * with what set to 1. Callers read msg.obj on the Handler's thread; an IOException is only
 * printed.
 */
package com.example.childidol.Tools.Http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求：在后台线程里请求，回复正文（UTF-8 字符串）放在 msg.obj 里发给传入的 Handler。
 * 网络出错时什么也不发。
 */
public class HttpJson {

    // ============================================================
    // 对外方法
    // ============================================================
    // POST 一个 JSON 正文
    public void asyncPost(Handler handler, String url, String jsonBody) {
        // The body is encoded on the caller's thread, so a null jsonBody throws here before any
        // thread starts.
        request(handler, url, "POST", "application/json; charset=utf-8", jsonBody.getBytes(StandardCharsets.UTF_8));
    }

    // GET：参数都在地址里，没有正文
    public void asyncPostPath(Handler handler, String url) {
        // With no body, send sets no Content-Type and opens no output stream.
        request(handler, url, "GET", null, null);
    }

    // multipart 上传一个文件（part 名 file）
    public void asyncPostImg(final Handler handler, final String url, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The boundary is made from the current time and has to appear in both the
                    // part markers and the Content-Type header, which is why it is kept in one
                    // variable.
                    String boundary = "----childidol" + System.currentTimeMillis();
                    String name = new File(filePath).getName();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                            + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    // The whole file is read into memory, and read closes the stream once it
                    // reaches end of file.
                    body.write(read(new FileInputStream(filePath)));
                    body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    deliver(handler, send(url, "POST", "multipart/form-data; boundary=" + boundary, body.toByteArray()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // ============================================================
    // 内部
    // ============================================================
    private void request(final Handler handler, final String url, final String method, final String type, final byte[] body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(handler, send(url, method, type, body));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String send(String url, String method, String type, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // Waits up to 15 s to connect and 30 s per read. A timeout raises an IOException, so
            // nothing is delivered.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // 4xx/5xx: getInputStream throws, so nothing is delivered
            return new String(read(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // Runs whether send returns or throws, and releases the connection after the reply has
            // been read in full.
            conn.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void deliver(Handler handler, String result) {
        // what is 1 and obj is the reply string; the message is handled on the Handler's own
        // thread.
        handler.sendMessage(handler.obtainMessage(1, result));
    }
}
