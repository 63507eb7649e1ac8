/*
 * Shows its drawable through a base transform, which fits the image by the chosen scale type,
 * followed by a user transform built from pinches, drags, flings and double taps. Touches go to a
 * scale/drag detector that calls onScale, onDrag and onFling, and to a tap detector for clicks,
 * long presses and double-tap zoom. After each change checkMatrixBounds pulls the image back
 * inside the view and records which horizontal edge is reached. That edge decides when the parent
 * may take over the swipe. Zoom animations and flings run as runnables reposted each frame.
 */
package com.lanrarel.qbaby.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.lanrarel.qbaby.gestures.FroyoGestureDetector;
import com.lanrarel.qbaby.gestures.GestureDetector;
import com.lanrarel.qbaby.gestures.OnGestureListener;
import com.lanrarel.qbaby.photoview.log.LogManager;

/**
 * 可缩放的图片控件：双指缩放、拖动、惯性滑动、双击放大；
 * 单击触发 OnClickListener，放大后拖到图片边缘时把滑动交还给 ViewPager
 */
public class PhotoView extends ImageView implements OnGestureListener {
	private static final String LOG_TAG = "PhotoView";
	private static final boolean DEBUG = false;

	/**
	 * Scales are relative to the fitted size: 1 is the base fit, and these values are compared
	 * with the user matrix alone.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	// 图片横向到边的情况
	private static final int EDGE_NONE = -1;
	/**
	 * EDGE_LEFT and EDGE_RIGHT mean that side of the image sits on the view's edge, EDGE_BOTH
	 * means the whole width fits, and EDGE_NONE means it overhangs both sides.
	 */
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
	private final Matrix mBaseMatrix = new Matrix();//图片适应控件的变换
	private final Matrix mSuppMatrix = new Matrix();//用户缩放、拖动的变换
	/**
	 * mDrawMatrix and mDisplayRect are reused buffers; getDisplayRect returns the same RectF each
	 * time, so a caller holding it sees it change on the next call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private GestureDetector mScaleDragDetector;
	private android.view.GestureDetector mTapDetector;
	private FlingRunnable mCurrentFlingRunnable;
	/**
	 * Starts as EDGE_BOTH, so the parent may page before the first bounds check.
	 */
	private int mScrollEdge = EDGE_BOTH;
	/**
	 * Only guides the base fit and the alignment of small images; the view itself always draws
	 * with MATRIX.
	 */
	private ScaleType mScaleType = ScaleType.FIT_CENTER;
	// 父类构造时就会调用 setScaleType/setImageDrawable，此时本类还没初始化
	private boolean mReady;
	/**
	 * Set during the superclass constructor, before field initializers run. It has no initializer,
	 * so the value survives, while a direct write to mScaleType would be overwritten by that
	 * field's initializer.
	 */
	private ScaleType mPendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public PhotoView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Calls the superclass directly because the override below ignores MATRIX.
		super.setScaleType(ScaleType.MATRIX);
		// Applies a scale type that was requested during superclass construction.
		if (mPendingScaleType != null) {
			mScaleType = mPendingScaleType;
			mPendingScaleType = null;
		}

