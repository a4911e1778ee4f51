/*
 * Draws a bitmap clipped to an oval that fills the view, a circle when the view is square. An
 * image arrives from the src attribute, a resource ID or a bitmap, and each path ends in
 * setImageBitmap, which stores it with a full-size source rectangle and redraws. onDraw paints a
 * white oval, then composites the bitmap onto it so only pixels inside the oval remain.
 */
package com.selvoro.globoidsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selvoro.globoidsdk.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class RoundedImageView extends View
{
	private Bitmap bitmap;
	private Rect imageRect;
	private RectF canvasRectF = new RectF();

	private Paint paint = new Paint()
	{
		{
			setColor(Color.WHITE);
			setAntiAlias(true);
		}
	};

	/**
	 * SRC_IN keeps source pixels only where the destination already has alpha, which here means
	 * inside the oval.
	 */
	private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		Resources.Theme theme = context.getTheme();
		TypedArray styleAttributes = theme.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);
		Drawable src = styleAttributes.getDrawable(R.styleable.RoundedImageView_src);
		styleAttributes.recycle();

		if (src != null) {
			try {
				// A drawable that can't be rasterized is logged and skipped, which leaves the view
				// empty.
				setImageResource(src);
			} catch (IllegalArgumentException | Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		// An offscreen layer makes CLEAR and SRC_IN act on this view's pixels alone, not on
		// whatever is drawn beneath it.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void setImageResource(Drawable src) {
		Bitmap bitmap;

		if (src instanceof BitmapDrawable) {
			BitmapDrawable drawable = (BitmapDrawable) src;
			bitmap = drawable.getBitmap();
		}
		else {
			// Non-bitmap drawables are rendered at their intrinsic size. A drawable that reports
			// -1 makes createBitmap throw IllegalArgumentException, and the constructor catches
			// it.
			bitmap = Bitmap.createBitmap(src.getIntrinsicWidth(), src.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			src.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			src.draw(canvas);
		}

		setImageBitmap(bitmap);
	}

	public void setImageResource(int id) {
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), id);

		if (bitmap == null) {
			throw new IllegalArgumentException("Image path not found: " + getResources().getString(id));
		}

		setImageBitmap(bitmap);
	}

	public void setImageBitmap(Bitmap bitmap) {
		// An empty bitmap is ignored, and the previous image stays.
		if (bitmap.getByteCount() == 0) {
			return;
		}

		this.bitmap = bitmap;

		imageRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bitmap == null) {
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		canvasRectF.set(0, 0, width, height);

		paint.setXfermode(null);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The radii are half the width and half the height, so a 200x100 view gets an oval with
		// radii 100 and 50.
		canvas.drawRoundRect(canvasRectF, width / 2, height / 2, paint);

		paint.setXfermode(xfermode);
		// The whole bitmap is stretched into the view's bounds, so its aspect ratio is not kept.
		canvas.drawBitmap(bitmap, imageRect, canvasRectF, paint);
	}
}
