/*
 * Sets up the week-lesson page. It inflates its layout and takes teacherId from index 4 of the
 * stored "PLATFORM_ARRAY" string list. It takes day from the time of entry 5 of CurrentWeek's week
 * data. Pull-to-refresh is configured with load-more turned off. The list methods have empty
 * bodies, and the HttpJsonHandler closes the refresh header before calling updateLessonListView.
 */
package com.example.childidol.ui.Workbench.ViewPager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.DataDeal.PopData;
import com.example.childidol.Tools.Time.CurrentWeek;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

public class VpZShu extends Fragment {
    private Activity activity;
    private int flagVP = 1;
    private int flagRefresh = 0;
    private int flagNum =1;
    private RefreshLayout srRefresh;
    private String teacherId;
    private String search;
    private View fragView;
    private String day;
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        fragView = inflater.inflate(R.layout.vp_week_lesson,null);
        activity = getActivity();
        ActivityManager.addActivity(activity);

        setLessonListView();
        //获取平台号
        PopData popData = new PopData();
        // Needs the stored list to hold at least five entries, because get(4) on a shorter list
        // throws IndexOutOfBoundsException.
        teacherId = popData.popStringList(activity,"PLATFORM_ARRAY").get(4);
        CurrentWeek currentWeek = new CurrentWeek();
        // Needs at least six entries in the week data for get(5). The two log lines below call
        // getWeekData again rather than reusing this result.
        day = currentWeek.getWeekData().get(5).getTime();
        Log.e("currentWeek",currentWeek.getWeekData().get(5).getTime());
        Log.e("currentWeek",currentWeek.getWeekData().get(5).getNum());

        srRefresh = (RefreshLayout)fragView.findViewById(R.id.sr_refresh);

        srRefresh.setEnableRefresh(true);
        // With load-more off, the header is the only pull gesture on this page.
        srRefresh.setEnableLoadMore(false);
        srRefresh.setEnableOverScrollBounce(true);
        srRefresh.setEnableOverScrollDrag(true);
        // The rebound after a drag takes 1500 ms, three times the lesson-list page's 500 ms.
        srRefresh.setReboundDuration(1500);

        //刷新初始化
        srRefresh.setRefreshHeader(new ClassicsHeader(activity));
        //下拉刷新监听
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            // This page sends no request, so the header is closed here.
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
            }
        });

        setLessonListView();

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setLessonListView(){
    }

    private void updateLessonListView(){
    }



    /**
     * Closes the header with the success state before updating the list, so the indicator stops
     * even if updating takes time.
     */
    @SuppressLint("HandlerLeak")
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            srRefresh.finishRefresh(true);
            updateLessonListView();
        }
    }
}
