/*
 * Runs each 我 (mine) job end to end against StandInServer's seeded data, from opening a screen to
 * checking its visible result, a toast, a stored preference or the next started intent. setUp logs
 * in as user 1 and clears FragWorkbench.update before every test. Several tests rely on static
 * fields of other screens: MainActivity.imgIcon, needRefresh and navigation, and
 * SearchActivity.searchContent. They set or reset these before depending on them. Later replies
 * are awaited with waitFor on a condition. The helpers at the end read started intents, background
 * resources, pager pages and grid labels in the form the assertions compare.
 */
package com.example.childidol.ui.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.ui.Login.BandSchoolActivity;
import com.example.childidol.ui.Login.ForgetPasswordActivity;
import com.example.childidol.ui.Login.LoginActivity;
import com.example.childidol.ui.Mine.MyCertificate.ImgPagerActivity;
import com.example.childidol.ui.Mine.MyCertificate.MyCertificateActivity;
import com.example.childidol.ui.Mine.Setup.AccountManageActivity;
import com.example.childidol.ui.Mine.Setup.FeedBackActivity;
import com.example.childidol.ui.Mine.Setup.SetupActivity;
import com.example.childidol.ui.Mine.Setup.SubscribeActivity;
import com.example.childidol.ui.Mine.UserInfo.BandEmailActivity;
import com.example.childidol.ui.Mine.UserInfo.BandPhoneActivity;
import com.example.childidol.ui.Mine.UserInfo.RealNameActivity;
import com.example.childidol.ui.Mine.UserInfo.TSNoticeActivity;
import com.example.childidol.ui.Mine.UserInfo.UserInfoActivity;
import com.example.childidol.ui.Workbench.FragWorkbench;
import com.example.childidol.ui.Workbench.SearchActivity;
import com.example.childidol.ui.Workbench.ViewPager.VpJiFen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.StandInServer;

