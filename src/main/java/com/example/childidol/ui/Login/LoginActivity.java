/*
 * Runs the login screen, where a phone number plus either a password or an SMS code is posted to
 * the backend, with extra entry points through the IWWAPI and IDDShareApi authorization SDKs.
 * initView wires every widget to a shared ClickListener, a TouchListener and per-field text
 * watchers, and the agreement toggle gates phone entry, sending a code and logging in. userLogin
 * posts a JSON body whose reply HttpJsonHandler parses into ListLogin and saves through SaveData.
 * It then either opens MainActivity or starts one of the school-binding requests (getSchoolList
 * then checkBand, or checkSchool), each with its own Handler that routes to the next screen. Those
 * later requests read the fields teacherId, schoolId, identity, school and time, which the earlier
 * handlers fill.
 */
package com.example.childidol.ui.Login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.example.childidol.BaseActivity;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.CountDown.CountDown;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.KeyBoard.SoftKeyBoardListener;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Valid.FormatChecks;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.common.Tools;
import com.example.childidol.entity.Login.ListLogin;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayoutId, initWindow, initView and initData override BaseActivity hooks. Every network reply
 * arrives as a Handler message whose obj is turned into a String with toString(), so a null obj
 * would throw before any parsing.
 */
public class LoginActivity extends BaseActivity {

    private LinearLayout linearAgree;
    private EditText editPhone,editPwd,editCode;
    private ImageView imgDeletePhone,imgDeletePwd, imgDeleteCode,imgDing,imgQiYe,imgWechat,imgAgree;
    private TextView txtForegetPwd,txtSendCode,txtBtn,txtLoginChoose,txtTitle,txtProtocol,txtYinSi;
    /**
     * Selects the login mode: false means password login and true means SMS-code login. The
     * txt_login_choose click toggles it, and the txt_btn click reads it to decide which field
     * supplies the credential.
     */
    private boolean flagLogin=false;
    private Activity activity;
    private ConstraintLayout constraintPwdLogin,constraintCodeLogin;
    private ListLogin listLogin;
    /**
     * Set from the login reply's user id and sent by getSchoolList and checkBand, so those
     * requests are only made after a login reply has filled it.
     */
    private String teacherId ="";
    /**
     * Read by checkSchool. It is preloaded in initView from the stored ADMIN_ID and overwritten
     * whenever a login reply carries an admin id.
     */
    private String schoolId ="";
    /**
     * school and time are filled only by HttpHandlerList on the awaiting-review reply and
     * forwarded as extras by the later check handlers; otherwise the extras carry their initial
     * values.
     */
    private String time = "";
    private String school = "";
    /**
     * Set to "admin" or "teacher" by HttpJsonHandler depending on whether the reply has an admin
     * id, then passed as an extra to BandSchoolActivity and HintActivity.
     */
    private String identity = "";
    private EmptyUtils emptyUtils = new EmptyUtils();
    /**
     * Static, so the values outlive this activity instance within the process. The txt_btn branch
     * makes at most one of them non-empty before userLogin: password mode clears number, code mode
     * clears pwd. The editPwd watcher also rewrites pwd on every keystroke.
     */
    private static String pwd = "",number="";
    public HttpPost httpPost = new HttpPost();
    /**
     * Mirrors the agreement checkbox. While false, the phone field refuses focus and the WeChat
     * entry, send-code and login actions show the agreement toast instead.
     */
    public boolean agree = false;
    /**
     * Holds the temporary code returned by a successful WWAuthMessage.Resp. getUserMesgQYWX
     * appends it to the user-info URL, so it must be set before the token request's reply arrives.
     */
    private static String CODE_QE ="";
    /**
     * Static identifiers copied into the login JSON. wxid is refreshed from the stored UNIONID
     * when one exists, tel is taken from the phone field, and qwxid and dingxid are sent as they
     * stand. The WeChat click clears dingxid and qwxid.
     */
    public static String qwxid ="",wxid ="",tel="",dingxid="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWindow() {

    }

    /**
     * Views are looked up first because every later step dereferences them. The three fields start
     * non-focusable in touch mode, so the first tap on each goes through TouchListener, which
     * decides whether that field may take focus.
     */
    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this,R.color.white);
        StatusBar.setStatusBarDarkMode(this);
        activity = this;
        txtTitle = findViewById(R.id.txt_title);
        constraintPwdLogin = findViewById(R.id.constraint_login_pwd);
        constraintCodeLogin = findViewById(R.id.constraint_login_code);
        editPhone = findViewById(R.id.edit_phone);
        editPwd = findViewById(R.id.edit_pwd);
        editCode = findViewById(R.id.edit_code);
        imgDeletePhone = findViewById(R.id.img_delete_name);
        imgDeletePwd = findViewById(R.id.img_delete_pwd);
        imgDeleteCode = findViewById(R.id.img_delete_code);
        txtForegetPwd = findViewById(R.id.txt_pwd);
        txtSendCode = findViewById(R.id.txt_code);
        txtBtn = findViewById(R.id.txt_btn);
        txtLoginChoose = findViewById(R.id.txt_login_choose);
        imgDing = findViewById(R.id.img_ding);
        imgQiYe = findViewById(R.id.img_qiye_wechat);
        imgWechat = findViewById(R.id.img_wechat);
        txtProtocol = findViewById(R.id.txt_protocol);
        txtYinSi = findViewById(R.id.txt_yinsi);
        linearAgree = findViewById(R.id.linear_protocol);
        imgAgree = findViewById(R.id.img_agree);

        listLogin = new ListLogin();
        PopData popData = new PopData();
        // Restores the admin id from a previous login so that checkSchool has a school id even
        // when the new login reply carries none.
        if (!EmptyUtils.isEmpty(popData.popStringValue(this, "ADMIN_ID"))){
            schoolId = popData.popStringValue(this, "ADMIN_ID");
        }
        // GONE hides the clear icons without reserving space. keyboardDismiss later uses
        // INVISIBLE, which keeps their place in the layout.
        imgDeletePhone.setVisibility(View.GONE);
        imgDeletePwd.setVisibility(View.GONE);
        imgDeleteCode.setVisibility(View.GONE);
        constraintCodeLogin.setVisibility(View.GONE);
        editPhone.setFocusableInTouchMode(false);
        editPwd.setFocusableInTouchMode(false);
        editCode.setFocusableInTouchMode(false);

        // Attaching the watchers before any text is entered keeps each clear icon, the main
        // button's label and the send-code colour in step with typing from the first character.
        showDeleteEdit(editPhone,imgDeletePhone);
        showDeleteEdit(editPwd,imgDeletePwd);
        showDeleteEdit(editCode,imgDeleteCode);

        ClickListener clickListener = new ClickListener();
        imgDeletePhone.setOnClickListener(clickListener);
        imgDeletePwd.setOnClickListener(clickListener);
        imgDeleteCode.setOnClickListener(clickListener);
        txtSendCode.setOnClickListener(clickListener);
        txtBtn.setOnClickListener(clickListener);
        txtLoginChoose.setOnClickListener(clickListener);
        imgDing.setOnClickListener(clickListener);
        imgQiYe.setOnClickListener(clickListener);
        imgWechat.setOnClickListener(clickListener);
        txtForegetPwd.setOnClickListener(clickListener);
        txtProtocol.setOnClickListener(clickListener);
        txtYinSi.setOnClickListener(clickListener);
        linearAgree.setOnClickListener(clickListener);

        TouchListener touchListener = new TouchListener();
        editPhone.setOnTouchListener(touchListener);
        editPwd.setOnTouchListener(touchListener);
        editCode.setOnTouchListener(touchListener);
        // Tapping the background container hides the keyboard. The SoftKeyBoardListener below
        // covers the case where the keyboard closes by other means, such as the back key.
        keyboardTouchDismiss();

        SoftKeyBoardListener.setListener(LoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Hides cursors and clear icons whenever the keyboard goes away, so no field looks
                // active without a keyboard.
                keyboardDismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // iwwapi is created only inside QiYeWXLogin, so it is null unless that flow ran, which is
        // why the unregister call is null-checked.
        super.onDestroy();
        if(iwwapi != null) {
            iwwapi.unregisterApp();
        }
        ToastUtils.cancel();
    }
