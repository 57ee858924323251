// Stand-in for the WeCom sign-in SDK's com.tencent.wework.api.model.BaseMessage (no registry serves
// it): what WWAuthMessage.Req and .Resp have in common.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
