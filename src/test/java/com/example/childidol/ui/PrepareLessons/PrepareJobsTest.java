/*
 * Follows each prepare job from the first tap to the server's reply. It covers the 备课 tab's list
 * with search and filters, the add-course mode with its library marks, and the detail screen's
 * introduction, catalog and downloads. It also adds a course to the prepared list and removes it.
 * Screens are opened through MainActivity on tab 2 or through AddCourseActivity, and the detail
 * screen is rebuilt from whatever intent a grid tap started. Server changes made within a test,
 * such as library or prepared-list membership, are read back by refreshing. The static helpers are
 * shared with PrepareRulesTest.
 */
package com.example.childidol.ui.PrepareLessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.AjaxLessons.ListInfo;
import com.example.childidol.ui.PlayVideoActivity;
import com.example.childidol.ui.Workbench.AddCourseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The prepare jobs, each from its start to its result on the stand-in's seed. Teacher 1
 * has prepared 55 律动启蒙 (L1, studying), 56 芭蕾基础 (L2, not studied) and 57 街舞入门 (school
 * library, studied); 58 儿歌唱跳 was removed. In the platform list 律动启蒙 and 街舞入门 are in
 * the teacher's library.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareJobsTest extends TestSupport {

    /**
     * The application context, used for package info and for building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every job runs as teacher 1.
        pref("USER_ID", "1");
        // the installed version, as a build gives it (the manifest names none); the workbench compares it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.7";
    }

    // ==================================================================================
    // 备课: 我的课程, 搜索, 筛选（完成/重置）, 下拉上拉, 头像去"我"
    // ==================================================================================
    @Test
    public void prepareTabListsSearchesAndFiltersMyCourses() {
        MainActivity main = openPrepareTab();
        FragPreLesson prepare = fragment(main, FragPreLesson.class);
        View root = prepare.getView();
        GridView grid = root.findViewById(R.id.grid_view_prepare);
        // The default order runs by id from the newest: 57, 56, 55.
        waitFor(() -> names(grid).size() == 3);
        assertEquals("[街舞入门, 芭蕾基础, 律动启蒙]", names(grid).toString());

        // The grid narrows to the single course whose name matches the query.
        search(root, "芭蕾");
        waitFor(() -> names(grid).size() == 1);
        assertEquals("芭蕾基础", names(grid).get(0));
        search(root, "");
        waitFor(() -> names(grid).size() == 3);

        // 课程库: 学校课程库, then 完成
        root.findViewById(R.id.img_more).performClick();
        // Library position 2 is 学校课程库, which holds only 街舞入门.
        pick(root, R.id.constraint_lesson_ku, R.id.recycler_library, 2);
        assertEquals("学校课程库", text(root, R.id.txt_title_ku));
        root.findViewById(R.id.txt_finish).performClick();
        // 完成 closes the panel before the filtered list comes back.
        assertEquals(View.GONE, root.findViewById(R.id.constraint_pop).getVisibility());
        waitFor(() -> names(grid).size() == 1);
        assertEquals("街舞入门", names(grid).get(0));

        // 重置 then 完成: all again; pull down and up keep the three
        root.findViewById(R.id.img_more).performClick();
        root.findViewById(R.id.txt_reset).performClick();
        // Reset puts the library header back to its default label.
        assertEquals("课程库", text(root, R.id.txt_title_ku));
        root.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> names(grid).size() == 3);
        SmartRefreshLayout refresh = root.findViewById(R.id.sr_refresh);
        // Neither loading more nor refreshing changes the three courses.
        refresh.autoLoadMore();
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        // The idle after the state returns to None lets the adapter finish updating before the
        // count.
        idle();
        assertEquals(3, names(grid).size());

        root.findViewById(R.id.img_header).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The avatar opens MainActivity on tab 4, where 备课 is tab 2.
        assertEquals(4, next.getIntExtra("id", 0));
    }

    // ==================================================================================
    // 添加课程: 平台课程（已在课程库的有标记）, 加入课程库再移出
    // ==================================================================================
    @Test
    public void addModeAddsACourseToMyLibraryAndRemovesIt() {
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        idle();
        GridView grid = fragment(add, FragPreLesson.class).getView().findViewById(R.id.grid_view_prepare);
        waitFor(() -> names(grid).size() == 4);
        // Add mode lists the platform's four courses, including 儿歌唱跳, which is absent from the
        // teacher's own list.
        assertEquals("[儿歌唱跳, 街舞入门, 芭蕾基础, 律动启蒙]", names(grid).toString());
        // The marks follow the teacher's library: 街舞入门 and 律动启蒙.
        assertEquals("[false, true, false, true]", marked(grid).toString());

        LessonIntroduceActivity detail = openDetail(add, grid, 2);
        // The platform grid passes the platform id, 13 for 芭蕾基础, not a prepare id.
        assertEquals("13", detail.getIntent().getStringExtra("lessonId"));
        TextView ku = detail.findViewById(R.id.btn_ku);
        // The library label is set from the server's reply, so the test waits for it.
        waitFor(() -> "加入课程库".equals(ku.getText().toString()));
        ku.performClick();
        // Each tap flips the label only after the server answers, and each shows its own toast.
        waitFor(() -> "移出课程库".equals(ku.getText().toString()));
        assertTrue(ShadowToast.showedToast("已加入课程库"));
        ku.performClick();
        waitFor(() -> "加入课程库".equals(ku.getText().toString()));
        assertTrue(ShadowToast.showedToast("已移出课程库"));
    }

    // ==================================================================================
    // 课程详情: 简介页, 目录（点章节去播放）, 海报与附件以自己的名字存到设备
    // ==================================================================================
    @Test
    public void detailShowsIntroductionCatalogAndDownloads() throws Exception {
        MainActivity main = openPrepareTab();
        GridView grid = fragment(main, FragPreLesson.class).getView().findViewById(R.id.grid_view_prepare);
        waitFor(() -> names(grid).size() == 3);
        LessonIntroduceActivity detail = openDetail(main, grid, 2);          // 律动启蒙, prepare 55
        ViewPager pages = detail.findViewById(R.id.vp_introduce);

        // The introduction page loads a URL built from Hash.getIdMD5 of the prepare id 55 with 0,
        // followed by ke=1.
        String url = shadowOf((android.webkit.WebView) page(detail, 0).findViewById(R.id.web_lesson_introduce)).getLastLoadedUrl();
        assertEquals(ConstantValue.BASE + "/index/login/html?id=" + Hash.getIdMD5("55", 0) + "&ke=1", url);

        pages.setCurrentItem(1);
        RecyclerView catalog = page(detail, 1).findViewById(R.id.recycler_catalog);
        // The catalog has two sections; each section's chapters sit in a nested list.
        waitFor(() -> catalog.getAdapter() != null && catalog.getAdapter().getItemCount() == 2);
        RecyclerView second = row(catalog, 1).findViewById(R.id.recycler_chapter);
        assertEquals("第三课 转个圈圈", text(row(second, 0), R.id.txt_lesson));
        row(second, 0).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a chapter starts PlayVideoActivity with that chapter's id and title.
        assertEquals("803", play.getStringExtra("chapterId"));
        assertEquals("第三课 转个圈圈", play.getStringExtra("titleChapter"));

        // Both permissions are granted up front, so the downloads do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pages.setCurrentItem(2);
        View downloads = page(detail, 2);
        RecyclerView files = downloads.findViewById(R.id.recycler_files);
        RecyclerView posters = downloads.findViewById(R.id.recycler_poster);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        assertEquals(1, posters.getAdapter().getItemCount());
        assertEquals("伴奏", text(row(files, 0), R.id.txt_title));
        assertEquals("教案", text(row(files, 1), R.id.txt_title));

        // the device's storage: the downloads and the pictures of the media store
        ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
        ByteArrayOutputStream file = new ByteArrayOutputStream(), picture = new ByteArrayOutputStream();
        // Insert ids count on from this value, so the first insert lands on downloads/1 and the
        // second on images/media/2, where the streams below collect the written bytes.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(Uri.parse("content://media/external/downloads/1"), file);
        resolver.registerOutputStream(Uri.parse("content://media/external/images/media/2"), picture);

        row(files, 1).performClick();
        idle();
        // The download asks for confirmation in a popup; confirming saves the file and then opens
        // it with a view intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_confirm).performClick();
        waitFor(() -> opened(detail) != null);
        // The file is saved under its title plus the extension of the remote file.
        assertEquals("[教案.pdf]", savedNames(resolver).toString());
        // The saved bytes are the server's body for that path.
        assertEquals("placeholder /uploads/seed/plan12.pdf", file.toString("UTF-8"));

        row(posters, 0).performClick();
        waitFor(() -> ShadowToast.showedToast("图片已保存到相册"));
        // The poster is the second insert and is named with digits plus .png.
        assertTrue(savedNames(resolver).get(1).matches("\\d+\\.png"));
        assertTrue(picture.size() > 0);
    }

    // ==================================================================================
    // 加入备课（平台课程）, 移出备课再移回（我的备课）
    // ==================================================================================
    @Test
    public void addsACourseToMyPreparedListAndRemovesIt() {
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        idle();
        GridView platform = fragment(add, FragPreLesson.class).getView().findViewById(R.id.grid_view_prepare);
        waitFor(() -> names(platform).size() == 4);
        LessonIntroduceActivity detail = openDetail(add, platform, 0);        // 儿歌唱跳, removed before
        TextView beike = detail.findViewById(R.id.btn_beike);
        // A course missing from the prepared list offers 加入备课.
        assertEquals("加入备课", beike.getText().toString());
        beike.performClick();
        waitFor(() -> ShadowToast.showedToast("加入备课成功"));

        MainActivity main = openPrepareTab();
        View root = fragment(main, FragPreLesson.class).getView();
        GridView grid = root.findViewById(R.id.grid_view_prepare);
        SmartRefreshLayout refresh = root.findViewById(R.id.sr_refresh);
        waitFor(() -> names(grid).size() == 4);
        // The newly added course heads the list.
        assertEquals("儿歌唱跳", names(grid).get(0));

        LessonIntroduceActivity mine = openDetail(main, grid, names(grid).indexOf("芭蕾基础"));
        TextView remove = mine.findViewById(R.id.btn_beike);
        // When the detail is opened from my list, the library button is hidden and the prepared
        // button offers removal.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_ku).getVisibility());
        assertEquals("移出备课", remove.getText().toString());
        remove.performClick();
        // The label turns to 移回备课 once the server confirms the removal.
        waitFor(() -> "移回备课".equals(remove.getText().toString()));
        assertTrue(ShadowToast.showedToast("已移出备课库"));
        refresh.autoRefresh();
        // The grid drops the course only after a refresh.
        waitFor(() -> names(grid).size() == 3);
        assertTrue(!names(grid).contains("芭蕾基础"));

        remove.performClick();
        waitFor(() -> "移出备课".equals(remove.getText().toString()));
        refresh.autoRefresh();
        // A second tap restores the course, which reappears after refreshing.
        waitFor(() -> names(grid).contains("芭蕾基础"));
    }

    // ==================================================================================
    // 课程详情: 课程已不在 (回复没有 data), 目录页空着
    // ==================================================================================
    @Test
    public void catalogOfAMissingCourseStaysEmpty() {
        // Lesson 99 does not exist, so the reply carries no data.
        Intent intent = new Intent(app, LessonIntroduceActivity.class).putExtra("lessonId", "99").putExtra("teacherId", "1");
        LessonIntroduceActivity detail = Robolectric.buildActivity(LessonIntroduceActivity.class, intent).setup().get();
        ((ViewPager) detail.findViewById(R.id.vp_introduce)).setCurrentItem(1);
        RecyclerView catalog = page(detail, 1).findViewById(R.id.recycler_catalog);
        long replied = System.currentTimeMillis() + 1000;
        // With nothing to wait on, the test gives the reply a second, then checks that the catalog
        // never got an adapter.
        waitFor(() -> System.currentTimeMillis() > replied);
        assertNull(catalog.getAdapter());
    }

    // ==================================================================================
    // helpers
    // ==================================================================================
    static MainActivity openPrepareTab() {
        // Tab 2 is 备课.
        return openMain(new Intent().putExtra("id", 2));
    }

    /** Taps a grid cell and builds the detail screen from the intent it started. */
    static LessonIntroduceActivity openDetail(Activity from, GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The started intent is read from the shadow and must target the detail screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LessonIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        LessonIntroduceActivity detail = Robolectric.buildActivity(LessonIntroduceActivity.class, intent).setup().get();
        // idle lets the detail screen's first requests run.
        idle();
        return detail;
    }

    /** The view of the detail screen's page at index. */
    static View page(LessonIntroduceActivity detail, int index) {
        ViewPager pages = detail.findViewById(R.id.vp_introduce);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<index>; the wait holds
        // until that page exists and has a view.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + index) != null
                && detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + index).getView() != null);
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + index).getView();
    }

    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // Items are ListInfo; this returns their course names in adapter order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((ListInfo) grid.getAdapter().getItem(i)).getCourse_name());
        return names;
    }

    static List<Boolean> marked(GridView grid) {
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds a fresh view for each item; a visible img_selected_pic marks a course that is
            // already in the library.
            marks.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_selected_pic).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    /** Opens a filter header and taps the item at position in its list. */
    static void pick(View root, int header, int list, int position) {
        root.findViewById(header).performClick();
        row(root.findViewById(list), position).performClick();
    }

    /** The file a view intent opened, if one was started. */
    static Uri opened(Activity activity) {
        Intent next;
        // Drains the started activities and returns the data of the first ACTION_VIEW intent;
        // anything before it is consumed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) return next.getData();
        }
        return null;
    }

    static List<String> savedNames(ShadowContentResolver resolver) {
        List<String> names = new ArrayList<>();
        // Display names come back in insert order, so index 1 is the second save.
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
            names.add(s.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        return names;
    }
}
