/*
 * Shows one class. initData reads the class id from the intent, sets up two vertical lists and
 * asks HttpPost for that class's info, passing a Handler. When the JSON reply comes back, the
 * handler parses it into ListClassInfo, gives the teacher_course list to the week adapter and the
 * whole object to the lesson adapter, then redraws both. initView must run before initData,
 * because initData uses the RecyclerViews that initView looks up.
 */
package com.example.childidol.ui.Class;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Classes.LessonIntroduce.RecyclerAdapterLessonManage;
import com.example.childidol.Tools.Adapter.Classes.LessonIntroduce.RecyclerAdapterWeek;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.entity.ClassInfo.ListClassInfo;
import com.google.gson.Gson;

/**
 * 班级详情: 班级的每周上课时间, 以及课程和章节 (日期, 备课状态); 点章节看视频
 */
public class LessonIntroduceActivity extends BaseActivity {

    // ==================================================================================
    // 变量
    // ==================================================================================
    private MessageActionBar messageActionBar;
    private RecyclerView recyclerWeek;
    private RecyclerView recyclerLesson;
    private RecyclerAdapterWeek recyclerAdapterWeek;
    private RecyclerAdapterLessonManage recyclerAdapterLessonManage;

    /**
     * Starts as an empty object so the lesson adapter has something non-null to bind before the
     * reply arrives; each non-empty reply replaces it.
     */
    private ListClassInfo listClassInfo = new ListClassInfo();
    private String id = "";

    public HttpPost httpPost = new HttpPost();

    // ==================================================================================
    // 网络请求Handler
    // ==================================================================================
    class HttpJsonHandler extends Handler {
        /**
         * Runs on the Looper the handler was created on, so it can touch the adapters directly;
         * msg.obj must hold the reply text, since toString() is called on it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            // An empty reply leaves both lists showing whatever they had before.
            if (!EmptyUtils.isEmpty(json)) {
                listClassInfo = new Gson().fromJson(json, ListClassInfo.class);
                // Only the week list is guarded on data; without data it keeps its previous rows,
                // which at first means the null list it was built with.
                if (listClassInfo.getData() != null) {
                    recyclerAdapterWeek.update(listClassInfo.getData().getTeacher_course());
                    recyclerAdapterWeek.notifyDataSetChanged();
                }
                // The lesson adapter always gets the new object, even one whose data is null. It
                // must be passed again because the field now points to a fresh instance, not the
                // one given to the adapter's constructor.
                recyclerAdapterLessonManage.update(listClassInfo);
                recyclerAdapterLessonManage.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_introduce;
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
        messageActionBar.setTitleText("班级详情");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        recyclerWeek = findViewById(R.id.recycler_week);
        recyclerLesson = findViewById(R.id.recycler_lesson);
    }

    @Override
    protected void initData() {
        // A missing extra gives null here, and that null goes on unchanged to the request.
        id = getIntent().getStringExtra("id");

        LinearLayoutManager layoutManagerWeek = new LinearLayoutManager(this);
        layoutManagerWeek.setOrientation(RecyclerView.VERTICAL);
        recyclerWeek.setLayoutManager(layoutManagerWeek);
        // Built with no rows; the week list fills in only when a reply with data arrives.
        recyclerAdapterWeek = new RecyclerAdapterWeek(this, null);
        recyclerWeek.setAdapter(recyclerAdapterWeek);

        LinearLayoutManager layoutManagerLesson = new LinearLayoutManager(this);
        layoutManagerLesson.setOrientation(RecyclerView.VERTICAL);
        recyclerLesson.setLayoutManager(layoutManagerLesson);
        recyclerAdapterLessonManage = new RecyclerAdapterLessonManage(this, listClassInfo);
        recyclerLesson.setAdapter(recyclerAdapterLessonManage);

        // The handler is created on this thread, so handleMessage runs on this thread's Looper
        // whichever thread sends the reply.
        httpPost.GetClassInfo(new HttpJsonHandler(), id, this);
    }
}
