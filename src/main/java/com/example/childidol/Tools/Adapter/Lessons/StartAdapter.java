/*
 * Binds each chapter anchor to a lesson page: a WebView loading ConstantValue.URL_HTML followed by
 * a hash of the chapter id and "&anchor=1", a cover image loaded by Glide, an audio bar whose
 * length text is filled in later by a short-lived MediaPlayer, and a video area shown only when
 * courseware exists. Taps on img_play_audio and rl_video are registered as child clicks, so they
 * reach the adapter's item-child click listener. An optional ItemSelectedCallBack runs last for
 * each bound row.
 */
package com.example.childidol.Tools.Adapter.Lessons;

import com.example.childidol.Tools.Values.ConstantValue;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.childidol.R;
import com.example.childidol.Tools.MD5.Hash;
import com.example.childidol.Tools.Time.TimeStamp;
import com.example.childidol.entity.StudyDetail.ListChapterAnchor;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class StartAdapter extends BaseQuickAdapter<ListChapterAnchor, BaseViewHolder> {
    /**
     * The base address for the lesson page; convert shadows it with a local url once the WebView
     * address is built.
     */
    private String url = ConstantValue.URL_HTML;
    private ItemSelectedCallBack mCallBack;

    private MediaPlayer player;
    private int time;
    private int totalTime;
    private boolean flage = false;
    private boolean isChanging = false;




    public StartAdapter(int layoutResId, @Nullable List<ListChapterAnchor> data) {
        super(layoutResId, data);
    }

    public void setItemSelectedCallBack(ItemSelectedCallBack CallBack) {
        this.mCallBack = CallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListChapterAnchor item) {
        // If hashing throws NoSuchAlgorithmException, md5 stays null and that null is what loadUrl
        // receives.
        String md5 = null;
        try {
            md5 = Hash.getIdMD5(item.getId(),2);
            md5 = url + md5 + "&anchor=1";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        WebView webView = helper.getView(R.id.web_lesson);
        webView.loadUrl(md5);

        // The same drawable shows while the cover loads and when loading fails.
        Glide.with(helper.itemView.getContext())
                .load(item.getFengmian())
                .placeholder(R.drawable.img_empty_certificate)
                .error(R.drawable.img_empty_certificate)
                .into((ImageView) helper.getView(R.id.img_cover));

        // From here on, url means the item's audio address, not the base page address.
        String url = item.getAudiourl();

        TextView txtMax = helper.getView(R.id.txt_max);


            if(!TextUtils.isEmpty(url)){
                // Every bind creates a new player and stores it in the field, so player belongs to
                // the most recently bound row. The player only reads the duration, so it is
                // released once prepared or failed.
                player = new MediaPlayer();
                Uri u = Uri.parse(item.getAudiourl());
                try {
                    player.setDataSource(helper.itemView.getContext(), u);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepareAsync();
                player.setLooping(false);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Duration in milliseconds; each prepared player overwrites totalTime, so
                        // it keeps the length of whichever audio finished preparing last.
                        totalTime = mediaPlayer.getDuration();
                        String s = TimeStamp.ShowTime(totalTime);
                        txtMax.setText(s);
                        Log.e("/*音频"+helper.getPosition()+"时长*/",s+"");
                        // Released as soon as the duration is read, because the player is not used
                        // for playback.
                        mediaPlayer.release();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        mediaPlayer.release();
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call an OnCompletionListener.
                        return true;
                    }
                });
                // The audio bar is shown unless setDataSource rejects the address.
                helper.getView(R.id.linear_audio).setVisibility(View.VISIBLE);

            } catch (IOException e) {
                    e.printStackTrace();
                    // Frees the player that could not take the address and hides the bar, because
                    // there is no length to show.
                    player.release();
                    helper.getView(R.id.linear_audio).setVisibility(View.GONE);
                }
            }else {
                helper.getView(R.id.linear_audio).setVisibility(View.GONE);

            }

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the video area.
        if (!TextUtils.isEmpty(item.getCourseware_url())){
            helper.getView(R.id.rl_video).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.rl_video).setVisibility(View.GONE);
        }

        
            helper.setText(R.id.txt_title, item.getTitle())
                    .addOnClickListener(R.id.img_play_audio)
                    .addOnClickListener(R.id.rl_video);
            // Runs after the row is filled, so the callback can override anything set above.
            if (mCallBack != null) {
                mCallBack.convert(helper, helper.getLayoutPosition());
            }


    }

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }
}
