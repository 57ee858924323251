/*
 * Resets a forgotten password by phone verification code, then continues straight into the
 * signed-in flow from the server's reply. TextWatchers keep pwdNew and pwdSure in step with the
 * two password fields, and the click handler checks the inputs before posting the phone, the MD5
 * of the new password and the code. The reset reply, and each later school-status reply, lands in
 * its own Handler subclass, which branches on the exact text of the reply's msg field. Those
 * handlers pass teacherId, schoolId, identity, school and time through fields, so each request
 * depends on values stored by an earlier reply. Until the agree flag is set, the phone field stays
 * uneditable and the code, reset and WeChat actions show a toast instead of running.
 */
package com.example.childidol.ui.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.CountDown.CountDown;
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

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout, window and data setup are supplied through the BaseActivity hooks getLayoutId, initView,
 * initWindow and initData.
 */
public class ForgetPasswordActivity extends BaseActivity {

    private ImageView imgBack, imgDeleteCode, imgDeleteNewPwd, imgDeleteSurePwd, imgDeletePhone, imgAgree, imgDing,imgQiYe,imgWechat;
    private TextView txtTitle, txtSendCode, txtLogin, txtProtocol, txtYinSi;
    private EditText editNewPwd, editSurePwd, editCode, editPhone;
    private LinearLayout linearAgree;
    private ListLogin listLogin;
    /**
     * Values carried between the chained network replies: teacherId and schoolId come from the
     * reset reply, school and time from the school-list reply, and identity is "admin" or
     * "teacher" depending on whether the reply carried an admin_id.
     */
    private String pwdNew = "", pwdSure = "", number = "",teacherId="",schoolId="",time="",school="",identity="";
    /**
     * Protocol consent flag. It is toggled only by the linear_protocol row and gates the phone
     * field, sending a code, submitting the reset and WeChat login.
     */
    public boolean agree = false;

    /**
     * One HttpPost instance serves the code request and every follow-up school request made by
     * this screen.
     */
    public HttpPost httpPost = new HttpPost();

    @Override
    protected void initView() {
        // Registering with ActivityManager lets the reply handlers close this screen through
        // ActivityManager.destroyActivity. onDestroy removes it again.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        StatusBar.setStatusBarDarkMode(this);

        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        editNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editSurePwd = (EditText) findViewById(R.id.edit_sure_pwd);
        imgDeletePhone = (ImageView) findViewById(R.id.img_delete_phone);
        imgDeleteCode = (ImageView) findViewById(R.id.img_delete_code);
        imgDeleteNewPwd = (ImageView) findViewById(R.id.img_delete_new);
        imgDeleteSurePwd = (ImageView) findViewById(R.id.img_delete_sure);
        txtSendCode = (TextView) findViewById(R.id.txt_code);
        txtLogin = (TextView) findViewById(R.id.txt_login);
        txtProtocol = (TextView) findViewById(R.id.txt_protocol);
        txtYinSi = (TextView) findViewById(R.id.txt_yinsi);
        linearAgree = (LinearLayout) findViewById(R.id.linear_protocol);
        imgAgree = (ImageView) findViewById(R.id.img_agree);
        imgDing = (ImageView) findViewById(R.id.img_ding);
        imgQiYe = (ImageView) findViewById(R.id.img_qiye_wechat);
        imgWechat = (ImageView) findViewById(R.id.img_wechat);

        // The delete icons start GONE and no field takes focus from a touch. TouchListener turns
        // focus on per field when it is touched, so a field only becomes editable through that
        // path.
        imgDeletePhone.setVisibility(View.GONE);
        imgDeleteCode.setVisibility(View.GONE);
        imgDeleteNewPwd.setVisibility(View.GONE);
        imgDeleteSurePwd.setVisibility(View.GONE);
        editPhone.setFocusableInTouchMode(false);
        editCode.setFocusableInTouchMode(false);
        editNewPwd.setFocusableInTouchMode(false);
        editSurePwd.setFocusableInTouchMode(false);

        // Each watcher shows or hides its field's delete icon, recolours the send-code label and,
        // for the two password fields, copies the text into pwdNew or pwdSure.
        showDeleteEdit(editPhone, imgDeletePhone);
        showDeleteEdit(editCode, imgDeleteCode);
        showDeleteEdit(editNewPwd, imgDeleteNewPwd);
        showDeleteEdit(editSurePwd, imgDeleteSurePwd);

        ClickListener clickListener = new ClickListener();
        imgDeletePhone.setOnClickListener(clickListener);
        imgDeleteCode.setOnClickListener(clickListener);
        imgDeleteNewPwd.setOnClickListener(clickListener);
        imgDeleteSurePwd.setOnClickListener(clickListener);
        txtSendCode.setOnClickListener(clickListener);
        txtLogin.setOnClickListener(clickListener);
        imgDing.setOnClickListener(clickListener);
        imgQiYe.setOnClickListener(clickListener);
        imgWechat.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
        txtProtocol.setOnClickListener(clickListener);
        txtYinSi.setOnClickListener(clickListener);
        linearAgree.setOnClickListener(clickListener);

        TouchListener touchListener = new TouchListener();
        editPhone.setOnTouchListener(touchListener);
        editCode.setOnTouchListener(touchListener);
        editNewPwd.setOnTouchListener(touchListener);
        editSurePwd.setOnTouchListener(touchListener);
        // Touches on the window's decor view outside the inputs hide the soft keyboard.
        keyboardTouchDismiss();

        //软键盘隐藏监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardDismiss();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initData() {
        // Starts with an empty ListLogin. HttpJsonHandler replaces it with the parsed reset reply.
        listLogin = new ListLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initView so that ActivityManager drops this screen once it is
        // destroyed.
        ActivityManager.removeActivity(this);

    }

