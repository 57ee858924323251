/*
 * Walks the start-up and account screens under Robolectric: each test types into the real views
 * and reads the outcome from toasts, dialogs, started Intents and shared preferences. Most tests
 * first make the mistake the screen rejects and check its toast, then retry with valid input and
 * follow the started Intent, opening the next activity from it when the flow goes on. SMS codes
 * are read with StandInServer.lastCode for the phone used, after waiting until a code has been
 * recorded. Preferences such as USER_ID, LOGINSTATUS and ADMIN_ID are set up front to pick the
 * account, or read afterwards to confirm a login.
 */
package com.example.childidol.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.StartActivity;
import com.example.childidol.Tools.Values.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.StandInServer;

/**
 * The start-up and account jobs, each from its start on the stand-in's seed
 * data to its result, each with the harmless mistake its code refuses. Seed: 13800000001..8, all
 * password 123456; 1 teacher bound, 2 teacher unbound, 3 teacher pending, 5 admin approved,
 * 6 admin pending, 7 admin rejected, 8 admin not yet applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest extends TestSupport {

    /**
     * Toast expected whenever an action is tried before linear_protocol has been tapped to accept
     * the agreements.
     */
    private static final String AGREE = "请认真阅读《儿童偶像相关协议》与《隐私策略》";

    // 启动页：无用户先弹协议（不同意即关闭）；已登录进首页，否则进登录页；
    @Test
    public void startRouting() {
        // With no user in the preferences, the agreement dialog is the latest AlertDialog;
        // refusing it must finish the activity without starting another.
        StartActivity start = open(StartActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.disagree).performClick();
        idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // reset() clears the recorded dialogs, so the null check below sees only dialogs shown by
        // the second launch.
        ShadowAlertDialog.reset();
        // A logged-in user skips the dialog and goes to MainActivity; flipping LOGINSTATUS alone
        // sends the next launch to LoginActivity.
        pref("USER_ID", "1");
        pref("LOGINSTATUS", true);
        start = open(StartActivity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        started(start, MainActivity.class);

        pref("LOGINSTATUS", false);
        start = open(StartActivity.class, null);
        started(start, LoginActivity.class);
    }

    // 服务协议与隐私策略；
    @Test
    public void readAgreementAndPrivacy() throws Exception {
        // Both links open ProtocolActivity, each with its own title and URL; get() fetches each
        // URL, so the page content is checked as well as the address given to the WebView.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.txt_protocol);
        Activity page = open(started(login, ProtocolActivity.class));
        assertEquals("儿童偶像相关协议", text(page, R.id.txt_title));
        WebView web = page.findViewById(R.id.web_protocol);
        assertEquals(ConstantValue.URL_AGREEMENT, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(ConstantValue.URL_AGREEMENT).contains("用户协议"));
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());

        click(login, R.id.txt_yinsi);
        page = open(started(login, ProtocolActivity.class));
        assertEquals("隐私策略", text(page, R.id.txt_title));
        web = page.findViewById(R.id.web_protocol);
        assertEquals(ConstantValue.URL_PRIVACY, shadowOf(web).getLastLoadedUrl());
        assertTrue(get(ConstantValue.URL_PRIVACY).contains("隐私政策"));
    }

    // 手机号 + 密码登录；
    @Test
    public void loginWithPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "123456");
        // Checks run in order: agreement first, even when phone and password are valid; then the
        // phone format, here a three-digit number; then the wrong password.
        assertEquals(AGREE, clickForToast(login, R.id.txt_btn));
        click(login, R.id.linear_protocol);
        type(login, R.id.edit_phone, "123");
        type(login, R.id.edit_pwd, "123456");
        assertEquals("请输入正确手机号", clickForToast(login, R.id.txt_btn));
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "000000");
        assertEquals("密码错误", clickForToast(login, R.id.txt_btn));

        // Success starts MainActivity with flag "login_success", stores LOGINSTATUS and the user's
        // id, and finishes the login screen.
        type(login, R.id.edit_pwd, "123456");
        click(login, R.id.txt_btn);
        Intent main = started(login, MainActivity.class);
        assertEquals("login_success", main.getStringExtra("flag"));
        assertTrue(prefBool("LOGINSTATUS"));
        assertEquals("1", prefString("USER_ID"));
        assertTrue(login.isFinishing());
    }

    // 手机号 + 短信验证码登录；
    @Test
    public void loginWithSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.linear_protocol);
        // txt_login_choose switches to the code form, shown by constraint_login_code and the title
        // string login_code.
        click(login, R.id.txt_login_choose);
        assertEquals(View.VISIBLE, login.findViewById(R.id.constraint_login_code).getVisibility());
        assertEquals(login.getString(R.string.login_code), text(login, R.id.txt_title));
        type(login, R.id.edit_phone, "13800000001");
        // Without a code, the form refuses before logging in.
        assertEquals("请输入验证码", clickForToast(login, R.id.txt_btn));

        click(login, R.id.txt_code);
        // The code is issued asynchronously, so the test waits until one is recorded for the phone
        // before typing it.
        waitFor(() -> StandInServer.lastCode("13800000001") != null);
        type(login, R.id.edit_code, StandInServer.lastCode("13800000001"));
        click(login, R.id.txt_btn);
        started(login, MainActivity.class);
        assertEquals("1", prefString("USER_ID"));
    }

    // 登录、注册、忘记密码三处获取验证码，倒计时开始；
    @Test
    public void requestSmsCodeAndCountdown() {
        // Each row pairs a screen with a phone number; the casts from Object are unchecked but
        // hold because the table is fixed here.
        Object[][] screens = {
                {LoginActivity.class, "13800000002"},
                {RegisterActivity.class, "13900000005"},
                {ForgetPasswordActivity.class, "13800000003"},
        };
        for (Object[] screen : screens) {
            Activity page = open((Class<? extends Activity>) screen[0], null);
            String phone = (String) screen[1];
            click(page, R.id.linear_protocol);
            type(page, R.id.edit_phone, "123");
            assertEquals("请输入正确手机号", clickForToast(page, R.id.txt_code));
            type(page, R.id.edit_phone, phone);
            click(page, R.id.txt_code);
            // After a valid number, the button shows a countdown text and is disabled, and a code
            // is recorded for that phone.
            waitFor(() -> text(page, R.id.txt_code).startsWith("等待"));
            assertFalse(page.findViewById(R.id.txt_code).isEnabled());
            assertNotNull(StandInServer.lastCode(phone));
        }
    }

    // 注册教师、注册学校负责人；
    @Test
    public void registerTeacherAndSchoolAdmin() throws Exception {
        RegisterActivity register = fillRegister("13900000001");
        // fillRegister leaves only the code to enter; five digits are rejected before the real
        // code is tried.
        type(register, R.id.edit_code, "12345");
        assertEquals("请输入6位验证码", clickForToast(register, R.id.txt_register));
        type(register, R.id.edit_code, StandInServer.lastCode("13900000001"));
        click(register, R.id.txt_register);
        Intent hint = started(register, HintActivity.class);
        assertEquals("register_success", hint.getStringExtra("flag"));
        assertEquals("teacher", hint.getStringExtra("identity"));
        assertTrue(register.isFinishing());
        Activity page = open(hint);
        // The hint's button leads on to binding a school, with the teacher identity carried along.
        click(page, R.id.txt_btn);
        assertEquals("teacher", started(page, BandSchoolActivity.class).getStringExtra("identity"));

        register = fillRegister("13900000002");
        // The second popup option switches the identity to school manager; that registration goes
        // to ApplyAccountActivity and stores a nonempty ADMIN_ID.
        click(register, R.id.txt_identity);
        clickInPopup(R.id.txt_two);
        assertEquals("学校负责人", text(register, R.id.txt_identity));
        type(register, R.id.edit_code, StandInServer.lastCode("13900000002"));
        click(register, R.id.txt_register);
        started(register, ApplyAccountActivity.class);
        assertFalse(prefString("ADMIN_ID").isEmpty());
    }

    /**
     * Opens registration, accepts the agreements, requests a code and fills password and name; it
     * waits until the code exists so callers can read it.
     */
    private RegisterActivity fillRegister(String phone) {
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.linear_protocol);
        type(register, R.id.edit_phone, phone);
        click(register, R.id.txt_code);
        waitFor(() -> StandInServer.lastCode(phone) != null);
        type(register, R.id.edit_set_pwd, "abc123");
        type(register, R.id.edit_name, "新老师");
        return register;
    }

    // 登录后按学校状态分流，以及各状态的提示页；
    @Test
    public void schoolRoutingAfterLogin() throws Exception {
        // Each seed account is logged in and its routing checked: 2 (unbound teacher) goes to
        // BandSchoolActivity as teacher, 3 (pending) to the same screen with flag "wait" and the
        // school name, 5 (approved manager) to MainActivity, and 8 (no application) to
        // ApplyAccountActivity.
        assertEquals("teacher", started(login("13800000002", "123456"), BandSchoolActivity.class).getStringExtra("identity"));
        Intent wait = started(login("13800000003", "123456"), BandSchoolActivity.class);
        assertEquals("wait", wait.getStringExtra("flag"));
        assertEquals("阳光幼儿园", wait.getStringExtra("school_name"));
        Activity band = open(wait);
        assertEquals(View.VISIBLE, band.findViewById(R.id.constraint_wait).getVisibility());
        assertEquals("阳光幼儿园", text(band, R.id.txt_wait));
        started(login("13800000005", "123456"), MainActivity.class);
        started(login("13800000008", "123456"), ApplyAccountActivity.class);

        // 6 (pending manager) gets the request_open_school hint, whose button only answers with a
        // toast; 7 (rejected) gets open_school_fail, whose button finishes the hint.
        Intent pending = started(login("13800000006", "123456"), HintActivity.class);
        assertEquals("request_open_school", pending.getStringExtra("flag"));
        Activity hint = open(pending);
        assertEquals("\u68c0\u67e5\u72b6\u6001", text(hint, R.id.txt_btn));
        assertEquals("\u7b49\u5f85\u5e73\u53f0\u5ba1\u6838\u4e2d", clickForToast(hint, R.id.txt_btn));

        Intent rejected = started(login("13800000007", "123456"), HintActivity.class);
        assertEquals("open_school_fail", rejected.getStringExtra("flag"));
        hint = open(rejected);
        assertEquals("\u7533\u8bf7\u5931\u8d25", text(hint, R.id.txt_title));
        click(hint, R.id.txt_btn);
        assertTrue(hint.isFinishing());
    }

    // 短信验证码重置密码，随即登录；
    @Test
    public void resetPasswordThenLoggedIn() {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        click(forget, R.id.linear_protocol);
        type(forget, R.id.edit_phone, "13800000001");
        click(forget, R.id.txt_code);
        waitFor(() -> StandInServer.lastCode("13800000001") != null);
        type(forget, R.id.edit_code, StandInServer.lastCode("13800000001"));
        type(forget, R.id.edit_new_pwd, "654321");
        // The reset needs the SMS code, and the two new passwords must match, so 654320 against
        // 654321 is refused.
        type(forget, R.id.edit_sure_pwd, "654320");
        assertEquals("新密码与确认新密码不一致", clickForToast(forget, R.id.txt_login));
        type(forget, R.id.edit_sure_pwd, "654321");
        // A successful reset logs in at once, starting MainActivity with LOGINSTATUS set.
        click(forget, R.id.txt_login);
        started(forget, MainActivity.class);
        assertTrue(prefBool("LOGINSTATUS"));

        // Afterwards the old password is rejected and the new one reaches MainActivity.
        assertEquals("密码错误", clickForToast(loginForm("13800000001", "123456"), R.id.txt_btn));
        started(login("13800000001", "654321"), MainActivity.class);
    }

    // 同意协议，输入手机号和密码（login 再点登录）；
    private LoginActivity loginForm(String phone, String password) {
        // Stops before the button is clicked, so callers can use clickForToast on it.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.linear_protocol);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pwd, password);
        return login;
    }

    /**
     * Same form, with the button clicked; callers then read the started Intent.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = loginForm(phone, password);
        click(login, R.id.txt_btn);
        return login;
    }

    // 从学校列表选校并申请绑定，再取消申请；
    @Test
    public void pickSchoolBindThenCancel() throws Exception {
        // User 2 is the unbound teacher; pressing the button with no school chosen gives a toast.
        pref("USER_ID", "2");
        Activity fromLogin = open(BandSchoolActivity.class, new Intent().putExtra("identity", "teacher"));
        assertEquals("学校不存在", clickForToast(fromLogin, R.id.txt_btn));
        click(fromLogin, R.id.txt_search);
        SchoolListActivity list = (SchoolListActivity) open(started(fromLogin, SchoolListActivity.class));
        // The school list loads asynchronously, so the full name is typed again on each poll until
        // a result shows.
        waitFor(() -> {
            type(list, R.id.edit_search, "阳光幼儿园");
            return list.findViewById(R.id.scroll_result).getVisibility() == View.VISIBLE;
        });
        // A partial name shows no result; only the full name does.
        type(list, R.id.edit_search, "阳光");
        assertEquals(View.GONE, list.findViewById(R.id.scroll_result).getVisibility());
        type(list, R.id.edit_search, "阳光幼儿园");
        click(list, R.id.txt_school_search);
        // Choosing the result goes back to BandSchoolActivity with school_id "1".
        Intent chosen = started(list, BandSchoolActivity.class);
        assertEquals("1", chosen.getStringExtra("school_id"));

        Activity band = open(chosen);
        // Binding starts the success hint and puts this screen in its waiting state; a second
        // click cancels, and the test waits for the button text to change back and the search part
        // to show.
        click(band, R.id.txt_btn);
        Intent hint = started(band, HintActivity.class);
        assertEquals("band_school_success", hint.getStringExtra("flag"));
        assertEquals("teacher", hint.getStringExtra("identity"));
        assertEquals(View.VISIBLE, band.findViewById(R.id.constraint_wait).getVisibility());
        assertEquals("\u53d6\u6d88\u5f53\u524d\u7533\u8bf7", text(band, R.id.txt_btn));

        click(band, R.id.txt_btn);
        waitFor(() -> text(band, R.id.txt_btn).equals("\u7ed1\u5b9a\u5b66\u6821"));
        assertEquals(View.VISIBLE, band.findViewById(R.id.constraint_search).getVisibility());
    }

    // 申请开通学校（营业执照图片来自相机或相册），再取消申请；
    @Test
    public void applyToOpenSchoolWithLicenceImage() throws Exception {
        // User 8 with ADMIN_ID 4 is the manager who has not applied; without the school URL the
        // form refuses.
        pref("USER_ID", "8");
        pref("ADMIN_ID", "4");
        ApplyAccountActivity apply = open(ApplyAccountActivity.class, null);
        type(apply, R.id.edit_school_name, "向日葵幼儿园");
        type(apply, R.id.edit_license, "91130300MA0SUN009");
        assertEquals("请填写完整信息再提交申请", clickForToast(apply, R.id.txt_btn));
        type(apply, R.id.edit_school_url, "http://sunflower.example");

        // 相机：权限被拒给出提示；有权限时直接拍照，图片上传；
        click(apply, R.id.txt_upload);
        clickInPopup(R.id.txt_one);
        // Without permissions, choosing the camera records a permission request as the next
        // started Intent; passing a denial to onRequestPermissionsResult with the screen's
        // PERMISSION_REQUEST code must give the denied toast.
        assertTrue(started(apply).getAction().endsWith("REQUEST_PERMISSIONS"));
        apply.onRequestPermissionsResult(ApplyAccountActivity.PERMISSION_REQUEST, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机/相册访问被拒绝,请在设置中打开相应权限", ShadowToast.getTextOfLatestToast());
        // Once camera and storage permissions are granted, the camera Intent starts directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(apply, R.id.txt_upload);
        clickInPopup(R.id.txt_one);
        Intent camera = started(apply);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reply carries an 800 by 600 bitmap in "data"; the upload is finished when
        // edit_license_img shows the uploaded text.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        waitFor(() -> text(apply, R.id.edit_license_img).equals("已上传"));

        // 相册：选一张图片，上传；
        type(apply, R.id.edit_license_img, "");
        // The field was cleared first, so the next wait can pass only after the album image is
        // uploaded.
        click(apply, R.id.txt_upload);
        clickInPopup(R.id.txt_two);
        Intent album = started(apply);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picked URI is given PNG bytes through the shadow content resolver, so the screen can
        // read the image from it.
        shadowOf(apply.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(apply).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> text(apply, R.id.edit_license_img).equals("已上传"));

        // Submitting starts the request_open_school hint and puts the screen in its waiting state;
        // the same button then cancels and returns to the info form.
        click(apply, R.id.txt_btn);
        Intent hint = started(apply, HintActivity.class);
        assertEquals("request_open_school", hint.getStringExtra("flag"));
        assertEquals("取消当前申请", text(apply, R.id.txt_btn));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.constraint_wait).getVisibility());

        assertEquals("已取消申请", clickForToast(apply, R.id.txt_btn));
        assertEquals("提交申请", text(apply, R.id.txt_btn));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.constraint_info).getVisibility());
    }

    // 微信、企业微信、钉钉登录按钮：各自走到代码的终点；
    @Test
    public void signInWithWeChatWeWorkDingTalk() {
        LoginActivity login = open(LoginActivity.class, null);
        // Each third-party sign-in button first needs the agreements; the first reports that its
        // app is not installed, and the other two end with the login screen finishing.
        assertEquals(AGREE, clickForToast(login, R.id.img_wechat));
        click(login, R.id.linear_protocol);
        assertEquals("用户未安装微信", clickForToast(login, R.id.img_wechat));

        click(login, R.id.img_qiye_wechat);
        waitFor(login::isFinishing);

        LoginActivity ding = open(LoginActivity.class, null);
        click(ding, R.id.img_ding);
        waitFor(ding::isFinishing);
    }
}
