/*
 * Collects feedback text and hands it to another app the user picks, without calling the server.
 * initView wires the back arrow and the confirm button. The button's listener does all the work,
 * so initData stays empty.
 */
package com.example.childidol.ui.Mine.Setup;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.util.ToastUtils;

/**
 * 意见反馈：写下意见，交给用户选择的应用（邮件、聊天等）发送；后台没有反馈接口
 */
public class FeedBackActivity extends BaseActivity {

    private MessageActionBar messageActionBar;
    private EditText editFeedBack;
    private Button btnSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        editFeedBack = findViewById(R.id.edit_feedback);
        btnSure = findViewById(R.id.btn_sure);

        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("意见反馈");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        // After sending, the page stays open with the text still in the field, because the
        // listener never clears it or calls finish.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming before the check means input of only spaces or line breaks is refused
                // with a toast, and accepted text is sent without its surrounding whitespace.
                String content = editFeedBack.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortCenter(FeedBackActivity.this, "请输入反馈内容");
                    return;
                }
                // ACTION_SEND with type text/plain carries the subject and body as extras;
                // wrapping it in createChooser shows the app picker every time instead of using a
                // remembered default.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, "意见反馈"));
            }
        });
    }

    @Override
    protected void initData() {

    }
}
