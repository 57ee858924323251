package com.example.childidol.ui.PrepareLessons;

import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.names;
import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.openDetail;
import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.openPrepareTab;
import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.page;
import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.pick;
import static com.example.childidol.ui.PrepareLessons.PrepareJobsTest.savedNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.childidol.R;
import com.example.childidol.TestSupport;
import com.example.childidol.Tools.Adapter.Prepare.RecyclerAdapterCatalog;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListIntroduceClass;
import com.example.childidol.ui.Workbench.AddCourseActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths the prepare jobs rest on: the filter positions become the server's
 * values, the shadow and a nonsense search apply nothing harmful, a repeated add is refused, a
 * catalog lesson without chapters shows none, a cancelled download saves nothing, and the detail
 * screen started without flag or teacher works.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepareRulesTest extends TestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        pref("USER_ID", "1");
        // the installed version, as a build gives it (the manifest names none); the workbench compares it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.7";
    }

    @Test
    public void filterPositionsBecomeServerValuesAndMistakesApplyNothing() {
        View root = fragment(openPrepareTab(), FragPreLesson.class).getView();
        GridView grid = root.findViewById(R.id.grid_view_prepare);
        View empty = root.findViewById(R.id.linear_empty);
        waitFor(() -> names(grid).size() == 3 && ((RecyclerView) root.findViewById(R.id.recycler_level)).getAdapter().getItemCount() == 4);

        // a nonsense search shows the empty view
        search(root, "没有这门课");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        search(root, "");
        waitFor(() -> names(grid).size() == 3 && empty.getVisibility() == View.GONE);

        // picking and then tapping the shadow closes the panel and applies nothing
        root.findViewById(R.id.img_more).performClick();
        pick(root, R.id.constraint_level, R.id.recycler_level, 2);
        root.findViewById(R.id.view_empty1).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.constraint_pop).getVisibility());
        idle();
        assertEquals(3, names(grid).size());

        // 级别 position 2 is level_list[1] (L2); 完成 applies it
        root.findViewById(R.id.img_more).performClick();
        root.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> names(grid).size() == 1);
        assertEquals("芭蕾基础", names(grid).get(0));

        // 进度 position 2 (正在学习) is status "1"; position 0 of 级别 clears that filter
        root.findViewById(R.id.img_more).performClick();
        pick(root, R.id.constraint_level, R.id.recycler_level, 0);
        pick(root, R.id.constraint_prograss, R.id.recycler_progress, 2);
        root.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> names(grid).size() == 1 && names(grid).get(0).equals("律动启蒙"));

        // 发布时间 position 1 (由早到晚) is order "1"
        root.findViewById(R.id.img_more).performClick();
        pick(root, R.id.constraint_prograss, R.id.recycler_progress, 0);
        pick(root, R.id.constraint_time, R.id.recycler_time, 1);
        root.findViewById(R.id.txt_finish).performClick();
        waitFor(() -> names(grid).toString().equals("[律动启蒙, 芭蕾基础, 街舞入门]"));
    }

    @Test
    public void repeatedAddsAreRefusedAndTheButtonsFollowTheServer() {
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        idle();
        GridView grid = fragment(add, FragPreLesson.class).getView().findViewById(R.id.grid_view_prepare);
        waitFor(() -> names(grid).size() == 4);
        LessonIntroduceActivity detail = openDetail(add, grid, names(grid).indexOf("芭蕾基础"));
        TextView ku = detail.findViewById(R.id.btn_ku);
        waitFor(() -> "加入课程库".equals(ku.getText().toString()));

        // two taps before the reply: the second is refused, the label follows the library
        ku.performClick();
        ku.performClick();
        waitFor(() -> ShadowToast.showedToast("该课程已在课程库中"));
        waitFor(() -> "移出课程库".equals(ku.getText().toString()));

        // 芭蕾基础 is already prepared
        detail.findViewById(R.id.btn_beike).performClick();
        waitFor(() -> ShadowToast.showedToast("该课程已在备课列表中"));
    }

    @Test
    public void catalogLessonWithoutChaptersShowsNoneAndTheNextKeepsItsOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListIntroduceClass lessons = new Gson().fromJson("{\"data\":{\"content\":[{\"title\":\"第一课\",\"list\":[]},"
                + "{\"title\":\"第二课\",\"list\":[{\"id\":\"901\",\"title\":\"热身\",\"status\":\"0\"}]}]}}", ListIntroduceClass.class);
        RecyclerAdapterCatalog adapter = new RecyclerAdapterCatalog(activity, lessons, "1", "1");
        RecyclerAdapterCatalog.ViewHolder first = adapter.createViewHolder(new FrameLayout(activity), 0);
        RecyclerAdapterCatalog.ViewHolder second = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(first, 0);
        adapter.bindViewHolder(second, 1);
        adapter.bindViewHolder(first, 0);                                // bound again while scrolling
        assertEquals(0, ((RecyclerView) first.itemView.findViewById(R.id.recycler_chapter)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) second.itemView.findViewById(R.id.recycler_chapter)).getAdapter().getItemCount());
    }

    @Test
    public void detailWithoutFlagOrTeacherIsMyLessonAndCancelSavesNothing() {
        // the workbench search starts the detail with lessonId and a null teacherId, no flag
        Intent intent = new Intent(app, LessonIntroduceActivity.class).putExtra("lessonId", "55").putExtra("teacherId", (String) null);
        LessonIntroduceActivity detail = Robolectric.buildActivity(LessonIntroduceActivity.class, intent).setup().get();
        idle();
        assertEquals(View.GONE, detail.findViewById(R.id.btn_ku).getVisibility());
        assertEquals("移出备课", ((TextView) detail.findViewById(R.id.btn_beike)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewPager) detail.findViewById(R.id.vp_introduce)).setCurrentItem(2);
        RecyclerView files = page(detail, 2).findViewById(R.id.recycler_files);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        row(files, 0).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_cancel).performClick();
        idle();
        assertTrue(savedNames(shadowOf(detail.getContentResolver())).isEmpty());
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
