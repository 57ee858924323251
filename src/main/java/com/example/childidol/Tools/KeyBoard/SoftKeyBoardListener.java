/*
 * Checks the window's visible height on every global layout pass. The first pass records a
 * baseline; a later drop or rise of more than 200 pixels is reported as show or hide with the size
 * of the change, and that height becomes the new baseline.
 */
package com.example.childidol.Tools.KeyBoard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * @class describe: 软键盘弹出、收起的监听（根据页面可见高度的变化判断）；
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);   // 键盘弹出，height 为键盘高度；
        void keyBoardHide(int height);   // 键盘收起；
    }

    private final View rootView;
    private int visibleHeight;   // 上次的可见高度；
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        // The observer holds this object through the method reference, so it stays alive and keeps
        // reporting; nothing here removes it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // A stored height of zero marks the first pass, which only records the baseline.
        if (visibleHeight == 0) {
            visibleHeight = height;
        } else if (visibleHeight - height > 200) {   // 可见高度明显变小：键盘弹出；
            // Example: with a baseline of 1800 and a new height of 1000, keyBoardShow(800) is
            // called and the baseline becomes 1000. Changes of 200 or less leave the baseline
            // unchanged.
            listener.keyBoardShow(visibleHeight - height);
            visibleHeight = height;
        } else if (height - visibleHeight > 200) {   // 可见高度明显变大：键盘收起；
            listener.keyBoardHide(height - visibleHeight);
            visibleHeight = height;
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }
}
