/*
 * Robolectric tests for edge rules of the 班课 screens, reusing openClassTab and firstChapterStatus
 * from ClassJobsTest. Some tests run the real screens against the StandInServer seed. Others build
 * an adapter on a bare Activity, bind view holders by hand and read the bound views, with no
 * network or RecyclerView involved. Tests that expect a reply to leave a screen empty have no
 * change to wait for, so they wait a fixed second of wall-clock time while the looper advances,
 * then check that nothing arrived.
 */
package com.example.childidol.ui.Class;

import static com.example.childidol.ui.Class.ClassJobsTest.firstChapterStatus;
import static com.example.childidol.ui.Class.ClassJobsTest.openClassTab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Adapter.Classes.RecycleAdapterClass;
import com.example.childidol.Tools.Adapter.Classes.RecyclerAdapterSelect;
import com.example.childidol.entity.Classes.ListClass;
import com.example.childidol.entity.SelectList.ListSelect;
import com.example.childidol.ui.PlayVideoActivity;
import com.example.childidol.ui.Workbench.FragWorkbench;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules the 班课 jobs rest on: the tab opens before the workbench stored its platform data,
 * the week filter's Sunday and placeholder, each filter group opening on its own title, a class
 * card's progress past 100 lessons, a class that is not the teacher's, and which chapters a video
 * marks prepared.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRulesTest extends TestSupport {

    @Before
    public void setUp() {
        // Same start as ClassJobsTest: user 1, and the static FragWorkbench.update set to a known
        // value.
        pref("USER_ID", "1");
        FragWorkbench.update = false;
    }

    @Test
    public void tabOpensWithoutStoredPlatformData() {
        // Clearing the PLATFORM_ARRAY file removes the platform data, and the extras open
        // MainActivity straight on the tab instead of through openClassTab, which waits for that
        // data; the class list must still load its four rows.
        app().getSharedPreferences("PLATFORM_ARRAY", Context.MODE_PRIVATE).edit().clear().commit();
        FragClass tab = (FragClass) shown(openMain(new Intent().putExtra("FRAG_ITEM_POSITION", 3).putExtra("id", 3)));
        RecyclerView list = tab.getView().findViewById(R.id.recycler_class);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void weekFilterSendsSundayAndThePlaceholderClearsIt() {
        FragClass tab = openClassTab();
        View v = tab.getView();
        RecyclerView list = v.findViewById(R.id.recycler_class), week = v.findViewById(R.id.recycler_week);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        v.findViewById(R.id.img_more).performClick();
        v.findViewById(R.id.constraint_week).performClick();
        idle();
        row(week, 7).performClick();                                   // 星期日
        v.findViewById(R.id.txt_finish).performClick();
        // Only 大二班 has a Sunday session in the seed.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("大二班", text(row(list, 0), R.id.txt_class_name));

        v.findViewById(R.id.img_more).performClick();
        v.findViewById(R.id.constraint_week).performClick();
        idle();
        row(week, 0).performClick();                                   // 授课星期: no filter
        v.findViewById(R.id.txt_finish).performClick();
        // Row 0 is the placeholder 授课星期, so picking it drops the week filter and all four classes
        // return.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void eachFilterGroupOpensOnItsOwnTitle() {
        // The bare Activity only supplies the context used to inflate the adapter's rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two groups whose first content entry repeats the group title, like the placeholders on
        // the live screen.
        List<ListSelect> groups = new Gson().fromJson("[{\"title\":\"授课星期\",\"content\":[\"授课星期\",\"星期一\"]},"
                + "{\"title\":\"级别\",\"content\":[\"级别\",\"L1\"]}]", new TypeToken<List<ListSelect>>() {}.getType());
        RecyclerAdapterSelect adapter = new RecyclerAdapterSelect(activity, groups);
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public wrappers, so no
        // RecyclerView is needed; both holders use view type 0.
        RecyclerAdapterSelect.ViewHolder week = adapter.createViewHolder(new FrameLayout(activity), 0);
        RecyclerAdapterSelect.ViewHolder level = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(week, 0);
        adapter.bindViewHolder(level, 1);
        // The titles are clicked one after the other, and both groups must then be open, so
        // opening the level group must leave the week group's content visible.
        week.itemView.findViewById(R.id.linear_chapter_title).performClick();
        level.itemView.findViewById(R.id.linear_chapter_title).performClick();
        assertEquals(View.VISIBLE, level.itemView.findViewById(R.id.recycler_sort_content).getVisibility());
        assertEquals(View.VISIBLE, week.itemView.findViewById(R.id.recycler_sort_content).getVisibility());
    }

    @Test
    public void classCardProgressPastOneHundredLessons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // complete_num and num arrive as strings, 120 and 150, and the bar must show max 150 and
        // progress 120, values above 100.
        ListClass page = new Gson().fromJson("{\"data\":{\"info\":[{\"id\":\"1\",\"class_name\":\"长班\",\"status\":\"1\","
                + "\"complete_num\":\"120\",\"num\":\"150\",\"time_data\":[]}]}}", ListClass.class);
        RecycleAdapterClass adapter = new RecycleAdapterClass(activity, page.getData().getInfo());
        RecycleAdapterClass.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        ProgressBar bar = holder.itemView.findViewById(R.id.progress_lesson);
        assertEquals(150, bar.getMax());
        assertEquals(120, bar.getProgress());
    }

    @Test
    public void classNotMineShowsNothing() {
        // Id 999 names a class not listed for user 1.
        Intent intent = new Intent(app(), LessonIntroduceActivity.class).putExtra("id", "999");
        LessonIntroduceActivity detail = Robolectric.buildActivity(LessonIntroduceActivity.class, intent).setup().get();
        // No list change is expected, so the test advances the looper for one second of real time
        // to let the reply arrive, then checks that both lists stayed empty.
        long replied = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recycler_week)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recycler_lesson)).getAdapter().getItemCount());
    }

    @Test
    public void onlyVideosAreListedAndOnlyAnUntaughtChapterIsMarkedPrepared() {
        // 802 has one anchor, without a video
        PlayVideoActivity none = open("802", "0");
        long replied = System.currentTimeMillis() + 1000;
        // Waiting for the title as well confirms the reply was handled, so the empty video list is
        // a result and not a reply still pending.
        waitFor(() -> System.currentTimeMillis() > replied && "第二课 小脚跺跺".equals(text(none, R.id.title)));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_video)).getAdapter().getItemCount());

        // 811 of a session already taught (status "1"): played, not marked
        PlayVideoActivity taught = open("811", "1");
        RecyclerView videos = taught.findViewById(R.id.recycler_video);
        waitFor(() -> videos.getAdapter().getItemCount() == 1);
        // Clicking plays the video; the one-second wait that follows gives any marking request
        // time to reach the server before the chapter is read back.
        row(videos, 0).performClick();
        long sent = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > sent);
        // A new detail of class id 8 is read, and its first chapter must still be 未备课 because this
        // screen was opened with status 1.
        assertEquals("未备课", firstChapterStatus(new Intent(app(), LessonIntroduceActivity.class).putExtra("id", "8")));
    }

    /**
     * Builds PlayVideoActivity with the extras a chapter row sends plus flag=introduce, varying
     * only chapterId and status; its parameter types keep it apart from TestSupport's open
     * overloads.
     */
    private static PlayVideoActivity open(String chapterId, String status) {
        Intent intent = new Intent(app(), PlayVideoActivity.class).putExtra("flag", "introduce").putExtra("chapterId", chapterId)
                .putExtra("anchorId", "0").putExtra("type", "1").putExtra("status", status);
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }
}