		mScaleDragDetector = new FroyoGestureDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// A single tap confirmed as not part of a double tap becomes an ordinary
						// click.
						performClick();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 双击在 最小 -> 中等 -> 最大 之间切换
						float scale = getScale();
						float x = e.getX();
						float y = e.getY();
						if (scale < MID_SCALE) {
							setScale(MID_SCALE, x, y);
						} else if (scale < MAX_SCALE) {
							setScale(MAX_SCALE, x, y);
						} else {
							setScale(MIN_SCALE, x, y);
						}
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						performLongClick();
					}
				});
		// Only from here are the detectors and matrices usable, so update may now build the base
		// matrix.
		mReady = true;
		update();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new image rebuilds the base fit and clears any user zoom.
		update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		update();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		update();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 显示始终用 MATRIX，这里记下的类型只用来计算图片的初始位置
		if (scaleType == ScaleType.MATRIX) {
			return;
		}
		if (!mReady) {
			mPendingScaleType = scaleType;
			return;
		}
		if (scaleType != mScaleType) {
			mScaleType = scaleType;
			update();
		}
	}

	@Override
	public ScaleType getScaleType() {
		// During superclass construction mReady is false, so the superclass value is returned.
		return mReady ? mScaleType : super.getScaleType();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the image, so the user's zoom is lost.
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the scroller, so a pending frame callback does nothing after the view leaves the
		// window.
		cancelFling();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// getDisplayRect also runs the bounds check, so the rect is already clamped. The
		// half-pixel slack absorbs float rounding, so an image lying exactly at an edge reports
		// that it cannot scroll that way.
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		if (direction < 0) {
			return rect.left < -0.5f;
		}
		return rect.right > getImageViewWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an image, touches fall back to normal ImageView handling.
		if (!mReady || getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 先不让 ViewPager 拦截，拖到图片边缘时再放开
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops any running fling, so the image stays under the finger.
			cancelFling();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 缩得比原图还小时弹回去
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
				}
			}
			break;
		}
		mScaleDragDetector.onTouchEvent(ev);
		mTapDetector.onTouchEvent(ev);
		// Every event is consumed so the detectors see complete gesture sequences; clicks come
		// only from the tap detector.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// Drag steps are ignored during a pinch, so pinch and pan do not both move the image.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		if (DEBUG) {
			LogManager.getLogger().d(LOG_TAG, String.format("onDrag: dx: %.2f. dy: %.2f", dx, dy));
		}
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		// 拖到边缘后允许父控件(ViewPager)翻页
		ViewParent parent = getParent();
		if (parent != null) {
			// EDGE_LEFT with a rightward drag of at least 1px, or EDGE_RIGHT with a leftward one,
			// means the image cannot move further that way, so the parent gets the gesture. With
			// EDGE_NONE the gesture stays with this view.
			if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
					|| (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (DEBUG) {
			LogManager.getLogger().d(LOG_TAG, "onFling. sX: " + startX + " sY: " + startY
					+ " Vx: " + velocityX + " Vy: " + velocityY);
		}
		// The fling starts from the clamped display rect as it is at this moment.
		mCurrentFlingRunnable = new FlingRunnable(getContext());
		mCurrentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
		post(mCurrentFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Zooming in stops once the scale reaches MAX_SCALE, but one step may overshoot it: 2.9
		// times a factor of 1.2 gives 3.48. Zooming out is never blocked and may drop below
		// MIN_SCALE until the spring-back on ACTION_UP.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	/**
	 * 当前缩放倍数(相对于适应控件时的大小)
	 */
	private float getScale() {
		// Reads only the user matrix, so a value of 1 means the base fit. This holds because the
		// user matrix only receives uniform scales and translations.
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void setScale(float scale, float focalX, float focalY) {
		// Animates from the current scale, starting on a later turn of the message loop.
		post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
	}

	private void cancelFling() {
		if (mCurrentFlingRunnable != null) {
			mCurrentFlingRunnable.cancelFling();
			mCurrentFlingRunnable = null;
		}
	}

	private int getImageViewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getImageViewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private Matrix getDrawMatrix() {
		// Base first, then the user transform on top. Post-concatenation makes user scaling and
		// translation act in view coordinates.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		// Runs the bounds check first, which may shift the user matrix, so the returned rect
		// already includes the correction.
		checkMatrixBounds();
		return getDisplayRect(getDrawMatrix());
	}

	/**
	 * 图片按给定变换后的显示区域
	 */
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d != null) {
			mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(mDisplayRect);
			return mDisplayRect;
		}
		return null;
	}

	private void checkAndDisplayMatrix() {
		// The matrix is pushed to the view only when there is a drawable.
		if (checkMatrixBounds()) {
			setImageMatrix(getDrawMatrix());
		}
	}

	/**
	 * 修正位置：图片比控件小时居中，比控件大时不留空边，并记下横向是否到边
	 */
	private boolean checkMatrixBounds() {
		final RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return false;
		}
		final float height = rect.height();
		final float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;

		final int viewHeight = getImageViewHeight();
		// Example with the default scale type: view height 1000 and an image height of 600 with
		// its top at 100 give deltaY (1000-600)/2-100 = 100, which moves the top to 200.
		if (height <= viewHeight) {
			switch (mScaleType) {
			case FIT_START:
				deltaY = -rect.top;
				break;
			case FIT_END:
				deltaY = viewHeight - height - rect.top;
				break;
			default:
				deltaY = (viewHeight - height) / 2 - rect.top;
				break;
			}
		} else if (rect.top > 0) {
			// A taller image is moved only when a gap opens at the top or bottom; otherwise it
			// stays where the user put it.
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		final int viewWidth = getImageViewWidth();
		if (width <= viewWidth) {
			switch (mScaleType) {
			case FIT_START:
				deltaX = -rect.left;
				break;
			case FIT_END:
				deltaX = viewWidth - width - rect.left;
				break;
			default:
				deltaX = (viewWidth - width) / 2 - rect.left;
				break;
			}
			// The whole width fits, so both sides count as being at the edge.
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			// EDGE_LEFT and EDGE_RIGHT are set whenever a gap on that side is closed, which is
			// also the state right after the user reaches that edge.
			mScrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			// The image overhangs both sides, so horizontal drags stay with this view.
			mScrollEdge = EDGE_NONE;
		}

		// The correction goes into the user matrix, so it persists into later gestures.
		mSuppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	/**
	 * 图片或控件大小变了，重新计算初始位置并还原缩放
	 */
	private void update() {
		if (!mReady) {
			return;
		}
		// A running fling would move the image from stale bounds, so it is stopped first.
		cancelFling();
		updateBaseMatrix(getDrawable());
	}

	private void updateBaseMatrix(Drawable d) {
		mBaseMatrix.reset();
		final float viewWidth = getImageViewWidth();
		final float viewHeight = getImageViewHeight();
		// Until layout gives a size, or when there is no image with an intrinsic size, the base
		// stays identity.
		if (d == null || viewWidth <= 0 || viewHeight <= 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			resetMatrix();
			return;
		}
		final int drawableWidth = d.getIntrinsicWidth();
		final int drawableHeight = d.getIntrinsicHeight();
		final float widthScale = viewWidth / drawableWidth;
		final float heightScale = viewHeight / drawableHeight;

		if (mScaleType == ScaleType.CENTER) {
			// CENTER never scales, it only centers, so a larger image overflows on both sides.
			mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
		} else if (mScaleType == ScaleType.CENTER_CROP) {
			// Example: a 2000x1000 image in a 1000x1000 view has scales 0.5 and 1. CENTER_CROP
			// takes 1 and shifts x by -500. CENTER_INSIDE takes 0.5, giving 1000x500 shifted down
			// by 250, and never scales above 1.
			float scale = Math.max(widthScale, heightScale);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
					(viewHeight - drawableHeight * scale) / 2F);
		} else if (mScaleType == ScaleType.CENTER_INSIDE) {
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
					(viewHeight - drawableHeight * scale) / 2F);
		} else {
			// The remaining types map the whole drawable rect onto the view rect; FIT_CENTER uses
			// the default branch.
			RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
			switch (mScaleType) {
			case FIT_START:
				mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.START);
				break;
			case FIT_END:
				mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.END);
				break;
			case FIT_XY:
				mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL);
				break;
			default:
				mBaseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
				break;
			}
		}
		resetMatrix();
	}

	private void resetMatrix() {
		// Clears the user zoom and shows the plain base fit, then lets the bounds check align the
		// image and set mScrollEdge.
		mSuppMatrix.reset();
		setImageMatrix(getDrawMatrix());
		checkMatrixBounds();
	}

	/**
	 * 双击或回弹时的缩放动画
	 */
	private class AnimatedZoomRunnable implements Runnable {
		private final float mFocalX, mFocalY;
		private final long mStartTime;
		private final float mZoomStart, mZoomEnd;

		public AnimatedZoomRunnable(final float currentZoom, final float targetZoom,
				final float focalX, final float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mStartTime = System.currentTimeMillis();
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			float t = interpolate();
			// The target scale follows the eased time, and dividing it by the current scale gives
			// the step still needed. Example: 1 to 1.75 at t 0.5 targets 1.375; from a current 1.2
			// the step is about 1.146.
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			// 还没结束则下一帧继续
			if (t < 1f) {
				// Reposts itself each frame until the end scale is reached.
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}

		private float interpolate() {
			// Time comes from the clock, so the zoom takes about ZOOM_DURATION ms whatever the
			// frame rate. Clamping t at 1 makes the last frame land exactly on the target.
			float t = 1f * (System.currentTimeMillis() - mStartTime) / ZOOM_DURATION;
			t = Math.min(1f, t);
			return mInterpolator.getInterpolation(t);
		}
	}

	/**
	 * 松手后的惯性滑动
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller mScroller;
		private int mCurrentX, mCurrentY;

		public FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		public void cancelFling() {
			// After forceFinished the next run sees isFinished and stops reposting.
			mScroller.forceFinished(true);
		}

		public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			final RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Scroller positions are the negated image offset, so 0 means the image's left edge is
			// at the view's left. Example: an image 2000 wide in a 1000 view with left at -300
			// starts at 300, within 0 to 1000.
			final int startX = Math.round(-rect.left);
			final int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				// An axis that fits gets an empty range, so it cannot move.
				minX = maxX = startX;
			}
			final int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// 图片比控件小时不需要滑动
			if (minX != maxX || minY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				final int newX = mScroller.getCurrX();
				final int newY = mScroller.getCurrY();
				// The scroller position grows as the image moves left, so the translation is the
				// old position minus the new one.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				setImageMatrix(getDrawMatrix());
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposts while computeScrollOffset reports that the scroll is still running.
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}
	}
}
