/*
 * Draws an ImageView's image clipped to a circle or a rounded rectangle, chosen by the type
 * attribute. On each draw the drawable becomes a Bitmap and is wrapped in a clamped BitmapShader.
 * A matrix scales the bitmap to cover the shape and centers it, and the shape is then filled with
 * that shader. With no drawable or a zero size, drawing falls back to plain ImageView.
 */
package com.zenmelia.youzuzhijia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenmelia.youzuzhijia.R;

/**
 * 圆形或圆角图片，属性type：circle圆形，round圆角（圆角大小borderRadius）
 */
public class RoundImageView extends ImageView {
	/**
	 * These values match the integers read from the type attribute.
	 */
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type;
	private int mBorderRadius;
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	private RectF mRect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// The default radius is 10dp in pixels, e.g. 30px at density 3; it is used only for the
		// rounded type.
		mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) (10 * context.getResources().getDisplayMetrics().density));
		// A missing type means circle; any value other than TYPE_CIRCLE draws a rounded rectangle.
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		int width = getWidth();
		int height = getHeight();
		if (bitmap == null || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		// CLAMP repeats edge pixels, which stay unseen because the scale always covers the shape.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 按较短边放大铺满，居中
		float scale;
		if (type == TYPE_CIRCLE) {
			int size = Math.min(width, height);
			// Cover scaling, where the larger ratio wins: a 100x200 bitmap in a 150px circle gives
			// max(1.5, 0.75) = 1.5, so its 300px height is cropped.
			scale = Math.max(size * 1.0f / bitmap.getWidth(), size * 1.0f / bitmap.getHeight());
		} else {
			scale = Math.max(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
		}
		mMatrix.setScale(scale, scale);
		// Centers the scaled bitmap: a 150x150 view with a 150x300 scaled bitmap is shifted by (0,
		// -75).
		mMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The circle is centered, with a radius of half the shorter side, so a non-square view
			// leaves empty bands.
			canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mBitmapPaint);
		} else {
			mRect.set(0, 0, width, height);
			canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mBitmapPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Other drawables are rendered into a new ARGB_8888 bitmap on every draw.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size use the view size instead; if that is still zero,
		// null makes onDraw fall back.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
