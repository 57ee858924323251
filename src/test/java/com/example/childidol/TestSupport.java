/*
 * Base class for the Robolectric tests, holding shared setup and static helpers that drive screens
 * on the paused main looper. Before each test the StandInServer is started and reset, so every
 * test begins from the same seed data. Screens are opened through open, which builds, sets up and
 * idles an activity. Asynchronous replies are awaited with waitFor, which alternates advancing the
 * looper with short real sleeps so work on other threads can finish. Stored values are read and
 * written in SharedPreferences files named after their key, as the note on pref describes.
 */
package com.example.childidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * What the tests share: the stand-in server with fresh seed data, and short ways to drive a screen
 * (open, type, click, wait for a reply, read a row or a stored value).
 */
public abstract class TestSupport {

    /**
     * Runs before each test of every subclass; start comes before reset so the server is running
     * when its data is restored to the seed.
     */
    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.reset();
    }

    // 打开页面（Intent 为空时无额外参数）；
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible; the idle
        // afterwards runs the messages those callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    // 打开首页（extras 为 Intent 的额外参数）；
    public static MainActivity openMain(Intent extras) {
        // setClass changes the given Intent in place to target MainActivity, keeping its extras.
        return open(MainActivity.class, extras.setClass(app(), MainActivity.class));
    }

    // 首页当前显示的标签页；
    public static Fragment shown(MainActivity main) {
        // Returns the fragment now in nav_host_fragment, or null if none is attached.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    // 打开另一页面发出的 Intent；
    public static Activity open(Intent started) throws ClassNotFoundException {
        // Needs an intent with an explicit component; with none, getComponent is null and this
        // line throws.
        Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return open(cls, started);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every message already due on the main looper without moving its clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs each message that falls due, e.g.
        // idleFor(200) runs a post delayed by 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // 等待网络回复：每次推进主线程 50ms，最多 10 秒；
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time; a condition already true returns at
        // once without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            // Each pass advances the looper by 50 ms and then sleeps 20 ms of real time, so work
            // on other threads gets real time to finish while delayed main-thread posts still run.
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping keeps callers free of a checked exception; the interrupt flag is not
                // restored.
                throw new IllegalStateException(e);
            }
        }
    }

    // 页面启动的下一个页面（等待回复后才启动的也算）；
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes what it returns, so the value must be kept from the same call that saw it
        // non-null.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Intent started(Activity activity, Class<?> expected) {
        Intent next = started(activity);
        // A mismatch fails with both class names in the message.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Sets the text directly with no key events, so text watchers run but no editor action fires.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // 列表的第 position 行（滚动到该行，等它绑定）；
    public static View row(RecyclerView list, int position) {
        // Scrolling makes the row get laid out; waitFor then idles until its holder exists, and a
        // position outside the adapter ends in a timeout failure.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // 页面上某类型的 Fragment；
    public static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        // Returns the first match in the manager's list, including subclasses of type; child
        // fragments nested inside other fragments are not searched.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // 搜索框输入并按搜索键；
    public static void search(View root, String text) {
        EditText edit = root.findViewById(R.id.edit_search);
        edit.setText(text);
        // Calls the field's editor action listener with the search action, as pressing the search
        // key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    public static void search(Activity activity, String text) {
        search(activity.getWindow().getDecorView(), text);
    }

    // 点击后等待提示出现，返回提示文字；
    public static String clickForToast(Activity activity, int id) {
        // Clearing first keeps an older toast from satisfying the wait; the returned text is the
        // latest toast when the wait ends.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    // 底部弹窗（PopSelectTwo）里的一项；
    public static void clickInPopup(int id) {
        // Only the application's most recently shown popup window is searched, so the id must
        // belong to that popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    // SaveData 的存法：文件名与键同名；
    public static void pref(String name, String value) {
        // The key also names the file, e.g. pref("USER_ID", "1") stores USER_ID=1 in the file
        // USER_ID; commit writes at once, so the app reads the value right away.
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    public static void pref(String name, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
    }

    public static String prefString(String name) {
        // A missing value reads as an empty string here, and as false in prefBool.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }

    public static boolean prefBool(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    // 存成列表的值（NUM 个，键 0..NUM-1）；
    public static List<String> prefList(String name) {
        android.content.SharedPreferences p = app().getSharedPreferences(name, Context.MODE_PRIVATE);
        List<String> list = new ArrayList<>();
        // NUM gives the count and the entries sit under keys "0" up to NUM-1; a missing NUM gives
        // an empty list, and a missing entry becomes an empty string.
        for (int i = 0; i < p.getInt("NUM", 0); i++) list.add(p.getString("" + i, ""));
        return list;
    }

    // 直接向替身服务器取一页（协议页、审核操作）；
    public static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // For status 400 and above the error stream is read, so the body comes back either way;
        // the status code itself is not returned.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    // 学校管理员在后台审核（替身服务器的审核入口）；
    public static void approve(String kind, String id, String status) throws Exception {
        get(ConstantValue.BASE + "/admin/approve?kind=" + kind + "&id=" + id + "&status=" + status);
    }
}
