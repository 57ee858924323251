/*
 * Plays one video full screen. initWindow sets the fullscreen flag and hides the action bar,
 * initView attaches a MediaController, and initData parses the fileID extra as a URI and starts
 * playback.
 */
package com.example.childidol.ui.Lessons;

import android.net.Uri;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActivityManager.ActivityManager;

/**
 * 全屏播放一个锚点的课件视频 (fileID = courseware_url)
 */
public class FullScreenVideoActivity extends BaseActivity {

    // ==================================================================================
    // 变量
    // ==================================================================================
    private VideoView videoView;
    private String fileID = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_video;
    }

    @Override
    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With the fullscreen flag set and the action bar hidden, the whole window is left to the
        // video.
        getSupportActionBar().hide();
    }

    @Override
    protected void initView() {
        ActivityManager.addActivity(this);
        videoView = findViewById(R.id.video_view);
        // Gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void initData() {
        fileID = getIntent().getStringExtra("fileID");
        videoView.setVideoURI(Uri.parse(fileID));
        // VideoView holds a start() request until the media is prepared, so calling it straight
        // after setVideoURI is enough.
        videoView.start();
    }
}
