package com.example.childidol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.childidol.Tools.ActivityManager.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** BaseActivity's start-up order, and logout closing every registered screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityOrderTest {

    static final List<String> calls = new ArrayList<>();

    public static class Probe extends BaseActivity {
        @Override protected int getLayoutId() { calls.add("layout"); return android.R.layout.simple_list_item_1; }
        @Override protected void initWindow() { calls.add("window, content set: " + (findViewById(android.R.id.text1) != null)); }
        @Override protected void initView() { calls.add("view, content set: " + (findViewById(android.R.id.text1) != null)); ActivityManager.addActivity(this); }
        @Override protected void initData() { calls.add("data"); }
    }

    @Test
    public void startsInOrderAndLogoutFinishesAll() {
        calls.clear();
        Probe first = Robolectric.buildActivity(Probe.class).setup().get();
        assertEquals(List.of("window, content set: false", "layout", "view, content set: true", "data"), calls);

        Probe second = Robolectric.buildActivity(Probe.class).setup().get();
        ActivityManager.finishAllActivity();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
