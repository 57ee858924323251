// Stand-in for the WeCom (企业微信) sign-in SDK's com.tencent.wework.api.IWWAPI (no registry serves it):
// only the members LoginActivity calls. The sign-in service is not rebuilt; see WWAPIFactory.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {

    void registerApp(String schema);

    void sendMessage(BaseMessage message, IWWAPIEventHandler handler);

    void unregisterApp();
}
