/*
 * Displays account details read from locally stored values: the phone number and three binding
 * flags, each shown as bound or unbound. initView finds the four text views and sets up the action
 * bar, whose back arrow closes the page. initData then fills those views, so it relies on initView
 * having found them first. Nothing is sent to the server, and nothing here writes the values.
 */
package com.example.childidol.ui.Mine.Setup;

import android.view.View;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.StatusBar.StatusBar;

/**
 * 账号管理：登录时保存的手机号，以及微信、企业微信、钉钉是否已绑定
 */
public class AccountManageActivity extends BaseActivity {

    private MessageActionBar messageActionBar;
    private TextView txtPhone, txtWeChat, txtQWeChat, txtDingDing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        txtPhone = findViewById(R.id.txt_phone);
        txtWeChat = findViewById(R.id.txt_wechat);
        txtQWeChat = findViewById(R.id.txt_qwechat);
        txtDingDing = findViewById(R.id.txt_dingding);

        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("账号管理");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);
    }

    @Override
    protected void initData() {
        PopData popData = new PopData();
        // Values are read by key, so PHONE, WX, QYWX and DING must match the keys used when they
        // were saved; each flag maps true to 已绑定 and false to 未绑定.
        txtPhone.setText(popData.popStringValue(this, "PHONE"));
        txtWeChat.setText(popData.popBoolValue(this, "WX") ? "已绑定" : "未绑定");
        txtQWeChat.setText(popData.popBoolValue(this, "QYWX") ? "已绑定" : "未绑定");
        txtDingDing.setText(popData.popBoolValue(this, "DING") ? "已绑定" : "未绑定");
    }
}
