/*
 * Turns a text button into a send-code countdown: on each tick it shows the whole seconds left,
 * keeps the button disabled and uses the waiting color. On finish it restores the send label,
 * re-enables the button and switches to the selected color.
 */
package com.example.childidol.Tools.CountDown;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.childidol.R;

public class CountDown extends CountDownTimer {

    private Activity activity;
    private TextView btnCode;

    public CountDown(Activity activity,TextView btnCode,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.btnCode = btnCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows as 2s.
        btnCode.setText("等待"+millisUntilFinished/1000+"s");
        btnCode.setTextColor(activity.getResources().getColor(R.color.colorCode));
        btnCode.setClickable(false);
        btnCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        btnCode.setText("发送验证码");
        btnCode.setClickable(true);
        btnCode.setEnabled(true);
        btnCode.setTextColor(activity.getResources().getColor(R.color.icon_selected));
        cancel();
    }
}
