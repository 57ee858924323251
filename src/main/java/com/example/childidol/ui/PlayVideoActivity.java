/*
 * Plays the videos of one chapter: it requests the chapter detail, keeps only the anchors that
 * have a courseware URL, lists them, and plays the one tapped in a VideoView. The chapter id,
 * anchor id, type and preparation status arrive in the intent and are read in initData, which also
 * builds the list and sends the detail request. HttpJsonHandler fills listVideos, the same list
 * the adapter was given, and play indexes into that list. When the incoming status is "0", playing
 * a video also reports the chapter as prepared, and HttpBeiKeHandler sets status to "1" once a
 * non-empty reply returns.
 */
package com.example.childidol.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.RecyclerAdapterVideoChapter;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;
import com.example.childidol.entity.StudyDetail.ListStudyDetail;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节视频: 列出章节中带视频的锚点, 点一个播放; 未备课 (status "0") 的章节在第一次播放时标记为已备课
 */
public class PlayVideoActivity extends BaseActivity {

    // ==================================================================================
    // 变量
    // ==================================================================================
    private MessageActionBar messageActionBar;
    private VideoView videoView;
    private RecyclerView recyclerVideo;
    private RecyclerAdapterVideoChapter recyclerAdapterVideoChapter;

    /**
     * The adapter is built on this exact list instance, so it must be updated in place with clear
     * and add, never reassigned, or the adapter would go on showing the old list.
     */
    private List<ListChapterAnchor> listVideos = new ArrayList<>();
    private String chapterId = "";
    private String anchorId = "0";
    private String type = "1";
    /**
     * These defaults are replaced in initData by whatever the intent carries, which is null for
     * any extra that was not put.
     */
    private String status = "";

    public HttpPost httpPost = new HttpPost();

    // ==================================================================================
    // 网络请求Handler
    // ==================================================================================
    class HttpJsonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = msg.obj.toString();
            // An empty reply leaves the title and the list as they were.
            if (!EmptyUtils.isEmpty(json)) {
                ListStudyDetail listStudyDetail = new Gson().fromJson(json, ListStudyDetail.class);
                messageActionBar.setTitleText(listStudyDetail.getData().getChapter_arr().getTitle());
                listVideos.clear();
                // Anchors without a courseware URL are skipped, so adapter positions count only
                // playable rows: with anchors A (URL), B (none) and C (URL), position 1 is C.
                for (ListChapterAnchor anchor : listStudyDetail.getData().getChapter_anchor_list()) {
                    if (!TextUtils.isEmpty(anchor.getCourseware_url())) {
                        listVideos.add(anchor);
                    }
                }
                recyclerAdapterVideoChapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 备课状态的回复: 章节已记为已备课
     */
    class HttpBeiKeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once status becomes "1", later calls to play no longer send the prepared report;
            // until this reply arrives, each play sends it again.
            if (!EmptyUtils.isEmpty(msg.obj.toString())) {
                status = "1";
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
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
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this, R.color.white);
        messageActionBar.setViewLine(this, 0, R.color.colorLine);

        videoView = findViewById(R.id.video_view);
        // The MediaController supplies the play, pause and seek controls over the video.
        videoView.setMediaController(new MediaController(this));
        recyclerVideo = findViewById(R.id.recycler_video);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        chapterId = intent.getStringExtra("chapterId");
        anchorId = intent.getStringExtra("anchorId");
        type = intent.getStringExtra("type");
        status = intent.getStringExtra("status");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerVideo.setLayoutManager(layoutManager);
        recyclerAdapterVideoChapter = new RecyclerAdapterVideoChapter(this, listVideos);
        recyclerVideo.setAdapter(recyclerAdapterVideoChapter);
        recyclerAdapterVideoChapter.setOnItemClickListener(new RecyclerAdapterVideoChapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                play(position);
            }
        });

        httpPost.StudyDetail(new HttpJsonHandler(), chapterId, anchorId, type, null, this);
    }

    /**
     * 播放第 position 个视频
     */
    private void play(int position) {
        // The URI is parsed from the stored courseware URL and playback starts at once. The
        // adapter is then told which row is current and redrawn, so the selection shows.
        videoView.setVideoURI(Uri.parse(listVideos.get(position).getCourseware_url()));
        videoView.start();
        recyclerAdapterVideoChapter.setCurrentItem(position);
        recyclerAdapterVideoChapter.setClick(true);
        recyclerAdapterVideoChapter.notifyDataSetChanged();
        if ("0".equals(status)) {
            httpPost.BeiKeStatus(new HttpBeiKeHandler(), chapterId, this);
        }
    }
}
