/*
 * Shows a confirmation dialog from the dialog_unband_school layout with a title, content and two
 * button labels from the caller. The left button only closes the dialog. The right one closes it
 * and posts a Message whose arg1 is what, with obj and arg2 left at their defaults, so the handler
 * identifies the request by arg1 alone. Outside touches do not close it.
 */
package com.example.childidol.Tools.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.childidol.R;

public class DialogUnbandButton {
    /**
     * These fields hold the last dialog's views; the listeners capture the local dialog, so
     * earlier dialogs keep working.
     */
    private TextView txtTitle,txtContent;
    private ImageView imgLogo;
    private Button btnCancel,btnConfirm;
    public void dialogErrorFunc(Activity activity, Handler mHandler, int what, String title, String content, String left_left, String right_right) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_unband_school, null);
        builder.setView(inflate);
        txtTitle = inflate.findViewById(R.id.title);
        txtContent = inflate.findViewById(R.id.content);
        btnCancel = inflate.findViewById(R.id.txt_cancel);
        btnConfirm = inflate.findViewById(R.id.txt_confirm);
        txtTitle.setText(title);
        txtContent.setText(content);
        btnCancel.setText(left_left);
        btnConfirm.setText(right_right);
        AlertDialog create = builder.create();
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.show();
        create.setCanceledOnTouchOutside(false);
        // No Message is posted when the dialog closes through this button or the back key.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                Message message = mHandler.obtainMessage();
                message.arg1 = what;
                mHandler.sendMessage(message);
            }
        });
    }
}
