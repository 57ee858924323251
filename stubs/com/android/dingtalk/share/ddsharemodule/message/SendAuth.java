// Stand-in for the DingTalk SDK's com.android.dingtalk.share.ddsharemodule.message.SendAuth (no
// registry serves it): the sign-in request with the members LoginActivity uses.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;

        // the DingTalk API level a sign-in request needs
        public int getSupportVersion() {
            return 1;
        }
    }
}
