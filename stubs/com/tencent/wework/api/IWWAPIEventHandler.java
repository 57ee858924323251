// Stand-in for the WeCom sign-in SDK's com.tencent.wework.api.IWWAPIEventHandler (no registry serves
// it): the callback LoginActivity hands to IWWAPI.sendMessage, named onResp as LoginActivity calls it.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
    void onResp(BaseMessage message);
}
