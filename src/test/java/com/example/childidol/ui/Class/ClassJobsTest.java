/*
 * End-to-end Robolectric tests for the 班课 tab. Each test opens MainActivity, waits for the
 * workbench to store its platform data, switches to the class tab and checks the screens against
 * the StandInServer's seed. Lists fill asynchronously, so each assertion on a list follows a
 * waitFor on its item count, and rows are reached through row, which scrolls and waits for
 * binding. Detail and video screens are built with Robolectric from the intent the clicked row
 * started. The static helpers at the bottom are reused by ClassRulesTest.
 */
package com.example.childidol.ui.Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.ui.PlayVideoActivity;
import com.example.childidol.ui.Workbench.FragWorkbench;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The jobs of the 班课 tab, each from the tab to its result on the stand-in's seed
 * (teacher 1: classes 小一班 小二班 中一班 大一班 大二班; 小二班 teaches 芭蕾基础, whose chapter 811
 * 第一课 站姿 has the video 一位脚 and is not prepared yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest extends TestSupport {

    /**
     * Every test acts as user 1; FragWorkbench.update is static, so it is set to a known value
     * before each test rather than keeping what earlier code left.
     */
    @Before
    public void setUp() {
        pref("USER_ID", "1");
        FragWorkbench.update = false;
    }

    // ==================================================================================
    // 班课: 我的班级, 每页四个, 下拉刷新, 上拉加载; 按班级名搜索, 没有则显示空页
    // ==================================================================================
    @Test
    public void classTabPagesMyClassesAndSearchesByName() {
        FragClass tab = openClassTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_class);
        SmartRefreshLayout refresh = tab.getView().findViewById(R.id.sr_refresh);
        View empty = tab.getView().findViewById(R.id.linear_empty);
        // The first page shows four classes; further pages arrive only through a pull up.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        View first = row(list, 0);
        assertEquals("小一班", text(first, R.id.txt_class_name));
        assertEquals("总校区舞蹈室A", text(first, R.id.txt_lesson_address));
        assertEquals("授课中", text(first, R.id.txt_class_state));
        // Progress is given as done and total, 1 of 12 here, and the ProgressBar's progress
        // matches the done count.
        assertEquals("1", text(first, R.id.txt_progress));
        assertEquals("12", text(first, R.id.txt_progress_sum));
        assertEquals(1, ((ProgressBar) first.findViewById(R.id.progress_lesson)).getProgress());
        // Row 1 of the card's list_week is its Wednesday entry, and row 1 of that day's list_hour
        // is its second time slot.
        View wednesday = row(first.findViewById(R.id.list_week), 1);
        assertEquals("星期三", text(wednesday, R.id.txt_week));
        assertEquals("16:00-16:45", text(row(wednesday.findViewById(R.id.list_hour), 1), R.id.txt_hour));

        // A pull up appends the next page: four plus one more class gives five, and the fifth, at
        // index 4, shows 已移除; the pull down that follows reloads only the first page, back to
        // four.
        pull(refresh, true);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("已移除", text(row(list, 4), R.id.txt_class_state));
        pull(refresh, false);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // The search matches names that contain the text: 二班 gives 小二班 and 大二班, with 大二班 second,
        // while 三班 gives no row, so linear_empty is shown.
        search(tab.getView(), "二班");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("大二班", text(row(list, 1), R.id.txt_class_name));
        search(tab.getView(), "三班");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ==================================================================================
    // 筛选: 五个下拉来自后台, 完成则按所选查询, 重置清空, 点阴影关闭面板
    // ==================================================================================
    @Test
    public void filtersFromTheStandInApplyResetAndClose() {
        FragClass tab = openClassTab();
        View v = tab.getView(), pop = v.findViewById(R.id.constraint_pop);
        RecyclerView list = v.findViewById(R.id.recycler_class), campus = v.findViewById(R.id.recycler_campus);
        // The filter options come from their own request, so the wait covers both the class list
        // and the three campuses; the other option lists are read right after with no wait of
        // their own.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && campus.getAdapter().getItemCount() == 3);
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.recycler_level)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) v.findViewById(R.id.recycler_time)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) v.findViewById(R.id.recycler_room)).getAdapter().getItemCount());
        // The week group holds a placeholder row followed by seven days, eight rows, with row 7
        // the Sunday that ClassRulesTest picks.
        assertEquals(8, ((RecyclerView) v.findViewById(R.id.recycler_week)).getAdapter().getItemCount());

        v.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, pop.getVisibility());
        v.findViewById(R.id.constraint_campus).performClick();
        idle();
        assertEquals(View.VISIBLE, campus.getVisibility());
        // Picking row 2 sets the campus title to 東校区's text 东校区 and closes that drop-down, but the
        // class list is not reloaded until 完成 is clicked.
        row(campus, 2).performClick();
        assertEquals("东校区", text(v, R.id.txt_title_campus));
        assertEquals(View.GONE, campus.getVisibility());
        v.findViewById(R.id.txt_finish).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 2);          // 小二班, 中一班
        assertEquals("中一班", text(row(list, 1), R.id.txt_class_name));

        // a choice closed by the shadow instead of 完成 changes nothing yet
        v.findViewById(R.id.img_more).performClick();
        v.findViewById(R.id.constraint_level).performClick();
        idle();
        row(v.findViewById(R.id.recycler_level), 3).performClick();     // L3
        // Closing by view_empty1 hides the panel without a query, so the list keeps its two rows
        // even though L3 is picked.
        v.findViewById(R.id.view_empty1).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        v.findViewById(R.id.img_more).performClick();
        // Reset restores each title to its placeholder (授课地点, 级别); 完成 then queries with no filter
        // and all four classes return.
        v.findViewById(R.id.txt_reset).performClick();
        assertEquals("授课地点", text(v, R.id.txt_title_campus));
        assertEquals("级别", text(v, R.id.txt_title_level));
        v.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // L3 picked, then the options come again with one level only: the next load leaves the level out
        v.findViewById(R.id.img_more).performClick();
        v.findViewById(R.id.constraint_level).performClick();
        idle();
        row(v.findViewById(R.id.recycler_level), 3).performClick();
        // The options reply is fed straight to the tab's handler and leaves only L1 in the level
        // list, so the L3 picked at index 3 no longer exists and 完成 queries without a level,
        // giving all four classes.
        Message fewer = Message.obtain();
        fewer.obj = "{\"code\":1,\"data\":{\"course_level\":[{\"id\":\"1\",\"levelname\":\"L1\"}]}}";
        // HttpHandlerSelectList is an inner class, so it is created on this tab instance, and
        // handleMessage runs at once on the test thread.
        tab.new HttpHandlerSelectList().handleMessage(fewer);
        v.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    // ==================================================================================
    // 班级详情: 每周上课时间, 课程及章节 (日期, 备课状态); 点章节看视频
    // ==================================================================================
    @Test
    public void classDetailShowsTheWeekAndTheCoursesChapters() {
        LessonIntroduceActivity detail = openDetail(openClassTab(), 0);   // 小一班
        RecyclerView week = detail.findViewById(R.id.recycler_week), courses = detail.findViewById(R.id.recycler_lesson);
        // 小一班 has two weekly days and one course.
        waitFor(() -> week.getAdapter().getItemCount() == 2 && courses.getAdapter().getItemCount() == 1);

        View wednesday = row(week, 1);
        assertEquals("每周三", text(wednesday, R.id.txt_week));
        assertEquals(2, ((RecyclerView) wednesday.findViewById(R.id.recycler_hour)).getAdapter().getItemCount());
        View course = row(courses, 0);
        assertEquals("律动启蒙", text(course, R.id.txt_lesson));
        RecyclerView chapters = course.findViewById(R.id.recycler_chapter);
        View first = row(chapters, 0);
        assertEquals("第一课 小手拍拍", text(first, R.id.txt_chapter_name));
        assertEquals("已备课", text(first, R.id.txt_status));
        assertEquals("未备课", text(row(chapters, 1), R.id.txt_status));
        // SimpleDateFormat uses the default time zone, so the expected text is today's date as the
        // test's clock sees it, in the same MM月dd日 form the row shows.
        String today = new SimpleDateFormat("MM月dd日").format(new Date());
        assertEquals(today, text(row(chapters, 2), R.id.txt_lesson_time));   // session 306 is today's

        first.performClick();
        // The click starts PlayVideoActivity at once, so no wait is needed before reading the
        // intent and its four string extras.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("801", next.getStringExtra("chapterId"));
        assertEquals("0", next.getStringExtra("anchorId"));
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("status"));
    }

    // ==================================================================================
    // 章节视频: 列出章节的视频, 播放一个; 未上的章节由此记为已备课
    // ==================================================================================
    @Test
    public void chapterVideoPlaysAndMarksTheChapterPrepared() {
        LessonIntroduceActivity detail = openDetail(openClassTab(), 1);   // 小二班
        RecyclerView courses = detail.findViewById(R.id.recycler_lesson);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        View standing = row((RecyclerView) row(courses, 0).findViewById(R.id.recycler_chapter), 0);
        assertEquals("未备课", text(standing, R.id.txt_status));
        standing.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();

        // Built from the started intent, so the video screen gets exactly the extras the detail
        // sent.
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, next).setup().get();
        RecyclerView videos = video.findViewById(R.id.recycler_video);
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        assertEquals("第一课 站姿", ((TextView) video.findViewById(R.id.title)).getText().toString());
        View row = row(videos, 0);
        assertEquals("一位脚", text(row, R.id.txt_title_achor));
        row.performClick();
        idle();
        VideoView player = video.findViewById(R.id.video_view);
        // Only the end of the URI is checked, so the server's host and port can vary.
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/uploads/seed/ballet.mp4"));
        assertTrue(player.isPlaying());
        // The row is fetched again after the click, and its title must now show the color
        // 0xFFFF8A00.
        assertEquals(0xFFFF8A00, ((TextView) row(videos, 0).findViewById(R.id.txt_title_achor)).getCurrentTextColor());

        // the stand-in now has the chapter prepared: a new detail shows it
        waitFor(() -> "已备课".equals(firstChapterStatus(detail.getIntent())));
    }

    // ==================================================================================
    // helpers
    // ==================================================================================
    /** The 班课 tab after the workbench has stored the platform data, as a user reaches it. */
    static FragClass openClassTab() {
        // The extra flag=login_success opens the main screen; the wait for five PLATFORM_ARRAY
        // entries makes sure the workbench has stored its platform data before the tab is chosen.
        MainActivity main = openMain(new Intent().putExtra("flag", "login_success"));
        waitFor(() -> prefList("PLATFORM_ARRAY").size() == 5);
        // navigation is a static field of MainActivity; selecting the class item swaps the shown
        // fragment, and idle lets that transaction run before shown reads it.
        MainActivity.navigation.setSelectedItemId(R.id.navigation_class);
        idle();
        return (FragClass) shown(main);
    }

    static LessonIntroduceActivity openDetail(FragClass tab, int position) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_class);
        // The position counts within the first page, so the wait is for its four rows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(list, position).performClick();
        // The row click must start LessonIntroduceActivity at once; the helper checks the target
        // and builds the detail from that intent.
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(LessonIntroduceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LessonIntroduceActivity.class, next).setup().get();
    }

    static String firstChapterStatus(Intent detail) {
        // Each call builds a new detail from the same intent, so the status comes from a new
        // request rather than the screen already loaded; a waitFor around it repeats this until
        // the server reports the change.
        LessonIntroduceActivity again = Robolectric.buildActivity(LessonIntroduceActivity.class, detail).setup().get();
        RecyclerView courses = again.findViewById(R.id.recycler_lesson);
        waitFor(() -> courses.getAdapter().getItemCount() == 1);
        return text(row((RecyclerView) row(courses, 0).findViewById(R.id.recycler_chapter), 0), R.id.txt_status);
    }

    /** Pulls up (load more) or down (refresh) once the previous pull has settled. */
    static void pull(SmartRefreshLayout refresh, boolean up) {
        // autoLoadMore and autoRefresh report whether a pull started; waiting for
        // RefreshState.None first keeps a pull that is still settling from failing the assertion.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(up ? refresh.autoLoadMore() : refresh.autoRefresh());
    }
}
