/*
 * Gives a TextView the same countdown behaviour as the Activity-based timer beside it. Colors are
 * resolved through the TextView's own context, so only the view is needed: ticks show the seconds
 * left and lock the view, and finishing restores the send label, color and clickability.
 */
package com.example.childidol.Tools.CountDown;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.childidol.R;

public class CountWaterMark extends CountDownTimer {

    private Activity activity;
    private TextView mark;

    public CountWaterMark(TextView btnCode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mark = btnCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, truncated: 1500 ms left shows 1s.
        mark.setText("等待"+millisUntilFinished/1000+"s");
        mark.setTextColor(mark.getContext().getResources().getColor(R.color.colorCode));
        mark.setClickable(false);
        mark.setEnabled(false);
    }

    @Override
    public void onFinish() {
        mark.setText("发送验证码");
        mark.setClickable(true);
        mark.setEnabled(true);
        mark.setTextColor(mark.getContext().getResources().getColor(R.color.icon_selected));
        cancel();
    }
}
