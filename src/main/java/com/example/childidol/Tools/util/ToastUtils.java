/*
 * Shows toasts through one shared static slot, cancelling any toast still showing before a new one
 * appears, so only the latest is visible.
 */
package com.example.childidol.Tools.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @class describe: 提示信息；同一时间只显示一条，新的替换旧的；
 */
public class ToastUtils {

    private static Toast toast;

    // 屏幕中间的短提示；
    public static void showShortCenter(Context context, String text) {
        customToastGravity(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    // 指定时长与位置的提示；
    public static void customToastGravity(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        cancel();
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    // 取消正在显示的提示；
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
