/*
 * Lets an admin apply to open a school and then shows a waiting view. The admin enters a name, a
 * URL, a license number and a license image, and the form is posted to the server. initView binds
 * the views and keeps the text fields unfocusable until touched. initData reads the stored IDs and
 * the launch intent, then wires the listeners. The text on txtBtn serves as the screen's state:
 * setWait and setApply change it together with the visible panel, and ClickListener reads it to
 * choose between submitting and cancelling. The image goes through PopSelectTwo, PopWindowHandler,
 * a permission request, onActivityResult (scaled PNG in the cache dir) and HttpHandlerUploadIcon,
 * which stores the returned URL in schoolImg for openSchool to send.
 */
package com.example.childidol.ui.Login;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.ChangePhoto.ChangePhoto;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.KeyBoard.SoftKeyBoardListener;
import com.example.childidol.Tools.PopWindow.PopSelectTwo;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.entity.UploadIcon.UploadImage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ActivityManager in initView and removed in onDestroy, so those two calls stay
 * paired. Every network reply arrives through one of the inner Handler subclasses below.
 */
public class ApplyAccountActivity extends BaseActivity {

    private ImageView imgBack, imgDeleteName, imgDeleteUrl, imgDeleteLicense;
    private TextView txtTitle, txtBtn, txtHintPlay, txtPlay, txtUpload, txtTime;
    private EditText editName, editUrl, editLicense, editImg;
    /**
     * Each field starts as "" rather than null, so the EmptyUtils checks and the JSON puts work
     * before anything is set. schoolImg stays "" until an upload succeeds, so a form sent without
     * an image carries an empty business_license_img.
     */
    private String schoolName = "", schoolUrl = "", schoolLicense = "", schoolID = "", userId = "", schoolImg = "", time = "";
    private ConstraintLayout constraintInfo, constraintWait;

    private ChangePhoto changePhoto = new ChangePhoto();
    private HttpPost httpPost = new HttpPost();

    /**
     * Static, so these are shared by every instance of this screen. They hold the bytes and the
     * path of the last PNG written to the cache; only the path is passed to the upload call.
     */
    public static byte[] tempPic;
    public static String temPicPath;

    private UploadImage uploadImage = new UploadImage();

