package com.example.childidol.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.childidol.Tools.Values.ConstantValue;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What the login-area tests share: the stand-in server with fresh seed data, and short ways to
 * drive a screen (open, type, click, wait for a reply).
 */
abstract class LoginTestSupport {

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.reset();
    }

    // 打开页面（Intent 为空时无额外参数）；
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    // 打开另一页面发出的 Intent；
    static Activity open(Intent started) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return open(cls, started);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 等待网络回复：每次推进主线程 50ms，最多 10 秒；
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // 页面启动的下一个页面（等待回复后才启动的也算）；
    static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent started(Activity activity, Class<?> expected) {
        Intent next = started(activity);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // 点击后等待提示出现，返回提示文字；
    static String clickForToast(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // 底部弹窗（PopSelectTwo）里的一项；
    static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    // SaveData 的存法：文件名与键同名；
    static void pref(String name, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    static void pref(String name, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
    }

    static String prefString(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }

    static boolean prefBool(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    // 直接向替身服务器取一页（协议页、审核操作）；
    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    // 学校管理员在后台审核（替身服务器的审核入口）；
    static void approve(String kind, String id, String status) throws Exception {
        get(ConstantValue.BASE + "/admin/approve?kind=" + kind + "&id=" + id + "&status=" + status);
    }

    // 同意协议，输入手机号和密码，点登录；
    static LoginActivity login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, com.example.childidol.R.id.linear_protocol);
        type(login, com.example.childidol.R.id.edit_phone, phone);
        type(login, com.example.childidol.R.id.edit_pwd, password);
        click(login, com.example.childidol.R.id.txt_btn);
        return login;
    }
}
