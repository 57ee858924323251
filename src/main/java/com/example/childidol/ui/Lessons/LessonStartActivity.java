/*
 * Shows one lesson's class details and its list of chapter anchors, where each row plays its own
 * audio or opens a full-screen video. initView reads the launch extras and starts two requests,
 * one for the class details and one for the anchor list. Each reply handler copies its data into
 * fields and calls setView, which rebuilds the whole list from the current field values, so
 * whichever reply comes last draws with both results. Per-row playback state lives in parallel
 * lists indexed by row position, which setView sizes to the anchor list. Starting or resuming one
 * row pauses every other playing row. One Runnable on the main Handler keeps the active row's seek
 * bar in step with its player. onPause pauses the players and onDestroy releases them.
 */
package com.example.childidol.ui.Lessons;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.childidol.BaseActivity;
import com.example.childidol.R;
import com.example.childidol.Tools.ActionBar.MessageActionBar;
import com.example.childidol.Tools.ActivityManager.ActivityManager;
import com.example.childidol.Tools.Adapter.Lessons.StartAdapter;
import com.example.childidol.Tools.EmptyUtils.EmptyUtils;
import com.example.childidol.Tools.Http.HttpJson;
import com.example.childidol.Tools.Http.HttpPost;
import com.example.childidol.Tools.StatusBar.StatusBar;
import com.example.childidol.Tools.TextSeekBar.TimeProgressView;
import com.example.childidol.Tools.Time.TimeStamp;
import com.example.childidol.Tools.Values.ConstantValue;
import com.example.childidol.entity.CalendarShow.ListCalendarShow;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;
import com.example.childidol.entity.StudyDetail.ListStudyDetail;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonStartActivity extends BaseActivity implements View.OnClickListener
{
    private MessageActionBar messageActionBar;
    private RecyclerView recyclerView;
    private StartAdapter startAdapter;

    private ListCalendarShow listCalendarShow;
    private ListStudyDetail listStudyDetail;
    private TextView txtClassName;
    private TextView txtClassroom;
    private TextView txtClassTime;
    private TextView txtStudents;
    private ImageView imgBg;
    private ImageView currImgPlay;
    private TimeProgressView textSeekBar;

    /**
     * Filled from the launch Intent in initView. getStringExtra replaces these initial values even
     * when the extra is absent.
     */
    public String teacherId="";
    public String chapterId="";
    public String anchorId="0";
    public String listId="";
    public String type="";
    private String fileID="";

    private String titleChapter="";
    private String className="";
    private String classroom="";
    private String lessonTime="";
    private String students="";
    private String bgUrl="";
    private String status="";
    private String audioUrl="";
    private boolean START=false;
    private String url=ConstantValue.URL_HTML;
    private String urlID="";
    private int anchorPosition=0;


    public HttpPost httpPost=new HttpPost();
    /**
     * Replaced as a whole by the study-detail reply. Every per-row list below must stay the same
     * length as this one, and setView keeps them in step.
     */
    private List<ListChapterAnchor> listChapterAnchors=new ArrayList<>();

    private SeekBar currSeekBar;
    private MediaPlayer mediaPlayer;
    private MediaPlayer currmMedia;
    /**
     * A separate player from the per-row ones. It is only released in onDestroy.
     */
    private MediaPlayer m=new MediaPlayer();
    private  Context context=this;

    /**
     * Per-row playback state, all indexed by row position. times holds the saved or last read
     * position in milliseconds and totalTimes the duration. A true flag in flages means the row is
     * paused or finished and should resume from times. isChangings is true while the user drags
     * that row's seek bar.
     */
    private ArrayList<Integer> times=new ArrayList<>();
    private ArrayList<Integer> totalTimes=new ArrayList<>();
    private ArrayList<Boolean> flages =new ArrayList<>();
    private ArrayList<Boolean> isChangings =new ArrayList<>();
    private List<MediaPlayer> mediaPlayers=new ArrayList<>();
    private List<ImageView> ImgPlays=new ArrayList<>();


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_lesson_start;
    }

    @Override
    protected void initWindow()
    {

    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initView()
    {
        // Runs once on create. Both requests below are asynchronous, so this first setView call
        // draws the fields' initial values and an empty list until the replies arrive.
        ActivityManager.addActivity(this);
        StatusBar.setStatusBarBgroundColor(this,R.color.white);
        messageActionBar=findViewById(R.id.action_message);
        messageActionBar.setArrowLeftListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        messageActionBar.setTitleText("开始上课");
        messageActionBar.setTitleArrow(1);
        messageActionBar.setImgRight(1);
        messageActionBar.setActionBarBackground(this,R.color.white);
        messageActionBar.setViewLine(this,0,R.color.colorLine);

        recyclerView=findViewById(R.id.recycler_start);
        txtClassName=findViewById(R.id.txt_class_name);
        txtClassroom=findViewById(R.id.txt_classroom);
        txtClassTime=findViewById(R.id.txt_lesson_time);
        txtStudents=findViewById(R.id.txt_students_sum);
        imgBg=findViewById(R.id.img_bg);

        Intent intent=getIntent();
        teacherId=intent.getStringExtra("teacherId");
        chapterId=intent.getStringExtra("chapterId");
        // This overwrites the "0" default with whatever the extra holds.
        anchorId=intent.getStringExtra("anchorId");
        listId=intent.getStringExtra("teacher_course_list_id");
        type=intent.getStringExtra("type");

        // Both requests are sent before setView runs. Their replies call setView again, so the
        // order in which they arrive does not matter.
        getStudyDetail(teacherId,chapterId,anchorId,type,listId);
        getShow(listId);
        setView();


    }

    /**
     * Every call releases the rows' players, gives each row a new one and resets all positions to
     * 0, so a response that arrives mid-playback stops it and restarts the row state.
     */
    private void setView()
    {
        // A reply that arrives after the user left the screen has nothing left to draw.
        if (isDestroyed())
        {
            return;
        }

        // Uses whichever reply fields have been filled so far; the class-details reply supplies
        // these.
        txtClassName.setText(className);
        txtClassroom.setText(classroom);
        txtClassTime.setText(lessonTime);
        txtStudents.setText(students);
        Glide.with(this).load(bgUrl).placeholder(R.drawable.img_empty_certificate).error(R.drawable.img_empty_certificate).into(imgBg);


        // Old players are released before the lists are cleared, so that none is left holding
        // resources after its row state is discarded.
        times.clear();
        totalTimes.clear();
        flages.clear();
        isChangings.clear();
        for (MediaPlayer old : mediaPlayers)
        {
            old.release();
        }
        mediaPlayers.clear();
        ImgPlays.clear();

        // One slot per anchor. Each row gets an idle player, zero positions, no pause flag and no
        // icon until the row is first clicked.
        for (int i=0;i<listChapterAnchors.size();i++)
        {
            times.add(0);
            totalTimes.add(0);
            flages.add(false);
            isChangings.add(false);
            // This local m shadows the field m. The field player is never added to the list.
            MediaPlayer m = new MediaPlayer();
            mediaPlayers.add(m);
            ImgPlays.add(null);
        }

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built on the current list reference, so it shows the list from the latest
        // study-detail reply.
        startAdapter=new StartAdapter(R.layout.recycler_start,listChapterAnchors);
        recyclerView.setAdapter(startAdapter);
        startAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position)
            {
                int id=view.getId();
                Intent intent=new Intent();
                // The clicked row's values go into the activity fields. chapterId is overwritten
                // here, so the video branch below forwards the row's own id, not the launch extra.
                fileID=listChapterAnchors.get(position).getCourseware_url();
                chapterId=listChapterAnchors.get(position).getId();
                audioUrl=listChapterAnchors.get(position).getAudiourl();

                final SeekBar seekBar = (SeekBar) adapter.getViewByPosition(recyclerView, position, R.id.seekbar);
                final TextView txtMax = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.txt_max);
                final TextView txtProgress = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.txt_progress);
                final ImageView imgPlayAudio=(ImageView)adapter.getViewByPosition(recyclerView, position, R.id.img_play_audio);
                // The icon is kept so that onPause can reset it without looking the view up again.
                // A row can only be playing after a click has stored its icon here.
                ImgPlays.set(position,imgPlayAudio);

                switch (id)
                {
                    case R.id.img_play_audio:
                    {
                        // There are three cases. A playing row is paused and its position saved. A
                        // paused or finished row, marked by its flag, is resumed by seeking.
                        // Otherwise the row is prepared from its URL for the first time.
                        if (mediaPlayers.get(position).isPlaying())
                        {
                            times.set(position,mediaPlayers.get(position).getCurrentPosition());
                            mediaPlayers.get(position).pause();
                            flages.set(position,true);
                            imgPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                        }
                        else
                        {
                            if (flages.get(position))
                            {

                                // Nothing is started here. The seek-complete listener set during
                                // preparation starts playback and reposts the updater once the
                                // seek finishes. For example, a row paused at 42000 ms seeks to
                                // 42000, and onSeekComplete then calls start.
                                mediaPlayers.get(position).seekTo(times.get(position));
                                flages.set(position,false);
                                imgPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.img_playing));
                                // Keeps playback to a single row. Any other row that is playing,
                                // and has a non-empty audio URL, is paused and marked so it can
                                // resume from its position later.
                                for (int i = 0; i <listChapterAnchors.size() ; i++)
                                {
                                    if (i!=position)
                                    {
                                        if (mediaPlayers.get(i).isPlaying() && (!TextUtils.isEmpty(listChapterAnchors.get(i).getAudiourl())))
                                        {
                                            mediaPlayers.get(i).pause();
                                            times.set(i,mediaPlayers.get(i).getCurrentPosition());
                                            // A row scrolled off screen has no view to update.
                                            ImageView imgPlay=(ImageView)adapter.getViewByPosition(recyclerView, i, R.id.img_play_audio);
                                            if (imgPlay!=null)
                                            {
                                                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                                            }
                                            flages.set(i,true);
                                        }
                                    }

                                }

                            }
                            else
                            {
                                // reset returns a reused player to the idle state, so a new data
                                // source can be set on a player that has already played.
                                mediaPlayers.get(position).reset();
                                try
                                {
                                    Uri uri = Uri.parse(listChapterAnchors.get(position).getAudiourl());
                                    mediaPlayers.get(position).setDataSource(LessonStartActivity.this, uri);
                                    mediaPlayers.get(position).setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayers.get(position).prepareAsync();
                                    mediaPlayers.get(position).setLooping(false);
                                    mediaPlayers.get(position).setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                                    {
                                        @Override
                                        public void onPrepared(MediaPlayer mp)
                                        {
                                            // The seek bar's max is the duration in milliseconds,
                                            // so its progress is a playback position in
                                            // milliseconds and can be passed straight to seekTo.
                                            seekBar.setMax(mp.getDuration());
                                            currSeekBar =seekBar;
                                            // Points the shared updater at this row before posting
                                            // it, so only the most recently started row's bar is
                                            // driven.
                                            currPositioon=position;
                                            handler.post(SeekBarThread);
                                            totalTimes.set(position,mp.getDuration());
                                            times.set(position,mp.getCurrentPosition());
                                            txtMax.setText(TimeStamp.ShowTime(mp.getDuration()));
                                            imgPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.img_playing));
                                            mp.start();
                                        }
                                    });
                                    // This listener is what makes the resume path and seek-bar
                                    // drags restart playback after their seekTo.
                                    mediaPlayers.get(position).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
                                    {
                                        @Override
                                        public void onSeekComplete(MediaPlayer mp)
                                        {
                                            currSeekBar =seekBar;
                                            currPositioon=position;
                                            handler.post(SeekBarThread);
                                            mp.start();
                                        }
                                    });

                                    // On finish the flag is set and the saved position is reset to
                                    // 0. The next click then takes the resume path, seeks to 0 and
                                    // replays from the start.
                                    mediaPlayers.get(position).setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                    {
                                        @Override
                                        public void onCompletion(MediaPlayer mp)
                                        {
                                            currSeekBar =seekBar;
                                            currPositioon=position;
                                            handler.post(SeekBarThread);
                                            flages.set(position,true);
                                            times.set(position,0);
                                            imgPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                                        }
                                    });

                                }
                                catch (IOException e)
                                {
                                    // If the data source fails, the row stays idle with no
                                    // listeners, but the loop below still pauses the other rows.
                                    e.printStackTrace();
                                }

                                // Like the resume path, this pauses every other playing row. It
                                // does not check the audio URL.
                                for (int i = 0; i <listChapterAnchors.size() ; i++)
                                {
                                    if (i!=position)
                                    {
                                        if (mediaPlayers.get(i).isPlaying())
                                        {

                                            mediaPlayers.get(i).pause();
                                            times.set(i,mediaPlayers.get(i).getCurrentPosition());
                                            // A row scrolled off screen has no view to update.
                                            ImageView imgPlay=(ImageView)adapter.getViewByPosition(recyclerView, i, R.id.img_play_audio);
                                            if (imgPlay!=null)
                                            {
                                                imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                                            }
                                            flages.set(i,true);
                                        }
                                    }

                                }
                            }

                        }

                        // Registered again on every click, so the listener captures this row's
                        // views and position.
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                        {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                            {

                                String time = TimeStamp.ShowTime(progress);
                                txtProgress.setText(time);
                                // This runs for updater ticks as well as drags, so any progress
                                // change shows the playing icon.
                                imgPlayAudio.setImageDrawable(getResources().getDrawable(R.drawable.img_playing));

                            }
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar)
                            {

                                // Setting the flag makes SeekBarThread stop on its next run, so it
                                // does not fight the user's drag. The stored time is replaced in
                                // onStopTrackingTouch.
                                times.set(position,(seekBar.getProgress()*totalTimes.get(position))/100);
                                isChangings.set(position,true);
                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar)
                            {
                                // Progress is already in milliseconds because the bar's max was
                                // set to the duration. The seekTo below leads to onSeekComplete,
                                // which restarts playback and the updater.
                                times.set(position,seekBar.getProgress());
                                String time = TimeStamp.ShowTime(times.get(position));
                                mediaPlayers.get(position).seekTo(times.get(position));
                                txtProgress.setText(time);
                                isChangings.set(position,false);
                            }
                        });

                        break;
                    }

                    case R.id.rl_video:
                    {
                        // The status forwarded here comes from this screen's own launch Intent,
                        // not from the row.
                        status=getIntent().getStringExtra("status");
                        intent.putExtra("fileID",fileID);
                        intent.putExtra("chapterId",chapterId);
                        intent.putExtra("status",status);
                        intent.setClass(LessonStartActivity.this,FullScreenVideoActivity.class);
                        startActivity(intent);
                        break;
                    }

                }

            }
        });

    }
    /**
     * Row that SeekBarThread reads. It is set by the prepared, seek-complete and completion
     * callbacks just before they post the Runnable.
     */
    private int currPositioon;
    private Handler handler = new Handler();
    private boolean currflage = false;
    private boolean currisChanging = false;
    // Keeps the current row's seek bar in step with its player while it plays
    Runnable SeekBarThread = new Runnable()
    {
        @Override
        public void run()
        {
            // The loop ends (by removing itself) when the user is dragging or the player is not
            // playing. It is only restarted when one of the row's player callbacks posts it again.
            if (!isChangings.get(currPositioon))
            {
              if (mediaPlayers.get(currPositioon).isPlaying())
                {

                    if( mediaPlayers.get(currPositioon).getCurrentPosition()!=0)
                    {

                      // The next run is scheduled before the bar is updated, giving about one tick
                      // per second during playback.
                      handler.postDelayed(this,1000);
                        currSeekBar.setProgress(mediaPlayers.get(currPositioon).getCurrentPosition());

                    }
                    else
                    {

                        // While the position still reads 0, the Runnable reposts with no delay. It
                        // checks again on the next pass of the message queue until playback moves
                        // off zero, then falls back to one-second ticks.
                        handler.postDelayed(this,0);
                        currSeekBar.setProgress(mediaPlayers.get(currPositioon).getCurrentPosition());

                    }


                }
                else
                {

                    handler.removeCallbacks(this);
                }


            }
            else
            {
                handler.removeCallbacks(this);
            }

        }
    };

    /**
     * Starts the single mediaPlayer field only when play is 1, and reports whether it did.
     */
    private boolean startPlay(int play)
    {
        if (play==1)
        {
            mediaPlayer.start();
            return true;
        }
        else
        {
            return false;
        }

    }
    private void play(boolean start)
    {
        if(start)
        {
            mediaPlayer.start();

        }
    }
    private void stopPlaying()
    {
        // Sets the field to null after release, so the released player is not reused.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void onStart()
    {
        super.onStart();


    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Loops over the anchor list size, which relies on setView keeping the per-row lists the
        // same length. Playing rows are left marked as paused, so a later click resumes them from
        // the saved position.
        for (int i=0;i<listChapterAnchors.size();i++)
        {
            if (mediaPlayers.get(i).isPlaying())
            {
                mediaPlayers.get(i).pause();
                times.set(i,mediaPlayers.get(i).getCurrentPosition());
                ImgPlays.get(i).setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                flages.set(i,true);
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        //结束声音播放
        // A pending seek bar update would otherwise read a released slot.
        handler.removeCallbacks(SeekBarThread);
        for (int i=0;i<mediaPlayers.size();i++)
        {
            // The null check covers slots already cleared; a released player is set to null so it
            // is not used again. Paused and idle players are released too, since onPause has
            // already paused every playing one.
            if (mediaPlayers.get(i)!=null)
            {
                if (mediaPlayers.get(i).isPlaying())
                {
                    mediaPlayers.get(i).stop();
                }
                mediaPlayers.get(i).release();
                mediaPlayers.set(i,null);
            }
        }
        // The field player is released here, apart from the per-row players.
        m.release();

        super.onDestroy();
    }



    /**
     * Created in getShow on the main thread, so its messages are handled on the main thread, where
     * setView may touch views.
     */
    class HttpShowHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            String json=msg.obj.toString();

            // An empty reply leaves the fields and the screen as they were.
            if (!EmptyUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                // Copies the class details into the fields setView reads. The anchor list is
                // untouched, so the rebuild keeps the rows from the other reply.
                listCalendarShow=gson.fromJson(json, ListCalendarShow.class);
                className=listCalendarShow.getData().getTitle();
                classroom=listCalendarShow.getData().getClassroom();
                lessonTime=listCalendarShow.getData().getStart();
                students=listCalendarShow.getData().getStudent_num();
                bgUrl=listCalendarShow.getData().getChangp_img();

                setView();
            }
        }
    }
    public void getShow(String listId)
    {
        // Sends {"teacher_course_list_id": listId} as the body. The reply's JSON is read from
        // msg.obj in HttpShowHandler.
        HttpJson httpJson=new HttpJson();
        HttpShowHandler httpShowHandler=new HttpShowHandler();
        JSONObject jsonObject=new JSONObject();
        try {

            jsonObject.put("teacher_course_list_id",listId);
            httpJson.asyncPost(httpShowHandler, ConstantValue.URL_GET_CALENDAR_SHOW,jsonObject.toString());
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * The anchor-list counterpart of HttpShowHandler. It is also created on the main thread, so
     * its setView call runs there.
     */
    class HttpJsonHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            String json=msg.obj.toString();

            if (!EmptyUtils.isEmpty(json))
            {
                Gson gson = new Gson();
                listStudyDetail=gson.fromJson(json, ListStudyDetail.class);
                titleChapter=listStudyDetail.getData().getChapter_arr().getTitle();
                // Replacing the list reference means setView must run next, so that the per-row
                // lists and players are resized to the new rows.
                listChapterAnchors=listStudyDetail.getData().getChapter_anchor_list();
                setView();

            }
        }
    }
    public void getStudyDetail(String teacherId,String chapterId,String anchorId,String type,String listId)
    {

        // The request goes through HttpPost.StudyDetail with chapterId, anchorId, type and listId.
        // The reply is parsed in HttpJsonHandler.handleMessage.
        HttpJsonHandler httpJsonHandler=new HttpJsonHandler();
        httpPost.StudyDetail(httpJsonHandler,chapterId,anchorId,type,listId,this);
    }
}
