/*
 * Keeps one process-wide list of open activities so they can be finished together. Screens add
 * themselves when created and remove themselves when destroyed, and finishAllActivity closes
 * whatever is still listed.
 */
package com.example.childidol.Tools.ActivityManager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @class describe: 记录打开的页面，退出登录时一起关闭；
 */
public class ActivityManager {

    /**
     * Static and not synchronized, so it lasts as long as the process; each entry stays referenced
     * until it is removed or the list is cleared.
     */
    private static final List<Activity> activities = new ArrayList<>();

    // 页面创建时加入（Fragment 登记宿主页面，可能重复加入）；
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    // 页面销毁时移出；
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // 关闭并移出一个页面；
    public static void destroyActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    // 关闭全部页面；
    public static void finishAllActivity() {
        // Loops over a copy, so removals from the list during the finish() calls cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    // 同 finishAllActivity（UserInfoActivity 两个名字都用）；
    public static void destroyAllActivity() {
        finishAllActivity();
    }
}
