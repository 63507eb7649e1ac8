/*
 * Draws the ImageView's image as a centre-cropped circle, optionally ringed by a stroke border
 * whose width and color come from layout attributes. Each image setter turns the drawable into a
 * Bitmap and calls setup, as does a size change. setup builds a clamped BitmapShader and computes
 * the border and image circles from the view size and border width, and updateShaderMatrix scales
 * and centres the bitmap inside the image circle. onDraw then paints the shader-filled circle and,
 * when the border width is positive, the border ring.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrarel.qbaby.R;

/**
 * 圆形头像：图片按 centerCrop 裁成圆形，可带一圈边框(border_width、border_color)
 */
public class CircleImageView extends ImageView {
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private static final int COLORDRAWABLE_DIMENSION = 1;
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;

	private Bitmap mBitmap;
	private BitmapShader mBitmapShader;
	private int mBitmapWidth;
	private int mBitmapHeight;
	private float mDrawableRadius;
	private float mBorderRadius;

	// 父类构造时会设置图片，此时边框属性还没读出来，先记下等构造完再计算
	private boolean mReady;
	/**
	 * mReady, mSetupPending and mBitmap have no initializers, so values the overridden setters
	 * write while the super constructor runs survive field initialization.
	 */
	private boolean mSetupPending;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Missing attributes fall back to a border width of 0, which turns border drawing off, and
		// black.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();

		// setup may run only after the attributes are read; a setup deferred during super
		// construction is replayed here with the real border values.
		mReady = true;
		if (mSetupPending) {
			setup();
			mSetupPending = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a bitmap, for example when the drawable has no intrinsic size
		// or conversion ran out of memory.
		if (getDrawable() == null || mBitmap == null) {
			return;
		}
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mDrawableRadius, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mBorderRadius, mBorderPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes both radii and the crop, so everything is recomputed.
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmap = getBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		mBitmap = getBitmapFromDrawable(getDrawable());
		setup();
	}

	/**
	 * 把任意 Drawable 转成 Bitmap
	 */
	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's own bitmap is used directly.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		try {
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable) {
				// A ColorDrawable becomes a 1x1 bitmap of its color; the shader scales it up, so
				// the whole circle is filled with that color.
				bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
			} else {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				// A drawable without an intrinsic size cannot be rasterized here, so it yields
				// null and the view draws nothing.
				if (width <= 0 || height <= 0) {
					return null;
				}
				bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void setup() {
		if (!mReady) {
			mSetupPending = true;
			return;
		}
		// Without a bitmap or a size there is nothing to compute; the view is still redrawn, and
		// onSizeChanged calls setup again once a size exists.
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			invalidate();
			return;
		}

		// CLAMP repeats edge pixels if the scaled bitmap falls short of the rect; with the
		// centre-crop scale it covers the rect anyway.
		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		mBitmapPaint.setAntiAlias(true);
		mBitmapPaint.setShader(mBitmapShader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();

		mBorderRect.set(0, 0, getWidth(), getHeight());
		// Example: a 100x100 view with border 4 gives a border radius of 48; the stroke is centred
		// on that circle, so the ring spans radius 46 to 50 and stays inside the view.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2, (mBorderRect.width() - mBorderWidth) / 2);

		// Continuing the example, the image rect is (4,4,96,96), 92 wide, so the image radius is
		// 46 and meets the ring's inner edge.
		mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width() - mBorderWidth,
				mBorderRect.height() - mBorderWidth);
		mDrawableRadius = Math.min(mDrawableRect.height() / 2, mDrawableRect.width() / 2);

		updateShaderMatrix();
		invalidate();
	}

	/**
	 * 按 centerCrop 把图片放进圆内
	 */
	private void updateShaderMatrix() {
		float scale;
		float dx = 0;
		float dy = 0;

		mShaderMatrix.set(null);

		// Compares aspect ratios by cross-multiplying: a 200x100 bitmap in a 92x92 rect has 200*92
		// > 92*100, so it scales by height to 0.92, becomes 184 wide, and dx is -46, cropping 46
		// px from each side.
		if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight) {
			scale = mDrawableRect.height() / (float) mBitmapHeight;
			dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = mDrawableRect.width() / (float) mBitmapWidth;
			dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5f;
		}

		mShaderMatrix.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and truncating to int, then moved by the rect's
		// top-left so the crop sits inside the border inset.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);

		mBitmapShader.setLocalMatrix(mShaderMatrix);
	}
}
