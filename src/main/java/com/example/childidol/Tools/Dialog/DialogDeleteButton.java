/*
 * Shows a two-button confirm dialog built from the dialog_delete_twobtn layout, with a title and
 * button labels from the caller. Cancel only closes the dialog. Confirm closes it and posts one
 * Message carrying content in obj, what in arg1 and _what in arg2, and the caller's handler tells
 * requests apart by those fields. Outside touches do not close it.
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

public class DialogDeleteButton {
    /**
     * These fields hold the views of the most recently shown dialog. The click listeners capture
     * local values, so showing another dialog does not change earlier ones.
     */
    private TextView txtTitle;
    private ImageView imgLogo;
    private Button btnCancel,btnConfirm;
    public void dialogErrorFunc(Activity activity, Handler mHandler,int what,String title, String txtCancel, String txtConfirm,int _what , String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_twobtn, null);
        builder.setView(inflate);
        txtTitle = inflate.findViewById(R.id.title);
        btnCancel = inflate.findViewById(R.id.txt_cancel);
        btnConfirm = inflate.findViewById(R.id.txt_confirm);
        txtTitle.setText(title);
        btnCancel.setText(txtCancel);
        btnConfirm.setText(txtConfirm);
        AlertDialog create = builder.create();
        // The window background is transparent so that only the inflated layout's own drawing
        // shows.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.show();
        create.setCanceledOnTouchOutside(false);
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
                message.obj = content;
                message.arg1 = what;
                message.arg2 = _what;
                mHandler.sendMessage(message);
            }
        });
    }
}
