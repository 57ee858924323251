// Stand-in for the WeCom sign-in SDK's com.tencent.wework.api.WWAPIFactory (no registry serves it),
// plain: there is no WeCom app here, so every sign-in request is granted at once. sendMessage posts
// a WWAuthMessage.Resp (errCode 0, code CODE) to the caller's handler on the main thread, so the
// app's next step (its token request) runs.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    // the temporary sign-in code the stand-in WeCom hands out (the backend stand-in's seed maps it to a UserId)
    private static final String CODE = "ww-auth-code";

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public void registerApp(String schema) {
            }

            @Override
            public void sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = WWAuthMessage.ERR_OK;
                resp.code = CODE;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
            }

            @Override
            public void unregisterApp() {
            }
        };
    }
}
