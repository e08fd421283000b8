/*
 * Plays one video whose path arrives in the intent extra myVideoUri, with play, pause and replay
 * buttons plus a MediaController. Playback starts as soon as the activity is created. When it
 * ends, a tip dialog asks whether to replay from the same path or to close the activity. onDestroy
 * stops playback, clears the view's listeners and drops the reference to it.
 */
package com.mellerex.smartsite.activitys.mainPageFg.mypage;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mellerex.smartsite.R;
import com.mellerex.smartsite.selectPicAndVideo.ui.TipDialog;

//视频播放界面
public class PlayVideoActivity extends Activity implements View.OnClickListener {
    VideoView mVideoView;
    MediaController mMediaController;
    /**
     * Set by initVideoPath from this instance's intent.
     */
    private String mMP4Path = null;//视频路径

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();//停止播放并释放关联的资源
        mVideoView.setOnCompletionListener(null);//清除播放完毕的回调函数
        mVideoView.setOnPreparedListener(null);//清除视频准备好的回调函数
        if (mVideoView != null) {
            mVideoView.suspend();
        }
        mVideoView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        setTitle("视频播放");

        Button mBtnPlay = findViewById(R.id.play);
        Button mBtnPause = findViewById(R.id.pause);
        Button mBtnReplay = findViewById(R.id.replay);

        mBtnPlay.setOnClickListener(this);
        mBtnPause.setOnClickListener(this);
        mBtnReplay.setOnClickListener(this);


        // initVideoPath must run before the empty-path check below, because that check reads
        // mMP4Path.
        initVideoPath();
        mVideoView = findViewById(R.id.video_view);
        mMediaController = new MediaController(this);//创建 MediaController 对象

        // With no path, nothing is loaded or started and no completion listener is set, while the
        // buttons still act on the empty view.
        if (TextUtils.isEmpty(mMP4Path)) {
            Log.w("xsi", "mMP4Path路径是= 空 ");
        } else {
            mVideoView.setVideoPath(mMP4Path);
            mVideoView.setMediaController(mMediaController);//与 MediaController 相互关联
            // Seeking to zero before start makes playback begin at the start of the video.
            mVideoView.seekTo(0);
            mVideoView.requestFocus();
            mVideoView.start();
            Log.w("xsi", "mMP4Path路径是= " + mMP4Path);

            // The listener is set only when a path was loaded, so the replay prompt can appear
            // only after a real video ends.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    TipDialog dialog = new TipDialog();
                    dialog.setListener(new TipsListener(dialog));
                    dialog.show(getFragmentManager(), "");
                    Log.w("xsi", "mp4 播放完毕");

                }
            });//设置了播放完毕的回调函数
        }

    }

    @Override
    public void onClick(View v) {// handle clicks
        switch (v.getId()) {
            case R.id.play:
                // The isPlaying checks make play and pause do nothing when the video is already in
                // that state; the log line is written either way.
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();//播放视频
                }
                Log.w("xsi", "mp4 开始播放");
                break;

            case R.id.pause:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();// 暂停视频播放
                }
                Log.w("xsi", "mp4 暂停播放");
                break;

            case R.id.replay:
                mVideoView.resume();//重新开始播放
                Log.w("xsi", "mp4 重新播放");
                break;
        }
    }

    /**
     * Fills in the tip dialog's texts and handles its two buttons; it keeps the dialog so that
     * either button can close it.
     */
    class TipsListener implements TipDialog.TipsDialogListener {
        private TipDialog dialog;

        public TipsListener(TipDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void setText(TextView title, TextView content, Button confirm, Button cancel) {
            title.setText("温馨提示");
            content.setText("是否重播录像？");
            confirm.setText("重播");
            cancel.setText("退出");
        }

        @Override
        public void onSure() {
            dialog.dismiss();
            // Setting the path again reloads the video before start, so the replay begins from the
            // beginning.
            mVideoView.setVideoPath(mMP4Path);
            mVideoView.start();
            Log.w("xsi", "mp4 是否重播录像 ---  重播");
        }

        @Override
        public void onCancel() {// 点击关闭
            if (dialog != null) {
                dialog.dismiss();
            }
            // Finishing the activity leads to onDestroy, which stops the player and clears its
            // listeners.
            finish();
            Log.w("xsi", "mp4 是否重播录像 ---  退出");
        }
    }

    /**
     * Reads the path from the launching intent; a missing extra leaves mMP4Path null, and onCreate
     * treats that the same as an empty path.
     */
    private void initVideoPath() {
        Intent intent = getIntent();
        mMP4Path = intent.getStringExtra("myVideoUri");

    }
}
