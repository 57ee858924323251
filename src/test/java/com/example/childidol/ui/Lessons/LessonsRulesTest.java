/*
 * Opens SearchActivity and LessonCatalogActivity under Robolectric straight from Intents, with
 * teacher 1 signed in, and polls with waitFor until the asynchronous replies are shown. The search
 * test runs a pull-up, an unmatched query and a pull-down in that order, then reads the empty
 * view. The catalog test rebinds the course rows and counts the nested chapters and decorations,
 * then reuses the Intent with an unknown id and checks that nothing is listed.
 */
package com.example.childidol.ui.Lessons;

import static com.example.childidol.ui.Lessons.LessonsJobsTest.chapters;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Time.CurrentWeek;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the lessons jobs rest on: the search keeps answering after a pull-up, each catalog row
 * keeps its own chapters, an unknown session gives an empty catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsRulesTest extends TestSupport {

    /**
     * Context used only to build the Intents that open the screens directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Signs in as teacher 1 before each test.
        pref("USER_ID", "1");
    }

    @Test
    public void searchStillAnswersAfterPullUpAndDown() {
        // Search opens for the day at index 1 of this week, the same day LessonsJobsTest reaches
        // through page 0.
        Intent intent = new Intent(app, SearchActivity.class).putExtra("day", new CurrentWeek().getWeekData().get(1).getTime());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(R.id.recycler_course);
        View empty = activity.findViewById(R.id.linear_empty);
        SmartRefreshLayout refresh = activity.findViewById(R.id.sr_refresh);
        // Waits for the first reply, so the later steps act on a filled list.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);

        // The load-more is run to its end first, so the search and the refresh below happen after
        // a finished pull-up.
        refresh.autoLoadMore();
        waitFor(() -> refresh.getState() == RefreshState.None);
        search(activity, "没有这门课");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // pull down repeats the last search
        refresh.autoRefresh();
        // State None marks the refresh as finished before the empty view is checked.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void catalogRowsKeepTheirOwnChaptersAndAnUnknownSessionIsEmpty() {
        Intent intent = new Intent(app, LessonCatalogActivity.class).putExtra("rizhiid", "301").putExtra("time", "");
        // The catalog for session 301 is opened; this test does not check the time.
        LessonCatalogActivity catalog = Robolectric.buildActivity(LessonCatalogActivity.class, intent).setup().get();
        RecyclerView courses = catalog.findViewById(R.id.recycler_catalog);
        // Same wait as in LessonsJobsTest: one course row and its three chapter rows.
        waitFor(() -> courses.getChildCount() == 1 && chapters(courses.getChildAt(0)).getChildCount() == 3);
        // drawn again (scrolling, returning): still the course's three chapters, spaced once
        courses.getAdapter().notifyDataSetChanged();
        waitFor(() -> !courses.isLayoutRequested());
        // A rebind must neither add the chapters again (3 items, not 6) nor add another item
        // decoration, which would double the spacing.
        assertEquals(3, chapters(courses.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(1, chapters(courses.getChildAt(0)).getItemDecorationCount());

        // The same Intent is reused with an id that the data does not hold.
        intent.putExtra("rizhiid", "999");
        LessonCatalogActivity unknown = Robolectric.buildActivity(LessonCatalogActivity.class, intent).setup().get();
        RecyclerView none = unknown.findViewById(R.id.recycler_catalog);
        // No visible change can be waited for, so one second of wall time is given to the reply
        // before the adapter is checked for zero items.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertEquals(0, none.getAdapter().getItemCount());
    }
}
