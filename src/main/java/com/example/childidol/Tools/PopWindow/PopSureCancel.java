/*
 * Shows a centred confirm/cancel dialog in a full-screen popup, dimming the activity window to 0.5
 * until it closes. Flag 40 sets the title and button texts. Confirm posts a Message to the
 * caller's Handler with arg1 = flag and arg2 = 0; cancel posts nothing. Both buttons dismiss the
 * popup, and dismissal restores full alpha.
 */
package com.example.childidol.Tools.PopWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.childidol.R;

public class PopSureCancel {
    private Activity activity;
    private View popWindowView;
    private PopupWindow popupWindow;
    private TextView txtCancel;
    private TextView txtConfirm;
    private Handler handler;
    private TextView txtTitle;
    private int flag;
    private String shenFen = "";
    public PopSureCancel(Activity activity, Handler handler,int flag) {
        this.activity = activity;
        this.handler=handler;
        this.flag=flag;
    }
    public void showPopWindow() {
        LayoutInflater inflater = activity.getLayoutInflater();
        popWindowView = inflater.inflate(R.layout.dialog_down_load_btn, null);
        txtCancel = popWindowView.findViewById(R.id.txt_cancel);
        txtConfirm = popWindowView.findViewById(R.id.txt_confirm);
        txtTitle=popWindowView.findViewById(R.id.title);
        //点击事件的监听
        ClickListener clickListener = new ClickListener();
        txtCancel.setOnClickListener(clickListener);
        txtConfirm.setOnClickListener(clickListener);
        //根据flag设置文字
        switch (flag){
            // Any other flag leaves the title and buttons with the layout's own texts.
            case 40:
                txtTitle.setText("是否下载并打开文件");
                txtCancel.setText("取消");
                txtConfirm.setText("确定");
                break;
        }
        // Covers the whole screen and is focusable, so the dialog receives input until dismissed.
        popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // 设置视图
        popupWindow.setContentView(popWindowView);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.pop_window_bottom_style);
        // 设置背景颜色
        PaintDrawable dw = new PaintDrawable(Color.TRANSPARENT);
        dw.setCornerRadius(200);
        popupWindow.setBackgroundDrawable(dw);
        // 设置背景颜色变暗
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        // The dim is undone only by the dismiss listener below.
        activity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().setAttributes(layoutParams);

            }
        });
        popupWindow.setOutsideTouchable(true);
        // Centred on screen with no offset.
        popupWindow.showAtLocation(popWindowView, Gravity.CENTER, 0, 0);
    }
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            Message message=handler.obtainMessage();
            // Only confirm posts; with a flag other than 40 the posted message has arg1 and arg2
            // left at 0.
            if (i == R.id.txt_confirm) {
                switch (flag){
                    case 40:
                        message.arg1=flag;
                        message.arg2=0;
                        break;
                }

                handler.sendMessage(message);
            }
            // Reached for both buttons, so cancel just closes the dialog.
            popupWindow.dismiss();
        }
    }
}
