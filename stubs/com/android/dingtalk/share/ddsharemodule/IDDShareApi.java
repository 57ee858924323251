// Stand-in for the DingTalk share/sign-in SDK's com.android.dingtalk.share.ddsharemodule.IDDShareApi
// (no registry serves it): only the members LoginActivity calls. See DDShareApiFactory.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public interface IDDShareApi {

    int getDDSupportAPI();

    void sendReq(SendAuth.Req req);
}
