package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Stand-in for the DKVideoPlayer library, written for this project: a view that keeps a stream's
 * url, its controller and its play state, and registers with VideoViewManager when started. It
 * decodes nothing: a screenshot of a playing stream is a blank frame.
 */
public class VideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private String mUrl;
    private int mState = STATE_IDLE;
    private boolean mParallelPlay;
    // There is no sound to take focus for; the flag is kept as set.
    private boolean mAudioFocus = true;
    private StandardVideoController mController;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setEnableAudioFocus(boolean enable) {
        mAudioFocus = enable;
    }

    public void setEnableParallelPlay(boolean enable) {
        mParallelPlay = enable;
    }

    public void setVideoController(StandardVideoController controller) {
        removeView(mController);
        mController = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        VideoViewManager.instance().add(this, mParallelPlay);
        mState = STATE_PLAYING;
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
        }
    }

    public void release() {
        mState = STATE_IDLE;
        VideoViewManager.instance().remove(this);
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /** No frames are decoded: while a stream plays, a blank frame of the asked size; null otherwise. */
    public Bitmap doScreenShot(int width, int height) {
        return isPlaying() ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }
}
