/*
 * Checks the error and edge paths under the workbench with Robolectric: an empty user id that
 * leads to the login page, a refused location permission and a weather reply without a forecast,
 * the version prompt by brand and installed version, and the points page for a teacher the server
 * does not know. setUp resets USER_ID and the static FragWorkbench.update as WorkbenchJobsTest
 * does. started drains the activity's recorded intents until one matches, which lets waitFor poll
 * for an intent that an async reply starts.
 */
package com.example.childidol.ui.Workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Time.CurrentTime;
import com.example.childidol.ui.Login.LoginActivity;
import com.example.childidol.ui.Workbench.ViewPager.VpJiFen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The rules and error paths the workbench jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchRulesTest extends TestSupport {

    @Before
    public void setUp() {
        pref("USER_ID", "1");
        FragWorkbench.update = false;
    }

    // 平台请求没有老师（未登录）：服务器答"登录超时"，记为未登录并打开登录页
    @Test
    public void loginTimeoutSendsTheUserToLogin() {
        // An empty USER_ID sends a platform request with no teacher, which the server answers with
        // a login timeout.
        pref("USER_ID", "");
        MainActivity main = openMain(new Intent());
        waitFor(() -> started(main, i -> i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())));
        // The stored status defaults to true here, so false shows the app wrote "not logged in".
        assertFalse(app().getSharedPreferences("LOGINSTATUS", Context.MODE_PRIVATE).getBoolean("LOGINSTATUS", true));
    }

    // 拒绝定位权限：不请求天气，头部保持默认温度和本机星期；天气答复没有预报时不改动头部
    @Test
    public void refusedLocationAndAReplyWithoutForecastKeepTheDefaults() {
        MainActivity main = openMain(new Intent());
        FragWorkbench workbench = (FragWorkbench) shown(main);
        // Calls the permission callback directly with request code 1 and both permissions denied,
        // so no weather request follows.
        workbench.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));
        // 20 is the header's default temperature, kept when no weather arrives.
        assertEquals("20", text(main, R.id.txt_temp));
        assertEquals(CurrentTime.getWeek(), text(main, R.id.txt_week));

        Message reply = Message.obtain();
        // Code 1 with a temperature but no forecast entry; the handler must leave the header as it
        // was.
        reply.obj = "{\"code\":1,\"msg\":\"\",\"data\":{\"wendu\":\"31\"}}";
        workbench.new HttpHandlerWeather().handleMessage(reply);
        assertEquals("20", text(main, R.id.txt_temp));
    }

    // 版本：商店版本与已装版本相同不提示；其他品牌取"线下"版本，"更新"打开下载地址
    @Test
    public void sameVersionNoPromptAndOtherBrandsDownload() {
        FragWorkbench.update = true;
        ShadowBuild.setBrand("Xiaomi");
        // An installed version equal to the store's 1.0.7 gives no dialog, checked after half a
        // second of idle time.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.7";
        MainActivity main = openMain(new Intent());
        waitFor(() -> "阳光幼儿园".equals(text(main, R.id.txt_school)));
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());

        // A brand with no store of its own takes the offline version; with 1.0.0 installed, the
        // prompt appears and "update" must start an ACTION_VIEW intent with a download address.
        ShadowBuild.setBrand("Pixel");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.0";
        MainActivity other = openMain(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cons_sure).performClick();
        waitFor(() -> started(other, i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null));
    }

    // 积分页：服务器不认这位老师（会话已失效），个人信息答复没有 data，页面留空
    @Test
    public void pointsPageWithATeacherTheServerDoesNotKnow() {
        // Teacher 99 is not in the seed, so the personal-info reply has no data.
        pref("USER_ID", "99");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((ViewPager) search.findViewById(R.id.vp_search)).setCurrentItem(3);
        idle();
        View points = fragment(search, VpJiFen.class).getView();
        RecyclerView types = points.findViewById(R.id.recycler_points_type), records = points.findViewById(R.id.recycler_points_list);
        long replies = System.currentTimeMillis() + 1000;   // time for the personal-info reply as well
        // Both adapters being set is not enough; the extra second lets the separate personal-info
        // reply arrive before the rank is read.
        waitFor(() -> types.getAdapter() != null && records.getAdapter() != null && System.currentTimeMillis() > replies);
        // With no data, the rank text stays empty.
        assertEquals("", text(points, R.id.txt_rank));
    }

    // whether the activity has started an intent that matches
    static boolean started(android.app.Activity activity, Predicate<Intent> match) {
        // getNextStartedActivity removes each intent it returns, so intents read before a match
        // are used up; an empty queue ends the loop with false.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (match.test(i)) return true;
        }
        return false;
    }
}
