/*
 * Starts the system camera, gallery and crop screens for an Activity, first checking the camera or
 * storage permissions and requesting any that are missing. Every launch goes through
 * startActivityForResult, so results return to the activity's onActivityResult under the request
 * code used. Permission answers go to onRequestPermissionsResult, and nothing here resumes an
 * action once access is granted. openAlbum and openCamera each create an output file and store its
 * Uri in imageUri, which every such call overwrites.
 */
package com.example.childidol.Tools.ChangePhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangePhoto {
    public static final int TAKE_PHOTO = 1;//拍照标记
    public static final int CROP_PHOTO = 2;//裁剪标记
    public static final int CHOOSE_PHOTO = 3;//选择照片标记

    /**
     * Used only by TakePhoto and Album; openCamera and openAlbum report with TAKE_PHOTO and
     * CHOOSE_PHOTO instead, so a result handler must expect both sets of codes.
     */
    public int REQUEST_CODE_CAMERA = 100;//相机请求码
    public int REQUEST_CODE_ALBUM = 101;//相册应用请求码
    boolean permissionToRecordAccepted = false;//授权开关
    private String[] permissions = {Manifest.permission.CAMERA};//授权相机权限
    private String[] permissions1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};//授权相册权限
    private List<String> permissionsList = new ArrayList<>();//存放授权列表
    private Uri imageUri;

    public void initPermissions(int i, Activity mActivity, Handler myHandler, int permissionRequest) {
        // The list is kept between calls, so it is emptied first to avoid re-requesting
        // permissions found missing last time; i == 0 selects the storage pair and any other value
        // selects the camera.
        permissionsList.clear();
        if (i == 0) {//如果是相册权限
            for (String permission : permissions1) {
                if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }
        } else {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }
        }

        // With everything granted the action starts at once, the album via openAlbum and the
        // camera via TakePhoto; otherwise only the missing permissions are requested under
        // permissionRequest.
        if (permissionsList.isEmpty()) {
            if (i == 0) {
                openAlbum(mActivity);
            } else {
                TakePhoto(mActivity);//拍照
            }
        } else {
            mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), permissionRequest);//授权
        }

    }

    //拍照
    public void TakePhoto(Activity mActivity) {
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用系统相机的意图
        // No EXTRA_OUTPUT is given, so the camera app returns only a small preview bitmap in the
        // result data rather than writing a full-size file.
        mActivity.startActivityForResult(intent_camera, REQUEST_CODE_CAMERA);
    }

    //相册
    public void Album(Activity mActivity) {
        Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);//相册应用的意图
        intent_album.setType("image/*");//选择图片
        mActivity.startActivityForResult(intent_album, REQUEST_CODE_ALBUM);

    }

    //裁剪
    public void CropPhoto(Activity mActivity, Uri imageUri, byte[] bitmapByte) {
        // The crop output Uri equals the input Uri, so the cropped image replaces the source; the
        // result arrives under CROP_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("tempPic", bitmapByte);
        //输出的方式intent传输数据和URL操作数据，务必先确保你要处理的媒体的正确的URL
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mActivity.startActivityForResult(intent, CROP_PHOTO);
    }

    //相册应用
    public void gallery(Activity mActivity, int i) {
        String[] PERMISSIONS_STORAGE = {  //获取相册权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        int permission = ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // The request is made when either storage permission is missing; the album opens only
        // when both are granted.
        if (!(permission == PackageManager.PERMISSION_GRANTED) || !(permission1 == PackageManager.PERMISSION_GRANTED)) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, i);
        } else {
            openAlbum(mActivity);
        }
    }

    //照相
    public void camera(Activity mActivity) {
        //权限列表
        String[] PERMISSIONS_STORAGE = {  //设置权限数组
                Manifest.permission.CAMERA,
        };
        // The permission request below uses code 1, the same number as TAKE_PHOTO, so the activity
        // tells them apart only by which callback receives it.
        int permission = ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA);
        //如果没有授权则获取
        if (!(permission == PackageManager.PERMISSION_GRANTED)) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, 1);
        } else {
            openCamera(mActivity);
        }
    }

    //打开相册
    public void openAlbum(Activity mActivity) {
        // 创建File对象，用于存储选择的照片
        File outputImage = new File(Environment.getExternalStorageDirectory(),
                "outputImage.jpg");
        // Deleting and recreating leaves an empty outputImage.jpg at the storage root; if
        // createNewFile throws, the method still builds the Uri and launches the picker.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
        } catch (IOException e) {

        }
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.putExtra("scale", true);
        intent.putExtra("crop", true);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mActivity.startActivityForResult(intent, CHOOSE_PHOTO);
    }

    //打开相机
    public void openCamera(Activity mActivity) {
        // 创建File对象，用于存储拍照后的图片
        File outputImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tempImage.jpg");
        // The old tempImage.jpg is removed and an empty one created; the file must lie under a
        // path that the FileProvider with authority packageName + ".fileprovider" exposes, or
        // getUriForFile throws IllegalArgumentException.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera app gets a content Uri from the app's FileProvider (a file Uri would throw
        // FileUriExposedException from Android 7 on).
        imageUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", outputImage);
        // This action string is the value of MediaStore.ACTION_IMAGE_CAPTURE; with EXTRA_OUTPUT
        // set, the camera writes the full picture into tempImage.jpg.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mActivity.startActivityForResult(intent, TAKE_PHOTO); // 启动相机程序
    }
}
