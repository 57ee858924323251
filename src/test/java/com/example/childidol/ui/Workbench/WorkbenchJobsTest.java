/*
 * Drives the main screen and the search screen end to end under Robolectric: each test opens
 * MainActivity or SearchActivity, taps views, and checks the shown fragments, started intents and
 * filled views against the seeded data of teacher 1. The tests share static state
 * (MainActivity.navigation, FragWorkbench.update, SearchActivity.searchContent), so setUp resets
 * the user id and the update flag before each one. Most tests first wait for the school name
 * "阳光幼儿园", which only appears once the platform reply has arrived and the views that depend on it
 * are filled. BeijingGeocoder shadows Geocoder for the weather test, and allRead judges notice
 * titles by their colour.
 */
package com.example.childidol.ui.Workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.ui.Class.FragClass;
import com.example.childidol.ui.Lessons.LessonCatalogActivity;
import com.example.childidol.ui.Mine.MineJobsTest;
import com.example.childidol.ui.Mine.MyCertificate.ImgPagerActivity;
import com.example.childidol.ui.Mine.MyCertificate.ViewPager.VpAll;
import com.example.childidol.ui.Notice.NoticeActivity;
import com.example.childidol.ui.PrepareLessons.FragPreLesson;
import com.example.childidol.ui.PrepareLessons.LessonIntroduceActivity;
import com.example.childidol.ui.Workbench.ViewPager.VpBanJi;
import com.example.childidol.ui.Workbench.ViewPager.VpBeiKe;
import com.example.childidol.ui.Workbench.ViewPager.VpKeBiao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The jobs of the main screen, the workbench and its search, each from its start
 * to its result on the stand-in's seed (teacher 1 of 阳光幼儿园: sessions 306 小一班 and 307 大一班
 * today, prepared courses 55/56/57, classes 小一班 小二班 中一班 大一班 大二班, notices 10 and 11 unread).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest extends TestSupport {


    /**
     * Runs before each test; the stored USER_ID makes every request ask for teacher 1, whose seed
     * all assertions below expect.
     */
    @Before
    public void setUp() {
        pref("USER_ID", "1");
        FragWorkbench.update = false;   // the update prompt has its own test (updatePromptForTheBrandAndCancelStopsIt)
    }

    // 底部五个标签的切换；"id" 打开指定标签
    @Test
    public void bottomTabsSwitchAndTheIdExtraOpensThatTab() {
        // The "login_success" flag opens main as after sign-in, with the workbench as the first
        // fragment shown.
        MainActivity main = openMain(new Intent().putExtra("flag", "login_success"));
        assertTrue(shown(main) instanceof FragWorkbench);
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));

        // Setting the selected item on the static navigation runs the same listener a tap would;
        // idle() lets the fragment transaction finish before the check.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_class);
        idle();
        assertTrue(shown(main) instanceof FragClass);
        // Menu items are counted from 0, so item 3 is the fourth tab, the class tab.
        assertTrue(MainActivity.navigation.getMenu().getItem(3).isChecked());
        MainActivity.navigation.setSelectedItemId(R.id.navigation_class);   // the tab already shown
        idle();
        assertTrue(shown(main) instanceof FragClass);

        // The int "id" extra is a menu index: 2 opens the prepare-lessons tab and checks menu item
        // 2.
        MainActivity other = openMain(new Intent().putExtra("id", 2));
        assertTrue(shown(other) instanceof FragPreLesson);
        assertTrue(MainActivity.navigation.getMenu().getItem(2).isChecked());
    }

    // 工作台：平台数据（今日课程、我的备课、我的班级、教师信息），下拉刷新
    @Test
    public void workbenchShowsThePlatformDataAndPullsAgain() {
        MainActivity main = openMain(new Intent().putExtra("flag", "login_success"));
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));
        // The day count must be digits followed by 天, since its value changes with today's date.
        assertTrue(text(main, R.id.txt_days).matches("\\d+天"));
        assertEquals("2021-09-01", text(main, R.id.txt_entry_day));
        // The stored platform list holds the teacher id "1" at index 4, which the notice page
        // reads later.
        assertEquals("1", prefList("PLATFORM_ARRAY").get(4));

        ListView today = main.findViewById(R.id.list_class_manage);
        assertEquals(View.VISIBLE, today.getVisibility());
        // Sessions for today hide the "no course" text.
        assertEquals(View.GONE, main.findViewById(R.id.txt_course_null).getVisibility());
        assertTrue(today.getAdapter().getCount() >= 2);   // 306 and 307, and the weekday's own session
        // The first row's time begins with today's date, e.g. "2024-05-06 09:00", so the list
        // holds today's sessions, earliest first.
        assertEquals(LocalDate.now() + " 09:00", text(today.getAdapter().getView(0, null, today), R.id.txt_lesson_time));

        RecyclerView prepared = main.findViewById(R.id.recycler_my_prepare);
        assertEquals(3, prepared.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.linear_add_prepare).getVisibility());   // three: no add box
        // Each of the two class recyclers shows its own first card: 小一班 with state 授课中 in the
        // first, and 小二班 in the second.
        View first = row(main.findViewById(R.id.recycler_my_class), 0), second = row(main.findViewById(R.id.recycler_my_class1), 0);
        assertEquals("小一班", text(first, R.id.txt_class_name));
        assertEquals("授课中", text(first, R.id.txt_class_state));
        assertEquals("小二班", text(second, R.id.txt_class_name));

        ((TextView) main.findViewById(R.id.txt_school)).setText("");
        ((SmartRefreshLayout) main.findViewById(R.id.sr_refresh_workbench)).autoRefresh();
        // The name was cleared first, so this wait only passes once the pull has fetched and
        // written a new reply.
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));
    }

    // 天气：定位权限、定位所在城市、天气请求、图标温度星期
    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void weatherComesForTheCityOfTheLocation() {
        // Granted permissions, an enabled GPS provider and a last known fix let the workbench read
        // a position without a prompt; the point is passed to the Geocoder, which BeijingGeocoder
        // answers with 北京市 for any coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = openMain(new Intent());
        waitFor(() -> "18".equals(text(main, R.id.txt_temp)));   // 北京: 18 多云 (秦皇岛 would be 20 晴)
        // getDayOfWeek gives 1 for Monday through 7 for Sunday, so minus 1 indexes the string,
        // e.g. Wednesday 3 → index 2 → 三 → 星期三.
        assertEquals("星期" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1), text(main, R.id.txt_week));
        ImageView icon = main.findViewById(R.id.img_weather);
        // The icon must be built from img_cloudy, matching the 多云 reply.
        assertEquals(R.drawable.img_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // 工作台上的未读通知红点
    @Test
    public void unreadDotShowsUntilEverythingIsRead() {
        MainActivity main = openMain(new Intent());
        // the notice page reads the teacher id that the platform reply stores
        waitFor(() -> main.findViewById(R.id.point).getVisibility() == View.VISIBLE && "阳光幼儿园".equals(text(main, R.id.txt_school)));

        // Robolectric records the started intent instead of launching it, so NoticeActivity is
        // built by hand from that intent.
        main.findViewById(R.id.img_notice).performClick();
        Intent toNotices = shadowOf(main).getNextStartedActivity();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, toNotices).setup().get();
        notices.findViewById(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_sign).performClick();   // 标记所有为已读
        // The list must still hold all three notices, and every title must show the read colour.
        waitFor(() -> ((ListView) notices.findViewById(R.id.list_notice)).getAdapter().getCount() == 3
                && allRead(notices.findViewById(R.id.list_notice)));

        ((SmartRefreshLayout) main.findViewById(R.id.sr_refresh_workbench)).autoRefresh();
        // The workbench asks again after the refresh, and with nothing unread the dot goes away.
        waitFor(() -> main.findViewById(R.id.point).getVisibility() == View.GONE);
    }

    // 从工作台打开：今日课程、备课课程、添加课程、头部与"更多"去其他标签
    @Test
    public void workbenchOpensTheCourseTheLessonAddCourseAndTheOtherTabs() {
        MainActivity main = openMain(new Intent());
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));

        ListView today = main.findViewById(R.id.list_class_manage);
        // Position 1 is the second of today's sessions.
        today.performItemClick(today.getAdapter().getView(1, null, today), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonCatalogActivity.class.getName(), next.getComponent().getClassName());
        // rizhiid must be a session number from 300 to 309, e.g. 306 or 307, and the time extra
        // must equal that row's shown time.
        assertTrue(next.getStringExtra("rizhiid").matches("30\\d"));
        assertEquals(text(today.getAdapter().getView(1, null, today), R.id.txt_lesson_time), next.getStringExtra("time"));

        // The add icon on the first prepared card opens the lesson introduction with flag "lesson"
        // and the teacher id from preferences.
        row(main.findViewById(R.id.recycler_my_prepare), 0).findViewById(R.id.img_add_prepare).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lesson", next.getStringExtra("flag"));
        assertEquals("1", next.getStringExtra("teacherId"));

        main.findViewById(R.id.img_add_lesson).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCourseActivity.class.getName(), next.getComponent().getClassName());
        // The started AddCourseActivity is built so its hosted fragment can be checked; it reuses
        // FragPreLesson with the "add" flag.
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class, next).setup().get();
        Fragment hosted = add.getSupportFragmentManager().findFragmentById(R.id.frame_add_course);
        assertTrue(hosted instanceof FragPreLesson);
        assertEquals("add", hosted.getArguments().getString("flag"));

        // Each pair is a clickable view and the tab index it opens by restarting MainActivity,
        // e.g. linear_more_prepare → id 2, the prepare tab.
        int[][] links = {{R.id.linear_more_manage, 1}, {R.id.linear_more_prepare, 2}, {R.id.linear_more_class, 3}, {R.id.img_header, 4}};
        for (int[] link : links) {
            main.findViewById(link[0]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link[1], next.getIntExtra("id", -1));
        }
        // These links finish this MainActivity as they start the new one.
        assertTrue(main.isFinishing());
        // a class card goes to the 班课 tab as its "more" link does
        row(main.findViewById(R.id.recycler_my_class), 0).performClick();
        // 3 is the same index the class "more" link passes.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("id", -1));
    }

    // 版本更新提示：按手机品牌取版本，对话框，取消后不再提示
    @Test
    public void updatePromptForTheBrandAndCancelStopsIt() {
        // The update flag lets the workbench ask for the store version; the installed version
        // 1.0.0 is set lower than the version the reply gives.
        FragWorkbench.update = true;
        ShadowBuild.setBrand("Xiaomi");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.0";

        MainActivity main = openMain(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt names the newer version, 1.0.7, from the reply for this brand.
        assertEquals("检测到新版本（1.0.7），是否更新？", text(prompt.getWindow().getDecorView(), R.id.txt_content));
        prompt.findViewById(R.id.cons_cancel).performClick();
        idle();
        assertFalse(prompt.isShowing());
        // Cancel both closes the dialog and clears the static flag, which stops later prompts.
        assertFalse(FragWorkbench.update);

        // reset() clears the latest dialog, so a null afterwards means no new prompt was shown.
        ShadowDialog.reset();
        MainActivity.navigation.setSelectedItemId(R.id.navigation_lessons);
        // Switching away and back builds the workbench view again, which would ask again if the
        // flag were still set.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_workbench);   // the workbench view again
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));
        // Half a second gives a late prompt time to appear before checking that none did.
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // 工作台搜索：班级、备课、证书按搜索内容列出（班级分页）；课表页
    @Test
    public void searchListsClassesCoursesAndCertificatesByTheText() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The class page uses the refresh layout from the older smartrefresh package, unlike the
        // certificate page below.
        RecyclerView classes = fragment(search, VpBanJi.class).getView().findViewById(R.id.recycler_class);
        waitFor(() -> classes.getAdapter().getItemCount() == 4);   // page 1 of the five classes
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) fragment(search, VpBanJi.class).getView().findViewById(R.id.sr_refresh)).autoLoadMore();
        // Loading more appends the next page, bringing the count to all five classes.
        waitFor(() -> classes.getAdapter().getItemCount() == 5);

        // The search text goes to every page: no class matches it, one prepared course does, and
        // the text stays in the static SearchActivity.searchContent.
        search(search, "律动");
        // The fragment is looked up again after the search, and the wait checks its view first,
        // since it may not be laid out yet.
        VpBanJi banJi = fragment(search, VpBanJi.class);
        waitFor(() -> banJi.getView() != null
                && banJi.getView().findViewById(R.id.linear_empty).getVisibility() == View.VISIBLE);   // no class by that name
        VpBeiKe beiKe = fragment(search, VpBeiKe.class);
        waitFor(() -> beiKe.getView() != null && ((android.widget.GridView) beiKe.getView().findViewById(R.id.grid_view_prepare)).getAdapter().getCount() == 1);
        assertEquals("律动", SearchActivity.searchContent);

        ((ViewPager) search.findViewById(R.id.vp_search)).setCurrentItem(2);
        idle();
        // Page 2 of the pager is the timetable; the search text does not narrow it, and it lists
        // all 7 sessions of the week.
        RecyclerView timetable = fragment(search, VpKeBiao.class).getView().findViewById(R.id.recycler_lesson_manage_today);
        waitFor(() -> timetable.getAdapter() != null && timetable.getAdapter().getItemCount() == 7);   // the week's sessions

        ((ViewPager) search.findViewById(R.id.vp_search)).setCurrentItem(4);
        // Page 4 is the certificates, where 舞蹈 matches two names, joined in order by commas.
        search(search, "舞蹈");
        GridView certificates = fragment(search, VpAll.class).getView().findViewById(R.id.grid_view_certificate);
        waitFor(() -> "舞蹈教师资格证,高级舞蹈教师证".equals(MineJobsTest.names(certificates)));
        // Tapping position 1 opens the image pager with vp "all", the page it came from.
        certificates.performItemClick(null, 1, 1);
        assertEquals("all", started(search, ImgPagerActivity.class).getStringExtra("vp"));
        search(search, "ZS9");   // no name or number holds it
        View none = fragment(search, VpAll.class).getView();
        SmartRefreshLayout refresh = none.findViewById(R.id.sr_refresh);
        // After refreshing with a text that matches nothing, the layout settles back to None; the
        // empty box then shows instead of the grid.
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, none.findViewById(R.id.linear_empty).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.grid_view_certificate).getVisibility());
    }

    // ==================================================================================================
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Shadows Geocoder.getFromLocation: it ignores the point and maxResults and returns one
         * address whose locality is 北京市, so the weather is asked for that city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    /**
     * Builds each row anew from the adapter and compares its title colour; a title in any other
     * colour counts as unread. An empty list gives true, so callers also check the count.
     */
    public static boolean allRead(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_notice_title);
            if (title.getCurrentTextColor() != 0xFF707070) return false;
        }
        return true;
    }
}
