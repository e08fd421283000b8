package com.dueeeke.videoplayer.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DKVideoPlayer library, written for this project: keeps the started VideoViews
 * so that they can be paused, resumed and released together.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance = new VideoViewManager();

    private List<VideoView> mVideoViews = new ArrayList<>();

    public static VideoViewManager instance() {
        return sInstance;
    }

    /** Without parallel play a newly started view is the only one left playing. */
    void add(VideoView view, boolean parallel) {
        if (!parallel) {
            release();
        }
        if (!mVideoViews.contains(view)) {
            mVideoViews.add(view);
        }
    }

    void remove(VideoView view) {
        mVideoViews.remove(view);
    }

    public void pause() {
        for (VideoView view : mVideoViews) {
            view.pause();
        }
    }

    public void resume() {
        for (VideoView view : mVideoViews) {
            view.resume();
        }
    }

    public void release() {
        for (VideoView view : new ArrayList<>(mVideoViews)) {
            view.release();
        }
    }

    /** The stand-in has no full-screen mode, so there is nothing for back to leave. */
    public boolean onBackPressed() {
        return false;
    }
}
