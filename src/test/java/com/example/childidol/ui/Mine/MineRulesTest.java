/*
 * Drives the 我 screens through refusals and dead ends, and checks that each one leaves state
 * untouched. The bind screens reject malformed input before sending anything. Cancelled or denied
 * avatar, birthday and notice choices change nothing. Error replies and unreadable picks leave the
 * static MainActivity.imgIcon alone, and a teacher without certificates sees empty pages. Each
 * test opens a screen, taps views or feeds activity results, then idles or waits before asserting
 * on toasts, views, MainActivity.imgIcon or shared preferences. The capture, replies and
 * assertToast helpers are static so other tests can reuse them.
 */
package com.example.childidol.ui.Mine;

import static com.example.childidol.ui.Mine.MineJobsTest.choose;
import static com.example.childidol.ui.Mine.MineJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.ui.Mine.MyCertificate.MyCertificateActivity;
import com.example.childidol.ui.Mine.UserInfo.BandEmailActivity;
import com.example.childidol.ui.Mine.UserInfo.BandPhoneActivity;
import com.example.childidol.ui.Mine.UserInfo.RealNameActivity;
import com.example.childidol.ui.Mine.UserInfo.TSNoticeActivity;
import com.example.childidol.ui.Mine.UserInfo.UserInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

