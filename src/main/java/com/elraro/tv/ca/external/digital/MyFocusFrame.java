/*
 * Draws a focus highlight whose margins and size inside a parent FrameLayout move from a source
 * rectangle to a destination rectangle, each grown by shaderSize on every side. The init methods
 * place it at once, and the changeFocus methods make the old destination the new source, record a
 * start time and start playback. Each onDraw moves the layout params one step toward the
 * destination and keeps invalidating until the time runs out. The view must be laid out in a
 * FrameLayout, since its layout params are cast to FrameLayout.LayoutParams.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.elraro.tv.utils.SkyTVDebug;

import java.util.Date;

public class MyFocusFrame extends View {
	// 内部使用的

	private int[] location = new int[2];

	/**
	 * Animation length in milliseconds.
	 */
	private long animDuration = 120;

	private long timeTotal;

	private long timePassed = 0;

	/**
	 * When false, a started move jumps straight to the destination on the next draw.
	 */
	private boolean isAnimOn = true;
	private boolean isAnimPlaying = false;
	/**
	 * Margin added on every side of the target rectangle, so the background image can extend past
	 * the focused item.
	 */
	private int shaderSize = 0;

	public MyFocusFrame(Context context, int shaderSize) {
		super(context);
		this.shaderSize = shaderSize;
	}

	/**
	 * Set by any positioning call and never cleared, and isShown returns it in place of the
	 * platform's visibility check.
	 */
	private boolean alreadyShow = false;

	@Override
	public boolean isShown() {
		return alreadyShow;
	}

	/**
	 * Also sets mDurationReciprocal, which updateRect needs. Call this or setAnimDuration before
	 * any animation, since they are the only places it is set.
	 */
	public void setImgResourse(int img_id) {
		setBackgroundResource(img_id);
		mDurationReciprocal = 1.0f / animDuration;
	}

	public void setAnimDuration(long time) {
		animDuration = time;
		mDurationReciprocal = 1.0f / animDuration;
	}

	public long getAnimDuration() {
		return animDuration;
	}

	public void needAnimtion(boolean need) {
		isAnimOn = need;
	}

	/**
	 * Places the frame with no animation; source and destination are set equal. For example, with
	 * shaderSize 10, (100, 50, 200, 80) gives left 90, top 40, width 220 and height 100.
	 */
	public void initStarPosition(int posX, int posY, int destWidth,
			int destHeight) {
		alreadyShow = true;
		isAnimPlaying = false;
		srcLeft = desLeft = posX - shaderSize;
		srcTop = desTop = posY - shaderSize;
		srcWidth = desWidth = shaderSize * 2 + destWidth;
		srcHeight = desHeight = shaderSize * 2 + destHeight;
		if (frame_p == null) {
			frame_p = (FrameLayout.LayoutParams) getLayoutParams();
		}
		frame_p.leftMargin = srcLeft;
		frame_p.topMargin = srcTop;
		frame_p.width = srcWidth;
		frame_p.height = srcHeight;
		postInvalidate();
	}

	public void initStarPosition(View v, int offset) {
		isAnimPlaying = false;
		alreadyShow = true;
		v.getLocationOnScreen(location);
		srcLeft = desLeft = v.getLeft() - shaderSize;
		srcTop = desTop = v.getTop() - shaderSize+offset;
		// The view-based methods take 10 px off the width, add 5 px to the height, and shift the
		// top by offset.
		srcWidth = desWidth = v.getWidth() + shaderSize * 2 -10;
		srcHeight = desHeight = v.getHeight() + shaderSize * 2 +5;
		if (frame_p == null) {
			frame_p = (FrameLayout.LayoutParams) getLayoutParams();
		}
		frame_p.leftMargin = srcLeft;
		frame_p.topMargin = srcTop;
		frame_p.width = srcWidth;
		frame_p.height = srcHeight;
		postInvalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * Drives the animation: each draw steps the layout params and re-invalidates while playing, so
	 * frames keep coming until updateRect ends the move.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (frame_p == null) {
			frame_p = (FrameLayout.LayoutParams) getLayoutParams();
		}
		if (isAnimPlaying) {
			if (isAnimOn) {
				updateRect();
			} else {
				frame_p.leftMargin = desLeft;
				frame_p.topMargin = desTop;
				frame_p.width = desWidth;
				frame_p.height = desHeight;
				isAnimPlaying = false;

			}

		}
		// Applied on every draw, which requests a new layout with the current margins and size.
		setLayoutParams(frame_p);
		if (isAnimPlaying) {
			invalidate();
		}

	}

	private void updateRect() {
		timePassed = new Date().getTime() - animStart;

		// Timed against timeTotal, fixed when the move starts; once the elapsed time reaches it,
		// the frame snaps to the destination.
		if ((double) timePassed / timeTotal >= 1) {
			isAnimPlaying = false;
			frame_p.leftMargin = desLeft;
			frame_p.topMargin = desTop;
			frame_p.width = desWidth;
			frame_p.height = desHeight;
		} else {
			// Linear progress from 0 to 1, optionally reshaped by the interpolator. For example,
			// 60 ms into 120 ms gives x = 0.5, so a left edge moving from 90 to 190 is at 90 +
			// round(100 * 0.5) = 140.
			float x = timePassed * mDurationReciprocal;

			if (mInterpolator != null)
				x = mInterpolator.getInterpolation(x);

			int dLeft = Math.round((desLeft - srcLeft) * x);
			int dTop = Math.round((desTop - srcTop) * x);
			int dWidth = Math.round((desWidth - srcWidth) * x);
			int dHeight = Math.round((desHeight - srcHeight) * x);
			frame_p.leftMargin = srcLeft + dLeft;
			frame_p.topMargin = srcTop + dTop;
			frame_p.width = srcWidth + dWidth;
			frame_p.height = srcHeight + dHeight;
		}
	}

	/***************************** 移动属性 ************************************/

	private long animStart;
	private int srcLeft;
	private int srcTop;
	private int srcWidth;
	private int srcHeight;
	private int desLeft;
	private int desWidth;
	private int desHeight;
	private int desTop;
	private float mDurationReciprocal;

	private Interpolator mInterpolator;
	private FrameLayout.LayoutParams frame_p;

	public void changeFocusPos(View v, int offset) {
		if (v != null) {
			alreadyShow = true;
			if (frame_p == null) {
				frame_p = (FrameLayout.LayoutParams) getLayoutParams();
			}
			SkyTVDebug.debug("wxf", "222::::::::::::" + desLeft + ":"
					+ desTop + ":" + desWidth + ":" + desHeight);
			// The new source is the previous destination, not the currently drawn position, so a
			// move that starts before the last one ends begins from the last target.
			srcLeft = desLeft;
			srcTop = desTop;
			srcWidth = desWidth;
			srcHeight = desHeight;
			desLeft = v.getLeft() - shaderSize;
			desTop = v.getTop() - shaderSize+offset;
			desWidth = v.getWidth() + shaderSize * 2 -10;
			desHeight = v.getHeight() + shaderSize * 2 + 5;
			timeTotal = animDuration;
			timePassed = 0;
			animStart = new Date().getTime();
			startFocus();
		}

	}

	public void changeFocusPos(int posX, int posY, int destWidth, int destHeight) {
		if (frame_p == null) {
			frame_p = (FrameLayout.LayoutParams) getLayoutParams();
		}
		alreadyShow = true;
		srcLeft = desLeft;
		srcTop = desTop;
		srcWidth = desWidth;
		srcHeight = desHeight;

		desLeft = posX - shaderSize;
		desTop = posY - shaderSize;
		desWidth = shaderSize * 2 + destWidth;
		desHeight = shaderSize * 2 + destHeight;
		timeTotal = animDuration;
		timePassed = 0;
		animStart = new Date().getTime();
		startFocus();
	}

	public void changeFocusComparetoSelf(View v, int offset) {
		if (v != null) {
			if (frame_p == null) {
				frame_p = (FrameLayout.LayoutParams) getLayoutParams();
			}
			srcLeft = desLeft;
			srcTop = desTop;
			srcWidth = desWidth;
			srcHeight = desHeight;

			desLeft = v.getLeft() - shaderSize;
			// Unlike the other moves, the top is shifted by offset from the previous destination,
			// and the width and height get no extra adjustment.
			desTop += offset;
			desWidth = v.getWidth() + shaderSize * 2;
			desHeight = v.getHeight() + shaderSize * 2;

			timeTotal = animDuration;
			timePassed = 0;
			animStart = new Date().getTime();

			startFocus();
		}
	}

	/**
	 * Returns the destination top, not the position drawn in the middle of an animation.
	 */
	public int getCurTopPos() {
		SkyTVDebug.debug("langlang","curTopPos = "+desTop);
		return desTop;
	}

	/**
	 * Only sets the flag and requests a draw; onDraw does the actual moving.
	 */
	private void startFocus() {
		isAnimPlaying = true;
		postInvalidate();
	}
}
