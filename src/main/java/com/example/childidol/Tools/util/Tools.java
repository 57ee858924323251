package com.example.childidol.Tools.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * @class describe: 设备品牌与应用商店；
 */
public class Tools {

    // 手机品牌，如 HUAWEI、Xiaomi；
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    // 打开应用商店里 appPkg 的详情页；marketPkg 为空时由系统选择商店；
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
        // The new-task flag lets a context that is not an activity start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed store handles the intent, nothing opens and the error is only
            // logged.
            e.printStackTrace();
        }
    }
}
