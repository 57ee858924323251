/*
 * Shows the lesson list returned by the calendar-index request, with pull-to-refresh and pull-up
 * load-more. getCourseList sends the request with a new HttpCalendarIndexHandler. That Handler
 * parses the reply and replaces listTodayLesson. It then rebuilds the RecyclerView through
 * setRecyclerLesson, which also switches between the list and the empty view. The flagRefresh
 * field is set by the gesture listeners and read by the Handler, to decide which indicator to
 * close. Tapping a lesson opens LessonCatalogActivity with that lesson's id and start time.
 */
package com.example.childidol.ui.Workbench.ViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.TodayLessonAdapter;
import com.example.childidol.Tools.Adapter.ListAdapterWeekLesson;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.CalendarIndex.ListCalendarIndex;
import com.example.childidol.entity.CalendarIndex.ListData;
import com.example.childidol.ui.Lessons.LessonCatalogActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class VpKeBiao extends Fragment {
    private Activity activity;
    private RecyclerView recyclerLesson;
    private TodayLessonAdapter todayLessonAdapter;
    private int flagVP = 1;
    private int flagRefresh = 0;
    private int flagNum =1;
    private RefreshLayout srRefresh;
    private ListView listHour;
    private String searchContent;
    private ListAdapterWeekLesson listAdapterWeekLesson;
    private LinearLayout linearNull;
    private View fragView;
    private String userId = "";
    private int curr = 1;
    private ListCalendarIndex listCalendarIndex = new ListCalendarIndex();
    /**
     * Public and static, so it is shared across every instance of this fragment.
     */
    public static List<ListData> listDayLesson = new ArrayList<>();
    private List<ListData> listTodayLesson = new ArrayList<>();

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        fragView = inflater.inflate(R.layout.vp_course_list,null);
        activity = getActivity();
        ActivityManager.addActivity(activity);

        // The Handler uses recyclerLesson, linearNull and srRefresh, which are assigned below.
        // This relies on the reply being delivered after onCreateView has returned.
        getCourseList();

        recyclerLesson = (RecyclerView) fragView.findViewById(R.id.recycler_lesson_manage_today);
        linearNull = (LinearLayout)fragView.findViewById(R.id.linear_empty);
        srRefresh = (RefreshLayout)fragView.findViewById(R.id.sr_refresh);

        srRefresh.setEnableRefresh(true);
        srRefresh.setEnableLoadMore(true);
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        // The rebound animation after a drag lasts 500 ms.
        srRefresh.setReboundDuration(500);

        //刷新初始化
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        //刷新监听
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {

                Log.e("refresh","refresh finish");
                // Resetting flagRefresh to 0 makes the Handler close the refresh header rather
                // than the load-more footer.
                curr = 1;
                flagRefresh = 0;
                getCourseList();
            }
        });

        //底部上拉加载初始化
        ClassicsFooter classicsFooter = new ClassicsFooter(activity);
        srRefresh.setRefreshFooter(classicsFooter);

        //上拉加载监听
        srRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshlayout) {
                curr++;
                // flagRefresh 1 makes the next reply call finishLoadMore. The flag stays 1 until
                // the next pull-to-refresh, so replies from onStart also close the footer.
                flagRefresh = 1;
                getCourseList();
            }
        });
        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateView on the first display and on each restart, re-sending the request
        // without touching curr or flagRefresh.
        getCourseList();
    }

    private void updateRecyclerLesson(){
        todayLessonAdapter.update(listTodayLesson);
        todayLessonAdapter.notifyDataSetChanged();
    }

    /**
     * A single HttpPost instance is reused for every request from this fragment, while each
     * request still gets its own Handler.
     */
    private HttpPost httpPost = new HttpPost();
    public void getCourseList() {
        HttpCalendarIndexHandler httpCalendarIndexHandler= new HttpCalendarIndexHandler();
        httpPost.CalendarIndex(httpCalendarIndexHandler,activity);
    }

    @SuppressLint("HandlerLeak")
    class HttpCalendarIndexHandler extends Handler {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // On an empty result, or when getData() is null, the list is left unchanged.
            if (!EmptyUtils.isEmpty(result)){
                Gson gson = new Gson();
                listCalendarIndex=gson.fromJson(result, ListCalendarIndex.class);
                if (listCalendarIndex.getData() != null){
                    // The list is replaced, not appended, so after a load-more the screen shows
                    // only the latest reply.
                    listTodayLesson = listCalendarIndex.getData();

                    setRecyclerLesson();
                }
            }
            // Closes only the indicator chosen by the last gesture, whatever the reply held.
            if (flagRefresh == 0){
                srRefresh.finishRefresh();
            }else {
                srRefresh.finishLoadMore();
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on every reply, so todayLessonAdapter always wraps
     * the current listTodayLesson.
     */
    public void setRecyclerLesson(){
        // For example, a reply with zero lessons hides the RecyclerView and shows linearNull; one
        // or more lessons do the reverse.
        if (listTodayLesson.size()>0){
            recyclerLesson.setVisibility(View.VISIBLE);
            linearNull.setVisibility(View.GONE);
        }else {
            recyclerLesson.setVisibility(View.GONE);
            linearNull.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerLesson.setLayoutManager(layoutManager);
        todayLessonAdapter = new TodayLessonAdapter(R.layout.recycler_today_lesson,listTodayLesson);
        recyclerLesson.setAdapter(todayLessonAdapter);

        todayLessonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Reads listTodayLesson when the tap happens. Because the adapter is rebuilt with
                // that same list on each reply, position matches the row shown. The extra keys
                // "rizhiid" and "time" must match what LessonCatalogActivity reads.
                intent.putExtra("rizhiid",listTodayLesson.get(position).getId());
                intent.putExtra("time",listTodayLesson.get(position).getStart());
                intent.setClass(activity, LessonCatalogActivity.class);
                startActivity(intent);
            }
        });
    }
}
