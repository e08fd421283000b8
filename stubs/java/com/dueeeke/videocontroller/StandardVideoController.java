package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.listener.MyGestureListenerTan;

/**
 * Stand-in for the DKVideoPlayer library, written for this project: a controller layer over a
 * VideoView that keeps its title without drawing it (the app shows its own) and hands single and
 * double taps to a MyGestureListenerTan.
 */
public class StandardVideoController extends FrameLayout {

    private String mTitle;
    private MyGestureListenerTan mListener;
    private GestureDetector mDetector;
    // A live stream has no seek bar; the stand-in draws none, so this only records the kind.
    private boolean mLive;

    public StandardVideoController(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mListener.onSingleTapConfirmed();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mListener.onDoubleTap();
                return true;
            }
        });
    }

    public void setMyGestureListenerTan(MyGestureListenerTan listener) {
        mListener = listener;
    }

    public void setLive() {
        mLive = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
