package com.dueeeke.videoplayer.listener;

/**
 * Stand-in for the DKVideoPlayer library, written for this project: taps on a video controller,
 * passed on to the screen that owns the player.
 */
public interface MyGestureListenerTan {

    void onDoubleTap();

    void onSingleTapConfirmed();
}
