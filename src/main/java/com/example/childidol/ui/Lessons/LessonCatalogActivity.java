/*
 * Shows the catalog of one lesson session. initData takes rizhiid and a display time from the
 * intent, sets up one vertical list and calls getCatalog, which posts rizhiid to the calendar-show
 * endpoint through HttpJson. The Handler parses the JSON reply into ListCalendarInfo and hands it
 * to the adapter, which redraws. initView must run before initData, because initData fills the
 * TextView and RecyclerView that initView looks up.
 */
package com.example.childidol.ui.Lessons;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.LessonCatalog.RecyclerAdapterLessonCatalog;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.CalendarInfo.ListCalendarInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课次目录: 一个课次 (rizhiid) 的课程和章节, 点章节进入开始上课
 */
public class LessonCatalogActivity extends BaseActivity {

    // ==================================================================================
    // 变量
    // ==================================================================================
    private MessageActionBar messageActionBar;
    private TextView txtLessonTime;
    private RecyclerView recyclerCatalog;
    private RecyclerAdapterLessonCatalog recyclerAdapterLessonCatalog;

    /**
     * Empty to begin with so the adapter can be built before any reply; each non-empty reply
     * replaces it.
     */
    private ListCalendarInfo listCalendarInfo = new ListCalendarInfo();
    private String rizhiid = "";
    private String time = "";

    // ==================================================================================
    // 网络请求Handler
    // ==================================================================================
    class HttpJsonHandler extends Handler {
        /**
         * Runs on the Looper of the thread that created the handler, which is the thread calling
         * getCatalog; msg.obj must hold the reply text, since toString() is called on it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            // An empty reply is ignored, and the list keeps its previous contents.
            if (!EmptyUtils.isEmpty(json)) {
                listCalendarInfo = new Gson().fromJson(json, ListCalendarInfo.class);
                // The field now refers to a fresh object, not the one given to the adapter's
                // constructor, so update has to pass it in.
                recyclerAdapterLessonCatalog.update(listCalendarInfo);
                recyclerAdapterLessonCatalog.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_catalog;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this, R.color.white);
        messageActionBar = findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageActionBar.setTitleText("课程目录");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        txtLessonTime = findViewById(R.id.txt_lesson_time);
        recyclerCatalog = findViewById(R.id.recycler_catalog);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        rizhiid = intent.getStringExtra("rizhiid");
        // The time string is shown exactly as the caller sent it, with no parsing or formatting.
        time = intent.getStringExtra("time");
        txtLessonTime.setText(time);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerCatalog.setLayoutManager(layoutManager);
        recyclerAdapterLessonCatalog = new RecyclerAdapterLessonCatalog(this, listCalendarInfo);
        recyclerCatalog.setAdapter(recyclerAdapterLessonCatalog);

        getCatalog(rizhiid);
    }

    /**
     * 课次的课程和章节: URL_GET_CALENDAR_SHOW 以课次 id (teacher_course_list_id) 查询,
     * 与 LessonStartActivity.getShow 同一请求
     */
    public void getCatalog(String rizhiid) {
        HttpJson httpJson = new HttpJson();
        JSONObject jsonObject = new JSONObject();
        try {
            // If rizhiid is null, org.json removes the key instead of storing null, so the body
            // becomes {}; otherwise it is {"teacher_course_list_id": id}.
            jsonObject.put("teacher_course_list_id", rizhiid);
            // Sent as the body text; the reply is not returned here but arrives later on the new
            // HttpJsonHandler.
            httpJson.asyncPost(new HttpJsonHandler(), ConstantValue.URL_GET_CALENDAR_SHOW, jsonObject.toString());
        } catch (JSONException e) {
            // If put fails, asyncPost is never reached and the screen keeps its empty list.
            e.printStackTrace();
        }
    }
}
