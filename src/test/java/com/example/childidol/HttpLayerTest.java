package com.example.childidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.Login.ListLogin;
import com.example.childidol.entity.Message.ListData;
import com.example.childidol.entity.Message.ListMessage;
import com.example.childidol.entity.UploadIcon.UpdateImage;
import com.example.childidol.entity.UploadIcon.UploadImage;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

// ============================================================
// The HTTP layer against the backend stand-in: real requests through HttpJson, replies read by the
// app's own entity classes (Gson).
// ============================================================
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends TestSupport {
    private static final String TEL = "13800000001";
    private final Gson gson = new Gson();
    private String reply;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply = msg.obj.toString();
        }
    };

    // posts as the app does (signed when asked) and waits for the reply on the main looper
    private String post(String url, JSONObject body, boolean signed) throws Exception {
        if (signed) {
            String day = CurrentTime.getTimeTokenDay();
            body.put("token", Hash.getToken(day, url.substring(8))).put("tokenday", day);
        }
        new HttpJson().asyncPost(handler, url, body.toString());
        return await();
    }

    private String await() {
        waitFor(() -> reply != null);
        String r = reply;
        reply = null;
        return r;
    }

    private String login(String password, String code) throws Exception {
        JSONObject body = new JSONObject().put("tel", TEL).put("password", Hash.md5(password)).put("wxid", "")
                .put("dingding", "").put("qwxid", "").put("number", code).put("marks", "0");
        return gson.fromJson(post(ConstantValue.URL_LOGIN, body, false), ListLogin.class).getMsg();
    }

    private String lookOf(String isRead, String id) throws Exception {
        JSONObject body = new JSONObject().put("teacher_id", "1").put("is_read", isRead);
        for (ListData m : gson.fromJson(post(ConstantValue.URL_GET_MESSAGE, body, true), ListMessage.class).getData()) {
            if (m.getId().equals(id)) return m.getLook();
        }
        return null;
    }

    @Test
    public void loginByPasswordAndBySmsCode() throws Exception {
        assertEquals("登录成功", login("123456", ""));
        assertEquals("密码错误", login("654321", ""));
        post(ConstantValue.URL_PHONE_CODE, new JSONObject().put("tel", TEL), true);
        String code = StandInServer.lastCode(TEL);
        assertEquals("登录成功", login("", code));
        assertEquals("验证码错误", login("", code));
    }

    @Test
    public void noticeMarkedReadIsListedAsRead() throws Exception {
        assertEquals("0", lookOf("0", "10"));
        String detail = post(ConstantValue.URL_GET_MESSAGE, new JSONObject().put("teacher_id", "1").put("id", "10"), true);
        assertEquals("系统升级公告", gson.fromJson(detail, com.example.childidol.entity.Message.Detail.ListMessage.class).getData().getTitle());
        assertEquals("1", lookOf("1", "10"));
        assertEquals(null, lookOf("0", "10"));
    }

    @Test
    public void avatarUploadedThenSet() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new HttpJson().asyncPostImg(handler, ConstantValue.URL_UPLOAD_ICON, png.getPath());
        UploadImage up = gson.fromJson(await(), UploadImage.class);
        assertEquals("上传成功", up.getMsg());
        assertTrue(up.getData().getUrl().startsWith(ConstantValue.BASE + "/uploads/"));
        String set = post(ConstantValue.URL_HEAD_IMG, new JSONObject().put("headimg", up.getData().getUrl()).put("teacher_id", "1"), false);
        assertEquals(up.getData().getUrl(), gson.fromJson(set, UpdateImage.class).getData());
    }
}