    /**
     * Dispatches every clickable view by id. The new Intent is used only by the two protocol
     * cases.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_delete_phone:
                    deleteEdit(editPhone, imgDeletePhone);
                    break;
                case R.id.img_delete_code:
                    deleteEdit(editCode, imgDeleteCode);
                    break;
                case R.id.img_delete_new:
                    deleteEdit(editNewPwd, imgDeleteNewPwd);
                    break;
                case R.id.img_delete_sure:
                    deleteEdit(editSurePwd, imgDeleteSurePwd);
                    break;
                case R.id.linear_protocol:
                    // Withdrawing consent also closes the keyboard and makes the phone field take
                    // no input and no focus, so any text it holds can no longer be edited.
                    if (agree) {
                        agree = false;
                        imgAgree.setImageResource(R.drawable.bg_unselect);
                        Tools.keyboardDismiss(ForgetPasswordActivity.this);
                        editPhone.setInputType(InputType.TYPE_NULL);
                        editPhone.setFocusable(false);
                        editPhone.setFocusableInTouchMode(false);
                        editPhone.setCursorVisible(false);
                    } else {
                        agree = true;
                        imgAgree.setImageResource(R.drawable.img_agree);
                        // Only the input type is restored here. Focus and the cursor return the
                        // next time the field is touched, through TouchListener.
                        editPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    break;
                case R.id.txt_login:
                    // Checks run in a fixed order and the first failure shows its own toast: phone
                    // present, phone format, a code of exactly six characters, new password
                    // present, both passwords equal, then consent. For example, a valid phone with
                    // the five-character code "12345" stops at the code-length check.
                    if (editPhone.getText().length() > 0) {
                        if (FormatChecks.isMobileNO(editPhone.getText().toString())) {
                            if (editCode.getText().length() == 6) {
                                if (editNewPwd.getText().length() > 0) {
                                    // The comparison uses the strings captured by the watchers,
                                    // not the fields' current text. An empty confirmation fails
                                    // here because the new password is already known to be
                                    // non-empty.
                                    if (pwdNew.equals(pwdSure)) {
                                        if (agree) {
                                            HttpJson httpJson = new HttpJson();
                                            HttpJsonHandler httpJsonHandler = new HttpJsonHandler();
                                            JSONObject forgetPop = new JSONObject();
                                            // The code is stored in the number field before
                                            // sending and goes into the request under the key
                                            // "number".
                                            number = editCode.getText().toString();
                                            try {
                                                forgetPop.put("tel", editPhone.getText());
                                                // Only the MD5 digest of the new password is sent,
                                                // through Hash.md5. The plain text stays in pwdNew.
                                                forgetPop.put("password", Hash.md5(pwdNew));
                                                forgetPop.put("number", number);
                                                forgetPop.put("marks","0");
                                                // The reply arrives later on HttpJsonHandler, which
                                                // decides from its msg where the user goes next.
                                                httpJson.asyncPost(httpJsonHandler, ConstantValue.URL_FORGET_PWD, forgetPop.toString());
                                            } catch (JSONException | NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                            }
                                        }else {
                                            ToastUtils.showShortCenter(ForgetPasswordActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                                        }
                                    } else {
                                        ToastUtils.showShortCenter(ForgetPasswordActivity.this, "新密码与确认新密码不一致");
                                    }
                                } else {
                                    ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入新密码");
                                }
                            } else {
                                ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入6位验证码");
                            }
                        } else {
                            ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入正确手机号");
                        }
                    } else {
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入手机号");
                    }
                    break;
                case R.id.img_wechat:
                    // WeChat login is handed to UserLogin once consent is given. The other login
                    // icons have listeners attached, but this switch has no case for them, so
                    // their clicks fall to default.
                    if (agree) {
                        UserLogin.loginToWeiXin(ForgetPasswordActivity.this);
                    }else {
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                    }
                    break;
                case R.id.txt_protocol:
                    intent.setClass(ForgetPasswordActivity.this, ProtocolActivity.class);
                    // ProtocolActivity opens for both links and tells them apart by the int extra
                    // "flag": 0 for txt_protocol and 1 for txt_yinsi.
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                    break;
                case R.id.txt_yinsi:
                    intent.setClass(ForgetPasswordActivity.this, ProtocolActivity.class);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                    break;
                case R.id.txt_code:
                    // Sending a code needs a non-empty phone, a valid mobile format and consent,
                    // checked in that order. Each failure shows its own toast.
                    if (!EmptyUtils.isEmpty(editPhone.getText().toString())) {
                        if (FormatChecks.isMobileNO(editPhone.getText().toString())) {
                            if (agree) {
                                HttpPhoneCodeHandler httpPhoneCodeHandler = new HttpPhoneCodeHandler();
                                try {
                                    // sendYZM receives the MD5 digest of the phone text, not the
                                    // raw number. The reply is handled by HttpPhoneCodeHandler.
                                    httpPost.sendYZM(httpPhoneCodeHandler, Hash.md5(editPhone.getText().toString()),ForgetPasswordActivity.this);
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                ToastUtils.showShortCenter(ForgetPasswordActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                            }
                        } else {
                            ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入正确手机号");
                        }
                    } else {
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this, "请输入手机号");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gives the touched field focus and a cursor, shows its delete icon if it holds text, and
     * hides the icons of the other three fields, so at most one icon shows after a touch.
     */
    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.edit_phone:
                    // Without consent the phone field is forced back to non-focusable with input
                    // type TYPE_NULL, so touching it only shows the consent toast.
                    if (agree) {
                        editPhone.setFocusable(true);
                        editPhone.setFocusableInTouchMode(true);
                        editPhone.setCursorVisible(true);
                        if (editPhone.getText().length() > 0) {
                            imgDeletePhone.setVisibility(View.VISIBLE);
                        }
                        imgDeleteCode.setVisibility(View.GONE);
                        imgDeleteNewPwd.setVisibility(View.GONE);
                        imgDeleteSurePwd.setVisibility(View.GONE);
                    }else {
                        editPhone.setFocusable(false);
                        editPhone.setInputType(InputType.TYPE_NULL);
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this,"请认真阅读《儿童偶像相关协议》与《隐私策略》");
                    }
                    break;
                case R.id.edit_code:
                    editCode.setFocusableInTouchMode(true);
                    editCode.setCursorVisible(true);
                    if (editCode.getText().length() > 0) {
                        imgDeleteCode.setVisibility(View.VISIBLE);
                    }
                    imgDeletePhone.setVisibility(View.GONE);
                    imgDeleteNewPwd.setVisibility(View.GONE);
                    imgDeleteSurePwd.setVisibility(View.GONE);
                    break;
                case R.id.edit_new_pwd:
                    editNewPwd.setFocusableInTouchMode(true);
                    editNewPwd.setCursorVisible(true);
                    if (editNewPwd.getText().length() > 0) {
                        imgDeleteNewPwd.setVisibility(View.VISIBLE);
                    }
                    imgDeletePhone.setVisibility(View.GONE);
                    imgDeleteCode.setVisibility(View.GONE);
                    imgDeleteSurePwd.setVisibility(View.GONE);
                    break;
                case R.id.edit_sure_pwd:
                    editSurePwd.setFocusableInTouchMode(true);
                    editSurePwd.setCursorVisible(true);
                    if (editSurePwd.getText().length() > 0) {
                        imgDeleteSurePwd.setVisibility(View.VISIBLE);
                    }
                    imgDeletePhone.setVisibility(View.GONE);
                    imgDeleteCode.setVisibility(View.GONE);
                    imgDeleteNewPwd.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // and places the cursor.
            return false;
        }
    }

    public void keyboardTouchDismiss() {
        // When some view holds focus, this clears cursors and icons, then consumes the touch only
        // if hideSoftInputFromWindow reports that the keyboard was actually hidden.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        keyboardDismiss();
                        return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden icons keep their layout space and the fields
     * do not shift width.
     */
    public void keyboardDismiss() {
        editPhone.setCursorVisible(false);
        editCode.setCursorVisible(false);
        editNewPwd.setCursorVisible(false);
        editSurePwd.setCursorVisible(false);
        imgDeletePhone.setVisibility(View.INVISIBLE);
        imgDeleteCode.setVisibility(View.INVISIBLE);
        imgDeleteNewPwd.setVisibility(View.INVISIBLE);
        imgDeleteSurePwd.setVisibility(View.INVISIBLE);

    }

    public void showDeleteEdit(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field holds text its delete icon is shown. Clearing the field, even
                // through deleteEdit, hides the icon again.
                if (s.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                // The label colour changes only while it shows "发送验证码". Any other label text
                // leaves the colour alone. The label becomes the active colour whenever the phone
                // number is valid, whichever field is being edited.
                if (txtSendCode.getText().equals("发送验证码")) {
                    if (editText.equals(editPhone) && FormatChecks.isMobileNO(s.toString())) {
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    } else if (FormatChecks.isMobileNO(editPhone.getText().toString())) {
                        txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                    } else {
                        txtSendCode.setTextColor(getResources().getColor(R.color.colorCode));
                    }
                }
                // These two assignments are the only place pwdNew and pwdSure change, so the
                // password comparison and the hashed password always reflect the last text edit.
                if (editText.equals(editNewPwd)) {
                    pwdNew = s.toString();
                } else if (editText.equals(editSurePwd)) {
                    pwdSure = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Does nothing on an empty field. Otherwise it clears the text, which also fires the watcher
     * and resets pwdNew or pwdSure to "" for a password field.
     */
    public void deleteEdit(EditText editText, ImageView imageView) {
        if (editText.getText().length() > 0) {
            editText.setText("");
            editText.setSelection(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    class HttpPhoneCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply text is logged, then parsed as JSON.
            String code = msg.obj.toString();
            Log.e("code",code);
            // A reply with code 1 starts the countdown; any other JSON reply shows its msg instead.
            try {
                JSONObject jsonObject = new JSONObject(code);
                if (jsonObject.optInt("code") != 1) {
                    ToastUtils.showShortCenter(ForgetPasswordActivity.this, jsonObject.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This line is also reached when the reply is not valid JSON, because the catch only
            // prints the trace. The countdown runs 60000 ms in 1000 ms ticks, 60 ticks in all, on
            // txtSendCode.
            final CountDown countDown = new CountDown(ForgetPasswordActivity.this, txtSendCode, 60000L, 1000L);
            countDown.start();
        }
    }


    /**
     * Handles the reset reply. The Gson parse runs first, so a JsonSyntaxException skips every
     * branch. Then exact msg matches choose the path: full login, login without a bound school,
     * empty msg, or a toast of any other msg.
     */
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonForget = msg.obj.toString();
            Log.e("forget",jsonForget);
            SaveData saveData = new SaveData();
            Intent intent = new Intent();
            Gson gson = new Gson();
            try {
                listLogin = gson.fromJson(jsonForget, ListLogin.class);
                JSONObject jsonObject = new JSONObject(jsonForget);
                // Full login: saves whichever of id, admin_id, phone, name and the WeChat, WeCom
                // and DingTalk markers are non-empty, sets identity, marks the user logged in,
                // opens MainActivity with flag "login_success" and closes this screen.
                if (jsonObject.getString("msg").equals("登录成功")) {
                    listLogin = gson.fromJson(jsonForget, ListLogin.class);
                    if (listLogin != null && listLogin.getData()!=null) {
                        if (!TextUtils.isEmpty(listLogin.getData().getId())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"USER_ID",listLogin.getData().getId());
                            teacherId = listLogin.getData().getId();
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"LOGINSTATUS",true);
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getAdmin_id())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"ADMIN_ID",listLogin.getData().getAdmin_id());
                            schoolId = listLogin.getData().getAdmin_id();
                            identity = "admin";
                        }else {
                            identity = "teacher";
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getTel())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"PHONE",listLogin.getData().getTel());
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getTeacher_name())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"NAME",listLogin.getData().getTeacher_name());
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getWechat())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"WX",true);
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getQwechat())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"QYWX",true);
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getDingding())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"DING",true);
                        }
                    }
                    // LOGINSTATUS is set here even when the reply had no data object, whereas the
                    // per-field saves above need data to be present.
                    saveData.saveBoolValue(ForgetPasswordActivity.this,"LOGINSTATUS",true);
                    intent.putExtra("flag", "login_success");
                    intent.setClass(ForgetPasswordActivity.this, MainActivity.class);
                    startActivity(intent);
                    ActivityManager.destroyActivity(ForgetPasswordActivity.this);
                }else if (jsonObject.getString("msg").equals("登录成功，您还未绑定学校")){
                    listLogin = gson.fromJson(jsonForget, ListLogin.class);
                    if (listLogin != null && listLogin.getData()!=null) {
                        if (!TextUtils.isEmpty(listLogin.getData().getId())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"USER_ID",listLogin.getData().getId());
                            teacherId = listLogin.getData().getId();
                            if (TextUtils.isEmpty(listLogin.getData().getAdmin_id())){
                                identity = "teacher";
                                getSchoolList();
                            }else {
                                identity = "admin";
                                saveData.saveStringValue(ForgetPasswordActivity.this,"ADMIN_ID",listLogin.getData().getAdmin_id());
                                schoolId = listLogin.getData().getAdmin_id();
                                checkSchool();
                            }
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getTel())){
                            saveData.saveStringValue(ForgetPasswordActivity.this,"PHONE",listLogin.getData().getTel());
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getWechat())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"WX",true);
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getQwechat())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"QYWX",true);
                        }
                        if (!TextUtils.isEmpty(listLogin.getData().getDingding())){
                            saveData.saveBoolValue(ForgetPasswordActivity.this,"DING",true);
                        }
                    }
                }else if (jsonObject.getString("msg").equals("")){
                    listLogin = gson.fromJson(jsonForget, ListLogin.class);
                    if (listLogin != null) {
                        if (listLogin.getData()!=null) {
                            if (!TextUtils.isEmpty(listLogin.getData().getId())){
                                saveData.saveStringValue(ForgetPasswordActivity.this,"USER_ID",listLogin.getData().getId());
                                teacherId = listLogin.getData().getId();
                            }
                            if (!TextUtils.isEmpty(listLogin.getData().getAdmin_id())){
                                saveData.saveStringValue(ForgetPasswordActivity.this,"ADMIN_ID",listLogin.getData().getAdmin_id());
                                schoolId = listLogin.getData().getAdmin_id();
                                identity = "admin";
                            }else {
                                identity = "teacher";
                            }
                            if (!TextUtils.isEmpty(listLogin.getData().getTel())){
                                saveData.saveStringValue(ForgetPasswordActivity.this,"PHONE",listLogin.getData().getTel());
                            }
                            if (!TextUtils.isEmpty(listLogin.getData().getWechat())){
                                saveData.saveBoolValue(ForgetPasswordActivity.this,"WX",true);
                            }
                            if (!TextUtils.isEmpty(listLogin.getData().getQwechat())){
                                saveData.saveBoolValue(ForgetPasswordActivity.this,"QYWX",true);
                            }
                            if (!TextUtils.isEmpty(listLogin.getData().getDingding())){
                                saveData.saveBoolValue(ForgetPasswordActivity.this,"DING",true);
                            }
                        }
                        checkSchool();
                    }
                }else {
                    ToastUtils.showShortCenter(ForgetPasswordActivity.this,jsonObject.getString("msg"));
                }
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Teacher path: requests the school list with teacherId, which must already have been set from
     * the reset reply.
     */
    public void getSchoolList(){
        HttpHandlerList httpHandlerList = new HttpHandlerList();
        httpPost.getSchoolList(httpHandlerList,teacherId,this);
    }

    /**
     * An empty reply is ignored. A JSON reply branches on msg: waiting for admin review stores
     * school_name and time, then checks the binding, an empty msg opens BandSchoolActivity, and
     * anything else is shown as a toast.
     */
    class HttpHandlerList extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = msg.obj.toString();
            Log.e("getSchoolList-info",""+info);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(info)){
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.getString("msg").equals("等待学校管理员审核")){
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        school = jsonData.getString("school_name");
                        // school and time are kept in fields because HttpHandlerCheck puts them
                        // into the BandSchoolActivity intent later.
                        time = jsonData.getString("time");
                        checkBand();
                    }else if (jsonObject.getString("msg").equals("")){
                        intent.putExtra("identity",identity);
                        intent.setClass(ForgetPasswordActivity.this,BandSchoolActivity.class);
                        // Opened for result with request code 33 and the current identity, so the
                        // user can pick a school to bind.
                        startActivityForResult(intent,33);
                    }else{
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server for the binding status of teacherId. The reply goes to HttpHandlerCheck.
     */
    public void checkBand(){
        HttpHandlerCheck httpHandlerCheck = new HttpHandlerCheck();
        httpPost.checkBand(httpHandlerCheck,teacherId,this);
    }

    class HttpHandlerCheck extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String check = msg.obj.toString();
            Log.e("bandSchool-check",""+check);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(check)){
                try {
                    JSONObject jsonObject = new JSONObject(check);
                    // Still waiting: opens BandSchoolActivity in its "wait" state with the stored
                    // school and time, always as a teacher, and closes this screen.
                    if (jsonObject.getString("msg").equals("等待学校审核中")){
                        intent.setClass(ForgetPasswordActivity.this,BandSchoolActivity.class);
                        intent.putExtra("school_name",school);
                        intent.putExtra("time",time);
                        intent.putExtra("flag","wait");
                        intent.putExtra("identity","teacher");
                        startActivity(intent);
                        ActivityManager.destroyActivity(ForgetPasswordActivity.this);
                    }else if (jsonObject.getString("msg").equals("审核通过")){
                        intent.putExtra("data_return",jsonObject.getString("msg"));
                        // Approved: the result is set with "data_return" holding the msg. The same
                        // intent then gets flag "login_success" and targets MainActivity,
                        // LOGINSTATUS becomes true, and this screen closes.
                        setResult(RESULT_OK,intent);
                        intent.putExtra("flag","login_success");
                        intent.setClass(ForgetPasswordActivity.this, MainActivity.class);
                        new SaveData().saveBoolValue(ForgetPasswordActivity.this,"LOGINSTATUS",true);
                        startActivity(intent);
                        ActivityManager.destroyActivity(ForgetPasswordActivity.this);
                    }else {
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Admin path: checks the school's application status by schoolId. The reply goes to
     * HttpCheckSchoolHandler.
     */
    public void checkSchool(){
        HttpCheckSchoolHandler httpCheckSchoolHandler = new HttpCheckSchoolHandler();
        httpPost.checkSchool(httpCheckSchoolHandler,schoolId,this);
    }

    /**
     * Maps each exact msg to a screen: HintActivity for pending or rejected, MainActivity for
     * approved or empty, ApplyAccountActivity when no application exists, and a toast otherwise.
     * Unlike the other handlers, it never closes this screen.
     */
    class HttpCheckSchoolHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String check = msg.obj.toString();
            Log.e("HttpCheckSchoolHandler",check);
            Intent intent = new Intent();
            SaveData saveData = new SaveData();
            if (!TextUtils.isEmpty(check)){
                try {
                    JSONObject jsonObject = new JSONObject(check);
                    if (jsonObject.getString("msg").equals("您的申请正在处理中，请耐心等待管理员审核")){
                        intent.setClass(ForgetPasswordActivity.this,HintActivity.class);
                        // For a pending application the reply's "data" value is passed as the
                        // "time" extra.
                        intent.putExtra("time",jsonObject.getString("data"));
                        intent.putExtra("flag","request_open_school");
                        intent.putExtra("identity",identity);
                        startActivity(intent);
                    }else if (jsonObject.getString("msg").equals("您的申请被驳回，如有异议请联系管理员")){
                        intent.setClass(ForgetPasswordActivity.this,HintActivity.class);
                        // For a rejection, school and time come from fields that only
                        // HttpHandlerList sets, so on the admin path they are usually still "".
                        intent.putExtra("school_name",school);
                        intent.putExtra("time",time);
                        intent.putExtra("flag","open_school_fail");
                        intent.putExtra("identity",identity);
                        startActivity(intent);
                    }else if (jsonObject.getString("msg").equals("您的申请已通过") ||jsonObject.getString("msg").equals("")){
                        intent.putExtra("flag","login_success");
                        intent.setClass(ForgetPasswordActivity.this, MainActivity.class);
                        saveData.saveBoolValue(ForgetPasswordActivity.this,"LOGINSTATUS",true);
                        startActivity(intent);
                    }else if (jsonObject.getString("msg").equals("您尚未提交开通学校申请")){
                        intent.setClass(ForgetPasswordActivity.this,ApplyAccountActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtils.showShortCenter(ForgetPasswordActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
