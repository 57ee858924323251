/*
 * Shows the settings menu, whose five rows each open another screen. initView looks up the rows
 * and sets up a white status bar and action bar whose back arrow closes this screen. It then
 * attaches one shared ClickListener to every row. That listener picks the target activity from the
 * clicked view's id and starts it with a fresh explicit Intent.
 */
package com.example.childidol.ui.Mine.Setup;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.ui.Login.BandSchoolActivity;
import com.example.childidol.ui.Login.ForgetPasswordActivity;

public class SetupActivity extends BaseActivity {

    private ConstraintLayout constraintAccountManage;//账号管理
    private ConstraintLayout constraintAccountSecret;//账号密码
    private ConstraintLayout constraintBandSchool;//绑定学校
    private ConstraintLayout constraintFeedBack;//意见反馈
    private ConstraintLayout constraintSubscribe;//订阅消息
    private MessageActionBar messageActionBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        constraintAccountManage = findViewById(R.id.constraint_account_management);
        constraintAccountSecret = findViewById(R.id.constraint_account_pwd);
        constraintBandSchool = findViewById(R.id.constraint_school_band);
        constraintFeedBack = findViewById(R.id.constraint_feedback);
        constraintSubscribe = findViewById(R.id.constraint_subscribe);

        messageActionBar = findViewById(R.id.action_message);
        // The back arrow only calls finish, so the user returns to whatever screen started this
        // one.
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("设置");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(SetupActivity.this, R.color.white);

        // One listener instance serves all five rows and tells them apart by view id. A new row
        // therefore needs both a setOnClickListener call here and a matching case in
        // ClickListener.
        ClickListener clickListener = new ClickListener();
        constraintAccountManage.setOnClickListener(clickListener);
        constraintAccountSecret.setOnClickListener(clickListener);
        constraintBandSchool.setOnClickListener(clickListener);
        constraintFeedBack.setOnClickListener(clickListener);
        constraintSubscribe.setOnClickListener(clickListener);
    }

    /**
     * Each case sets the target class on an Intent with no extras, so the opened screens receive
     * no data from here. The account-password row reuses ForgetPasswordActivity from the login
     * package. An id with no case falls through the switch, and the Intent is dropped without
     * starting anything.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A new Intent is built on every click, so no target class carries over from an
            // earlier click.
            Intent intent = new Intent();
            switch (id) {
                case R.id.constraint_account_management:
                    intent.setClass(SetupActivity.this, AccountManageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_account_pwd:
                    intent.setClass(SetupActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_school_band:
                    intent.setClass(SetupActivity.this, BandSchoolActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_feedback:
                    intent.setClass(SetupActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_subscribe:
                    intent.setClass(SetupActivity.this, SubscribeActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    }

    @Override
    protected void initWindow() {

    }
}