/************************ 钉钉登录的相关方法******************************/
    private IDDShareApi iddShareApi = null;

    /**
     * Creates iddShareApi and reports in a toast whether the SendAuth.Req support version is no
     * higher than the installed API level. sendAuth dereferences iddShareApi, so this call must
     * come first, as it does in the img_ding branch. Any exception is only logged, which leaves
     * iddShareApi null for sendAuth.
     */
    private void dingLogin(){
        try {
            iddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DING_APP_KEY", true);
            int supportApi = iddShareApi.getDDSupportAPI();
            Toast.makeText(this, "是否支持登录授权===》"+(new SendAuth.Req().getSupportVersion() <= supportApi), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("lzc","e===========>"+e.toString());
        }
    }

    private void sendAuth() {
        // The request scope is the SNS_LOGIN constant, "sns_login", and the state is a fixed
        // string.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SNS_LOGIN;
        req.state = "test";
        int auth = req.getSupportVersion();
        // When the request needs a newer API level than the installed app reports, the request is
        // not sent and only a toast appears.
        if (auth > iddShareApi.getDDSupportAPI()) { //1、判断当前版本是否支持
            Toast.makeText(this, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
            return;
        }
        iddShareApi.sendReq(req); //2、发送授权请求
    }

    //获取AccessToken
    public void getAccessToken() {
        // Posts asynchronously to URL_DING_GETTOKEN with the key and secret in the query string.
        // The reply is handled by HttpAccessTokenHandlerDing, which runs on the looper of the
        // thread that created it, here the UI thread.
        Log.e("getAccess_token：", "https://oapi.dingtalk.com/gettoken?appkey=YOUR_DING_APP_KEY");
        HttpJson httpJson = new HttpJson();
        httpJson.asyncPostPath(new HttpAccessTokenHandlerDing(), ConstantValue.URL_DING_GETTOKEN + "?appkey=YOUR_DING_APP_KEY&appsecret=YOUR_DING_APP_SECRET");
    }

    /**
     * Reads access_token from the JSON reply and passes it to getUserMesgQYWX, which pairs it with
     * CODE_QE. A reply without that key throws JSONException, which is printed, and no further
     * request is made.
     */
    class HttpAccessTokenHandlerDing extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("HttpAccessTokenDing",result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String accessToken= jsonObject.getString("access_token").trim();
                getUserMesgQYWX(accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to getAccess_token in the same way: the trimmed access_token is handed to
     * getUserMesgQYWX, and a missing key stops the chain after the stack trace is printed.
     */
    class HttpAccessTokenHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("HttpAccessTokenHandler",result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String accessToken= jsonObject.getString("access_token").trim();
                getUserMesgQYWX(accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /****************************************以上为钉钉登录的代码*****************************************************/

    /****************************************以下为企业微信登录的代码*****************************************************/
    // IWWAPI是第三方APP和企业微信通讯的OpenApi核心类
    IWWAPI iwwapi;

    //注册应用到企业微信
    private void registerApp(){
        // Runs on every QiYeWXLogin call, replacing any earlier iwwapi instance, and registers the
        // scheme that the response comes back through.
        iwwapi = WWAPIFactory.createWWAPI(this);
        iwwapi.registerApp("YOUR_WW_AUTH_SCHEMA");
    }

    //企业微信登录
    private void QiYeWXLogin(){
        // Registration has to happen before sendMessage because iwwapi is created there. The
        // response callback maps errCode -1 to a cancel toast and 1 to a failure toast. ERR_OK
        // stores the code and starts the token request. Any other value produces no toast and no
        // request.
        registerApp();

        // 第三方应用发送网页授权请求
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        //跳转页面的协议
        req.sch = "YOUR_WW_AUTH_SCHEMA";
        //企业的corpId
        req.appId = "YOUR_WW_CORP_ID";
        //自定义状态信息
        req.state = "wwapitest";
        //agentId
        req.agentId = "YOUR_WW_AGENT_ID";
        //发送插件消息到WWAPI
        iwwapi.sendMessage(req, new IWWAPIEventHandler() {
            @Override
            public void onResp(BaseMessage baseMessage) {
                if (baseMessage instanceof WWAuthMessage.Resp) {
                    //授权结束，获取临时授权码
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) baseMessage;
                    Log.e("rsp", resp.errCode + "");
                    if (resp.errCode == -1) {
                        ToastUtils.showShortCenter(LoginActivity.this, "登录取消");
                    } else {
                        if (resp.errCode == 1) {
                            ToastUtils.showShortCenter(LoginActivity.this, "登录失败");
                        } else {
                            if (resp.errCode == WWAuthMessage.ERR_OK) {
                                ToastUtils.showShortCenter(LoginActivity.this, "登录成功");
                                String code = resp.code;
                                Log.e("登录成功",code);
                                // Stored before getAccess_token because the chain ends in
                                // getUserMesgQYWX, which reads CODE_QE when the token reply
                                // arrives rather than receiving it as an argument.
                                CODE_QE = code;
                                getAccess_token();
                            }
                        }
                    }
                }
            }
        });
    }

    //获取AccessToken
    private void getAccess_token(){
        // Posts asynchronously to URL_WW_GETTOKEN with the corp id and secret in the query string;
        // HttpAccessTokenHandler receives the reply.
        Log.e("getAccess_token：", "https://qyapi.weixin.qq.com/cgi-bin/gettoken?corpid=YOUR_WW_CORP_ID");
        HttpJson httpJson = new HttpJson();
        httpJson.asyncPostPath(new HttpAccessTokenHandler(), ConstantValue.URL_WW_GETTOKEN + "?corpid=YOUR_WW_CORP_ID&corpsecret=YOUR_WW_CORP_SECRET");
    }

    //获取用户userid
    private void getUserMesgQYWX(final String access_token){
        // Builds the URL by plain concatenation. For example, token "abc" and CODE_QE "xyz" give
        // URL_WW_GETUSERINFO + "?access_token=abc&code=xyz". Neither value is URL-encoded.
        String UrlPath = ConstantValue.URL_WW_GETUSERINFO + "?access_token="+access_token+"&code="+CODE_QE;
        Log.e("getUserId：", UrlPath);
        HttpJson httpJson = new HttpJson();
        httpJson.asyncPostPath(new HttpUserInfoHandler(), UrlPath);
    }

    /**
     * Parses the reply and reads UserId without keeping it. finish() sits after the try/catch, so
     * the login screen closes whether the reply parsed or not.
     */
    class HttpUserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("UserId",result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.getString("UserId");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            finish();
        }
    }
    /****************************************以上为企业微信登录的代码*****************************************************/

    /****************************************个人用户登录的代码*****************************************************/
    public static final String SNS_LOGIN = "sns_login";//钉钉登录
    //普通用户登录
    public void userLogin(){
        // Builds the JSON body from the static fields. The password entry is Hash.md5 of whatever
        // pwd holds at the time, including after the code branch cleared it. marks is always "0".
        // If hashing or JSON building throws, the exception is printed and no request is sent.
        HttpJson httpJson = new HttpJson();
        HttpJsonHandler httpJsonHandler = new HttpJsonHandler();
        JSONObject jsonObject = new JSONObject();
        tel = editPhone.getText().toString();
        PopData popData = new PopData();
        // Only overwrites wxid when a stored UNIONID exists; otherwise the static keeps its
        // earlier value, possibly from a previous login attempt.
        if (!EmptyUtils.isEmpty(popData.popStringValue(this,"UNIONID"))){//取出微信id
            wxid = popData.popStringValue(this,"UNIONID");
        }

        try {
            jsonObject.put("tel",tel);
            jsonObject.put("password", Hash.md5(pwd));
            jsonObject.put("wxid", wxid);
            jsonObject.put("dingding", dingxid);
            jsonObject.put("qwxid", qwxid);
            jsonObject.put("number",number);
            jsonObject.put("marks","0");
            httpJson.asyncPost(httpJsonHandler, ConstantValue.URL_LOGIN,jsonObject.toString());

        } catch (JSONException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the reply's msg text. The exact success text saves the user's fields and opens
     * MainActivity. The "success but no school bound" text starts a school check. Any other
     * non-empty msg is shown as a toast. An empty msg saves the fields and runs checkSchool.
     */
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("login",result);

            //Json的解析类对象
            Gson gson = new Gson();
            //将JSON的String 转成一个ListLogin对象
            try {
                // A malformed reply is logged and dropped, leaving the user on the screen with no
                // message.
                listLogin = gson.fromJson(result,ListLogin.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent();
            SaveData saveData = new SaveData();

            if (!EmptyUtils.isEmpty(listLogin)){
                if (!EmptyUtils.isEmpty(listLogin.getMsg())){
                    // Equality with the fixed message string decides the branch, so any change in
                    // the server's wording moves a reply into the toast branch.
                    if (listLogin.getMsg().equals("登录成功")){
                        if (!EmptyUtils.isEmpty(listLogin.getData())){
                            // Each field is saved only when non-empty, so values from an earlier
                            // login under the same SaveData keys stay in place when the new reply
                            // omits them.
                            if (!EmptyUtils.isEmpty(listLogin.getData().getId())){
                                saveData.saveStringValue(LoginActivity.this, "USER_ID", listLogin.getData().getId());
                                teacherId = listLogin.getData().getId();
                                saveData.saveBoolValue(LoginActivity.this,"LOGINSTATUS",true);

                            }if (!EmptyUtils.isEmpty(listLogin.getData().getAdmin_id())){
                                saveData.saveStringValue(LoginActivity.this, "ADMIN_ID",listLogin.getData().getAdmin_id());
                                schoolId = listLogin.getData().getAdmin_id();
                                identity = "admin";
                            }else {
                                identity = "teacher";
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getTel())){
                                saveData.saveStringValue(LoginActivity.this, "PHONE",listLogin.getData().getTel());
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getTeacher_name())){
                                saveData.saveStringValue(LoginActivity.this,"NAME",listLogin.getData().getTeacher_name());
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getWechat())){
                                saveData.saveBoolValue(LoginActivity.this,"WX",true);
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getQwechat())){
                                saveData.saveBoolValue(LoginActivity.this,"QYWX",true);
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getDingding())){
                                saveData.saveBoolValue(LoginActivity.this,"DING",true);
                            }
                        }
                        // These steps run even when the reply has no data object, so a success
                        // message alone is enough to reach MainActivity with LOGINSTATUS set to
                        // true.
                        intent.putExtra("flag","login_success");
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        saveData.saveBoolValue(LoginActivity.this,"LOGINSTATUS",true);
                        startActivity(intent);
                        activity.finish();
                    }
                    //未绑定学校
                    else if (listLogin.getMsg().equals("登录成功，您还未绑定学校")){
                        //判断data是否为空
                        if (!EmptyUtils.isEmpty(listLogin.getData())){
                            if (!EmptyUtils.isEmpty(listLogin.getData().getId())){
                                saveData.saveStringValue(LoginActivity.this, "USER_ID", listLogin.getData().getId());
                                teacherId = listLogin.getData().getId();
                                //判断是否为管理员
                                if (EmptyUtils.isEmpty(listLogin.getData().getAdmin_id())){
                                    identity = "teacher";
                                    getSchoolList();
                                }else {
                                    identity = "admin";
                                    saveData.saveStringValue(LoginActivity.this, "ADMIN_ID",listLogin.getData().getAdmin_id());
                                    schoolId = listLogin.getData().getAdmin_id();
                                    checkSchool();
                                }
                            }
                            // The phone and the linked-account flags are saved regardless of the
                            // id check above.
                            if (!EmptyUtils.isEmpty(listLogin.getData().getTel())){
                                saveData.saveStringValue(LoginActivity.this, "PHONE",listLogin.getData().getTel());
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getWechat())){
                                saveData.saveBoolValue(LoginActivity.this,"WX",true);
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getQwechat())){
                                saveData.saveBoolValue(LoginActivity.this,"QYWX",true);
                            }if (!EmptyUtils.isEmpty(listLogin.getData().getDingding())){
                                saveData.saveBoolValue(LoginActivity.this,"DING",true);
                            }
                        }

                    }
                    //提示弹窗
                    else {
                        ToastUtils.showShortCenter(LoginActivity.this,listLogin.getMsg());
                    }
                }else {
                    // For an empty msg the same fields as in the success branch are saved, without
                    // the NAME key. checkSchool then runs even when data is absent, using whatever
                    // schoolId holds at that point.
                    if (!EmptyUtils.isEmpty(listLogin.getData())){
                        if (!EmptyUtils.isEmpty(listLogin.getData().getId())){
                            saveData.saveStringValue(LoginActivity.this, "USER_ID", listLogin.getData().getId());
                            teacherId = listLogin.getData().getId();
                        }if (!EmptyUtils.isEmpty(listLogin.getData().getAdmin_id())){
                            saveData.saveStringValue(LoginActivity.this, "ADMIN_ID",listLogin.getData().getAdmin_id());
                            schoolId = listLogin.getData().getAdmin_id();
                            identity = "admin";
                        }else {
                            identity = "teacher";
                        }if (!EmptyUtils.isEmpty(listLogin.getData().getTel())){
                            saveData.saveStringValue(LoginActivity.this, "PHONE",listLogin.getData().getTel());
                        }if (!EmptyUtils.isEmpty(listLogin.getData().getWechat())){
                            saveData.saveBoolValue(LoginActivity.this,"WX",true);
                        }if (!EmptyUtils.isEmpty(listLogin.getData().getQwechat())){
                            saveData.saveBoolValue(LoginActivity.this,"QYWX",true);
                        }if (!EmptyUtils.isEmpty(listLogin.getData().getDingding())){
                            saveData.saveBoolValue(LoginActivity.this,"DING",true);
                        }
                    }
                    checkSchool();
                }
            }
        }
    }

    /****************************************个人用户登录的代码*****************************************************/

    //屏幕触摸事件(收起软键盘)
    public void keyboardTouchDismiss() {
        // Only acts while some view has focus. It returns the result of hideSoftInputFromWindow,
        // so the touch is consumed only when a keyboard was actually hidden.
        View loginContainer = findViewById(R.id.login_container);
        loginContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        keyboardDismiss();
                        return inputMethodManager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Turns off every cursor and clear icon together, since callers do not track which field was
     * active.
     */
    public void keyboardDismiss(){
        editPhone.setCursorVisible(false);
        editPwd.setCursorVisible(false);
        editCode.setCursorVisible(false);
        imgDeletePhone.setVisibility(View.INVISIBLE);
        imgDeletePwd.setVisibility(View.INVISIBLE);
        imgDeleteCode.setVisibility(View.INVISIBLE);
    }

    //显示删除按钮
    public void showDeleteEdit(EditText editText, ImageView imageView){
        // Each field gets its own watcher, but every watcher sets the shared main button: any
        // non-empty field shows the login label and an empty one shows the register label. The
        // last edit decides, so with a phone number typed, clearing the code field switches the
        // button back to register.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0) {
                    imageView.setVisibility(View.VISIBLE);
                    txtBtn.setText(getString(R.string.login));
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                    txtBtn.setText(getString(R.string.register));
                }

                FormatChecks formatChecks = new FormatChecks();
                // The colour is only updated while the send-code label shows its idle text; any
                // other text on it is left alone.
                if (txtSendCode.getText().equals("发送验证码")){
                    // The highlight depends only on the phone number. The edited text is checked
                    // when this watcher belongs to the phone field; otherwise the phone field's
                    // current content is checked.
                    if (editText.equals(editPhone)&& formatChecks.isMobileNO(s.toString())) {
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    }else if (formatChecks.isMobileNO(editPhone.getText().toString())){
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    }else{
                        txtSendCode.setTextColor(getResources().getColor(R.color.colorCode));
                    }
                }
                // Keeps the static pwd equal to the password field's text.
                if (editText.equals(editPwd)){
                    pwd = s.toString();
                }

                // The password field's text is left out of this log, while the input-type log
                // below runs for every field.
                if (!editText.equals(editPwd)){
                    Log.e("edittext",s.toString());
                }
                Log.e("inputtype", String.valueOf(editText.getInputType()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //点击事件
    class ClickListener implements View.OnClickListener {

        /**
         * Routes clicks by view id; the Intent is created once and only used by the branches that
         * start another screen.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.img_wechat:
                    // Clears the credentials of the other login paths before the WeChat path and
                    // captures tel, so a later userLogin does not mix in earlier values. The call
                    // is gated by agree.
                    number="";pwd="";dingxid="";qwxid="";
                    tel = editPhone.getText().toString();
                    if (agree){
                        UserLogin.loginToWeiXin(LoginActivity.this);
                    }else {
                        ToastUtils.showShortCenter(LoginActivity.this, "请认真阅读《儿童偶像相关协议》与《隐私策略》");
                    }
                    break;
                case R.id.img_qiye_wechat:
                    // Unlike the WeChat entry, this one is not gated by the agreement checkbox.
                    QiYeWXLogin();
                    break;
                case R.id.img_ding:
                    // The token request starts first and completes asynchronously. dingLogin then
                    // creates iddShareApi, which sendAuth needs.
                    getAccessToken();
                    dingLogin();
                    sendAuth();
                    break;
                case R.id.txt_pwd:
                    intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txt_btn:
                    // The label set by the text watchers picks the action: the login label
                    // validates and logs in, and any other label opens RegisterActivity. Checks
                    // run in order: agreement, non-empty phone, phone format, then the field for
                    // the current mode. For example, in code mode with "123456" entered, number
                    // becomes "123456", pwd becomes "", and userLogin runs.
                    if (txtBtn.getText().equals(getString(R.string.login))){
                        if (agree){
                            if (editPhone.getText().length()>0){
                                if (FormatChecks.isMobileNO(editPhone.getText().toString())){

                                    if (!flagLogin){
                                        if (editPwd.getText().length()>0){
                                            number = "";
                                            pwd = editPwd.getText().toString();
                                            userLogin();
                                        }else {
                                            ToastUtils.showShortCenter(LoginActivity.this,"请输入密码");
                                        }

                                    }else {
                                        if (editCode.getText().length() > 0){
                                            number = editCode.getText().toString();
                                            pwd = "";
                                            userLogin();
                                        }else {
                                            ToastUtils.showShortCenter(LoginActivity.this,"请输入验证码");
                                        }

                                    }
                                }else {
                                    ToastUtils.showShortCenter(LoginActivity.this,"请输入正确手机号");
                                }
                            }else {
                                ToastUtils.showShortCenter(LoginActivity.this,"请输入手机号");
                            }
                        }else {
                            ToastUtils.showShortCenter(LoginActivity.this, "请认真阅读《儿童偶像相关协议》与《隐私策略》");
                        }
                    }else {
                        intent.setClass(LoginActivity.this, RegisterActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.txt_code:
                    // Checks run in the order non-empty phone, phone format, then agreement,
                    // unlike the login button, which checks agreement first. HttpPhoneCodeHandler
                    // gets the reply.
                    if (!EmptyUtils.isEmpty(editPhone.getText().toString())){
                        if (FormatChecks.isMobileNO(editPhone.getText().toString())){
                            if (agree){
                                HttpPhoneCodeHandler httpPhoneCodeHandler = new HttpPhoneCodeHandler();
                                String phone = editPhone.getText().toString();
                                httpPost.sendYZM(httpPhoneCodeHandler,phone,LoginActivity.this);
                            }else {
                                ToastUtils.showShortCenter(LoginActivity.this, "请认真阅读《儿童偶像相关协议》与《隐私策略》");
                            }

                        }else {
                            ToastUtils.showShortCenter(LoginActivity.this,"请输入正确手机号");
                        }
                    }else {
                        ToastUtils.showShortCenter(LoginActivity.this,"请输入手机号");
                    }
                    break;
                case R.id.txt_login_choose:
                    // Swaps which form is visible. The title and the switch text exchange labels,
                    // so the switch always names the mode it would switch to.
                    if (!flagLogin){
                        flagLogin = true;
                        txtLoginChoose.setText(getString(R.string.login_account_password));
                        constraintCodeLogin.setVisibility(View.VISIBLE);
                        constraintPwdLogin.setVisibility(View.GONE);
                        txtTitle.setText(getString(R.string.login_code));
                    }else {
                        flagLogin = false;
                        txtLoginChoose.setText(getString(R.string.login_code));
                        constraintCodeLogin.setVisibility(View.GONE);
                        constraintPwdLogin.setVisibility(View.VISIBLE);
                        txtTitle.setText(getString(R.string.login_password));
                    }
                    break;
                case R.id.txt_protocol:
                    intent.setClass(LoginActivity.this,ProtocolActivity.class);
                    intent.putExtra("flag",0);
                    startActivity(intent);
                    break;
                case R.id.img_delete_code:
                    deleteEdit(editCode,imgDeleteCode);
                    break;
                case R.id.img_delete_name:
                    deleteEdit(editPhone,imgDeletePhone);
                    break;
                case R.id.img_delete_pwd:
                    deleteEdit(editPwd,imgDeletePwd);
                    break;
                case R.id.linear_protocol:
                    // Unticking hides the keyboard and makes the phone field non-editable through
                    // TYPE_NULL with focus off. Ticking restores TYPE_CLASS_TEXT, but focus is
                    // only re-enabled on the next touch through TouchListener.
                    if (agree){
                        agree = false;
                        imgAgree.setImageResource(R.drawable.bg_unselect);
                        Tools.keyboardDismiss(LoginActivity.this);
                        editPhone.setInputType(InputType.TYPE_NULL);
                        editPhone.setFocusable(false);
                        editPhone.setFocusableInTouchMode(false);
                        editPhone.setCursorVisible(false);
                    }else {
                        agree = true;
                        imgAgree.setImageResource(R.drawable.img_agree);
                        editPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    break;
                case R.id.txt_yinsi:
                    intent.setClass(LoginActivity.this,ProtocolActivity.class);
                    intent.putExtra("flag",1);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Does nothing on an empty field. setText("") also fires that field's watcher, which hides the
     * icon and resets the button label.
     */
    public void deleteEdit(EditText editText, ImageView imageView){
        if (editText.getText().length()>0){
            editText.setText("");
            editText.setSelection(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    //触摸事件
    class TouchListener implements View.OnTouchListener {
        /**
         * Returns false so the EditText still handles the touch itself, for focus and cursor
         * placement. Each branch enables its own field and hides the clear icon of another field
         * so only one icon shows.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
           switch (v.getId()){
               case R.id.edit_pwd:
                   editPwd.setFocusableInTouchMode(true);
                   editPwd.setCursorVisible(true);
                   if (editPwd.getText().length()>0){
                       imgDeletePwd.setVisibility(View.VISIBLE);
                   }
                   imgDeletePhone.setVisibility(View.GONE);
                   break;
               case R.id.edit_phone:
                   // The phone field only becomes focusable after the agreement is ticked.
                   // Otherwise its input is set to TYPE_NULL and the agreement toast is shown.
                   if (agree){
                       editPhone.setFocusable(true);
                       editPhone.setFocusableInTouchMode(true);
                       editPhone.setCursorVisible(true);
                       if (editPhone.getText().length()>0){
                           imgDeletePhone.setVisibility(View.VISIBLE);
                       }
                       if (!flagLogin){
                           imgDeletePwd.setVisibility(View.GONE);
                       }else {
                           imgDeleteCode.setVisibility(View.GONE);
                       }
                   }else {
                       keyboardDismiss();
                       editPhone.setInputType(InputType.TYPE_NULL);
                       editPhone.setFocusable(false);
                       ToastUtils.showShortCenter(LoginActivity.this, "请认真阅读《儿童偶像相关协议》与《隐私策略》");
                   }

                   break;
               case R.id.edit_code:
                   editCode.setFocusableInTouchMode(true);
                   editCode.setCursorVisible(true);
                   if (editCode.getText().length()>0){
                       imgDeleteCode.setVisibility(View.VISIBLE);
                   }
                   imgDeletePhone.setVisibility(View.GONE);
                   break;
           }
            return false;
        }
    }

    /******************** 验证码的处理方法  ************************/
    class HttpPhoneCodeHandler extends Handler {
        /**
         * A JSON reply without code 1 only shows its msg and leaves the button free for another
         * attempt.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("code", result);
            // A reply with code 1 starts the countdown; any other JSON reply shows its msg instead.
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code") != 1) {
                    ToastUtils.showShortCenter(LoginActivity.this, jsonObject.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                // A reply that is not JSON is only printed, so execution falls through and the
                // countdown starts as if the send succeeded.
                e.printStackTrace();
            }
            //60秒倒计时
            CountDown countDown = new CountDown(LoginActivity.this,txtSendCode,60000L,1000L);
            countDown.start();
        }
    }
    /******************** 验证码的处理方法  ************************/


    /*********************  是否要获取学校列表接口请求  ***********************/
    public void getSchoolList() {
        // Teacher path: asks for the school list with teacherId, which must already be set from
        // the login reply.
        HttpHandlerList httpHandlerList = new HttpHandlerList();
        httpPost.getSchoolList(httpHandlerList, teacherId, this);
    }

    /**
     * An awaiting-review msg stores school_name and time, then calls checkBand. An empty msg opens
     * BandSchoolActivity for result with request code 33, which onActivityResult handles. Other
     * messages are toasted, and an empty result is ignored.
     */
    class HttpHandlerList extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Intent intent = new Intent();
            Log.e("getSchoolList-info", result + "");

            if (!EmptyUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("msg").equals("等待学校管理员审核")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        school = jsonData.getString("school_name");
                        time = jsonData.getString("time");
                        checkBand();
                    } else if (jsonObject.getString("msg").equals("")) {
                        intent.putExtra("identity", identity);
                        intent.setClass(LoginActivity.this, BandSchoolActivity.class);
                        startActivityForResult(intent, 33);

                    } else {
                        ToastUtils.showShortCenter(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
/*********************  是否要获取学校列表接口请求  ***********************/


/*********************  老师绑定学校状态检验接口请求 ***********************/
    public void checkBand() {
        // Uses teacherId again; the school and time fields from HttpHandlerList must be filled
        // before its reply arrives, because the handler forwards them.
        HttpHandlerCheck httpHandlerCheck = new HttpHandlerCheck();
        httpPost.checkBand(httpHandlerCheck, teacherId, this);
    }

    /**
     * Waiting opens BandSchoolActivity with flag "wait" and removes this screen through
     * ActivityManager. Approved opens MainActivity and marks LOGINSTATUS. Any other msg is
     * toasted.
     */
    class HttpHandlerCheck extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("bandSchool-check", result + "");
            Intent intent = new Intent();
            if (!EmptyUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("msg").equals("等待学校审核中")) {
                        intent.setClass(LoginActivity.this, BandSchoolActivity.class);
                        intent.putExtra("school_name", school);
                        intent.putExtra("time", time);
                        intent.putExtra("flag", "wait");
                        intent.putExtra("identity", "teacher");
                        startActivity(intent);
                        ActivityManager.destroyActivity(LoginActivity.this);
                    } else if (jsonObject.getString("msg").equals("审核通过")) {
                        // Sets this activity's result to RESULT_OK carrying the msg, then reuses
                        // the same Intent, with more extras, to start MainActivity.
                        intent.putExtra("data_return", jsonObject.getString("msg"));
                        setResult(RESULT_OK, intent);
                        intent.putExtra("flag", "login_success");
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        new SaveData().saveBoolValue(LoginActivity.this,"LOGINSTATUS",true);
                        startActivity(intent);
                        activity.finish();
                    } else {
                        ToastUtils.showShortCenter(LoginActivity.this, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
/*********************  老师绑定学校状态检验接口请求 ***********************/


/*********************  管理员绑定学校状态检验接口请求 ***********************/
    public void checkSchool() {
        // Admin path: checks the application state for schoolId, which comes from the login reply
        // or from the ADMIN_ID restored in initView.
        HttpCheckSchoolHandler httpCheckSchoolHandler = new HttpCheckSchoolHandler();
        httpPost.checkSchool(httpCheckSchoolHandler, schoolId, this);
    }

    /**
     * Pending opens HintActivity with the reply's data as time. Rejected opens HintActivity with
     * school and time as they stand. Approved or an empty msg opens MainActivity. Not-yet-applied
     * opens ApplyAccountActivity. Apart from the MainActivity branch, the login screen stays open
     * underneath.
     */
    class HttpCheckSchoolHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Log.e("HttpCheckSchoolHandler", result);
            Intent intent = new Intent();
            SaveData saveData = new SaveData();
            if (!EmptyUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("msg").equals("您的申请正在处理中，请耐心等待管理员审核")) {
                        intent.setClass(LoginActivity.this, HintActivity.class);
                        intent.putExtra("time", jsonObject.getString("data"));
                        intent.putExtra("flag", "request_open_school");
                        intent.putExtra("identity", identity);
                        startActivity(intent);
                    } else if (jsonObject.getString("msg").equals("您的申请被驳回，如有异议请联系管理员")) {
                        intent.setClass(LoginActivity.this, HintActivity.class);
                        intent.putExtra("school_name", school);
                        intent.putExtra("time", time);
                        intent.putExtra("flag", "open_school_fail");
                        intent.putExtra("identity", identity);
                        startActivity(intent);
                    } else if (jsonObject.getString("msg").equals("您的申请已通过")||jsonObject.getString("msg").equals("")) {
                        intent.putExtra("flag", "login_success");
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        saveData.saveBoolValue(LoginActivity.this,"LOGINSTATUS",true);
                        startActivity(intent);
                        activity.finish();
                    } else if (jsonObject.getString("msg").equals("您尚未提交开通学校申请")) {
                        intent.setClass(LoginActivity.this, ApplyAccountActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortCenter(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
/*********************  管理员绑定学校状态检验接口请求 ***********************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 33 is the BandSchoolActivity launch from HttpHandlerList. The data Intent
        // is read without a null check, so a result of RESULT_OK must come with one.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            ToastUtils.showShortCenter(LoginActivity.this, data.getStringExtra("data_return"));
        }
    }
}
