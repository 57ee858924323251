/*
 * Collects a new mobile number, an SMS code and an ID-card number, and sends them to bind the
 * phone. initView wires up the fields: each text change toggles that field's delete icon, and
 * focus changes pick which icon shows. Tapping the send-code text checks the number and calls
 * HttpPost.sendYZM, whose reply goes to HttpPhoneCodeHandler to start a CountDown. The confirm
 * button checks all three fields before HttpPost.PersonalPhone, whose reply HttpHandlerBandPhone
 * shows as a toast. Each handler is created on the main thread at click time, so replies run there
 * and may update views.
 */
package com.example.childidol.ui.Mine.UserInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.MenuItem;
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

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */

public class BandPhoneActivity extends BaseActivity {

    private Context context;

    private EditText editPhone,editCode,editCard;
    private ImageView imgDeletePhone,imgDeleteCode,imgDeleteCard;
    private TextView txtSendCode,txtCount;
    private LinearLayout linearCount;
    private Button btnSure;
    /**
     * These hold the values last sent to the server. They are copied from the fields only just
     * before a request goes out, so they can differ from what the fields show.
     */
    private String phone = "",code="",card = "";
    private MessageActionBar messageActionBar;
    /**
     * Shared by the text watcher and the click listener for the mobile-number and ID-card checks.
     */
    private FormatChecks formatChecks = new FormatChecks();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_band;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(BandPhoneActivity.this,R.color.white);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        editCard = (EditText) findViewById(R.id.edit_id_card);
        imgDeletePhone = (ImageView) findViewById(R.id.img_delete_name);
        imgDeleteCode = (ImageView) findViewById(R.id.img_delete_code);
        imgDeleteCard = (ImageView) findViewById(R.id.img_delete_card);
        txtSendCode = (TextView) findViewById(R.id.txt_code);
        txtCount = (TextView) findViewById(R.id.txt_count);
        linearCount = (LinearLayout) findViewById(R.id.linear_code);
        btnSure = (Button) findViewById(R.id.btn_sure);
        messageActionBar = (MessageActionBar) findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("绑定手机号");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(BandPhoneActivity.this,R.color.white);
        messageActionBar.setViewLine(BandPhoneActivity.this,0,R.color.colorLine);

