/*
 * Builds fresh TranslateAnimation and RotateAnimation objects that slide a view out of or into its
 * place and turn it half a circle. Each no-argument method sets offsets as fractions of the view's
 * own size and sets a fixed duration. Each overload that takes an AnimationListener calls the
 * matching no-argument method and attaches the listener. Slide-out animations do not keep their
 * end frame, while slide-in and rotate animations do.
 */
package com.mellerex.smartsite.utils;

import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils
{
	private static final String TAG = "AnimationUtils";
	
	/**
	 * 动画从当前位置到屏幕顶部
	 */
	public static TranslateAnimation moveToViewTop()
	{
		// With RELATIVE_TO_SELF a toY of -1 means one full view height, so a 200 px tall view
		// moves 200 px up from its laid-out position.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		// With fillAfter false the view is drawn back at its layout position when the 300 ms run
		// ends, so a caller that wants it gone has to hide it, for example from the listener.
		anim.setDuration(300);
		anim.setFillAfter(false);
		return anim;
	}

	public static TranslateAnimation moveToViewTop(AnimationListener listener)
	{
		// The attached listener is the only difference from the no-argument version, and the same
		// holds for every listener overload below.
		TranslateAnimation anim = AnimationUtils.moveToViewTop();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * 动画从当前位置到屏幕底部
	 */
	public static TranslateAnimation moveToViewBottom()
	{
		// Same movement as moveToViewTop but downward by one view height, and slower at 500 ms
		// against 300 ms.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		anim.setDuration(500);
		anim.setFillAfter(false);
		return anim;
	}
	
	public static TranslateAnimation moveToViewBottom(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewBottom();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * 动画从当前位置到屏幕左边
	 */
	public static TranslateAnimation moveToViewStart()
	{
		// An X offset of -1 moves the view left by its own width while Y stays fixed.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(300);
		anim.setFillAfter(false);
		return anim;
	}

	public static TranslateAnimation moveToViewStart(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewStart();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * 动画从当前位置到屏幕右边
	 */
	public static TranslateAnimation moveToViewEnd()
	{
		// Mirror of moveToViewStart: the view moves right by one view width over 300 ms.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(300);
		anim.setFillAfter(false);
		return anim;
	}

	public static TranslateAnimation moveToViewEnd(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewEnd();
		anim.setAnimationListener(listener);
		return anim;
	}

	/**
	 * 从屏幕上方移动到屏幕指定位置
	 */
	public static TranslateAnimation moveToViewLocFromTop()
	{
		// Starts one view height above its place and ends at offset 0. fillAfter true holds that
		// final frame, which is the laid-out position.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(300);
		anim.setFillAfter(true);
		return anim;
	}
	
	public static TranslateAnimation moveToViewLocFromTop(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewLocFromTop();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * 从屏幕底部移动到屏幕指定位置
	 */
	public static TranslateAnimation moveToViewLocFromBottom()
	{
		// Enters from one view height below its place over 500 ms.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(500);
		anim.setFillAfter(true);
		return anim;
	}
	
	public static TranslateAnimation moveToViewLocFromBottom(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewLocFromBottom();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	/**
	 * 从屏幕左边移动到屏幕指定位置
	 */
	public static TranslateAnimation moveToViewLocFromStart()
	{
		// Enters from one view width to the left. The direction is fixed by the negative X offset
		// and does not follow layout direction.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(500);
		anim.setFillAfter(true);
		return anim;
	}
	
	public static TranslateAnimation moveToViewLocFromStart(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewLocFromStart();
		anim.setAnimationListener(listener);
		return anim;
	}

	/**
	 * 从屏幕右边移动到屏幕指定位置
	 */
	public static TranslateAnimation moveToViewLocFromEnd()
	{
		// Enters from one view width to the right over 500 ms.
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(500);
		anim.setFillAfter(true);
		return anim;
	}

	public static TranslateAnimation moveToViewLocFromEnd(AnimationListener listener)
	{
		TranslateAnimation anim = AnimationUtils.moveToViewLocFromEnd();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	
	
	/**
	 * 旋转View（从0度到180度）
	 */
	public static RotateAnimation rotateViewZeroTo180()
	{
		// The pivot at 0.5 and 0.5 of the view's own size is its centre, so the view turns in
		// place through 180 degrees in 200 ms.
		RotateAnimation anim = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(200);
		// fillAfter true leaves the view drawn at 180 degrees. rotateView180ToZero starts from
		// that same frame, so chaining the two flips the view and back without a jump.
		anim.setFillAfter(true);
		return anim;
	}
	
	public static RotateAnimation rotateViewZeroTo180(AnimationListener listener)
	{
		RotateAnimation anim = AnimationUtils.rotateViewZeroTo180();
		anim.setAnimationListener(listener);
		return anim;
	}
	
	
	/**
	 * 旋转View（从180度到0度）
	 */
	public static RotateAnimation rotateView180ToZero()
	{
		RotateAnimation anim = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		return anim;
	}
	
	public static RotateAnimation rotateView180ToZero(AnimationListener listener)
	{
		RotateAnimation anim = AnimationUtils.rotateView180ToZero();
		anim.setAnimationListener(listener);
		return anim;
	}
	
}
