// Stand-in for the WeCom sign-in SDK's com.tencent.wework.api.WWAPIFactory (no registry serves it),
// plain: there is no WeCom app here, so every sign-in request is granted at once. sendMessage posts
// a WWAuthMessage.Resp (errCode 0, code WWAuthMessage.Resp.CODE) to the caller's handler on the
// main thread, so the app's next step (its token request) runs.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public class WWAPIFactory {

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public void registerApp(String schema) {
            }

            @Override
            public void sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.errCode = WWAuthMessage.ERR_OK;
                resp.code = WWAuthMessage.Resp.CODE;
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
            }

            @Override
            public void unregisterApp() {
            }
        };
    }
}
