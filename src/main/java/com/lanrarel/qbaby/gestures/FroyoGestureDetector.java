/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one OnGestureListener. Each
 * event goes first to the platform ScaleGestureDetector, then the active finger is updated, then
 * drag and fling are derived from that finger's movement. A VelocityTracker lives from ACTION_DOWN
 * until ACTION_UP or ACTION_CANCEL. Callbacks are skipped while no listener is set.
 */
package com.lanrarel.qbaby.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.lanrarel.qbaby.photoview.log.LogManager;

/**
 * PhotoView 的拖动、惯性滑动和双指缩放识别。
 * 原库按系统版本分 Cupcake/Eclair/Froyo 三个类，本应用最低 API 14，合成这一个
 */
public class FroyoGestureDetector implements GestureDetector {
	private static final String LOG_TAG = "FroyoGestureDetector";
	private static final int INVALID_POINTER_ID = -1;

	private OnGestureListener mListener;
	private final ScaleGestureDetector mDetector;
	private final float mTouchSlop;
	private final float mMinimumVelocity;

	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;
	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = INVALID_POINTER_ID;
	private int mActivePointerIndex = 0;

	public FroyoGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();

		mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				// Rejects degenerate scale factors so the listener never receives NaN or infinity.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				if (mListener != null) {
					mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				}
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}
		});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return mDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);

		// 记住当前跟踪的手指，抬起一根手指时换到另一根
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The index of the finger that rose sits in the action's high byte, e.g. action 0x0106
			// gives index 1.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
					>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == mActivePointerId) {
				// With two fingers down, the remaining one takes over; its position becomes the
				// new reference so the next move does not jump.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newPointerIndex);
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}
		// Recomputed for every event because pointer indices can shift between events while ids
		// stay fixed; findPointerIndex returns -1 for an unknown id, which the getActive helpers
		// catch.
		mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = getActiveX(ev);
			mLastTouchY = getActiveY(ev);
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;
			if (!mIsDragging) {
				// 移动超过 touchSlop 才算拖动
				mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
			}
			if (mIsDragging) {
				if (mListener != null) {
					mListener.onDrag(dx, dy);
				}
				mLastTouchX = x;
				mLastTouchY = y;
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = INVALID_POINTER_ID;
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER_ID;
			if (mIsDragging && mVelocityTracker != null) {
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mVelocityTracker.addMovement(ev);
				// Units of 1000 ms give velocities in pixels per second; a fling needs the larger
				// axis speed to reach the system minimum fling velocity, and the velocities are
				// passed negated.
				mVelocityTracker.computeCurrentVelocity(1000);
				final float vX = mVelocityTracker.getXVelocity();
				final float vY = mVelocityTracker.getYVelocity();
				// 速度够大才惯性滑动
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
				}
			}
			// The tracker is recycled on every UP, with or without a fling, and a new one is
			// obtained on the next DOWN.
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private float getActiveX(MotionEvent ev) {
		try {
			// If the active index is invalid, the event's first pointer is used instead and a
			// warning is logged.
			return ev.getX(mActivePointerIndex);
		} catch (Exception e) {
			LogManager.getLogger().w(LOG_TAG, "pointer index out of range", e);
			return ev.getX();
		}
	}

	private float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(mActivePointerIndex);
		} catch (Exception e) {
			LogManager.getLogger().w(LOG_TAG, "pointer index out of range", e);
			return ev.getY();
		}
	}
}