    //请求相机
    public static final int REQUEST_CODE_CAMERA = 100;
    //请求相册
    public static final int CHOOSE_PHOTO = 3;
    public static final int gallery = 101;
    /**
     * Passed to ChangePhoto.initPermissions and matched again in onRequestPermissionsResult, so
     * both places must use this same value.
     */
    public static final int PERMISSION_REQUEST = 1000;
    private PopWindowHandler popWindowHandler = new PopWindowHandler();
    /**
     * Set from msg.arg2 in PopWindowHandler and read later in onRequestPermissionsResult, so it
     * carries the user's choice across the permission dialog. A value of 2 leads to no action.
     */
    private int flag = 0;//0是相册 1是拍照

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_account;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);  //返回管理处理
        StatusBar.setStatusBarBgroundColor(this, R.color.white);  //设置顶部状态栏颜色
        StatusBar.setStatusBarDarkMode(this);

        imgBack = findViewById(R.id.img_back);
        txtTitle = findViewById(R.id.txt_title);
        txtBtn = findViewById(R.id.txt_btn);
        txtHintPlay = findViewById(R.id.txt_play_hint);
        txtPlay = findViewById(R.id.txt_play);
        editName = findViewById(R.id.edit_school_name);
        editUrl = findViewById(R.id.edit_school_url);
        editLicense = findViewById(R.id.edit_license);
        editImg = findViewById(R.id.edit_license_img);
        txtUpload = findViewById(R.id.txt_upload);
        imgDeleteName = findViewById(R.id.img_delete_name);
        imgDeleteUrl = findViewById(R.id.img_delete_url);
        imgDeleteLicense = findViewById(R.id.img_delete_license);
        constraintInfo = findViewById(R.id.constraint_info);
        constraintWait = findViewById(R.id.constraint_wait);
        txtTime = findViewById(R.id.txt_time);

        // The delete icons start GONE and the fields refuse focus on touch, so no cursor or
        // keyboard appears until TouchListener turns focus on for the touched field.
        imgDeleteName.setVisibility(View.GONE);
        imgDeleteUrl.setVisibility(View.GONE);
        imgDeleteLicense.setVisibility(View.GONE);
        editName.setFocusableInTouchMode(false);
        editUrl.setFocusableInTouchMode(false);
        editLicense.setFocusableInTouchMode(false);
        editImg.setFocusableInTouchMode(false);

        // editImg gets no watcher because its text is set only by code ("..." and then the
        // uploaded mark).
        showDeleteEdit(editName, imgDeleteName);
        showDeleteEdit(editUrl, imgDeleteUrl);
        showDeleteEdit(editLicense, imgDeleteLicense);

    }

    @Override
    protected void initData() {

        /**
         * 获取数据
         */
        PopData popData = new PopData();
        // Only a non-empty stored value replaces the "" default. If ADMIN_ID is empty, schoolID
        // stays empty and openSchool refuses to submit.
        if (!EmptyUtils.isEmpty(popData.popStringValue(this, "ADMIN_ID"))) {
            schoolID = popData.popStringValue(this, "ADMIN_ID");
        }
        if (!EmptyUtils.isEmpty(popData.popStringValue(this, "USER_ID"))) {
            userId = popData.popStringValue(this, "USER_ID");
        }

        // The wait panel is shown only when the "flag" extra equals "wait" and a non-empty "time"
        // extra exists. In every other case the layout's initial state is kept.
        if (!EmptyUtils.isEmpty(getIntent().getStringExtra("flag"))) {
            if (getIntent().getStringExtra("flag").equals("wait")) {
                if (!EmptyUtils.isEmpty(getIntent().getStringExtra("time"))) {
                    time = getIntent().getStringExtra("time");
                    setWait();
                }
            }
        }

        ClickListener clickListener = new ClickListener();
        imgDeleteName.setOnClickListener(clickListener);
        imgDeleteUrl.setOnClickListener(clickListener);
        imgDeleteLicense.setOnClickListener(clickListener);
        txtBtn.setOnClickListener(clickListener);
        txtPlay.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
        txtUpload.setOnClickListener(clickListener);

        // Only the three typed fields get the touch handler; editImg stays unfocusable.
        TouchListener touchListener = new TouchListener();
        editName.setOnTouchListener(touchListener);
        editUrl.setOnTouchListener(touchListener);
        editLicense.setOnTouchListener(touchListener);

        // The cursor and the delete icons are hidden from two places: a touch on blank window
        // space, and the keyboard-hide callback.
        keyboardTouchDismiss();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int i) {

            }

            @Override
            public void keyBoardHide(int i) {
                keyboardDismiss();
            }
        });

    }

    /**
     * On touch, enables focus and the cursor for the touched field and shows its delete icon only
     * if it already has text. It hides the other two icons, so at most one icon is visible. It
     * returns false so the EditText still handles the touch itself and can open the keyboard.
     */
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.edit_school_name://中心名称
                    editName.setFocusableInTouchMode(true);
                    editName.setCursorVisible(true);
                    if (editName.getText().length() > 0) {
                        imgDeleteName.setVisibility(View.VISIBLE);
                    }
                    imgDeleteUrl.setVisibility(View.GONE);
                    imgDeleteLicense.setVisibility(View.GONE);
                    break;
                case R.id.edit_school_url:
                    editUrl.setFocusableInTouchMode(true);
                    editUrl.setCursorVisible(true);
                    if (editUrl.getText().length() > 0) {
                        imgDeleteUrl.setVisibility(View.VISIBLE);
                    }
                    imgDeleteName.setVisibility(View.GONE);
                    imgDeleteLicense.setVisibility(View.GONE);
                    break;
                case R.id.edit_license:
                    editLicense.setFocusableInTouchMode(true);
                    editLicense.setCursorVisible(true);
                    if (editLicense.getText().length() > 0) {
                        imgDeleteLicense.setVisibility(View.VISIBLE);
                    }
                    imgDeleteUrl.setVisibility(View.GONE);
                    imgDeleteName.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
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
     * 点击空白处，收起键盘
     */
    public void keyboardTouchDismiss() {
        // The decor view receives only touches that no child consumed, which in practice means
        // taps on empty space.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // keyboardDismiss runs before the keyboard is hidden, and the return value reports
                // whether hiding happened. Without a focused view the touch is not consumed.
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
     * 关闭软键盘
     */
    public void keyboardDismiss() {
        editName.setCursorVisible(false);
        editUrl.setCursorVisible(false);
        editLicense.setCursorVisible(false);
        editImg.setCursorVisible(false);
        // Uses INVISIBLE, which keeps layout space, whereas initView uses GONE.
        imgDeleteName.setVisibility(View.INVISIBLE);
        imgDeleteUrl.setVisibility(View.INVISIBLE);
        imgDeleteLicense.setVisibility(View.INVISIBLE);
    }

    /**
     * 是否显示删除按钮
     */
    public void showDeleteEdit(EditText editText, ImageView imageView) {
        // onTextChanged sees the text after the change. For example, deleting the last character
        // gives length 0, so the icon becomes INVISIBLE. This also fires for setText calls from
        // code, not only for typing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击删除按钮
     */
    public void deleteEdit(EditText editText, ImageView imageView) {
        // Clearing an already empty field does nothing. setSelection(0) puts the cursor at the
        // start of the now-empty text.
        if (editText.getText().length() > 0) {
            editText.setText("");
            editText.setSelection(0);
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 待审核界面
     */
    public void setWait() {
        // This button text must match exactly the string ClickListener compares, or taps on the
        // button stop reaching openSchoolCancel. setApply keeps the same rule for the submit text.
        txtBtn.setText("取消当前申请");
        txtTime.setText(time);
        constraintInfo.setVisibility(View.GONE);
        constraintWait.setVisibility(View.VISIBLE);
    }

    /**
     * 申请界面
     */
    public void setApply() {
        txtBtn.setText("提交申请");
        constraintInfo.setVisibility(View.VISIBLE);
        constraintWait.setVisibility(View.GONE);
    }

    /**
     * 开通学校
     */
    public void openSchool() {
        // All three typed fields and schoolID must be non-empty; the license image is not
        // required. Field values are copied into the members only after this check passes.
        if (!EmptyUtils.isEmpty(editName.getText().toString())
                && !EmptyUtils.isEmpty(editUrl.getText().toString())
                && !EmptyUtils.isEmpty(editLicense.getText().toString())
                && !EmptyUtils.isEmpty(schoolID)) {
            schoolName = editName.getText().toString();
            schoolUrl = editUrl.getText().toString();
            schoolLicense = editLicense.getText().toString();

            HttpJson httpJson = new HttpJson();
            HttpHandlerOpenSchool httpHandler = new HttpHandlerOpenSchool();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("school_id", schoolID);
                jsonObject.put("nickname", schoolName);
                jsonObject.put("business_license", schoolLicense);
                jsonObject.put("school_url", schoolUrl);
                jsonObject.put("business_license_img", schoolImg);
                // The request runs asynchronously, and the reply is delivered to
                // HttpHandlerOpenSchool on the handler's thread. If a put throws, nothing is sent
                // and the exception is only printed.
                httpJson.asyncPost(httpHandler, ConstantValue.URL_OPEN_SCHOOL, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.customToastGravity(this, "请填写完整信息再提交申请", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Branches on the exact text of the reply's "msg". On the approval message it shows a toast
     * and opens HintActivity with a success flag. On the submitted message it stores "data" as the
     * time, switches to the wait view, and opens HintActivity with a request flag. Any other
     * message is just shown as a toast. A missing "msg" or "data" key throws JSONException, which
     * is caught, so nothing is shown.
     */
    class HttpHandlerOpenSchool extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String string = msg.obj.toString();
            Log.e("open——school", "" + string);
            Intent intent = new Intent();
            if (!EmptyUtils.isEmpty(string)) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getString("msg").equals("您的申请已通过")) {
                        ToastUtils.customToastGravity(ApplyAccountActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);

                        intent.setClass(ApplyAccountActivity.this, HintActivity.class);
                        intent.putExtra("flag", "open_school_success");
                        intent.putExtra("identity", "admin");
                        intent.putExtra("time", jsonObject.getString("data"));
                        // Request code 34 is handled in onActivityResult, where a RESULT_OK reply
                        // closes this screen too.
                        startActivityForResult(intent, 34);
                    } else if (jsonObject.getString("msg").equals("提交成功")) {
                        time = jsonObject.getString("data");
                        setWait();
                        intent.setClass(ApplyAccountActivity.this, HintActivity.class);
                        intent.putExtra("flag", "request_open_school");
                        intent.putExtra("identity", "admin");
                        intent.putExtra("from", "register");
                        intent.putExtra("time", jsonObject.getString("data"));
                        startActivityForResult(intent, 34);
                    } else {
                        ToastUtils.customToastGravity(ApplyAccountActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开通学校取消
     */
    public void openSchoolCancel() {

        HttpJson httpJson = new HttpJson();
        HttpHandlerOpenSchoolCancel httpHandler = new HttpHandlerOpenSchoolCancel();
        JSONObject jsonObject = new JSONObject();
        try {
            // Cancelling sends only school_id, so schoolID must already hold the value loaded in
            // initData.
            jsonObject.put("school_id", schoolID);
            httpJson.asyncPost(httpHandler, ConstantValue.URL_OPEN_SCHOOL_CANCEL, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always shows the server's "msg" as a toast. Only the exact cancellation message switches the
     * screen back to the form.
     */
    class HttpHandlerOpenSchoolCancel extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String string = msg.obj.toString();
            Log.e("opencancel", "" + string);

            if (!EmptyUtils.isEmpty(string)) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    ToastUtils.customToastGravity(ApplyAccountActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                    if (jsonObject.getString("msg").equals("已取消申请")){
                        setApply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 点击事件
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_delete_name://删除
                    deleteEdit(editName, imgDeleteName);
                    break;
                case R.id.img_delete_url://删除
                    deleteEdit(editUrl, imgDeleteUrl);
                    break;
                case R.id.img_delete_license://删除
                    deleteEdit(editLicense, imgDeleteLicense);
                    break;
                case R.id.txt_btn:
                    // The button's current text, set by setWait or setApply, decides whether a tap
                    // submits or cancels. Any other text does nothing.
                    if (txtBtn.getText().toString().equals("提交申请")) {
                        openSchool();
                    } else if (txtBtn.getText().toString().equals("取消当前申请")) {
                        openSchoolCancel();
                    }
                    break;
                case R.id.txt_upload:
                    // The code 20 comes back as msg.arg1 and is what PopWindowHandler checks
                    // before acting.
                    new PopSelectTwo(ApplyAccountActivity.this, popWindowHandler, 20).showPopWindow();
                    break;
            }
        }
    }


    class PopWindowHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // arg1 identifies which popup replied, and arg2 is the choice. Choices 0 and 1 make
            // the same call, because the choice already travels in the flag argument and the
            // field.
            int flagType = msg.arg1;
            flag = msg.arg2;
            if (flagType == 20) {
                if (flag != 2) {
                    if (flag == 0) {
                        changePhoto.initPermissions(flag, ApplyAccountActivity.this, popWindowHandler, PERMISSION_REQUEST);
                    } else {
                        changePhoto.initPermissions(flag, ApplyAccountActivity.this, popWindowHandler, PERMISSION_REQUEST);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {//权限申请
            // Only the first grant result is checked. An empty result array counts as a denial and
            // produces the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许权限
                if (flag == 0) {
                    changePhoto.openAlbum(ApplyAccountActivity.this);
                } else if (flag == 1) {
                    changePhoto.TakePhoto(ApplyAccountActivity.this);
                }
            } else {//拒绝权限
                ToastUtils.showShortCenter(this, "相机/相册访问被拒绝,请在设置中打开相应权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        switch (requestCode) {
            // For the gallery case, the picked image is decoded through the ContentResolver. The
            // try-with-resources closes the stream even when decoding fails.
            case CHOOSE_PHOTO:
                if (data != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    Bitmap bitmap = null;
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Not an image, or not readable: nothing to scale or upload.
                    if (bitmap == null) {
                        break;
                    }
                    // "..." marks the upload as in progress until HttpHandlerUploadIcon replaces
                    // it.
                    editImg.setText("...");
                    Long tsLong = System.currentTimeMillis();
                    // The name joins userId and the current millis. For example, userId "7" at
                    // time 123 gives cacheDir/7123.png. temPicPath is built from the same pieces,
                    // so it names this same file.
                    File file = new File(getCacheDir() + "/" + userId + tsLong + ".png");
                    temPicPath = getCacheDir() + "/" + userId + tsLong + ".png";
                    /**
                     * 压缩 bitmap
                     */
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    int standardsSize = 500;
                    // The width is fixed at 500 and the height keeps the aspect ratio. For
                    // example, 1000x800 becomes 500x400, and 333x250 gives 375.37, which truncates
                    // to 375. Images narrower than 500 are enlarged.
                    float standardsHeight = bitmapHeight * standardsSize / bitmapWidth;
                    Bitmap newBM = Bitmap.createScaledBitmap(bitmap, standardsSize, (int) standardsHeight, true);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        // For PNG, Bitmap.compress ignores the quality value because the format is
                        // lossless.
                        newBM.compress(Bitmap.CompressFormat.PNG, 95, output);
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        InputStream is = new FileInputStream(file);
                        // The array is sized from the file length written just above. The upload
                        // itself uses the path rather than these bytes.
                        tempPic = new byte[(int) file.length()];
                        is.read(tempPic);
                        is.close();
                        if (temPicPath != null) {
                            HttpHandlerUploadIcon httpHandlerUploadIcon = new HttpHandlerUploadIcon();
                            httpPost.UploadImg(httpHandlerUploadIcon, temPicPath, ApplyAccountActivity.this);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_CAMERA: {
                if (data != null) {
                    // The camera result carries its bitmap in the "data" extra of the returned
                    // Intent.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        editImg.setText("...");
                        Bitmap bitmap = extras.getParcelable("data");
                        /**
                         * 压缩 bitmap
                         */
                        float bitmapWidth = bitmap.getWidth();
                        float bitmapHeight = bitmap.getHeight();
                        int standardsSize = 500;
                        float standardsHeight = bitmapHeight * standardsSize / bitmapWidth;
                        Bitmap newBM = Bitmap.createScaledBitmap(bitmap, standardsSize, (int) standardsHeight, true);
                        // On one specific device model the scaled image is also rotated 90
                        // degrees, which swaps its dimensions. For example, 500x375 becomes
                        // 375x500.
                        if (Build.MODEL.equals("LG-US998")) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90); /*翻转90度*/
                            newBM = Bitmap.createBitmap(newBM, 0, 0, newBM.getWidth(), newBM.getHeight(), matrix, true);
                        }
                        Long tsLong = System.currentTimeMillis();
                        File file = new File(getCacheDir() + "/" + userId + tsLong + ".png");
                        temPicPath = getCacheDir() + "/" + userId + tsLong + ".png";
                        try {
                            FileOutputStream output = new FileOutputStream(file);
                            newBM.compress(Bitmap.CompressFormat.PNG, 90, output);
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            InputStream is = new FileInputStream(file);
                            tempPic = new byte[(int) file.length()];
                            is.read(tempPic);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The upload starts even if reading the bytes back failed, since it works
                        // from the file path.
                        if (temPicPath != null) {
                            HttpHandlerUploadIcon httpHandlerUploadIcon = new HttpHandlerUploadIcon();
                            httpPost.UploadImg(httpHandlerUploadIcon, temPicPath, ApplyAccountActivity.this);
                        }
                    }
                }
                break;
            }
            // HintActivity's result. On RESULT_OK, its "data_return" string is shown and passed
            // back to this screen's caller, and then this screen finishes.
            case 34:
                if (resultCode == RESULT_OK) {
                    String returnedData = data.getStringExtra("data_return");
                    ToastUtils.showShortCenter(this, returnedData);
                    intent.putExtra("data_return", returnedData);
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;

        }
    }

    /**
     * 图片上传
     */
    class HttpHandlerUploadIcon extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();

            Log.e("营业执照", result);
            if (!EmptyUtils.isEmpty(result)) {
                Gson gson = new Gson();
                try {
                    uploadImage = gson.fromJson(result, UploadImage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if ("上传成功".equals(uploadImage.getMsg())) {
                    if (uploadImage.getData() != null) {
                        if (uploadImage.getData().getUrl() != null) {
                            schoolImg = uploadImage.getData().getUrl();
                        }
                    }
                    editImg.setText("已上传");
                }
            }
        }
    }
}
