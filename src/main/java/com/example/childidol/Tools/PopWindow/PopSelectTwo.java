/*
 * Shows a full-screen bottom sheet with two choices and a cancel button, whose labels and replies
 * depend on flag. With flag 10 the choices are on/off, with 12 a role, and with 20 a photo source.
 * Picking a choice posts a Message to the caller's Handler with arg1 = flag and arg2 = an index,
 * and for flags 10 and 12 obj = the chosen text. Flag 10 also stores the choice as the boolean
 * "TS_DAY" through SaveData. Cancel posts nothing. The activity window is dimmed to alpha 0.5
 * while the sheet is open and set back to 1 on dismiss.
 */
package com.example.childidol.Tools.PopWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.childidol.R;
import com.example.childidol.Tools.DataDeal.SaveData;

public class PopSelectTwo {
    private Activity activity;
    private View popWindowView;
    private PopupWindow popupWindow;
    private TextView txtOne;
    private TextView txtTwo;
    private TextView txtCancel;
    private Handler handler;
    private LinearLayout linearLayout;
    private int flag;
    private String function;
    /**
     * Holds the text of the role picked under flag 12 and is sent as obj.
     */
    private String shenFen = "";
    public PopSelectTwo(Activity activity, Handler handler,int flag) {
        this.activity = activity;
        this.handler=handler;
        this.flag=flag;
    }
    public void showPopWindow() {
        LayoutInflater inflater = activity.getLayoutInflater();
        popWindowView = inflater.inflate(R.layout.pop_select_two, null);
        txtOne = popWindowView.findViewById(R.id.txt_one);
        txtTwo = popWindowView.findViewById(R.id.txt_two);
        txtCancel = popWindowView.findViewById(R.id.txt_cancel);
        linearLayout = popWindowView.findViewById(R.id.linear_select);
        //点击事件的监听
        ClickListener clickListener = new ClickListener();
        txtOne.setOnClickListener(clickListener);
        txtTwo.setOnClickListener(clickListener);
        txtCancel.setOnClickListener(clickListener);
        //根据flag设置选项文字
        switch (flag){
            // Any flag other than 10, 12 or 20 keeps the texts from the layout itself.
            case 10:
                txtOne.setText("开");
                txtTwo.setText("关");
                break;
            case 12:
                txtOne.setText("教师");
                txtTwo.setText("学校负责人");
                break;
            case 20:
                txtOne.setText("拍照");
                txtTwo.setText("从手机相册选择");
                break;
        }
        // Covers the whole screen and is focusable, so touches go to the popup until it is
        // dismissed.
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
        linearLayout.setAlpha(0.9f);
        // The dim is applied before showing; onDismiss restores alpha 1, otherwise the activity
        // would stay darkened.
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
        // Placed against the bottom edge of the screen with no offset.
        popupWindow.showAtLocation(popWindowView, Gravity.BOTTOM, 0, 0);
    }
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            // A message is obtained on every click but sent only for the two choices; cancel only
            // dismisses.
            Message message=handler.obtainMessage();
            SaveData saveData=new SaveData();
            if (i == R.id.txt_one) {
                switch (flag){
                    // First choice under flag 10: arg2 = 0, obj = "开", and true is saved under
                    // "TS_DAY", so the switch state outlives the popup.
                    case 10:
                        message.arg1=flag;
                        message.arg2=0;
                        message.obj="开";
                        //保存开关状态
                        saveData.saveBoolValue(activity,"TS_DAY",true);
                        break;
                    case 12:
                        // Reads the label off the view, so obj is whatever text is shown, for
                        // example "教师" with arg2 = 0.
                        shenFen = txtOne.getText().toString();
                        message.arg1=flag;
                        message.arg2=0;
                        message.obj=shenFen;
                        break;
                    // Under flag 20 the first choice (拍照) sends arg2 = 1 and the second (相册) sends
                    // arg2 = 0, the reverse of flags 10 and 12; obj stays unset.
                    case 20:
                        message.arg1=flag;
                        message.arg2=1;
                        break;
                }
                // Sent for any flag; with an unlisted flag the message keeps the default fields
                // from obtainMessage, so arg1 and arg2 are 0.
                handler.sendMessage(message);
            } else if (i == R.id.txt_two) {
                switch (flag){
                    case 10:
                        message.arg1=flag;
                        message.arg2=1;
                        message.obj="关";
                        //保存开关状态
                        saveData.saveBoolValue(activity,"TS_DAY",false);
                        break;
                    case 12:
                        shenFen = txtTwo.getText().toString();
                        message.arg1=flag;
                        message.arg2=1;
                        message.obj=shenFen;
                        break;
                    case 20:
                        Log.e("相册","相册");
                        message.arg1=flag;
                        message.arg2=0;
                        break;
                }
                handler.sendMessage(message);
            }
            // Runs for all three buttons, so every tap closes the sheet and triggers the alpha
            // reset.
            popupWindow.dismiss();
        }
    }
}