        // All three delete icons start hidden, and the text watchers and focus listeners below
        // show them later. The countdown row is hidden here and nothing in this class shows it
        // again.
        imgDeletePhone.setVisibility(View.INVISIBLE);
        imgDeleteCode.setVisibility(View.INVISIBLE);
        imgDeleteCard.setVisibility(View.INVISIBLE);
        linearCount.setVisibility(View.INVISIBLE);
        // The ID-card field accepts only digits and x or X. Setting this listener also gives the
        // field the text input class, whose keyboard has the letter X that the phone keypad lacks.
        editCard.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1','2','3','4','5','6','7','8','9','0','x','X'};
            }
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // Each field gets one text watcher and one focus listener. A single ClickListener serves
        // all five clickable views and tells them apart by view id.
        showDeleteEdit(editPhone, imgDeletePhone);
        showDeleteEdit(editCode, imgDeleteCode);
        showDeleteEdit(editCard, imgDeleteCard);
        editViewTouch(editPhone);
        editViewTouch(editCode);
        editViewTouch(editCard);
        ClickListener clickListener = new ClickListener();
        imgDeletePhone.setOnClickListener(clickListener);
        imgDeleteCode.setOnClickListener(clickListener);
        imgDeleteCard.setOnClickListener(clickListener);
        txtSendCode.setOnClickListener(clickListener);
        btnSure.setOnClickListener(clickListener);
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item closes the screen, like the back arrow does. Any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    public void editViewTouch(final EditText editText){
        // hasFocus is never read, so both gaining and losing focus show this field's icon, even
        // when the field is empty, and hide the other two icons. The text watcher sets the icon
        // again on the next edit.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(editText.equals(editPhone)){
                    imgDeletePhone.setVisibility(View.VISIBLE);
                    imgDeleteCode.setVisibility(View.INVISIBLE);
                    imgDeleteCard.setVisibility(View.INVISIBLE);
                }else if(editText.equals(editCode)){
                    imgDeleteCode.setVisibility(View.VISIBLE);
                    imgDeletePhone.setVisibility(View.INVISIBLE);
                    imgDeleteCard.setVisibility(View.INVISIBLE);
                }else {
                    imgDeleteCard.setVisibility(View.VISIBLE);
                    imgDeletePhone.setVisibility(View.INVISIBLE);
                    imgDeleteCode.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * The icon follows whether the field has text. Every change in the phone field also recolors the
     * send-code text.
     */
    public void showDeleteEdit(final EditText editText, final ImageView imageView){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                Log.e("edittext",s.toString());
                Log.e("inputtype",String.valueOf(editText.getInputType()));
                // The send-code text is highlighted only while the phone field holds a valid
                // mobile number. A change in the code or card field leaves the color as it is.
                if(editText.equals(editPhone) && formatChecks.isMobileNO(s.toString())){
                    txtSendCode.setTextColor(getResources().getColor(R.color.icon_selected));
                }else if(editText.equals(editPhone)){
                    txtSendCode.setTextColor(getResources().getColor(R.color.colorCode));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Removes only the last character, wherever the cursor is, and then moves the cursor to the
     * end. For example, "138" becomes "13". setText also fires the watcher, which hides the icon
     * once the text is empty. On an empty field, nothing happens.
     */
    public void deleteEdit(EditText editText,ImageView imageView){
        if(editText.getText().length()>0){
            String s = editText.getText().toString().substring(0,editText.getText().length()-1);
            editText.setText(s);
            editText.setSelection(s.length());
            if(s.length()<=0){
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }
    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // A new HttpPost is built for every click, including the delete icons, which never use
            // it.
            int id = view.getId();
            HttpPost httpPost = new HttpPost();
            switch (id){
                case R.id.img_delete_name:
                    deleteEdit(editPhone, imgDeletePhone);
                    break;
                case R.id.img_delete_code:
                    deleteEdit(editCode, imgDeleteCode);
                    break;
                case R.id.img_delete_card:
                    deleteEdit(editCard, imgDeleteCard);
                    break;
                case R.id.txt_code:
                    // The empty check runs before the format check, so an empty field gets its own
                    // toast. Only a number that passes both checks is saved to phone and sent.
                    if(!EmptyUtils.isEmpty(editPhone.getText().toString())){
                        if(formatChecks.isMobileNO(editPhone.getText().toString())){
                            // A new handler is made for each request. It is built here on the main
                            // thread, so its reply is handled there.
                            HttpPhoneCodeHandler httpPhoneCodeHandler = new HttpPhoneCodeHandler();
                            phone = editPhone.getText().toString();
                            httpPost.sendYZM(httpPhoneCodeHandler,phone,BandPhoneActivity.this);
                        }else {
                            ToastUtils.showShortCenter(BandPhoneActivity.this,"请输入正确手机号");
                        }
                    }else {
                        ToastUtils.showShortCenter(BandPhoneActivity.this,"请输入手机号");
                    }
                    break;
                case R.id.btn_sure:
                    try {
                        HttpHandlerBandPhone httpHandlerBandPhone = new HttpHandlerBandPhone();
                        // The checks run in order: phone, then ID card, then code length. Only the
                        // first failure's toast is shown. The code is not format-checked, so any
                        // non-empty text passes.
                        if(formatChecks.isMobileNO(editPhone.getText().toString())){
                            if(formatChecks.IDCardValidate(editCard.getText().toString())){
                                if(editCode.getText().length()>0){
                                    phone = editPhone.getText().toString();
                                    code = editCode.getText().toString();
                                    card = editCard.getText().toString();
                                    httpPost.PersonalPhone(httpHandlerBandPhone,phone,code,card,BandPhoneActivity.this);
                                }else {
                                    ToastUtils.showShortCenter(BandPhoneActivity.this,"请输入验证码");
                                }
                            }else {
                                ToastUtils.showShortCenter(BandPhoneActivity.this,"请输入正确身份证号");
                            }
                        }else {
                            ToastUtils.showShortCenter(BandPhoneActivity.this,"请输入正确手机号");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * This Handler is built on the main thread with no Looper argument, so replies arrive there
     * and may touch views. A reply with code 1 starts a new CountDown on the send-code text; any
     * other JSON reply shows its msg instead.
     */
    class HttpPhoneCodeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must not be null. Its string form is parsed as JSON.
            String s = msg.obj.toString();
            Log.e("code", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.optInt("code") != 1) {
                    ToastUtils.showShortCenter(BandPhoneActivity.this, jsonObject.optString("msg"));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses a 60000 ms total with a 1000 ms step, bound to the send-code text. A new
            // CountDown is created for every reply that passes the check above.
            CountDown countDown = new CountDown(BandPhoneActivity.this,txtSendCode,60000,1000);
            countDown.start();
        }
    }
    /**
     * Handles the bind reply. The code field is not read, so the server's msg is shown the same
     * way for success and failure.
     */
    class HttpHandlerBandPhone extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must not be null. Its string form is parsed as JSON.
            String s = msg.obj.toString();
            Log.e("band",s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A reply that is not JSON or has no msg key throws JSONException, caught below,
                // where the failure is shown.
                if(jsonObject.get("msg").toString()!=null){
                    ToastUtils.showShortCenter(BandPhoneActivity.this,jsonObject.get("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortCenter(BandPhoneActivity.this,"绑定失败");
            }
        }
    }
}
