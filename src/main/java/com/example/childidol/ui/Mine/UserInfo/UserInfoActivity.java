/*
 * Shows and edits a teacher's profile: it first requests the personal info, and HttpJsonHandler
 * parses the JSON reply with Gson and fills the ID, entry date, birthday, phone and name rows.
 * Taps open the email, phone, real-name and notice screens, a birthday picker, an avatar popup, or
 * an exit that clears stored data and returns to login. Picked or captured images are scaled to
 * 500 pixels wide and saved as PNG in the cache directory. Camera and CHOOSE_PHOTO results are
 * then uploaded, and the returned URL is sent in a second request that sets the head image, while
 * REQUEST_CODE_ALBUM results are only shown locally. Handlers share state through fields: flag
 * carries the popup choice into the permission callback, birthday carries the picked date into the
 * reply handler, and the static temPicPath and tempPic hold the last saved image.
 */
package com.example.childidol.ui.Mine.UserInfo;

import android.Manifest;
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
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.example.childidol.BaseActivity;
import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.ChangePhoto.ChangePhoto;
import com.example.childidol.Tools.DataDeal.DeleteData;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.DataDeal.SaveData;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.PopWindow.PopSelectTwo;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.Tools.Time.TimeStamp;
import com.example.childidol.Tools.datepicker.CustomDatePicker;
import com.example.childidol.Tools.datepicker.DateFormatUtils;
import com.example.childidol.Tools.util.ToastUtils;
import com.example.childidol.entity.PersonalInfo.ListPersonalInfo;
import com.example.childidol.entity.UploadIcon.UpdateImage;
import com.example.childidol.entity.UploadIcon.UploadImage;
import com.example.childidol.ui.Login.LoginActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "hdu";
    private ImageView imgIcon;
    private TextView txtId,txtEntry,txtBirthday,txtPhone,txtUsername;
    private Button btnExit;
    private ConstraintLayout constraintIcon,constraintId,constraintEntry,constraintPhone,constraintReal,constraintBirthday,constraintEmail,constraintNotice;
    private HttpJson httpJson;
    private HttpJsonHandler httpJsonHandler;
    private String teacherId;
    /**
     * These constants are the request codes onActivityResult switches on; CHOOSE_PHOTO and
     * REQUEST_CODE_ALBUM both decode an album pick, but only CHOOSE_PHOTO uploads it, and
     * CROP_PHOTO results are accepted and ignored.
     */
    public static final int CROP_PHOTO = 2;// 结果
    public static final int TAKE_PHOTO = 1;// 拍照
    public static final int CHOOSE_PHOTO = 3;// 从相册中选择
    public static final int REQUEST_CODE_CAMERA = 100;//相机
    public static final int REQUEST_CODE_ALBUM = 101;//相册
    /**
     * Static, so the last saved path and bytes are shared by every instance and outlive this
     * screen; each image result overwrites both.
     */
    public static String temPicPath;//上传图片的路径
    public static byte[] tempPic;//二进制流
    /**
     * Passed to ChangePhoto.initPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST = 1000;//权限
    private List<String> permissionsList;//权限列表
    private MessageActionBar messageActionBar;//标题栏
    private String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    private UploadImage uploadImage = new UploadImage();//上传图片的实体类
    private UpdateImage updateImage = new UpdateImage();//更新图片的实体类
    private ListPersonalInfo listPersonalInfo;//个人信息的实体类
    private CustomDatePicker mTimerPicker;
    /**
     * Rebuilt on every birthday tap by initDatePicker.
     */
    private CustomDatePicker mDatePicker;
    private ChangePhoto changePhoto = new ChangePhoto();
    private HttpPost httpPost = new HttpPost();
    /**
     * Receives the popup's choice; as a field initialiser it is created during activity
     * construction on the main thread, so its messages run on that thread.
     */
    private PopWindowHandler popWindowHandler = new PopWindowHandler();//头像弹窗
    /**
     * Written from the popup's arg2 in PopWindowHandler and read later in
     * onRequestPermissionsResult; the value 2 means the popup was cancelled.
     */
    private int flag = 0;//头像标志位,0为从相册中选择,1为照相
    private TextView mTvSelectedDate,mTvSelectedTime;
    /**
     * Holds the picked date as display text between the picker callback and HttpHandlerShengRi,
     * which copies it to the row only on success.
     */
    private String birthday = "";//时间

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Empty; the profile request is made from initView instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registering here lets ActivityManager.finishAllActivity on exit close this screen
        // together with the others.
        ActivityManager.addActivity(UserInfoActivity.this);
        StatusBar.setStatusBarBgroundColor(this,R.color.white);
        //放开文件Uri暴露检查
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy is installed from the builder before detectFileUriExposure is called, so the
        // installed VmPolicy carries no detections and replaces any earlier one; the later builder
        // call does not change it.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        txtId = findViewById(R.id.txt_id);
        txtEntry = findViewById(R.id.txt_start_work);
        txtBirthday = findViewById(R.id.txt_birthday);
        txtPhone = findViewById(R.id.txt_phone_num);
        txtUsername = findViewById(R.id.txt_username);
        imgIcon = findViewById(R.id.img_choice_icon);
        btnExit = findViewById(R.id.btn_exit);
        constraintIcon = findViewById(R.id.constraint_icon);
        constraintId = findViewById(R.id.constraint_id);
        constraintEntry = findViewById(R.id.constraint_entry);
        constraintPhone = findViewById(R.id.constraint_phone);
        constraintReal = findViewById(R.id.constraint_real_name);
        constraintBirthday = findViewById(R.id.constraint_born);
        constraintEmail = findViewById(R.id.constraint_email);
        constraintNotice = findViewById(R.id.constraint_notice);
        messageActionBar = findViewById(R.id.action_message);
        // The back arrow closes only this screen.
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("个人信息");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(UserInfoActivity.this,R.color.white);
        messageActionBar.setViewLine(UserInfoActivity.this,1,R.color.colorLine);
        // An empty entity until the profile reply replaces it in HttpJsonHandler.
        listPersonalInfo = new ListPersonalInfo();
        httpJsonHandler = new HttpJsonHandler();//handler
        httpJson = new HttpJson();//post
        permissionsList = new ArrayList<>();//权限列表
        PopData popData = new PopData();//获取保存的用户teacherId
        // If USER_ID is empty, teacherId stays null, and the image file names below then begin
        // with the text null, since string concatenation prints a null reference that way.
        if (!EmptyUtils.isEmpty(popData.popStringValue(UserInfoActivity.this,"USER_ID"))){
            teacherId = popData.popStringValue(UserInfoActivity.this,"USER_ID");//获取teacherId
        }
        // Shows the avatar held statically in MainActivity at once, before the profile reply; the
        // default head image covers loading and failure.
        Glide.with(UserInfoActivity.this)
                .load(MainActivity.imgIcon)
                .placeholder(R.drawable.img_head)//等待时图片
                .error(R.drawable.img_head)//加载失败图片
                .into(imgIcon);//加载头像
        // Must run after httpJsonHandler is created above, because the reply is delivered to that
        // handler.
        getUserInfo();//请求个人信息接口
        // One listener serves all rows and switches on the view id; the ID and entry rows get
        // none, so they are display-only.
        UserInfoActivity.ClickListener clickListener = new UserInfoActivity.ClickListener();
        constraintIcon.setOnClickListener(clickListener);
        constraintPhone.setOnClickListener(clickListener);
        constraintReal.setOnClickListener(clickListener);
        constraintEmail.setOnClickListener(clickListener);
        constraintNotice.setOnClickListener(clickListener);
        btnExit.setOnClickListener(clickListener);
        constraintBirthday.setOnClickListener(clickListener);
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
        // Nothing is released here, so network replies that arrive later still reach the handlers;
        // HttpHandlerHeadImag guards its Glide call for that case.
        super.onDestroy();
    }

    //请求个人信息信息
    public void getUserInfo(){
        // A local HttpPost is used rather than the field; the reply goes to httpJsonHandler, which
        // must already exist.
        HttpPost httpPost = new HttpPost();
        httpPost.getPersonalInfo(httpJsonHandler,UserInfoActivity.this);
    }


    /**
     * 初始化日期控件
     */
    private void initDatePicker() {
        // The selectable range runs from this start date to the moment the picker is built, so
        // future birthdays cannot be chosen.
        String beginTime = "1970年01月02日";
        long beginTimestamp = DateFormatUtils.str2Long(beginTime, false);
        long endTimestamp = System.currentTimeMillis();

        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(UserInfoActivity.this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                birthday =  DateFormatUtils.long2Str(timestamp, false);
                //时间戳转换为秒
                TimeStamp timeStamp = new TimeStamp();
                String time = timeStamp.ChangeToSecTime(timestamp);
                HttpHandlerShengRi httpHandlerShengRi = new HttpHandlerShengRi();
                httpPost.ShengRi(httpHandlerShengRi,time,UserInfoActivity.this);

            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 不允许滚动动画
        mDatePicker.setCanShowAnim(false);
        CurrentTime currentTime = new CurrentTime();
        mDatePicker.show(currentTime.getTimeHanZi());
    }

    /**
     * Dispatches taps by view id; one Intent is made per tap and only the navigation cases use it.
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            switch (id){
                case R.id.btn_exit:
                    //退出删除数据
                    DeleteData deleteData = new DeleteData();
                    deleteData.deleteList(UserInfoActivity.this,"PLATFORM_ARRAY");
                    deleteData.deleteList(UserInfoActivity.this,"WEATHER_ARRAY");
                    deleteData.deleteIntValue(UserInfoActivity.this,"USER_ID");
                    deleteData.deleteIntValue(UserInfoActivity.this,"ADMIN_ID");
                    ActivityManager.finishAllActivity();
                    SaveData saveData = new SaveData();
                    saveData.saveBoolValue(UserInfoActivity.this,"LOGINSTATUS",false);//退出登录计入SP
                    intent.setClass(UserInfoActivity.this,LoginActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_email:
                    intent.setClass(UserInfoActivity.this,BandEmailActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_notice:
                    intent.setClass(UserInfoActivity.this,TSNoticeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_born:
                    initDatePicker();
                    break;
                case R.id.constraint_icon:
                    // PopWindowHandler acts on avatar choices only when arg1 equals 20, so the id
                    // passed here must match that check.
                    PopSelectTwo popSelectTwo = new PopSelectTwo(UserInfoActivity.this,popWindowHandler,20);
                    popSelectTwo.showPopWindow();
                    break;
                case R.id.constraint_phone:
                    intent.setClass(UserInfoActivity.this,BandPhoneActivity.class);
                    startActivity(intent);
                    break;
                case R.id.constraint_real_name:
                    intent.setClass(UserInfoActivity.this,RealNameActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    //相机,相册返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked, so each branch relies on its own null checks of data, the
        // decoded bitmap or the extras to skip a result with nothing usable.
        switch (requestCode) {
            case CROP_PHOTO:
                break;
            case CHOOSE_PHOTO:
                if (data != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap = null;
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // An item that cannot be opened or decoded leaves nothing to upload.
                    if (bitmap == null) {
                        break;
                    }
                    //设置保存文件名
                    long time = System.currentTimeMillis();
                    // The name joins teacherId and the current milliseconds, so each result gets
                    // its own cache file; teacherId 42 and time 123456 give 42123456.png.
                    String fileName = teacherId + time + ".png";
                    File file = new File(getCacheDir() + "/" + fileName);
                    temPicPath = getCacheDir() + "/" + fileName;
                    //获取图像的宽和高
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int newWidth = 500;
                    //按宽度等比例计算高度
                    int newHeight = (int) (height * (float) newWidth / width);
                    //缩放图像
                    Bitmap zoomBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    // 保存图片到缓存目录
                    OutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument does not change the bytes
                        // written; if opening the file throws, nothing is saved and the read below
                        // then throws FileNotFoundException.
                        zoomBitmap.compress(Bitmap.CompressFormat.PNG, 95, stream);
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "image: "+ file.getAbsolutePath());
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        // The whole saved file is read back into tempPic, sized from the file
                        // length; the upload is sent by path and sits inside this try, so it is
                        // skipped when the file cannot be opened.
                        tempPic = new byte[(int)file.length()];
                        fis.read(tempPic);
                        fis.close();
                        //上传头像
                        if (temPicPath != null){
                            HttpHandlerUploadIcon httpHandlerUploadIcon = new HttpHandlerUploadIcon();
                            httpPost.UploadImg(httpHandlerUploadIcon,temPicPath,UserInfoActivity.this);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_CAMERA://拍照
                if (data != null) {
                    // The captured image is read from the result extras under the key data;
                    // without extras nothing happens.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmpa = (Bitmap) bundle.getParcelable("data");
                        //获取图像的宽和高
                        int width = bitmpa.getWidth();
                        int height = bitmpa.getHeight();
                        int newWidth = 500;
                        //按宽度等比例计算高度
                        int newHeight = (int) (height * (float) newWidth / width);
                        //缩放图像
                        Bitmap zoomBitmap = Bitmap.createScaledBitmap(bitmpa, newWidth, newHeight, true);
                        // Only on the device model LG-US998 is the scaled image turned 90 degrees,
                        // after scaling, so its saved size becomes newHeight wide by 500 tall;
                        // other models keep the camera's orientation.
                        if ("LG-US998".equals(Build.MODEL)){//LG-US998旋转位图
                            Matrix matrix = new Matrix(); //旋转
                            matrix.postRotate(90); //旋转90度
                            zoomBitmap = Bitmap.createBitmap(zoomBitmap, 0, 0,zoomBitmap.getWidth(), zoomBitmap.getHeight(), matrix, true);
                        }
                        long time = System.currentTimeMillis();
                        String fileName = teacherId+ time + ".png";
                        File file = new File(getCacheDir() + "/" + fileName);
                        temPicPath = getCacheDir() + "/" + fileName;

                        Log.d(TAG, "onActivityResult: "+Build.MODEL);
                        // 保存图片到缓存目录
                        OutputStream stream = null;
                        try {
                            stream = new FileOutputStream(file);
                            // Quality 90 here against 95 for album picks; for PNG neither value
                            // changes the output.
                            zoomBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Log.d(TAG, "takePhoto: "+ file.getAbsolutePath());
                        // Unlike CHOOSE_PHOTO, the upload below sits outside this try, so it is
                        // still sent by path when reading the bytes fails.
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            tempPic = new byte[(int)file.length()];
                            fis.read(tempPic);
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //上传头像
                        if (temPicPath!= null){
                            HttpHandlerUploadIcon httpHandlerUploadIcon = new HttpHandlerUploadIcon();
                            httpPost.UploadImg(httpHandlerUploadIcon,temPicPath,UserInfoActivity.this);
                        }
                    }
                }
                break;
            case REQUEST_CODE_ALBUM://相册
                if (data != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap = null;
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Same decode, naming and scaling as CHOOSE_PHOTO, but this branch never
                    // uploads; the image is only shown in imgIcon.
                    if (bitmap == null) {
                        break;
                    }
                    //设置保存文件名
                    long time = System.currentTimeMillis();
                    String fileName = teacherId+ time + ".png";
                    File file = new File(getCacheDir() + "/" + fileName);
                    //获取图像的宽和高
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int newWidth = 500;
                    //按宽度等比例计算高度
                    int newHeight = (int) (height * (float) newWidth / width);
                    //缩放图像
                    Bitmap zoomBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    // 保存图片到缓存目录
                    OutputStream stream = null;
                    try {
                        stream = new FileOutputStream(file);
                        zoomBitmap.compress(Bitmap.CompressFormat.PNG, 95, stream);
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "image: "+ file.getAbsolutePath());
                    // Here the path is set after the save rather than before; nothing later in
                    // this branch reads it.
                    temPicPath = getCacheDir() + "/" + fileName;
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        tempPic = new byte[(int)file.length()];
                        fis.read(tempPic);
                        fis.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The saved bytes are decoded again to show exactly what was written. If
                    // opening the file fails, tempPic still holds whatever an earlier result
                    // stored, and that older image is shown; it is null only if no image was read
                    // in this process.
                    if (tempPic != null) {
                        Bitmap bitmap1 = BitmapFactory.decodeByteArray(tempPic, 0, tempPic.length);// 生成位图
                        imgIcon.setImageBitmap(bitmap1);//显示图片
                    }
                }
                break;
        }
    }

    //申请权限后返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides, so the album or camera opens even when
        // later permissions in the same request are denied.
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //用户同意使用权限
                if (flag == 0){
                    changePhoto.openAlbum(UserInfoActivity.this);//从相册中选择
                }else if (flag == 1){
                    changePhoto.TakePhoto(UserInfoActivity.this);//拍照
                }
            } else {
                //权限请求失败
                ToastUtils.showShortCenter(UserInfoActivity.this, "相机/相册访问被拒绝,请在设置中打开相应权限");
            }
        }
    }

    /**
     * Receives the profile reply as text in msg.obj and replaces listPersonalInfo with the parsed
     * entity before filling the rows.
     */
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            Gson gson = new Gson();
            listPersonalInfo = gson.fromJson(result,ListPersonalInfo.class);
            // An error reply, such as an expired login, carries no data or teacher; the rows then
            // stay as they are.
            if (listPersonalInfo.getData() == null || listPersonalInfo.getData().getTeacher() == null) {
                return;
            }
            // Both the ID row and the phone row show the phone number.
            txtId.setText(listPersonalInfo.getData().getTeacher().getTel());//手机号
            // Entry time falls back to placeholder text when null or empty, while birth time falls
            // back only when null, so an empty birth time shows a blank row.
            txtEntry.setText(TextUtils.isEmpty(listPersonalInfo.getData().getTeacher().getEntry_times())?"暂无时间":listPersonalInfo.getData().getTeacher().getEntry_times());//入职时间
            txtBirthday.setText(listPersonalInfo.getData().getTeacher().getBirth_time()==null?"请设置出生日期":listPersonalInfo.getData().getTeacher().getBirth_time());//生日
            txtPhone.setText(listPersonalInfo.getData().getTeacher().getTel());//手机号
            // Without a name the row keeps its layout text.
            if (listPersonalInfo.getData().getTeacher().getTeacher_name() != null){
                txtUsername.setText(listPersonalInfo.getData().getTeacher().getTeacher_name());//真实姓名

            }
        }
    }

    /**
     * First step of the avatar update: the reply must be non-empty and carry the exact success
     * message and a URL; only then is that URL sent with HeadImag, whose reply goes to
     * HttpHandlerHeadImag. Any other reply ends the flow silently.
     */
    class HttpHandlerUploadIcon extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            if (!EmptyUtils.isEmpty(result)){
                Gson gson = new Gson();
                uploadImage = gson.fromJson(result, UploadImage.class);
                if (uploadImage.getMsg().equals("上传成功") && uploadImage.getData() != null && uploadImage.getData().getUrl() != null){
                    HttpHandlerHeadImag httpHandlerHeadImag = new HttpHandlerHeadImag();
                    httpPost.HeadImag(httpHandlerHeadImag,uploadImage.getData().getUrl(),UserInfoActivity.this);
                }
            }
        }
    }

    /**
     * Second step: on the same success message, the reply's data becomes the avatar source on this
     * screen and is stored in MainActivity.imgIcon with needRefresh raised.
     */
    class HttpHandlerHeadImag extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            if (!EmptyUtils.isEmpty(result)){
                Gson gson = new Gson();
                updateImage = gson.fromJson(result, UpdateImage.class);
                if (updateImage.getMsg().equals("上传成功") && updateImage.getData() != null){
                    // The reply may come after the screen is gone, and Glide refuses a destroyed
                    // activity; the main page's avatar below is still replaced.
                    if (!isDestroyed()) {
                        Glide.with(UserInfoActivity.this)
                                .load(updateImage.getData())
                                .placeholder(R.drawable.img_head)//等待时图片
                                .error(R.drawable.img_head)//加载失败图片
                                .into(imgIcon);
                    }
                    //替换主页头像
                    MainActivity.imgIcon = updateImage.getData();
                    MainActivity.needRefresh = true;//标志位问true
                }
            }
        }
    }
    /**
     * 生日修改后的Handler
     */
    class HttpHandlerShengRi extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is parsed with the UpdateImage entity since only its message is used; the
            // message shows as a centred toast in every case, and the row takes the picked date
            // only when it equals the exact success text.
            String result = msg.obj.toString();
            if (!EmptyUtils.isEmpty(result)){
                Gson gson = new Gson();
                updateImage = gson.fromJson(result, UpdateImage.class);
                Toast toast = Toast.makeText(UserInfoActivity.this, updateImage.getMsg(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (updateImage.getMsg().equals("修改成功")) {
                    txtBirthday.setText(birthday);
                }
            }
        }
    }
    /**
     * 头像弹窗回调函数
     */
    class PopWindowHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 identifies the popup and arg2 the choice; flag is stored before any branch so
            // onRequestPermissionsResult sees the same choice. For id 20, choice 2 does nothing
            // and every other choice starts ChangePhoto's permission check with flag, this handler
            // and PERMISSION_REQUEST.
            int bagId = msg.arg1;
            flag = msg.arg2;
            if (bagId == 20){//上传头像跳转
                if (flag == 2){
                    //取消,不做处理
                }else if (flag == 0){
                    changePhoto.initPermissions(flag,UserInfoActivity.this,popWindowHandler,PERMISSION_REQUEST);
                }else {
                    changePhoto.initPermissions(flag,UserInfoActivity.this,popWindowHandler,PERMISSION_REQUEST);
                }
            }else if (bagId == 14){
                // Id 14 clears the stored lists, destroys all activities and opens the login
                // screen; unlike the exit button it leaves USER_ID, ADMIN_ID and LOGINSTATUS
                // untouched.
                DeleteData deleteData = new DeleteData();
                deleteData.deleteList(UserInfoActivity.this,"PLATFORM_ARRAY");
                deleteData.deleteList(UserInfoActivity.this,"WEATHER_ARRAY");
                ActivityManager.destroyAllActivity();
                Intent intent = new Intent();
                intent.setClass(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
