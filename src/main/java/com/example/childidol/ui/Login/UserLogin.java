/*
 * Starts a WeChat login request with user-info scope from a given activity, or shows a toast when
 * the WeChat app is not installed.
 */
package com.example.childidol.ui.Login;

import android.app.Activity;

import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class UserLogin {
    String wxid;

    public static void UserLogin(Activity activity,String name){
        HttpJson httpJson=new HttpJson();
    }
    public static void loginToWeiXin(Activity activity) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";    //APPID
        // The api is created and registered with the same APP_ID before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        // Installation is checked first, so a request is sent only when the app can receive it.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);

        } else {
            ToastUtils.showShortCenter(activity, "用户未安装微信");
        }
    }
}
