/*
 * Shows a small menu-style popup anchored to the top-right of the screen, with two rows that each
 * get text and a drawable from the caller. Tapping a row dismisses the popup and posts a Message
 * with arg1 = what and arg2 = 0 for the first row or 1 for the second. Unlike the other dialogs
 * here, touching outside closes it, and then nothing is posted.
 */
package com.example.childidol.Tools.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.childidol.R;

public class DialogNoticeMore {
    private TextView txtSign,txtDelete;
    private ImageView imgSign,imgDelete;
    private LinearLayout linearSign,linearDelete;
    public void dialogErrorFunc(Activity activity, Handler mHandler,int what,String sign,String del,int img1,int img2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_more, null);
        builder.setView(inflate);
        txtSign = inflate.findViewById(R.id.txt_sign_all);
        txtDelete = inflate.findViewById(R.id.txt_delete);
        imgSign = inflate.findViewById(R.id.img_sign_all);
        imgDelete = inflate.findViewById(R.id.img_delete);
        linearSign = inflate.findViewById(R.id.linear_sign);
        linearDelete = inflate.findViewById(R.id.linear_delete);
        txtSign.setText(sign);
        txtDelete.setText(del);
        // img1 and img2 are drawable resource ids, passed straight to setImageResource.
        imgSign.setImageResource(img1);
        imgDelete.setImageResource(img2);
        AlertDialog create = builder.create();
        // Size and gravity are set on the window before show(), so the popup wraps its content and
        // sits at the top-right instead of the centered default.
        create.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        create.getWindow().getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity behind to half strength.
        create.getWindow().setDimAmount(0.5f);
        create.show();
        create.setCanceledOnTouchOutside(true);
        // The click targets are the whole LinearLayout rows, not just the text or the icon.
        linearSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                Message message = mHandler.obtainMessage();
                message.arg1 = what;
                message.arg2 = 0;
                mHandler.sendMessage(message);
            }
        });
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                Message message = mHandler.obtainMessage();
                message.arg1 = what;
                message.arg2 = 1;
                mHandler.sendMessage(message);
            }
        });
    }
}
