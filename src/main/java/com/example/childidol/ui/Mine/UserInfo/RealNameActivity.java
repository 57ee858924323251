/*
 * Collects a real name and an ID-card number and submits them for real-name verification. initView
 * limits the card field's keys, then attaches a text watcher and a focus listener to each field to
 * manage its delete icon. A single ClickListener handles the delete icons, cancel and confirm.
 * Confirm checks the fields and calls HttpPost.personalRealName with an HttpHandlerRealName, which
 * shows the server's reply as a toast.
 */
package com.example.childidol.ui.Mine.UserInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Valid.FormatChecks;
import com.example.childidol.Tools.util.ToastUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

// 实名认证
public class RealNameActivity extends BaseActivity {

    private Context context;

    private EditText editName,editCard;
    private ImageView imgDeleteName,imgDeleteCard;
    private Button btnSure,btnCancel;
    private MessageActionBar messageActionBar;
    /**
     * Copied from the fields only when a request is sent.
     */
    private String name = "",card = "";
    private FormatChecks formatChecks = new FormatChecks();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(RealNameActivity.this,R.color.white);
        editName = (EditText) findViewById(R.id.edit_real_name);
        editCard = (EditText) findViewById(R.id.edit_id_card);
        imgDeleteName = (ImageView) findViewById(R.id.img_delete_name);
        imgDeleteCard = (ImageView) findViewById(R.id.img_delete_card);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.txt_cancel);
        messageActionBar = (MessageActionBar) findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("实名认证");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(RealNameActivity.this,R.color.white);
        messageActionBar.setViewLine(RealNameActivity.this,0,R.color.colorLine);

        // Both delete icons start hidden and appear once their field has text.
        imgDeleteCard.setVisibility(View.INVISIBLE);
        imgDeleteName.setVisibility(View.INVISIBLE);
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
        // The name field keeps its default key listener, so only the card field is limited to
        // digits and x.
        showDeleteEdit(editName, imgDeleteName);
        showDeleteEdit(editCard, imgDeleteCard);
        editViewTouch(editName);
        editViewTouch(editCard);
        ClickListener clickListener = new ClickListener();
        imgDeleteName.setOnClickListener(clickListener);
        imgDeleteCard.setOnClickListener(clickListener);
        btnSure.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * hasFocus is never read, so a focus change on either field shows that field's icon, if the
     * field has text, and hides the other.
     */
    public void editViewTouch(final EditText editText){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(editText.equals(editName)){
                    imgDeleteCard.setVisibility(View.INVISIBLE);
                    imgDeleteName.setVisibility(editName.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }else {
                    imgDeleteName.setVisibility(View.INVISIBLE);
                    imgDeleteCard.setVisibility(editCard.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }
    public void showDeleteEdit(final EditText editText, final ImageView imageView){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility depends only on whether the field is empty. No format check runs
                // here.
                if(s.length()>0){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Removes only the last character, wherever the cursor is, and puts the cursor at the end. For
     * example, "Li" becomes "L". The watcher also hides the icon when the text becomes empty. On
     * an empty field, nothing happens.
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
            int id = view.getId();
            // A new HttpPost is built on every click, including the delete and cancel clicks,
            // which never use it.
            HttpPost httpPost = new HttpPost();
            switch (id){
                case R.id.img_delete_name:
                    deleteEdit(editName, imgDeleteName);
                    break;
                case R.id.img_delete_card:
                    deleteEdit(editCard, imgDeleteCard);
                    break;
                case R.id.txt_cancel:
                    finish();
                    break;
                case R.id.btn_sure:
                    try {
                        HttpHandlerRealName httpHandlerRealName = new HttpHandlerRealName();
                        // The name is only checked for being non-empty. The card number then goes
                        // through IDCardValidate. Both must pass before the values are copied and
                        // personalRealName is called, and only the first failure's toast is shown.
                        if(!TextUtils.isEmpty(editName.getText().toString())){
                            if(formatChecks.IDCardValidate(editCard.getText().toString())){
                                    name = editName.getText().toString();
                                    card = editCard.getText().toString();
                                    httpPost.personalRealName(httpHandlerRealName,name,card,RealNameActivity.this);
                            }else {
                                ToastUtils.showShortCenter(RealNameActivity.this,"请输入身份证号码");
                            }
                        }else {
                            ToastUtils.showShortCenter(RealNameActivity.this,"请输入身份证号匹配的姓名");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * Built on the main thread for each confirm tap, so replies are handled there. The code field
     * is not read, so whatever msg the server returns is shown as is.
     */
    class HttpHandlerRealName extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must not be null. Its string form is parsed as JSON.
            String s = msg.obj.toString();
            Log.e("band", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A reply that is not JSON or has no msg key throws JSONException, caught below,
                // where the failure is shown.
                if (jsonObject.get("msg").toString() != null) {
                    ToastUtils.showShortCenter(RealNameActivity.this, jsonObject.get("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showShortCenter(RealNameActivity.this, "认证失败");
            }
        }
    }
}
