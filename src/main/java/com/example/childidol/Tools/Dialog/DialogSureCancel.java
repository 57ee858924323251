/*
 * Shows a title-and-message dialog from the dialog_sure_cancel layout with two clickable areas.
 * Either area closes the dialog and posts a Message with arg1 = what and arg2 = 0 for cancel or 1
 * for confirm, so the handler hears about both outcomes. Outside touches do not close it.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.R;

public class DialogSureCancel {
    private TextView txtTitle,txtContent,txtSure,txtCancel;
    private ConstraintLayout consCancel,consConfirm;
    private ImageView imgLogo;
    public void dialogSureCancel(Activity activity, Handler mHandler, int what, String title, String content, String cancel, String sure) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_sure_cancel, null);
        builder.setView(inflate);
        txtTitle = inflate.findViewById(R.id.txt_title);
        txtContent = inflate.findViewById(R.id.txt_content);
        txtSure = inflate.findViewById(R.id.txt_sure);
        txtCancel = inflate.findViewById(R.id.txt_cancel);
        consCancel = inflate.findViewById(R.id.cons_cancel);
        // Clicks are taken on the ConstraintLayout containers around the labels, so the whole area
        // responds.
        consConfirm = inflate.findViewById(R.id.cons_sure);
        txtTitle.setText(title);
        txtContent.setText(content);
        // Request code 22 forces the content view visible. For any other code its visibility is
        // whatever the layout sets, even though its text is filled in above.
        if (what==22){
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(content);
        }
        txtCancel.setText(cancel);
        txtSure.setText(sure);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the screen behind to 30 percent.
        dialog.getWindow().setDimAmount(0.3f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        consCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // obtainMessage takes a pooled Message already targeted at this Handler, so
                // sendMessage delivers it there.
                Message message = mHandler.obtainMessage();
                message.arg1 = what;
                message.arg2 = 0;
                mHandler.sendMessage(message);
            }
        });
        consConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Message message = mHandler.obtainMessage();
                message.arg1 = what;
                message.arg2 = 1;
                mHandler.sendMessage(message);
            }
        });
    }
}
