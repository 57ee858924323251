/*
 * Drives the login-area screens one rule per test: it opens an activity, types and clicks through
 * the shared TestSupport helpers, then checks the screen started, the result handed back, a toast,
 * a field or a stored preference. Where a result travels between screens, the intent a screen
 * started is reused for two things. It opens the next screen, and it is the request given to
 * receiveResult, so the caller's onActivityResult sees its own request. Some tests skip the server
 * by building an activity's inner handler and feeding it a Message made by reply.
 */
package com.example.childidol.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import server.StandInServer;

/**
 * The rules and error paths the login-area jobs rest on: results handed back between screens,
 * the school id taken from the picked name, the password sent as shown, a cancelled picture,
 * an already registered phone, login replies that leave the login screen, unreadable replies
 * and pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends TestSupport {

    // 学校审核通过：提示页把结果交回绑定页（请求码 32），绑定页转交给它的上一页并关闭；
    @Test
    public void approvedBindingIsHandedBackThroughBandSchool() throws Exception {
        // The user id is stored before the binding screen is created, so it is already there if
        // the screen reads it while starting.
        pref("USER_ID", "2");
        Activity band = open(BandSchoolActivity.class, new Intent()
                .putExtra("school_id", "1").putExtra("school_name", "阳光幼儿园").putExtra("identity", "teacher"));
        // Submitting the binding starts the hint screen; the intent it started is kept to open
        // that screen and to route its result back.
        click(band, R.id.txt_btn);
        Intent toHint = started(band, HintActivity.class);
        // Approval is recorded before the hint screen is opened, so the hint screen finds the
        // approved state rather than a pending one.
        approve("bind", "4", "approved");

        Activity hint = open(toHint);
        click(hint, R.id.txt_btn);
        started(hint, LoginActivity.class);
        ShadowActivity shadowHint = shadowOf(hint);
        // The hint screen must set RESULT_OK with data_return before finishing; the next step
        // passes exactly this code and intent on to the binding screen.
        assertEquals(Activity.RESULT_OK, shadowHint.getResultCode());
        assertEquals("审核通过", shadowHint.getResultIntent().getStringExtra("data_return"));
        assertTrue(hint.isFinishing());

        // Delivers the hint screen's result to the binding screen as if the hint screen had
        // returned. The binding screen must then copy the same code and data_return into its own
        // result and finish.
        shadowOf(band).receiveResult(toHint, shadowHint.getResultCode(), shadowHint.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(band).getResultCode());
        assertEquals("审核通过", shadowOf(band).getResultIntent().getStringExtra("data_return"));
        assertTrue(band.isFinishing());
    }

    // 已通过的学校再提交：提示页“进入平台”进入首页，并把结果交回申请页（请求码 34），申请页关闭；
    @Test
    public void approvedSchoolEntersPlatformAndClosesApply() throws Exception {
        pref("USER_ID", "5");
        pref("ADMIN_ID", "1");
        Activity apply = open(ApplyAccountActivity.class, null);
        type(apply, R.id.edit_school_name, "阳光幼儿园");
        type(apply, R.id.edit_school_url, "http://sunshine.example");
        type(apply, R.id.edit_license, "91130300MA0SUN001");
        click(apply, R.id.txt_btn);
        Intent toHint = started(apply, HintActivity.class);
        // The flag chooses the hint screen's mode; the button label and the platform entry checked
        // below depend on it.
        assertEquals("open_school_success", toHint.getStringExtra("flag"));

        Activity hint = open(toHint);
        assertEquals("\u8fdb\u5165\u5e73\u53f0", text(hint, R.id.txt_btn));
        click(hint, R.id.txt_btn);
        assertEquals("login_success", started(hint, MainActivity.class).getStringExtra("flag"));
        // Entering the platform must also store LOGINSTATUS as true, not only start MainActivity.
        assertTrue(prefBool("LOGINSTATUS"));
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());

        // Same hand-back as in the binding test: the apply screen receives the hint screen's
        // result under its own request and must finish.
        shadowOf(apply).receiveResult(toHint, shadowOf(hint).getResultCode(), shadowOf(hint).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(apply.isFinishing());
    }

    // 列表里有无名学校时，选中的学校 id 仍是同名那一项的 id；
    @Test
    public void schoolIdIsThatOfThePickedName() throws Exception {
        // The school approval is recorded before the list loads, so the searched school can be
        // found and picked.
        approve("school", "4", "approved");
        pref("USER_ID", "2");
        SchoolListActivity list = open(SchoolListActivity.class, null);
        // Typing sits inside the wait, so the filter runs again on each try until the list data
        // has arrived and the result view shows.
        waitFor(() -> {
            type(list, R.id.edit_search, "月亮幼儿园");
            return list.findViewById(R.id.scroll_result).getVisibility() == android.view.View.VISIBLE;
        });
        click(list, R.id.txt_school_search);
        // The id passed on must belong to the school whose name was typed, not to whatever entry
        // sits at the same position in the full list.
        assertEquals("5", started(list, BandSchoolActivity.class).getStringExtra("school_id"));
    }

    // 验证码登录失败后切回密码登录，不重输密码也按框里的密码登录；
    @Test
    public void passwordLoginSendsThePasswordShown() {
        LoginActivity login = open(LoginActivity.class, null);
        // The protocol row is ticked first; without it the login button would not reach the
        // server.
        click(login, R.id.linear_protocol);
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "123456");
        // txt_login_choose switches between password and code login; the second click at the later
        // step switches back with the password field untouched.
        click(login, R.id.txt_login_choose);
        type(login, R.id.edit_code, "000000");
        // The wrong code gives a toast and keeps the screen open, so the same activity is reused
        // for the retry.
        assertEquals("验证码错误", clickForToast(login, R.id.txt_btn));
        click(login, R.id.txt_login_choose);
        // No password is typed again; reaching MainActivity shows that the text left in edit_pwd
        // from before is what gets sent.
        click(login, R.id.txt_btn);
        started(login, MainActivity.class);
    }

    // 取消拍照：营业执照图片一栏不变（不显示上传中的“...”）；
    @Test
    public void cancelledPictureLeavesTheLicenceField() {
        // Camera permission is granted up front, so choosing 拍照 goes straight to starting the
        // camera instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pref("ADMIN_ID", "4");
        ApplyAccountActivity apply = open(ApplyAccountActivity.class, null);
        click(apply, R.id.txt_upload);
        clickInPopup(R.id.txt_one);
        // Whatever the apply screen started is taken as the camera request, whatever its class.
        Intent camera = started(apply);
        // A cancelled result comes with null data; the screen must handle that without writing
        // anything to the licence field.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("", text(apply, R.id.edit_license_img));
    }

    // 已注册的手机号：提示后回到登录页（教师、学校负责人各自的提示）；
    @Test
    public void registeredPhoneGoesBackToLogin() {
        // Each row pairs a phone number with the toast it must produce; both rows run the whole
        // registration on a fresh screen.
        String[][] phones = {{"13800000001", "您已注册，请直接登录"}, {"13800000005", "您已注册学校账号，请在PC端直接登录"}};
        for (String[] phone : phones) {
            RegisterActivity register = open(RegisterActivity.class, null);
            click(register, R.id.linear_protocol);
            type(register, R.id.edit_phone, phone[0]);
            click(register, R.id.txt_code);
            // The code is read back from StandInServer only after it has been issued for that
            // phone, so the wait must come before typing it.
            waitFor(() -> StandInServer.lastCode(phone[0]) != null);
            type(register, R.id.edit_code, StandInServer.lastCode(phone[0]));
            type(register, R.id.edit_set_pwd, "abc123");
            type(register, R.id.edit_name, "老师");
            assertEquals(phone[1], clickForToast(register, R.id.txt_register));
            started(register, LoginActivity.class);
            assertTrue(register.isFinishing());
        }
    }

    // 未绑定学校的负责人登录：查学校状态（未申请则进申请页）；教师的绑定已审核通过：进首页；
    @Test
    public void unboundAdminAndApprovedTeacherLeaveTheLoginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        // The reply goes straight into the login screen's handler. Data holding admin_id without a
        // school leads on to the apply screen.
        login.new HttpJsonHandler().handleMessage(reply("{\"code\":1,\"msg\":\"登录成功，您还未绑定学校\",\"data\":{\"id\":\"8\",\"admin_id\":\"4\"}}"));
        started(login, ApplyAccountActivity.class);
        // The admin_id from the reply's data must be kept as ADMIN_ID for the apply screen to use.
        assertEquals("4", prefString("ADMIN_ID"));

        LoginActivity teacher = open(LoginActivity.class, null);
        // This check handler gets an approved reply whose data is a time string, not an object; it
        // must still log in and finish.
        teacher.new HttpHandlerCheck().handleMessage(reply("{\"code\":1,\"msg\":\"审核通过\",\"data\":\"2024-05-01 10:00\"}"));
        assertEquals("login_success", started(teacher, MainActivity.class).getStringExtra("flag"));
        assertTrue(prefBool("LOGINSTATUS"));
        assertTrue(teacher.isFinishing());
    }

    // 回复不是 JSON 或没有 msg、选中的文件不是图片：页面照旧，营业执照图片一栏不变；
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadableRepliesAndPicturesChangeNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        // A body that is not JSON must leave the screen open rather than finish or crash.
        login.new HttpJsonHandler().handleMessage(reply("<html>502 Bad Gateway</html>"));
        assertFalse(login.isFinishing());

        ApplyAccountActivity apply = open(ApplyAccountActivity.class, null);
        apply.new HttpHandlerUploadIcon().handleMessage(reply("<html>502 Bad Gateway</html>"));
        // The first reply is not JSON and the second is JSON with no msg; neither may change the
        // licence field.
        apply.new HttpHandlerUploadIcon().handleMessage(reply("{\"code\":0}"));
        Uri picked = Uri.parse("content://media/external/file/7");
        // The picked content URI is made to return bytes that cannot be decoded as an image.
        shadowOf(apply.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("not an image".getBytes()));
        // onActivityResult is called directly with CHOOSE_PHOTO, as if the album had returned that
        // URI.
        apply.onActivityResult(ApplyAccountActivity.CHOOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("", text(apply, R.id.edit_license_img));
    }

    /**
     * Wraps a reply body as the obj of a pooled Message, the form in which these tests hand it to
     * each handler.
     */
    private static Message reply(String body) {
        Message message = Message.obtain();
        message.obj = body;
        return message;
    }
}
