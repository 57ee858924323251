/*
 * Sets the status bar color and icon shade for a given activity.
 */
package com.example.childidol.Tools.StatusBar;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * @class describe: 顶部状态栏的颜色与图标深浅；
 */
public class StatusBar {

    // 状态栏背景设为颜色资源 colorRes；
    public static void setStatusBarBgroundColor(Activity activity, int colorRes) {
        // The resource id is resolved to a color value first, because setStatusBarColor takes a
        // color, not an id.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    // 状态栏图标、文字用深色（浅色背景时可见）；
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the light-status-bar flag into the current flags so that the other system UI flags
        // stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
