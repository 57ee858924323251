/*
 * Shows a consent dialog that loads ConstantValue.URL_PRIVACY into an embedded WebView and offers
 * agree and disagree buttons. Either button dismisses the dialog and posts a Message whose obj is
 * the string "agree" or "disagree". arg1 and arg2 are not set, so the handler must branch on obj.
 * The two text links open ProtocolActivity with an int extra "flag" and leave the dialog open
 * underneath.
 */
package com.example.childidol.Tools.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.childidol.R;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.ui.Login.ProtocolActivity;

public class DialogForceAgree {
    /**
     * The fields keep the views of the last dialog built, while the listeners capture the local
     * dialog and handler.
     */
    private TextView btnDisagree,btnAgree;
    private WebView webView;
    private TextView txtProtocol,txtYinsi;
    public void dialogErrorFunc(Activity activity, Handler mHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_force_agree, null);
        builder.setView(inflate);
        webView = inflate.findViewById(R.id.webViewForce);
        btnDisagree = inflate.findViewById(R.id.disagree);
        btnAgree = inflate.findViewById(R.id.agree);
        txtProtocol = inflate.findViewById(R.id.txt_protocol);
        txtYinsi = inflate.findViewById(R.id.txt_yinsi);
        webView.loadUrl(ConstantValue.URL_PRIVACY);
        //0代表协议;1代表隐私协议
        AlertDialog create = builder.create();
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.show();
        // Outside touches are ignored, but setCancelable is never called, so the back key can
        // still close the dialog without posting anything.
        create.setCanceledOnTouchOutside(false);
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                Message message = mHandler.obtainMessage();
                message.obj = "disagree";
                mHandler.sendMessage(message);
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.dismiss();
                Message message = mHandler.obtainMessage();
                message.obj = "agree";
                mHandler.sendMessage(message);
            }
        });
        txtProtocol.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("flag",0);
            // Started from the clicked view's context. The dialog is not dismissed, so it is still
            // showing when the user comes back.
            intent.setClass(v.getContext(), ProtocolActivity.class);
            v.getContext().startActivity(intent);
        });
        txtYinsi.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("flag",1);
            intent.setClass(v.getContext(), ProtocolActivity.class);
            v.getContext().startActivity(intent);
        });
    }
}