/** The checks and refusals the 我 jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends TestSupport {

    @Before
    public void setUp() {
        // Every test here acts as user 1 unless it sets USER_ID again.
        pref("USER_ID", "1");
    }

    // 绑定手机号、邮箱、实名：格式不对的不发送；验证码不对的由后台拒绝
    @Test
    public void bindScreensRefuseBadInputAndTheServerRefusesAWrongCode() {
        BandPhoneActivity phone = open(BandPhoneActivity.class);
        // With the phone field empty, the code button is refused before any format check runs.
        assertToast(phone, R.id.txt_code, "请输入手机号");
        type(phone, R.id.edit_phone, "123");
        assertToast(phone, R.id.txt_code, "请输入正确手机号");
        // The confirm button applies the same phone check as the code button, so it fails on that
        // check first.
        assertToast(phone, R.id.btn_sure, "请输入正确手机号");
        type(phone, R.id.edit_phone, "13900000009");
        type(phone, R.id.edit_id_card, "130302199001011239");                 // wrong check digit
        assertToast(phone, R.id.btn_sure, "请输入正确身份证号");
        // Only the last digit differs from the refused number; once this number is accepted, the
        // next missing piece is the verification code.
        type(phone, R.id.edit_id_card, "130302199001011238");
        assertToast(phone, R.id.btn_sure, "请输入验证码");
        // The malformed number was never sent, so the server holds no code for it.
        assertNull(StandInServer.lastCode("123"));
        type(phone, R.id.edit_code, "000000");
        phone.findViewById(R.id.btn_sure).performClick();
        // This time every local check passes, so the refusal comes back from the server and needs
        // waitFor rather than a single idle.
        waitFor(() -> ShadowToast.showedToast("验证码错误"));

        BandEmailActivity email = open(BandEmailActivity.class);
        type(email, R.id.edit_phone, "13800000001");
        type(email, R.id.edit_id_card, "abc");
        type(email, R.id.edit_code, "123456");
        // On this screen the edit_id_card field takes the address; "abc" is refused even though
        // the phone and the code are well formed.
        assertToast(email, R.id.btn_sure, "请输入电子邮箱");

        RealNameActivity real = open(RealNameActivity.class);
        type(real, R.id.edit_id_card, "11010519491231002X");
        // A well-formed ID number on its own is refused until a name is typed.
        assertToast(real, R.id.btn_sure, "请输入身份证号匹配的姓名");
        type(real, R.id.edit_real_name, "张三丰");
        type(real, R.id.edit_id_card, "110105194912310021");
        // With a name present this number is refused, so the screen checks the number itself and
        // not only that the field is filled.
        assertToast(real, R.id.btn_sure, "请输入身份证号码");
        real.findViewById(R.id.txt_cancel).performClick();
        assertTrue(real.isFinishing());
    }

    // 头像：取消弹窗、拒绝权限、取消选图都不上传；先问权限再同意则打开相机。生日：取消不发送。体测通知：取消不改
    @Test
    public void cancelledOrRefusedChoicesChangeNothing() {
        UserInfoActivity info = open(UserInfoActivity.class);
        // Waits for the loaded birthday so that the later asserts compare against the server's
        // value, not an empty field.
        waitFor(() -> "1990-01-01".equals(text(info, R.id.txt_birthday)));
        // A sentinel in the shared static field: any upload reply would overwrite it.
        MainActivity.imgIcon = "before";

        choose(info, R.id.constraint_icon, R.id.txt_cancel);
        // Cancelling the avatar dialog starts neither a picker nor the camera.
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        choose(info, R.id.constraint_icon, R.id.txt_one);                      // 拍照, no camera permission yet
        String[] camera = {Manifest.permission.CAMERA};
        assertEquals(camera[0], shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds back the answer to the request the screen made under code 1000; when it is denied,
        // the screen shows a toast and starts no camera.
        info.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机/相册访问被拒绝,请在设置中打开相应权限", ShadowToast.getTextOfLatestToast());
        // capture drains the recorded starts, so null here means nothing was started after the
        // denial.
        assertNull(capture(info));
        info.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // When the same request code is granted, the camera intent follows.
        Intent capture = capture(info);
        // A cancelled capture carries no data; the asserts below show that nothing was uploaded.
        shadowOf(info).receiveResult(capture, Activity.RESULT_CANCELED, null);   // nothing to upload

        info.findViewById(R.id.constraint_born).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_picker_cancel).performClick();
        idle();
        // None of the three cancels changed the icon or the birthday, or showed the success toast.
        assertEquals("before", MainActivity.imgIcon);
        assertEquals("1990-01-01", text(info, R.id.txt_birthday));
        assertFalse(ShadowToast.showedToast("修改成功"));

        TSNoticeActivity notice = open(TSNoticeActivity.class);
        choose(notice, R.id.linear_tstz, R.id.txt_cancel);
        assertEquals("关", text(notice, R.id.txt_ts_btn));
        // Cancelling leaves the switch at 关 and writes no TS_DAY key.
        assertFalse(app().getSharedPreferences("TS_DAY", Context.MODE_PRIVATE).contains("TS_DAY"));
    }

    // 个人信息：打不开的图片不上传；出错的回复（如登录过期）不改显示；离开页面后才到的头像回复照样换首页头像
    @Test
    public void profileBearsUnreadablePicksErrorRepliesAndRepliesAfterLeaving() {
        pref("USER_ID", "99");                                                 // unknown: the reply is an error without data
        UserInfoActivity lost = open(UserInfoActivity.class);
        MainActivity.imgIcon = "before";
        // Points at a file that is never created, so the screen cannot read it.
        Intent gone = new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "gone.png")));
        // Both album result codes take the same path and must fail without uploading.
        for (int code : new int[]{UserInfoActivity.CHOOSE_PHOTO, UserInfoActivity.REQUEST_CODE_ALBUM}) {
            shadowOf(lost).callOnActivityResult(code, Activity.RESULT_OK, gone);
        }
        // Gives any reply for the unknown user time to arrive before checking that the icon kept
        // its sentinel.
        replies();
        assertEquals("before", MainActivity.imgIcon);

        pref("USER_ID", "1");
        // Built through a controller so the screen can be torn down before the upload reply
        // arrives.
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // A 40x30 bitmap in the data extra is what the camera result hands the screen to upload.
        shadowOf(info.get()).callOnActivityResult(UserInfoActivity.REQUEST_CODE_CAMERA, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        info.pause().stop().destroy();                                         // left before the replies came
        // The reply still sets the static MainActivity.imgIcon after the screen is gone, to a URL
        // under BASE + /uploads/.
        waitFor(() -> MainActivity.imgIcon.startsWith(ConstantValue.BASE + "/uploads/"));
    }

    // 没有证书的老师：四页都显示空视图，下拉刷新后仍是空的
    @Test
    public void aTeacherWithoutCertificatesSeesTheEmptyViewOnEveryTab() {
        // Teacher 2 has no certificates.
        pref("USER_ID", "2");
        MyCertificateActivity certificates = open(MyCertificateActivity.class);
        // All four tabs are checked for a visible empty view and a hidden grid.
        for (int i = 0; i < 4; i++) {
            View root = page(certificates, i);
            waitFor(() -> root.findViewById(R.id.linear_empty).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, root.findViewById(R.id.grid_view_certificate).getVisibility());
        }
        SmartRefreshLayout refresh = page(certificates, 0).findViewById(R.id.sr_refresh);
        refresh.autoRefresh();
        // RefreshState.None means the refresh has finished; the first tab must still show the
        // empty view afterwards.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, page(certificates, 0).findViewById(R.id.linear_empty).getVisibility());
    }

    // ==================================================================================
    /** The camera intent the screen started, if any (the permission dialog is skipped). */
    static Intent capture(Activity activity) {
        // Polling consumes each recorded start, so intents before the camera one are dropped and a
        // later call sees only newer starts.
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) return next.intent;
        }
        return null;
    }

    /** Handles what comes in within a second (the stand-in answers in milliseconds). */
    static void replies() {
        // The condition ignores app state and only turns true once a second has passed, so the
        // wait always lasts that long, even if nothing arrives.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps the view; the check refuses with this toast. */
    static void assertToast(Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        // idle lets the click's toast post before it is read; only the newest toast is compared,
        // so an earlier toast with the same text does not count.
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
