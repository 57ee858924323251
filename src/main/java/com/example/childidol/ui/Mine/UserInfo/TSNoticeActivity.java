/*
 * Shows an on/off label for the notice setting and lets the user change it through a two-choice
 * popup. initView reads the TS_DAY flag through PopData to set the label. Tapping the row opens
 * PopSelectTwo with a PopWindowHandler, and the handler puts the chosen text into the label. The
 * label is the only state this class changes.
 */
package com.example.childidol.ui.Mine.UserInfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.PopWindow.PopSelectTwo;
import com.example.childidol.Tools.StatusBar.StatusBar;

/**
 * 体测通知
 */
public class TSNoticeActivity extends BaseActivity implements View.OnClickListener{
    private MessageActionBar messageActionBar;
    private LinearLayout linearDay;
    private TextView txtTitle,txtBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_t_s_notice;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(TSNoticeActivity.this,R.color.white);

        txtTitle = (TextView) findViewById(R.id.txt_ts_day);
        txtBtn = (TextView) findViewById(R.id.txt_ts_btn);
        linearDay = (LinearLayout) findViewById(R.id.linear_tstz);
        // The activity itself is the row's click listener. onClick handles only this row's id.
        linearDay.setOnClickListener(TSNoticeActivity.this);
        // 开关状态由弹窗存在 TS_DAY，打开时按它显示
        txtBtn.setText(new PopData().popBoolValue(TSNoticeActivity.this, "TS_DAY") ? "开" : "关");
        messageActionBar = (MessageActionBar) findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("体测通知");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(TSNoticeActivity.this,R.color.white);
        messageActionBar.setViewLine(TSNoticeActivity.this,1,R.color.colorLine);
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.linear_tstz:
                PopWindowHandler popWindowHandler = new PopWindowHandler();
                // 10 is the same tag the handler looks for in arg1. A message with any other arg1
                // leaves the label unchanged.
                PopSelectTwo popSelectTwo = new PopSelectTwo(TSNoticeActivity.this,popWindowHandler,10);
                popSelectTwo.showPopWindow();
                break;
        }
    }
    // 体测通知
    class PopWindowHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int arg = msg.arg1;
            if (arg == 10) {
                // The label shows whatever text the message carries. This class does not write
                // TS_DAY.
                txtBtn.setText(msg.obj.toString());
            }
        }
    }
}