/**
 * The 我 jobs, each from its start to its result on the stand-in's seed. Teacher 1
 * 张老师 (13800000001, card 130302199001011238, born 1990-01-01) has the certificates 舞蹈教师资格证
 * (standard), 高级舞蹈教师证 (senior) and 金牌教师证书 (gold), and points of the four types, one record
 * of each this week (证书 5, 备课 10, 上课 15, 系统 2) and one earlier (30, 50, 80, 20).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends TestSupport {

    /**
     * Runs before each test, so every job starts as user 1 with no pending workbench update
     * prompt.
     */
    @Before
    public void setUp() {
        // USER_ID 1 is the seeded teacher whose name, phone, certificates and points the tests
        // below expect.
        pref("USER_ID", "1");
        FragWorkbench.update = false;   // the workbench's update prompt is not these jobs'
    }

    // ==================================================================================
    // 我：头像与姓名（登录后工作台存下的），去个人信息、我的证书、设置
    // ==================================================================================
    @Test
    public void mineTabShowsTheNameAndOpensProfileCertificatesAndSettings() {
        // MainActivity is created, started and resumed with the login_success flag, as it is after
        // a real login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("flag", "login_success")).setup().get();
        // The workbench stores NAME once its data arrives; the mine tab shows that stored name, so
        // the test waits for it first.
        waitFor(() -> "张老师".equals(prefString("NAME")));
        // navigation is a static field on MainActivity; selecting the mine item swaps the fragment
        // in nav_host_fragment once the looper runs.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_mine);
        idle();
        View root = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
        assertEquals("张老师", text(root, R.id.txt_name));

        // Tapping the header must start the profile screen; next consumes that intent, so each
        // later check sees only the newest start.
        root.findViewById(R.id.linear_header).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(main).getComponent().getClassName());
        ListView menu = root.findViewById(R.id.list_view_mine);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("我的证书", text(menu.getAdapter().getView(0, null, menu), R.id.txt_title));
        // Rows are clicked by position with no view; row 0 opens certificates and row 1 opens
        // settings.
        menu.performItemClick(null, 0, 0);
        assertEquals(MyCertificateActivity.class.getName(), next(main).getComponent().getClassName());
        menu.performItemClick(null, 1, 1);
        assertEquals(SetupActivity.class.getName(), next(main).getComponent().getClassName());

        MainActivity.navigation.setSelectedItemId(R.id.navigation_workbench);   // away and back: the same two rows
        idle();
        MainActivity.navigation.setSelectedItemId(R.id.navigation_mine);
        idle();
        // The fragment is looked up again because returning to the tab can give a new view; the
        // menu must not gain rows.
        ListView shownAgain = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView().findViewById(R.id.list_view_mine);
        assertEquals(2, shownAgain.getAdapter().getCount());
    }

    // ==================================================================================
    // 个人信息：显示；换头像（拍照、相册：先上传再绑定）；设生日；退出登录
    // ==================================================================================
    @Test
    public void profileShowsChangesHeadImageAndBirthdayAndLogsOut() {
        UserInfoActivity info = open(UserInfoActivity.class);
        // Profile fields fill in after a server reply, so the name is awaited before the other
        // fields are read.
        waitFor(() -> "张老师".equals(text(info, R.id.txt_username)));
        assertEquals("13800000001", text(info, R.id.txt_phone_num));
        assertEquals("2021-09-01", text(info, R.id.txt_start_work));
        assertEquals("1990-01-01", text(info, R.id.txt_birthday));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // imgIcon is cleared so the following wait passes only once this upload has set a new
        // address.
        MainActivity.imgIcon = "";
        choose(info, R.id.constraint_icon, R.id.txt_one);                      // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 40 by 30 bitmap in the data extra, which the screen uploads
        // before binding it.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The new head image address must sit under BASE plus /uploads/, and needRefresh must be
        // set for the mine tab.
        waitFor(() -> MainActivity.imgIcon.startsWith(ConstantValue.BASE + "/uploads/"));
        assertTrue(MainActivity.needRefresh);

        // The camera address is kept so the album step can wait for a different address, not just
        // any uploaded one.
        String fromCamera = MainActivity.imgIcon;
        choose(info, R.id.constraint_icon, R.id.txt_two);                      // 从手机相册选择
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A real 20 by 20 PNG is registered for the picked URI, so the album path decodes an
        // actual image.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(20, 20)));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !fromCamera.equals(MainActivity.imgIcon));
        assertTrue(MainActivity.imgIcon.startsWith(ConstantValue.BASE + "/uploads/"));

        info.findViewById(R.id.constraint_born).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.np_year);
        // The old value is needed to call the change listener by hand.
        int old = year.getValue();
        year.setValue(1992);
        // NumberPicker.setValue does not notify the listener, so the change is passed on
        // explicitly, as a user's scroll would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, 1992);
        picker.findViewById(R.id.txt_picker_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        // The screen shows the date in the 年 form right away, while a reopened screen shows the
        // server's dashed form; both must carry 1992.
        assertTrue(text(info, R.id.txt_birthday).startsWith("1992年"));
        UserInfoActivity again = open(UserInfoActivity.class);
        waitFor(() -> text(again, R.id.txt_birthday).startsWith("1992-"));

        // Logging out must finish the profile screen, start the login screen, clear USER_ID and
        // store LOGINSTATUS false.
        info.findViewById(R.id.btn_exit).performClick();
        assertTrue(info.isFinishing());
        assertTrue(startedAny(info, LoginActivity.class));
        assertEquals("", prefString("USER_ID"));
        // The default of true makes the check fail unless false was actually written.
        assertFalse(app().getSharedPreferences("LOGINSTATUS", Context.MODE_PRIVATE).getBoolean("LOGINSTATUS", true));
    }

    // ==================================================================================
    // 绑定手机号、绑定电子邮箱（短信验证码）、实名认证
    // ==================================================================================
    @Test
    public void bindsPhoneAndEmailAndVerifiesRealName() {
        BandPhoneActivity phone = open(BandPhoneActivity.class);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) phone.findViewById(R.id.edit_id_card)).getInputType());   // a keyboard with X
        type(phone, R.id.edit_phone, "13900000009");
        // Asking for a code makes StandInServer record one for that number, which the wait then
        // reads.
        phone.findViewById(R.id.txt_code).performClick();
        waitFor(() -> StandInServer.lastCode("13900000009") != null);
        type(phone, R.id.edit_id_card, "130302199001011238");
        type(phone, R.id.edit_code, StandInServer.lastCode("13900000009"));
        phone.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> ShadowToast.showedToast("绑定成功"));

        BandEmailActivity email = open(BandEmailActivity.class);
        type(email, R.id.edit_phone, "13900000009");
        email.findViewById(R.id.txt_code).performClick();
        // The wait holds until the server's last code differs from the one typed on the phone
        // screen, so a new code was issued for the email binding.
        waitFor(() -> !StandInServer.lastCode("13900000009").equals(text(phone, R.id.edit_code)));
        // The email screen takes the address in the field with id edit_id_card.
        type(email, R.id.edit_id_card, "zhang.new@example.com");
        type(email, R.id.edit_code, StandInServer.lastCode("13900000009"));
        // Earlier 绑定成功 toasts are cleared, or the phone binding's toast would satisfy the next
        // wait at once.
        ShadowToast.reset();
        email.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> ShadowToast.showedToast("绑定成功"));

        RealNameActivity real = open(RealNameActivity.class);
        assertEquals("实名认证", text(real, R.id.title));
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) real.findViewById(R.id.edit_id_card)).getInputType());
        type(real, R.id.edit_real_name, "张三丰");
        // An id number ending in X must be accepted, which needs the text input type checked
        // above.
        type(real, R.id.edit_id_card, "11010519491231002X");
        real.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> ShadowToast.showedToast("认证成功"));

        UserInfoActivity info = open(UserInfoActivity.class);
        // A freshly opened profile must show the phone bound earlier in this test.
        waitFor(() -> "13900000009".equals(text(info, R.id.txt_phone_num)));
    }

    // ==================================================================================
    // 体测通知：开关存在设备上，再打开时照样显示
    // ==================================================================================
    @Test
    public void physicalTestNoticeSwitchIsKeptOnTheDevice() {
        TSNoticeActivity notice = open(TSNoticeActivity.class);
        assertEquals("体测通知", text(notice, R.id.title));
        // The switch starts at 关 before any choice has been stored.
        assertEquals("关", text(notice, R.id.txt_ts_btn));
        choose(notice, R.id.linear_tstz, R.id.txt_one);                        // 开
        assertEquals("开", text(notice, R.id.txt_ts_btn));
        // A second screen instance must read the stored choice, showing it is kept outside the
        // activity.
        TSNoticeActivity again = open(TSNoticeActivity.class);
        assertEquals("开", text(again, R.id.txt_ts_btn));
        choose(again, R.id.linear_tstz, R.id.txt_two);                         // 关
        // Switching back to 关 must also be stored, as a third fresh screen shows.
        assertEquals("关", text(open(TSNoticeActivity.class), R.id.txt_ts_btn));
    }

    // ==================================================================================
    // 设置：每一行打开它的页面；订阅消息的开关存在设备上
    // ==================================================================================
    @Test
    public void settingsRowsOpenTheirScreensAndSubscribeTogglesAreKept() {
        SetupActivity setup = open(SetupActivity.class);
        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.constraint_account_management, R.id.constraint_account_pwd, R.id.constraint_school_band,
                R.id.constraint_feedback, R.id.constraint_subscribe};
        Class<?>[] screens = {AccountManageActivity.class, ForgetPasswordActivity.class, BandSchoolActivity.class,
                FeedBackActivity.class, SubscribeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setup.findViewById(rows[i]).performClick();
            // next consumes each started intent, so every row's check sees only what that click
            // started.
            Intent started = next(setup);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();   // it opens
        }

        SubscribeActivity subscribe = open(SubscribeActivity.class);
        // The activity subscription starts selected; the tap turns it off.
        assertEquals(R.drawable.edge_subscribe_selected, background(subscribe, R.id.view_activity));
        subscribe.findViewById(R.id.constraint_activity).performClick();
        SubscribeActivity again = open(SubscribeActivity.class);
        // A reopened screen must show the activity toggle off while the product toggle keeps its
        // selected state.
        assertEquals(R.drawable.edge_subscribe_unselect, background(again, R.id.view_activity));
        assertEquals(R.drawable.edge_subscribe_selected, background(again, R.id.view_product));
    }

    // ==================================================================================
    // 我的证书：全部、标准、高级、金牌；点一张看大图（可翻页）
    // ==================================================================================
    @Test
    public void certificatesByLevelAndOneLargePaged() {
        SearchActivity.searchContent = "律动";   // left by an earlier workbench search
        MyCertificateActivity certificates = open(MyCertificateActivity.class);
        // Page 0 lists all three certificates; pages 1 to 3 hold one level each, in the order
        // joined by names.
        String[] names = {"舞蹈教师资格证,高级舞蹈教师证,金牌教师证书", "舞蹈教师资格证", "高级舞蹈教师证", "金牌教师证书"};
        for (int i = 0; i < 4; i++) {
            GridView grid = page(certificates, i).findViewById(R.id.grid_view_certificate);
            String want = names[i];
            // want copies names[i] because the lambda needs an effectively final value.
            waitFor(() -> want.equals(names(grid)));
        }

        GridView all = page(certificates, 0).findViewById(R.id.grid_view_certificate);
        // Tapping position 1 on the all page must open the large view on page 1 of three.
        all.performItemClick(null, 1, 1);
        ImgPagerActivity large = Robolectric.buildActivity(ImgPagerActivity.class, next(certificates)).setup().get();
        ViewPager pager = large.findViewById(R.id.vp_img);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        idle();
        // Tapping the pager's last child, the page just shown, must close the large view.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(large.isFinishing());

        GridView gold = page(certificates, 3).findViewById(R.id.grid_view_certificate);
        gold.performItemClick(null, 0, 0);
        Intent one = next(certificates);
        // From the gold page the intent carries vp gold, and the large view then holds only that
        // one certificate.
        assertEquals("gold", one.getStringExtra("vp"));
        ViewPager goldPager = Robolectric.buildActivity(ImgPagerActivity.class, one).setup().get().findViewById(R.id.vp_img);
        assertEquals(1, goldPager.getAdapter().getCount());
    }

    // ==================================================================================
    // 我的积分：积分页（工作台搜索的"积分"页），积分分类，点一类看它的明细
    // ==================================================================================
    @Test
    public void pointsPageShowsTotalsPointsByTypeAndTheirRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("flag", "login_success")).setup().get();
        waitFor(() -> "张老师".equals(prefString("NAME")));                          // the workbench's data is in
        // The query entry on the workbench starts SearchActivity; index 3 of its pager is the
        // points page.
        main.findViewById(R.id.constraint_query).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main)).setup().get();
        ((ViewPager) search.findViewById(R.id.vp_search)).setCurrentItem(3);
        idle();
        View root = fragment(search, VpJiFen.class).getView();
        // 212 is all eight records: this week 5+10+15+2=32 and earlier 30+50+80+20=180.
        waitFor(() -> "212".equals(text(root, R.id.txt_sum_points)));
        assertEquals("32", text(root, R.id.txt_week_sum));
        // 备课 totals 10+50=60, and only the 10 falls in this week.
        assertEquals("60", text(root, R.id.txt_sum_prepare));
        assertEquals("10", text(root, R.id.txt_week_prepare));
        assertEquals("中级教师", text(root, R.id.txt_rank));

        RecyclerView types = root.findViewById(R.id.recycler_points_type);
        RecyclerView records = root.findViewById(R.id.recycler_points_list);
        // Four types and eight records, two per type, arrive separately, so both adapters are
        // awaited together.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 4
                && records.getAdapter() != null && records.getAdapter().getItemCount() == 8);
        View prepare = row(types, 1);
        assertEquals("备课积分", text(prepare, R.id.txt_poi_sort));
        assertEquals("60", text(prepare, R.id.txt_poi_num));

        prepare.findViewById(R.id.txt_poi_sort).performClick();
        // Tapping a type narrows the record list to that type's two records.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("备课积分", text(row(records, 0), R.id.txt_poi_sort));
        // The newer +10 comes before the earlier +50.
        assertEquals("+10", text(row(records, 0), R.id.txt_poi_num));
        assertEquals("+50", text(row(records, 1), R.id.txt_poi_num));
    }

    // ==================================================================================
    // helpers
    // ==================================================================================
    /** Taps the view that opens the two-choice pop, then the choice. */
    static void choose(Activity activity, int opener, int choice) {
        click(activity, opener);
        clickInPopup(choice);
    }

    /**
     * Returns and removes the oldest intent the activity started that has not been read yet, or
     * null if none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Drains started intents until one names the given class; intents with no component are
     * skipped, and every intent read is consumed.
     */
    static boolean startedAny(Activity activity, Class<?> type) {
        Intent n;
        while ((n = shadowOf(activity).getNextStartedActivity()) != null) {
            if (n.getComponent() != null && n.getComponent().getClassName().equals(type.getName())) return true;
        }
        return false;
    }

    /**
     * Encodes a blank bitmap of the given size as PNG bytes; PNG is lossless, so the quality value
     * has no effect.
     */
    static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Gives the drawable resource id the view's background was created from, so tests compare
     * resource ids.
     */
    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The view of the certificate screen's page at index. */
    static View page(MyCertificateActivity activity, int index) {
        ViewPager pages = activity.findViewById(R.id.vp_certificate);
        // FragmentPagerAdapter tags each page's fragment as android:switcher plus the pager id and
        // the index; the page must already exist.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + index).getView();
    }

    /**
     * Joins each item's txt_name with commas and no spaces, matching the strings in names; an
     * empty grid gives an empty string.
     */
    public static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(i > 0 ? "," : "").append(text(grid.getAdapter().getView(i, null, grid), R.id.txt_name));
        }
        return names.toString();
    }
}
