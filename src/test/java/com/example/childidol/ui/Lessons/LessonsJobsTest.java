/*
 * Drives the lessons tab of MainActivity and the screens it opens under Robolectric: the week
 * pages, the calendar, search, the session catalog, the lesson start screen and full-screen video.
 * Each test sets preferences, opens a screen with an Intent, then polls with waitFor until the
 * asynchronous replies have redrawn the views before it asserts. Navigation is checked by reading
 * the next started Intent from the shadow of the launching activity and, where the flow goes on,
 * building the next activity from that same Intent. The week list filled in setUp supplies the
 * dates the screens are compared against, with index 0 as Sunday, 1 as Monday and 5 as Friday. The
 * chapters helper is also imported statically by LessonsRulesTest.
 */
package com.example.childidol.ui.Lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.MainActivity;
import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Calendar.simple.SimpleMonthView;
import com.example.childidol.Tools.Calendar.simple.SimpleWeekView;
import com.example.childidol.Tools.Time.CurrentWeek;
import com.example.childidol.ui.Lessons.ViewPager.VpFriday;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of the lessons tab, each from its start to its result on the stand-in's seed
 * (teacher 1: session 304 = 小二班 芭蕾基础 on this week's Friday 10:00; session 301 = 小一班 律动启蒙
 * on Monday 09:00, chapter 801 with the anchors 热身 (audio) and 律动 (video)).
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsJobsTest extends TestSupport {

    /**
     * Application context used only to build Intents for screens opened directly, without going
     * through MainActivity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This week's days as CurrentWeek reports them; tests read a day's date with getTime() to
     * build or check the "time" and "day" extras, e.g. Friday's date plus " 10:00".
     */
    private List<CurrentWeek.DayBean> week;

    /**
     * Runs before each test: signs in as teacher 1 through the USER_ID preference, captures this
     * week's days, and makes every media source report a 60000 ms length with no preparation
     * delay.
     */
    @Before
    public void setUp() {
        pref("USER_ID", "1");
        week = new CurrentWeek().getWeekData();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // ==================================================================================
    // 点播课程: 本周各天的课表页, 按时段列出课次, 下拉刷新
    // ==================================================================================
    @Test
    public void weekPageListsTheDaysSessionsByHour() {
        // The lessons tab is reached through MainActivity's extras, and the Friday page is then
        // taken from FragLessons' child fragments.
        MainActivity main = openLessonsTab();
        VpFriday friday = page(lessons(main), VpFriday.class);
        ListView list = friday.getView().findViewById(R.id.list_hour_lesson);
        // The hours fill asynchronously, so wait until row 2 exists and its card is visible;
        // getView with a null convertView builds a fresh row from the adapter, which works whether
        // or not that row is on screen.
        waitFor(() -> list.getAdapter().getCount() > 2 && cardShown(list, 2));

        // Row 2 holds 10:00, matching session 304 on Friday at 10:00, while row 0 has no session.
        View ten = list.getAdapter().getView(2, null, list);
        assertEquals("10:00", text(ten, R.id.txt_hour_selected));
        assertEquals("小二班", text(ten, R.id.txt_class_name));
        assertEquals("芭蕾基础", text(ten, R.id.txt_lesson_name));
        // an hour without a lesson has no card to tap
        View eight = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, eight.findViewById(R.id.constraint_hour).getVisibility());

        // Tapping the card's button must start LessonCatalogActivity with the session id in
        // "rizhiid" and the date and hour in "time".
        ten.findViewById(R.id.txt_click).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonCatalogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("304", next.getStringExtra("rizhiid"));
        assertEquals(week.get(5).getTime() + " 10:00", next.getStringExtra("time"));

        // pull down: the page asks again (now for a teacher with no sessions)
        pref("USER_ID", "2");
        ((SmartRefreshLayout) friday.getView().findViewById(R.id.sr_refresh)).autoRefresh();
        // USER_ID is switched before autoRefresh, so the card disappears only if the refresh sends
        // a new request with the current preference instead of reusing the earlier reply.
        waitFor(() -> !cardShown(list, 2));
    }

    // ==================================================================================
    // 日历: 周视图 SimpleWeekView / 月视图 SimpleMonthView, 选中的日子有页面就显示它
    // ==================================================================================
    @Test
    public void calendarDayShowsThatDaysPage() {
        FragLessons lessons = lessons(openLessonsTab());
        CalendarView calendar = lessons.getView().findViewById(R.id.calendar_view);
        ViewPager pages = lessons.getView().findViewById(R.id.vp_lessons);
        // The calendar's first child is the view that draws the cells and receives the taps; it is
        // a SimpleWeekView at start.
        View painter = calendar.getChildAt(0);
        assertTrue(painter instanceof SimpleWeekView);

        // Week cells are counted from Sunday as 0, so cell 1 is Monday and cell 6 Saturday; the
        // asserted pager positions are 0 for Monday and 2 for Saturday.
        tapCell(painter, 1);                                   // this week's Monday
        assertEquals(0, pages.getCurrentItem());
        tapCell(painter, 6);                                   // Saturday
        assertEquals(2, pages.getCurrentItem());
        tapCell(painter, 0);                                   // Sunday has no page: stays
        assertEquals(2, pages.getCurrentItem());

        // Clicking txt_calendar_mode swaps the painter for a SimpleMonthView, so the child has to
        // be fetched again.
        lessons.getView().findViewById(R.id.txt_calendar_mode).performClick();
        painter = calendar.getChildAt(0);
        assertTrue(painter instanceof SimpleMonthView);
        // the month of the selected Sunday, from the Sunday on or before its 1st
        LocalDate sunday = LocalDate.parse(week.get(0).getTime());
        LocalDate first = sunday.withDayOfMonth(1);
        // getValue() runs from Monday 1 to Sunday 7, so % 7 gives the days back to that Sunday,
        // and 0 when the 1st is itself a Sunday. For example, if the 1st is a Wednesday (3),
        // gridStart is three days earlier, and a Friday on the 10th lies 12 days after it: cell
        // 12, which tapCell puts at column 5, row 1.
        LocalDate gridStart = first.minusDays(first.getDayOfWeek().getValue() % 7);
        tapCell(painter, (int) ChronoUnit.DAYS.between(gridStart, LocalDate.parse(week.get(5).getTime())));
        assertEquals(1, pages.getCurrentItem());               // Friday
    }

    // ==================================================================================
    // 搜索当天课程: 文字进, 相符课次出; 没有则显示空页
    // ==================================================================================
    @Test
    public void searchFindsTheShownDaysSessions() {
        // Page 0 is selected first, so the search opens for that page's day, which the "day" extra
        // shows to be week.get(1), Monday.
        MainActivity main = openLessonsTab();
        FragLessons lessons = lessons(main);
        ((ViewPager) lessons.getView().findViewById(R.id.vp_lessons)).setCurrentItem(0);
        lessons.getView().findViewById(R.id.linear_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(week.get(1).getTime(), next.getStringExtra("day"));

        // SearchActivity is built from the captured Intent so it gets the same "day" extra; the
        // wait that follows needs it to list results before any text is entered.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, next).setup();
        SearchActivity search = controller.get();
        RecyclerView results = search.findViewById(R.id.recycler_course);
        View empty = search.findViewById(R.id.linear_empty);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);

        // search() enters the text; a query that matches nothing must reveal linear_empty.
        search(search, "没有这门课");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The name of session 301's first chapter narrows the list to one card, Monday's 09:00
        // class, whose progress reads a count out of 12.
        search(search, "小手拍拍");
        waitFor(() -> empty.getVisibility() == View.GONE && results.getChildCount() == 1);
        View card = results.getChildAt(0);
        assertEquals("小一班", text(card, R.id.txt_class_name));
        assertEquals("09:00", text(card, R.id.txt_time));
        assertTrue(text(card, R.id.txt_progress).matches("\\d+/12"));

        // back on the page after a pull-up: it asks again (now for a teacher with no sessions)
        SmartRefreshLayout refresh = search.findViewById(R.id.sr_refresh);
        // A load-more is run to completion first, so the later refetch happens after a pull-up.
        refresh.autoLoadMore();
        waitFor(() -> refresh.getState() == RefreshState.None);
        pref("USER_ID", "2");
        // The controller is cycled through pause, stop, restart and resume; with USER_ID now 2,
        // the empty view appears only if coming back sends a fresh request.
        controller.pause().stop().restart().resume();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    // ==================================================================================
    // 课次目录: 课次的课程和章节, 点章节开始上课
    // ==================================================================================
    @Test
    public void catalogListsTheSessionsChaptersAndOpensOne() {
        // The catalog is opened directly for session 301 on Monday at 09:00, without the week
        // page.
        Intent intent = new Intent(app, LessonCatalogActivity.class)
                .putExtra("rizhiid", "301").putExtra("time", week.get(1).getTime() + " 09:00");
        LessonCatalogActivity catalog = Robolectric.buildActivity(LessonCatalogActivity.class, intent).setup().get();
        RecyclerView courses = catalog.findViewById(R.id.recycler_catalog);
        // Both the outer list and the nested chapter list fill asynchronously, so the wait covers
        // one course row and three chapter rows.
        waitFor(() -> courses.getChildCount() == 1 && chapters(courses.getChildAt(0)).getChildCount() == 3);

        View course = courses.getChildAt(0);
        assertEquals("律动启蒙", text(course, R.id.txt_lesson));
        View first = chapters(course).getChildAt(0);
        assertEquals("第一课 小手拍拍", text(first, R.id.txt_chapter_name));
        assertEquals("已授课", text(first, R.id.txt_status));
        assertEquals("未授课", text(chapters(course).getChildAt(1), R.id.txt_status));

        // the course title is no chapter: nothing opens
        course.findViewById(R.id.txt_lesson).performClick();
        // getNextStartedActivity gives null when nothing has been started since the last read.
        assertNull(shadowOf(catalog).getNextStartedActivity());

        first.performClick();
        Intent next = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LessonStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("801", next.getStringExtra("chapterId"));
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("301", next.getStringExtra("teacher_course_list_id"));
        assertEquals("1", next.getStringExtra("status"));
    }

    // ==================================================================================
    // 开始上课: 课次信息, 章节锚点 (课件页, 音频, 视频); 视频全屏播放
    // ==================================================================================
    @Test
    public void lessonStartShowsTheAnchorsAndPlaysAVideoFullScreen() {
        // Lesson start is opened for chapter 801 of session 301, with anchorId "0" and flag
        // "introduce".
        Intent intent = new Intent(app, LessonStartActivity.class).putExtra("flag", "introduce")
                .putExtra("chapterId", "801").putExtra("anchorId", "0").putExtra("type", "1")
                .putExtra("status", "1").putExtra("teacher_course_list_id", "301");
        LessonStartActivity start = Robolectric.buildActivity(LessonStartActivity.class, intent).setup().get();
        RecyclerView anchors = start.findViewById(R.id.recycler_start);
        // The wait needs both the header's class name and the two anchors to be present before any
        // row is read.
        waitFor(() -> "小一班".equals(text(start.getWindow().getDecorView(), R.id.txt_class_name)) && anchors.getAdapter().getItemCount() == 2);

        // row() gives the view at an adapter position; row 0 is the audio anchor and row 1 the
        // video anchor.
        View warmUp = row(anchors, 0), video = row(anchors, 1);
        assertEquals("热身", text(warmUp, R.id.txt_title));
        assertEquals(View.VISIBLE, warmUp.findViewById(R.id.linear_audio).getVisibility());
        // an anchor without courseware has no video block to open
        assertEquals(View.GONE, warmUp.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.linear_audio).getVisibility());

        // Tapping the video block starts FullScreenVideoActivity with the file location in
        // "fileID", which is checked only by its path ending.
        video.findViewById(R.id.rl_video).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("fileID").endsWith("/uploads/seed/rhythm.mp4"));

        // The full-screen activity is built from that Intent; the VideoView's shadow records the
        // URI it was given, which must equal fileID unchanged.
        FullScreenVideoActivity full = Robolectric.buildActivity(FullScreenVideoActivity.class, next).setup().get();
        VideoView player = full.findViewById(R.id.video_view);
        assertEquals(next.getStringExtra("fileID"), shadowOf(player).getVideoURIString());
    }

    // ==================================================================================
    // 开始上课: 一次放一行; 在放的一行滚出屏幕后点另一行, 它暂停, 点回来接着放; 回复重画时
    //    声音停下; 换下的和离开页面时的播放器都已释放 (章节 841 的两个锚点都有音频)
    // ==================================================================================
    @Test
    public void lessonStartPlaysOneRowAtATimeAndReleasesItsPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created during the test adds its shadow here, so states can be counted
        // across all players, including the ones that were replaced.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(app, LessonStartActivity.class).putExtra("chapterId", "841").putExtra("anchorId", "0")
                .putExtra("type", "1").putExtra("teacher_course_list_id", "301");
        ActivityController<LessonStartActivity> controller = Robolectric.buildActivity(LessonStartActivity.class, intent).setup();
        LessonStartActivity start = controller.get();
        RecyclerView anchors = start.findViewById(R.id.recycler_start);
        waitFor(() -> "小一班".equals(text(start.getWindow().getDecorView(), R.id.txt_class_name)) && anchors.getAdapter().getItemCount() == 2);

        // Before the other row is tapped, a null view holder confirms that the row which was
        // playing has left the layout.
        play(row(anchors, 0));
        play(row(anchors, 1));                         // row 0 is off screen: paused
        assertNull(anchors.findViewHolderForLayoutPosition(0));
        play(row(anchors, 0));                         // resumed; row 1, off screen, paused
        assertNull(anchors.findViewHolderForLayoutPosition(1));
        // After the three taps exactly one player runs and one is paused, so two rows never play
        // together.
        assertEquals(1, count(players, ShadowMediaPlayer.State.STARTED));
        assertEquals(1, count(players, ShadowMediaPlayer.State.PAUSED));

        RecyclerView.Adapter<?> shown = anchors.getAdapter();
        // getShow("301") reloads the session and puts in a new adapter; a different adapter
        // instance marks the redraw, after which no player may still be started.
        start.getShow("301");
        waitFor(() -> anchors.getAdapter() != shown);
        assertEquals(0, count(players, ShadowMediaPlayer.State.STARTED));

        // Destroying after pause and stop, then idling, must leave every captured player in END,
        // the state a player reaches after release().
        controller.pause().stop().destroy();
        idle();
        assertEquals(players.size(), count(players, ShadowMediaPlayer.State.END));
    }

    // ==================================================================================
    // 开始上课: 回复到达前就离开页面
    // ==================================================================================
    @Test
    public void leavingLessonStartBeforeItsRepliesArrive() {
        Intent intent = new Intent(app, LessonStartActivity.class).putExtra("chapterId", "801").putExtra("anchorId", "0")
                .putExtra("type", "1").putExtra("teacher_course_list_id", "301");
        // The activity is created and destroyed at once, before any reply can be handled.
        Robolectric.buildActivity(LessonStartActivity.class, intent).create().destroy();
        // One second of wall time lets the replies arrive after destroy; the test passes as long
        // as handling them raises nothing.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
    }

    // ==================================================================================
    // helpers
    // ==================================================================================
    /**
     * Taps a row's play icon and runs what follows with the clock moving 1 ms after each task: the
     * seek bar's update polls again at once while the position is 0, which a still clock never ends.
     */
    static void play(View row) {
        row.findViewById(R.id.img_play_audio).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time instead of idling the looper in one go, so the clock can move
        // between them.
        while (!looper.isIdle()) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /**
     * Counts the captured players whose current state is the given one.
     */
    static long count(List<ShadowMediaPlayer> players, ShadowMediaPlayer.State state) {
        return players.stream().filter(p -> p.getState() == state).count();
    }

    /**
     * The extra FRAG_ITEM_POSITION 1 selects the lessons tab; openMain does the launch.
     */
    private MainActivity openLessonsTab() {
        return openMain(new Intent().putExtra("FRAG_ITEM_POSITION", 1).putExtra("id", 1));
    }

    /**
     * Finds FragLessons among MainActivity's top-level fragments and fails the test with an
     * AssertionError when it is absent.
     */
    static FragLessons lessons(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragLessons) return (FragLessons) f;
        }
        throw new AssertionError("no lessons tab");
    }

    /**
     * Searches the lessons fragment's child fragments, where the week pages live, and returns the
     * first one of the given type.
     */
    static <T extends Fragment> T page(FragLessons lessons, Class<T> type) {
        for (Fragment f : lessons.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Builds a fresh row for the position from the adapter, so the answer follows the adapter's
     * current data and not what is drawn.
     */
    static boolean cardShown(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.constraint_hour).getVisibility() == View.VISIBLE;
    }

    /**
     * The nested RecyclerView inside a catalog course row that lists that course's chapters.
     */
    static RecyclerView chapters(View course) {
        return course.findViewById(R.id.recycler_chapter);
    }

    /**
     * Taps a calendar cell by index, counted left to right and top to bottom in a 7-column grid;
     * it waits for layout first, since a zero width would put every tap at x 0.
     */
    static void tapCell(View painter, int cell) {
        waitFor(() -> painter.getWidth() > 0);
        // Column width is a seventh of the view and row height is taken as 48 dp; at density 2 a
        // row is 96 px, so cell 9 lands at 2.5 column widths across and 144 px down.
        float w = painter.getWidth() / 7f, h = 48 * painter.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP is sent at the cell's centre, with its down time and event time both
        // set to now.
        painter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h, 0));
        // idle() then runs the work the tap posted, so the pager's position can be read right
        // after.
        idle();
    }
}
