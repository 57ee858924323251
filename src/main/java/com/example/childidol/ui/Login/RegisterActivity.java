/*
 * Runs the registration screen: it collects a phone number, SMS code, password, name and identity,
 * and sends them to the server. Every click goes to one shared ClickListener, which checks the
 * fields and the agreement flag before any network call. The code request and the register request
 * each get their own Handler subclass, and those handlers turn the server's reply into toasts or
 * navigation. The fields agree, pwd, shenfen and wxid hold state shared between the listeners, the
 * watchers and the request builder. initView must run before initData, because initData uses the
 * views it finds.
 */
package com.example.childidol.ui.Login;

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

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.CountDown.CountDown;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.KeyBoard.SoftKeyBoardListener;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.PopWindow.PopSelectTwo;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Valid.FormatChecks;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.common.Tools;
import com.example.childidol.entity.Login.ListLogin;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for account registration; initView runs before initData because initData attaches
 * listeners to the views that initView looks up.
 */
public class RegisterActivity extends BaseActivity {
    private TextView txtTitle;
    private ImageView imgBack;
    private EditText editPhone;
    private EditText editCode;
    private EditText editSetPwd;
    private EditText editName;
    private ImageView imgDeletePhone;
    private ImageView imgDeleteCode;
    private ImageView imgDeletePwd;
    private ImageView imgDeleteName;
    private TextView txtSendCode;
    private TextView txtRegister;
    private TextView txtProtocol;
    private TextView txtYinSi;
    /**
     * Copy of the password field's text, kept current by the TextWatcher on editSetPwd; the
     * register request sends Hash.md5 of this value rather than the raw text.
     */
    private  String pwd = "";

