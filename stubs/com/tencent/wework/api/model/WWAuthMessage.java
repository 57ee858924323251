// Stand-in for the WeCom sign-in SDK's com.tencent.wework.api.model.WWAuthMessage (no registry serves
// it): the sign-in request and its answer, with the fields LoginActivity sets and reads.
package com.tencent.wework.api.model;

public class WWAuthMessage {

    public static final int ERR_OK = 0;

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String state;
        public String agentId;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
    }
}
