/*
 * Wraps android.util.Log so that every call goes through only while a static switch is on, which
 * lets log calls stay in place and be silenced all at once.
 */
package com.mellerex.smartsite.utils;

import android.util.Log;

import com.mellerex.smartsite.constant.AppConstant;

public final class L {

	/**
	 * Starts from AppConstant.LOG_ENABLE. Every method reads it on each call, so setDebugEnable
	 * affects all later log calls.
	 */
	private static boolean mLoggingEnabled = AppConstant.LOG_ENABLE;
	
	public static void setDebugEnable(boolean debug){
		mLoggingEnabled = debug;
	}
	
    public static int v(String tag, String msg) {
        // Returns 0 when logging is off, in place of the byte count Log returns, so callers always
        // get an int.
        return mLoggingEnabled ? Log.v(tag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return mLoggingEnabled ? Log.d(tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return mLoggingEnabled ? Log.i(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return mLoggingEnabled ? Log.w(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return  mLoggingEnabled ? Log.e(tag, msg) : 0;
    }
    

    public static int v(String tag, String msg, Throwable tr) {
    	return mLoggingEnabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
    	return mLoggingEnabled ? Log.d(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
    	return mLoggingEnabled ? Log.i(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
    	return mLoggingEnabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
    	return  mLoggingEnabled ? Log.e(tag, msg, tr) : 0;
    }

    /**
     * Takes only a throwable and no message, matching Log.w(String, Throwable).
     */
    public static int w(String tag, Throwable tr) {
    	return mLoggingEnabled ? Log.w(tag, tr) : 0;
    }

}