    private ListLogin listLogin;
    /**
     * Sent as the wxid field of every register request; no method in this class changes it.
     */
    private String wxid = "";
    /**
     * Identity code sent as "shenfen"; it starts as "0" and is replaced by message.arg2 from the
     * identity popup, so a user who never opens the popup registers with "0".
     */
    private  String shenfen = "0";
    private TextView txtIdentity;
    private LinearLayout linearAgree;
    private ImageView imgAgree;
    private ImageView imgDing;
    private ImageView imgQiYe;
    private ImageView imgWechat;
    /**
     * Agreement checkbox state, flipped only by clicks on linear_protocol; it gates phone entry,
     * sending the SMS code, registering and WeChat login, but not the code, password or name
     * fields.
     */
    public boolean agree = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        // Registers this screen with ActivityManager so that destroyActivity can close it after a
        // register reply; onDestroy removes it again.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this,R.color.white);
        StatusBar.setStatusBarDarkMode(this);
        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        editSetPwd = findViewById(R.id.edit_set_pwd);
        editName = findViewById(R.id.edit_name);
        imgDeletePhone = findViewById(R.id.img_delete_phone);
        imgDeleteCode = findViewById(R.id.img_delete_code);
        imgDeletePwd = findViewById(R.id.img_delete_password);
        imgDeleteName = findViewById(R.id.img_delete_name);
        txtSendCode = findViewById(R.id.txt_code);
        txtRegister = findViewById(R.id.txt_register);
        txtProtocol = findViewById(R.id.txt_protocol);
        txtYinSi = findViewById(R.id.txt_yinsi);
        txtIdentity = findViewById(R.id.txt_identity);
        linearAgree = findViewById(R.id.linear_protocol);
        imgAgree = findViewById(R.id.img_agree);
        imgDing = findViewById(R.id.img_ding);
        imgQiYe = findViewById(R.id.img_qiye_wechat);
        imgWechat = findViewById(R.id.img_wechat);
    }

    @Override
    protected void initData() {
        // Placeholder so listLogin is never null; a successful register reply replaces it with the
        // Gson-parsed response.
        listLogin = new ListLogin();
        // Delete icons start GONE, taking no layout space, until a field has text and is touched.
        imgDeletePhone.setVisibility(View.GONE);
        imgDeleteCode.setVisibility(View.GONE);
        imgDeletePwd.setVisibility(View.GONE);
        imgDeleteName.setVisibility(View.GONE);
        // Turning off focus-in-touch-mode stops a field from taking focus on its first tap;
        // TouchListener turns it back on per field, and for the phone field only while agree is
        // true.
        editPhone.setFocusableInTouchMode(false);
        editCode.setFocusableInTouchMode(false);
        editSetPwd.setFocusableInTouchMode(false);
        editName.setFocusableInTouchMode(false);
        // Each field's watcher toggles its own delete icon and recolours the send-code button, so
        // this wiring must come after the views are found.
        showDeleteEdit(editPhone,imgDeletePhone);
        showDeleteEdit(editCode,imgDeleteCode);
        showDeleteEdit(editSetPwd,imgDeletePwd);
        showDeleteEdit(editName,imgDeleteName);
        // One listener instance serves all clickable views and dispatches on the view id.
        ClickListener clickListener = new ClickListener();
        imgDeletePhone.setOnClickListener(clickListener);
        imgDeleteCode.setOnClickListener(clickListener);
        imgDeletePwd.setOnClickListener(clickListener);
        imgDeleteName.setOnClickListener(clickListener);
        txtSendCode.setOnClickListener(clickListener);
        txtRegister.setOnClickListener(clickListener);
        txtProtocol.setOnClickListener(clickListener);
        txtYinSi.setOnClickListener(clickListener);
        txtIdentity.setOnClickListener(clickListener);
        imgDing.setOnClickListener(clickListener);
        imgQiYe.setOnClickListener(clickListener);
        imgWechat.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
        linearAgree.setOnClickListener(clickListener);
        TouchListener touchListener = new TouchListener();
        editPhone.setOnTouchListener(touchListener);
        editCode.setOnTouchListener(touchListener);
        editSetPwd.setOnTouchListener(touchListener);
        editName.setOnTouchListener(touchListener);
        // Clears cursors and icons when the user touches outside the fields; the
        // SoftKeyBoardListener below does the same when the keyboard closes by other means.
        keyboardTouchDismiss();
        SoftKeyBoardListener.setListener(RegisterActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        //键盘弹出的回调
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        //键盘隐藏的回调
                        keyboardDismiss();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }
    /**
     * 点击非输入框区域隐藏键盘
     */
    public void keyboardTouchDismiss() {
        // Touches on the decor view land here only when no child view consumed them, which in
        // practice means taps outside the input fields.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no focused view there is no window token to hide the keyboard from, so the
                // touch is left unconsumed.
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        keyboardDismiss();//自定义方法，隐藏键盘时光标交互
                        // Returns true, consuming the touch, only when the keyboard was actually
                        // shown and has now been hidden.
                        return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                    }
                }
                return false;
            }
        });
    }
    /**
     * 隐藏键盘
     */
    public void keyboardDismiss() {
        // Hides every field's cursor and delete icon at once; INVISIBLE keeps each icon's space,
        // unlike the GONE used in initData.
        editPhone.setCursorVisible(false);
        editCode.setCursorVisible(false);
        editSetPwd.setCursorVisible(false);
        editName.setCursorVisible(false);
        imgDeletePhone.setVisibility(View.INVISIBLE);
        imgDeleteCode.setVisibility(View.INVISIBLE);
        imgDeletePwd.setVisibility(View.INVISIBLE);
        imgDeleteName.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示删除按钮
     */
    public void showDeleteEdit(final EditText editText, final ImageView imageView) {
        //监听编辑框内容变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断输入内容长度 大于0时显示删除图标
                // 否则隐藏图标
                if (s.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                }else{
                    imageView.setVisibility(View.INVISIBLE);
                }
                // The button is recoloured only while it shows its idle label "发送验证码"; while any
                // other text is shown, its colour is left unchanged.
                if (txtSendCode.getText().equals("发送验证码")){
                    // For the phone field the new text s is checked; for any other field the phone
                    // field's current text is rechecked, so typing a code beside a valid number
                    // keeps the button highlighted.
                    if (editText.equals(editPhone) && FormatChecks.isMobileNO(s.toString())){
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    }else if(FormatChecks.isMobileNO(editPhone.getText().toString())){
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    }else{
                        txtSendCode.setTextColor(getResources().getColor(R.color.colorCode));
                    }
                }
                // Keeps pwd in step with every edit, including the clear done by deleteEdit.
                if (editText.equals(editSetPwd)){
                    pwd = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 删除编辑框内容
     */
    public void deleteEdit(EditText editText, ImageView imageView) {
        // Does nothing on an empty field; otherwise it empties the text and puts the cursor at
        // position 0. The watcher also sees the clear and hides the icon.
        if (editText.getText().length() > 0) {
            editText.setText("");
            editText.setSelection(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * //触摸事件监听
     */
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Whichever field is touched gets focus and its cursor, shows its own delete icon if
            // it holds text, and has the other three icons set to GONE.
            switch (v.getId()) {
                case R.id.edit_phone:
                    // Without agreement the phone field gets TYPE_NULL and loses focusability, so
                    // no keyboard opens and only the reminder toast appears.
                    if(agree){
                        editPhone.setFocusable(true);
                        editPhone.setFocusableInTouchMode(true);
                        editPhone.setCursorVisible(true);
                        if (editPhone.getText().length() > 0) {
                            imgDeletePhone.setVisibility(View.VISIBLE);
                        }
                        imgDeleteCode.setVisibility(View.GONE);
                        imgDeletePwd.setVisibility(View.GONE);
                        imgDeleteName.setVisibility(View.GONE);
                    }else{
                        editPhone.setInputType(InputType.TYPE_NULL);
                        editPhone.setFocusable(false);
                        ToastUtils.showShortCenter(RegisterActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                    }
                    break;
                case R.id.edit_code:
                    editCode.setFocusableInTouchMode(true);
                    editCode.setCursorVisible(true);
                    if (editCode.getText().length() > 0) {
                        imgDeleteCode.setVisibility(View.VISIBLE);
                    }
                    imgDeletePhone.setVisibility(View.GONE);
                    imgDeletePwd.setVisibility(View.GONE);
                    imgDeleteName.setVisibility(View.GONE);
                    break;
                case R.id.edit_set_pwd:
                    editSetPwd.setFocusableInTouchMode(true);
                    editSetPwd.setCursorVisible(true);
                    if (editSetPwd.getText().length() > 0) {
                        imgDeletePwd.setVisibility(View.VISIBLE);
                    }
                    imgDeletePhone.setVisibility(View.GONE);
                    imgDeleteCode.setVisibility(View.GONE);
                    imgDeleteName.setVisibility(View.GONE);
                    break;
                case R.id.edit_name:
                    editName.setFocusableInTouchMode(true);
                    editName.setCursorVisible(true);
                    if (editName.getText().length() > 0) {
                        imgDeleteName.setVisibility(View.VISIBLE);
                    }
                    imgDeleteCode.setVisibility(View.GONE);
                    imgDeletePwd.setVisibility(View.GONE);
                    imgDeletePhone.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the EditText still handle the touch itself, for example to
            // place the cursor and open the keyboard.
            return false;
        }
    }
    /**
     * //点击事件监听
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A fresh Intent is built on each click, but only the two protocol cases use it.
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                //删除手机号图标
                case R.id.img_delete_phone:
                    deleteEdit(editPhone,imgDeletePhone);
                    break;
                //删除验证码
                case R.id.img_delete_code:
                    deleteEdit(editCode,imgDeleteCode);
                    break;
                //删除密码
                case R.id.img_delete_password:
                    deleteEdit(editSetPwd,imgDeletePwd);
                    break;
                //删除姓名
                case R.id.img_delete_name:
                    deleteEdit(editName,imgDeleteName);
                    break;
                //发送验证码
                case R.id.txt_code:
                    // The checks run in order: phone present, then phone format, then agreement;
                    // the first failure shows its toast, and only a full pass calls sendYZM with
                    // the handler that starts the countdown.
                    if(!EmptyUtils.isEmpty(editPhone.getText().toString())){
                        if(FormatChecks.isMobileNO(editPhone.getText().toString())){
                            if(agree){
                                HttpPhoneCodeHandler httpPhoneCodeHandler = new HttpPhoneCodeHandler();
                                String phoneNum = editPhone.getText().toString();
                                HttpPost post = new HttpPost();
                                post.sendYZM(httpPhoneCodeHandler,phoneNum,RegisterActivity.this);
                            }else{
                                ToastUtils.showShortCenter(RegisterActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                            }
                        }else{
                            ToastUtils.showShortCenter(RegisterActivity.this,"请输入正确手机号");
                        }
                    }else{
                        ToastUtils.showShortCenter(RegisterActivity.this,"请输入手机号");
                    }
                    break;
                //注册
                case R.id.txt_register:
                    // Checks run in order: phone present, phone format, code of exactly 6
                    // characters, password present, name present, then agreement; the first one
                    // that fails shows its toast and nothing is sent. For example, a 5-digit code
                    // stops at "请输入6位验证码".
                    if(editPhone.getText().length() >0){
                        if(FormatChecks.isMobileNO(editPhone.getText().toString())){
                            if(editCode.getText().length() == 6){
                                if(editSetPwd.getText().length() >0){
                                    if(editName.getText().length() >0){
                                        if(agree){
                                            HttpJson httpJson = new HttpJson();
                                            HttpHandlerRegister httpHandlerRegister = new HttpHandlerRegister();
                                            JSONObject jsonObject = new JSONObject();
                                            // The day string and the register URL minus its first
                                            // eight characters are hashed into the token; the same
                                            // day string is also sent as "tokenday".
                                            String timeday = CurrentTime.getTimeTokenDay();
                                            String url = ConstantValue.URL_REGISTER.substring(8);
                                            // If hashing throws, token stays null, and
                                            // JSONObject.put with a null value removes the key, so
                                            // the request then has no "token" field.
                                            String token = null;
                                            try {
                                                token = Hash.getToken(timeday,url);
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                jsonObject.put("tel",editPhone.getText());
                                                // The server receives the MD5 hash of pwd; if
                                                // hashing throws, the catch below skips the whole
                                                // request with no toast.
                                                jsonObject.put("password",Hash.md5(pwd));
                                                jsonObject.put("number",editCode.getText());
                                                jsonObject.put("teacher_name",editName.getText());
                                                jsonObject.put("shenfen",shenfen);
                                                jsonObject.put("wxid",wxid);
                                                jsonObject.put("token",token);
                                                jsonObject.put("tokenday",timeday);
                                                jsonObject.put("marks","0");
                                                // The post runs inside the try, so any failure while
                                                // building the JSON means nothing is sent and the
                                                // user sees no message.
                                                httpJson.asyncPost(httpHandlerRegister,ConstantValue.URL_REGISTER,jsonObject.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }

                                        }else{
                                            ToastUtils.showShortCenter(RegisterActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                                        }

                                    }else{
                                        ToastUtils.showShortCenter(RegisterActivity.this,"请输入姓名");
                                    }
                                }else{
                                    ToastUtils.showShortCenter(RegisterActivity.this,"请设置密码");
                                }
                            }else{
                                ToastUtils.showShortCenter(RegisterActivity.this,"请输入6位验证码");
                            }
                        }else{
                            ToastUtils.showShortCenter(RegisterActivity.this,"请输入正确手机号");
                        }
                    }else{
                        ToastUtils.showShortCenter(RegisterActivity.this,"请输入手机号");
                    }
                    break;
                //服务协议
                case R.id.txt_protocol:
                    intent.setClass(RegisterActivity.this,ProtocolActivity.class);
                    // flag 0 opens ProtocolActivity for the service agreement; the privacy case
                    // below passes 1.
                    intent.putExtra("flag",0);
                    startActivity(intent);
                    break;
                //隐私策略
                case R.id.txt_yinsi:
                    intent.setClass(RegisterActivity.this,ProtocolActivity.class);
                    intent.putExtra("flag",1);
                    startActivity(intent);
                    break;
                //输入身份
                case R.id.txt_identity:
                    PopWindowHandler windowHandler = new PopWindowHandler();
                    // The 12 passed here is the value PopWindowHandler checks in arg1 before
                    // accepting a selection.
                    PopSelectTwo popSelectTwo = new PopSelectTwo(RegisterActivity.this,windowHandler,12);
                    popSelectTwo.showPopWindow();
                    break;
                //返回
                case R.id.img_back:
                    RegisterActivity.this.finish();
                    break;
                //微信登录
                case R.id.img_wechat:
                    // WeChat login follows the same agreement gate as the phone field and the code
                    // button.
                    if(agree){
                        UserLogin.loginToWeiXin(RegisterActivity.this);
                    }else{
                        ToastUtils.showShortCenter(RegisterActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                    }
                    break;
                // Clicking the agreement row flips agree; un-agreeing also closes the keyboard and
                // makes the phone field read-only again with no cursor.
                case R.id.linear_protocol:
                    if(agree){
                        agree =false;
                        imgAgree.setImageResource(R.drawable.bg_unselect);
                        Tools.keyboardDismiss(RegisterActivity.this);
                        editPhone.setInputType(InputType.TYPE_NULL);
                        editPhone.setFocusable(false);
                        editPhone.setFocusableInTouchMode(false);
                        editPhone.setCursorVisible(false);
                    }else{
                        // Agreeing only restores the phone field's input type; focusability comes
                        // back on the next touch through TouchListener.
                        agree =true;
                        imgAgree.setImageResource(R.drawable.img_agree);
                        editPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * 注册接口返回
     */
    class HttpHandlerRegister extends Handler {
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            // Any reply is turned into text; an empty one is ignored without a toast.
            String data = message.obj.toString();
            Log.e("forget",data);
            Intent intent = new Intent();
            SaveData saveData = new SaveData();
            if(!EmptyUtils.isEmpty(data)){
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Either "already registered" message sends the user to LoginActivity and
                    // closes this screen.
                    if(jsonObject.getString("msg").equals("您已注册，请直接登录")
                    ||jsonObject.getString("msg").equals("您已注册学校账号，请在PC端直接登录")){
                        ToastUtils.showShortCenter(RegisterActivity.this,jsonObject.getString("msg"));
                        intent.setClass(RegisterActivity.this,LoginActivity.class);
                        startActivity(intent);
                        ActivityManager.destroyActivity(RegisterActivity.this);
                    }else if(jsonObject.getString("msg").equals("注册成功")){
                        Gson gson = new Gson();
                        listLogin = gson.fromJson(data, ListLogin.class);
                        if(!EmptyUtils.isEmpty(listLogin.getData()) && !EmptyUtils.isEmpty(listLogin.getData().getId())){
                            saveData.saveStringValue(RegisterActivity.this,"USER_ID",listLogin.getData().getId());
                        }
                        ToastUtils.showShortCenter(RegisterActivity.this,jsonObject.getString("msg"));
                        if(txtIdentity.getText().toString().equals("教师")){
                            intent.setClass(RegisterActivity.this, HintActivity.class);
                            intent.putExtra("flag","register_success");
                            intent.putExtra("identity","teacher");
                            startActivity(intent);
                        }else{
                            intent.setClass(RegisterActivity.this, HintActivity.class);
                            intent.putExtra("flag","register_success");
                            intent.putExtra("identity","admin");
                            startActivity(intent);
                        }
                        ActivityManager.destroyActivity(RegisterActivity.this);
                    }else if(jsonObject.getString("msg").equals("注册成功,请进一步完善信息")){
                        Gson gson = new Gson();
                        listLogin = gson.fromJson(data, ListLogin.class);
                        if(!EmptyUtils.isEmpty(listLogin.getData()) && !EmptyUtils.isEmpty(listLogin.getData().getAdmin_id())){
                            saveData.saveStringValue(RegisterActivity.this,"ADMIN_ID",listLogin.getData().getAdmin_id());
                        }
                        intent.setClass(RegisterActivity.this,ApplyAccountActivity.class);
                        intent.putExtra("flag","register_success");
                        startActivity(intent);
                    }else{
                        ToastUtils.showShortCenter(RegisterActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortCenter(RegisterActivity.this,"注册失败");
                }

            }
        }
    }
    /**
     * 获取手机验证码
     */
    class HttpPhoneCodeHandler extends Handler {
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            String data = message.obj.toString();
            Log.e("code",data);
            // A reply with code 1 starts the countdown; any other JSON reply shows its msg instead.
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optInt("code") != 1) {
                    ToastUtils.showShortCenter(RegisterActivity.this, jsonObject.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The countdown drives txtSendCode over 60000 ms in 1000 ms steps, that is 60
            // one-second ticks.
            CountDown countDown = new CountDown(RegisterActivity.this,txtSendCode,60000,1000);
            countDown.start();
        }
    }
    /**
     * 获取身份
     */
    class PopWindowHandler extends Handler {
        @Override
        public void handleMessage(Message message){
            super.handleMessage(message);
            // Messages whose arg1 is not the 12 given to PopSelectTwo are ignored.
            if(message.arg1 == 12){
                // This label text later decides whether a successful registration opens
                // HintActivity as "teacher" or "admin".
                txtIdentity.setText(message.obj.toString());
                shenfen = message.arg2 + "";
            }
        }
    }
}
