/*
 * Shows a lesson's catalog as a vertical list. The lesson and teacher ids come from the hosting
 * activity's intent. A catalog request goes out through HttpPost.IntroduceLesson with
 * HttpHandlerLessonIntroduce as the reply target. That handler parses the JSON reply with Gson
 * into listIntoduceClass and, when the reply holds catalog content, rebuilds the adapter and
 * refreshes it. The request is sent from onCreateView and again on every onStart, so the catalog
 * is fetched again each time the fragment starts.
 */
package com.example.childidol.ui.PrepareLessons.ViewPager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Prepare.RecyclerAdapterCatalog;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.entity.LessonIntroduce.Lessons.ListIntroduceClass;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 通过包含的recycleview，重载获取课程目录
 * recycleview目前使用完全默认
 */
public class VpCatalog extends Fragment {

    private Activity activity;

    private View fragView;

    private String teacherId;
    private String lessonId;
    private String type;

    private RecyclerView recyclerCatalog;
    private RecyclerAdapterCatalog recyclerAdapterCatalog;
    private ListIntroduceClass listIntroduceClass;

    private HttpJson httpJson;
    private HttpPost httpPost;
    private HttpHandlerLessonIntroduce httpHandlerLessonIntroduce;
    private JSONObject jsonPara;

    /**
     * Ids start empty and are replaced in onCreateView. type stays "1" and is handed to every
     * adapter built here. The single HttpPost is reused for every request.
     */
    public VpCatalog() {
        teacherId = "";
        lessonId = "";
        type = "1";

        httpPost = new HttpPost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.vp_lesson_catalog, null);
        activity = getActivity();

        ActivityManager.addActivity(activity);

        httpJson = new HttpJson();
        // The handler must exist before getCatalog runs, because it is passed into the request and
        // receives the reply.
        httpHandlerLessonIntroduce = new HttpHandlerLessonIntroduce();
        jsonPara = new JSONObject();
        listIntroduceClass = new ListIntroduceClass();

        // The lesson id is read from the activity intent, not from fragment arguments.
        lessonId = activity.getIntent().getStringExtra("lessonId");
        Log.e("course_prepare_id", lessonId);

        teacherId = activity.getIntent().getStringExtra("teacherId");
        recyclerCatalog = fragView.findViewById(R.id.recycler_catalog);

        // On first display this request and the one in onStart both go out, so two replies can
        // arrive and each one rebuilds the adapter.
        getCatalog();

        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getCatalog();
    }

    /**
     * Builds a new vertical layout manager and a new adapter on every call, so each response with
     * a catalog replaces the previous adapter.
     */
    private void setRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCatalog.setLayoutManager(layoutManager);

        if (listIntroduceClass != null) {
            recyclerAdapterCatalog = new RecyclerAdapterCatalog(activity, listIntroduceClass, teacherId, type);
            recyclerCatalog.setAdapter(recyclerAdapterCatalog);

        }

        recyclerAdapterCatalog.setOnItemClickListener(new RecyclerAdapterCatalog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /**
     * Called right after setRecyclerView, so the adapter it uses is the one just built for the
     * same listIntroduceClass.
     */
    private void updateRecyclerView() {
        recyclerAdapterCatalog.update(listIntroduceClass);
        recyclerAdapterCatalog.notifyDataSetChanged();
    }

    public void getCatalog() {
        // The reply is delivered later to httpHandlerLessonIntroduce, not returned here.
        httpPost.IntroduceLesson(httpHandlerLessonIntroduce,lessonId,activity);
    }

    class HttpHandlerLessonIntroduce extends Handler {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            // msg.obj is taken to be the raw JSON reply and converted with toString.
            String jsonResult = msg.obj.toString();

            Log.e("kechengjieshao",jsonResult);
            Gson gson = new Gson();
            listIntroduceClass = gson.fromJson(jsonResult, ListIntroduceClass.class);
            // A reply without a catalog (an empty body, or an error without data) builds no
            // adapter, so the shown catalog stays.
            if (listIntroduceClass != null && listIntroduceClass.getData() != null && listIntroduceClass.getData().getContent() != null) {
                setRecyclerView();
                updateRecyclerView();
            }
        }
    }
}
