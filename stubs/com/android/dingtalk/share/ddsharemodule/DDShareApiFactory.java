// Stand-in for the DingTalk SDK's com.android.dingtalk.share.ddsharemodule.DDShareApiFactory (no
// registry serves it), plain: a DingTalk that supports sign-in (getDDSupportAPI equals
// SendAuth.Req.getSupportVersion). sendReq answers nothing: the real answer goes to an app activity
// (ddshare.DDShareActivity) that the app does not have, and LoginActivity registers no callback.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean sendStatistics) {
        return new IDDShareApi() {
            @Override
            public int getDDSupportAPI() {
                return new SendAuth.Req().getSupportVersion();
            }

            @Override
            public void sendReq(SendAuth.Req req) {
            }
        };
    }
}
