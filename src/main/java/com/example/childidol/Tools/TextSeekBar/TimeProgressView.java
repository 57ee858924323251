/*
 * A SeekBar with no behavior of its own; the (Context, AttributeSet) constructor lets layouts
 * inflate it from XML.
 */
package com.example.childidol.Tools.TextSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带时间的进度条; LessonStartActivity 只声明了这个类型的字段
 */
public class TimeProgressView extends SeekBar {

    public TimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
