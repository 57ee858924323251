/*
 * Shows a form for binding an email address, made of phone, SMS-code and email fields. Each field
 * has a delete icon that removes the last character, and the icon's visibility follows both the
 * field's text and focus. The send-code text checks the phone number and requests a code through
 * HttpPost.sendYZM. HttpPhoneCodeHandler then reads the JSON reply and starts a CountDown on
 * success. The confirm button checks phone, email and code in that order, posts them through
 * HttpPost.personalEmail, and HttpHandlerBandEmail shows the reply's msg as a toast.
 */
package com.example.childidol.ui.Mine.UserInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.CountDown.CountDown;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Valid.FormatChecks;
import com.example.childidol.Tools.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BandEmailActivity extends BaseActivity {

    private Button btnSure;
    private EditText editPhone, editCode, editEmail;
    private ImageView imgDeletePhone, imgDeleteCode, imgDeleteEmail;
    private Context context;
    private LinearLayout linearCount;
    private MessageActionBar messageActionBar;
    private TextView txtSendCode, txtCount;
    /**
     * These hold the values last sent in a request. They start empty and are set only just before
     * a request, not on every keystroke.
     */
    private String phone = "", code = "", email = "";
    private FormatChecks formatChecks = new FormatChecks();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_band_email;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        // The email field and its delete icon use the layout ids edit_id_card and img_delete_card.
        // The ClickListener cases must keep matching those ids.
        editEmail = findViewById(R.id.edit_id_card);
        imgDeletePhone = findViewById(R.id.img_delete_name);
        imgDeleteCode = findViewById(R.id.img_delete_code);
        imgDeleteEmail = findViewById(R.id.img_delete_card);
        txtSendCode = findViewById(R.id.txt_code);
        txtCount = findViewById(R.id.txt_count);
        linearCount = findViewById(R.id.linear_code);
        btnSure = findViewById(R.id.btn_sure);
        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("电子邮箱");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(BandEmailActivity.this, R.color.white);
        messageActionBar.setViewLine(BandEmailActivity.this, 0, R.color.colorLine);
        // The icons and the countdown row start hidden. The text watchers and focus listeners
        // added next make the icons visible later.
        imgDeletePhone.setVisibility(View.INVISIBLE);
        imgDeleteCode.setVisibility(View.INVISIBLE);
        imgDeleteEmail.setVisibility(View.INVISIBLE);
        linearCount.setVisibility(View.INVISIBLE);
        showDeleteEdit(editPhone, imgDeletePhone);
        showDeleteEdit(editCode, imgDeleteCode);
        showDeleteEdit(editEmail, imgDeleteEmail);
        editViewTouch(editPhone);
        editViewTouch(editCode);
        editViewTouch(editEmail);


        //各种点击事件
        ClickListener clickListener = new ClickListener();
        imgDeletePhone.setOnClickListener(clickListener);
        imgDeleteCode.setOnClickListener(clickListener);
        imgDeleteEmail.setOnClickListener(clickListener);
        txtSendCode.setOnClickListener(clickListener);
        btnSure.setOnClickListener(clickListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /***
     *编辑框焦点变化时改变删除图片的显示
     */
    public void editViewTouch(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(editText.equals(editPhone)) {
                    imgDeletePhone.setVisibility(View.VISIBLE);
                    imgDeleteCode.setVisibility(View.INVISIBLE);
                    imgDeleteEmail.setVisibility(View.INVISIBLE);
                } else if(editText.equals(editCode)) {
                    imgDeleteCode.setVisibility(View.VISIBLE);
                    imgDeletePhone.setVisibility(View.INVISIBLE);
                    imgDeleteEmail.setVisibility(View.INVISIBLE);
                } else {
                    imgDeleteEmail.setVisibility(View.VISIBLE);
                    imgDeletePhone.setVisibility(View.INVISIBLE);
                    imgDeleteCode.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 根据输入的内容控制删除图片的显示
     *传入两个参数一个是editText和它对应的图片
     */
    public void showDeleteEdit(EditText editText, ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                // Send-code text is highlighted only while the phone field holds a valid mobile
                // number. Typing in the code or email field leaves the colour as it is.
                if(editText.equals(editPhone) && formatChecks.isMobileNO(s.toString())) {
                    txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                } else if(editText.equals(editPhone)) {
                    txtSendCode.setTextColor(getResources().getColor(R.color.colorCode));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 删除最后一个字符
     * 传入两个参数一个是editText和它对应的图片
     */
    public void deleteEdit(EditText editText, ImageView imageView) {
        if (editText.getText().length() > 0) {
            String s = editText.getText().toString().substring(0, editText.getText().length() - 1);
            editText.setText(s);
            editText.setSelection(s.length());

            if (s.length() <= 0) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 各种点击事件处理
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A new HttpPost is made on every click, and the delete icons do not use it.
            HttpPost httpPost = new HttpPost();
            switch (id) {
                case R.id.img_delete_name:
                    deleteEdit(editPhone, imgDeletePhone);
                    break;
                case R.id.img_delete_code:
                    deleteEdit(editCode, imgDeleteCode);
                    break;
                case R.id.img_delete_card:
                    deleteEdit(editEmail, imgDeleteEmail);
                    break;
                case R.id.txt_code:
                    // An empty phone field gives the enter-phone toast. Text that fails isMobileNO
                    // gives the correct-phone toast. Only a valid number is stored in phone and
                    // sent with a new HttpPhoneCodeHandler.
                    if(!EmptyUtils.isEmpty(editPhone.getText().toString())) {
                        if(formatChecks.isMobileNO(editPhone.getText().toString())){
                            HttpPhoneCodeHandler phoneCodeHandler = new HttpPhoneCodeHandler();
                            phone = editPhone.getText().toString();
                            httpPost.sendYZM(phoneCodeHandler, phone, BandEmailActivity.this);
                        } else {
                            ToastUtils.showShortCenter(BandEmailActivity.this, "请输入正确手机号");
                        }
                    } else {
                        ToastUtils.showShortCenter(BandEmailActivity.this, "请输入手机号");
                    }
                    break;
                case R.id.btn_sure:
                    // The checks stop at the first failure: phone format, then email format, then
                    // a non-empty code. For example, a valid phone, a bad email and an empty code
                    // show only the email toast. The email toast is the same for an empty and a
                    // malformed address. The code is checked only for length, not format.
                    HttpHandlerBandEmail handler = new HttpHandlerBandEmail();
                    if(formatChecks.isMobileNO(editPhone.getText().toString())) {
                        if(formatChecks.isEmail(editEmail.getText().toString())) {
                            if(editCode.getText().length() > 0) {
                                phone = editPhone.getText().toString();
                                code = editCode.getText().toString();
                                email = editEmail.getText().toString();
                                // All three values are stored in the fields just before the post,
                                // and the reply goes to the HttpHandlerBandEmail created above.
                                httpPost.personalEmail(handler, phone, code, email, BandEmailActivity.this);
                            } else {
                                ToastUtils.showShortCenter(BandEmailActivity.this, "请输入验证码");
                            }
                        }  else {
                            ToastUtils.showShortCenter(BandEmailActivity.this, "请输入电子邮箱");
                        }
                    } else {
                        ToastUtils.showShortCenter(BandEmailActivity.this, "请输入正确手机号");
                    }
                    break;
            }
        }
    }

    @Override
    protected void initWindow() {

    }

    /**
     * 获取短信验证码
     */
    class HttpPhoneCodeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null, or toString throws. A reply with code 1 starts the
            // countdown; any other JSON reply shows its msg instead.
            String result = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code") != 1) {
                    ToastUtils.showShortCenter(BandEmailActivity.this, jsonObject.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached when the reply is not valid JSON, because the catch only prints the
            // stack trace and does not return.
            CountDown down = new CountDown(BandEmailActivity.this, txtSendCode, 60000, 1000);
            down.start();
        }
    }

    /**
     * 绑定电子邮箱
     */
    class HttpHandlerBandEmail extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The raw reply is logged before parsing, whether it turns out to be valid JSON or
            // not.
            String result = msg.obj.toString();
            Log.e("band", result);
            JSONObject jsonObject;
            try {
                // The reply must be a JSON object with a "msg" key, whose text is shown as a
                // toast. A reply that is not JSON, or has no "msg", throws JSONException. It is
                // caught here, where the failure is shown.
                jsonObject = new JSONObject(result);

                if(jsonObject.get("msg").toString() != null) {
                    ToastUtils.showShortCenter(BandEmailActivity.this, jsonObject.get("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // This toast replaces the server's msg whenever parsing or the "msg" lookup fails,
                // so the user sees no server text in that case.
                ToastUtils.showShortCenter(BandEmailActivity.this, "绑定失败");
            }
        }
    }
}
