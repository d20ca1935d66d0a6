/*
 * Drawable that paints a bitmap through a shader into a rounded rectangle inset by the border
 * width. The shader matrix is rebuilt whenever the bounds change, so drawing depends on
 * onBoundsChange having run first.
 */
package com.sollerix.coco.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends Drawable {
	protected final float radius;
	protected final int borderWidth;
	protected final RectF bounds = new RectF();

	protected final RectF imageRect;
	protected final BitmapShader bitmapShader;
	protected final Paint paint;
	protected final Paint borderPaint;
	protected final RectF imageContent = new RectF();

	public RoundedDrawable(Bitmap bitmap,int radius,int borderWidth,boolean grayscale) {
		this.radius = radius;
		this.borderWidth = borderWidth;

		// The shader reads pixels through the local matrix set in onBoundsChange, not at the
		// bitmap's own size.
		bitmapShader = new BitmapShader(bitmap, TileMode.REPEAT, TileMode.REPEAT);
		imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(bitmapShader);
		
		// Zero saturation maps every color to gray; a later setColorFilter call replaces this
		// filter.
		if(grayscale) {
			// remove all saturation to draw the image in gray
			ColorMatrix cm = new ColorMatrix();    
			cm.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);  
			paint.setColorFilter(colorFilter); 
		}

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Style.FILL);
		borderPaint.setStrokeWidth(3);
		// The color is fully transparent, so the circle drawn first is invisible whatever its
		// style or stroke.
		borderPaint.setColor(Color.parseColor("#00000000"));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(bounds.width()/2, bounds.height()/2, radius, borderPaint);
		canvas.drawRoundRect(imageContent, radius, radius, paint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
		// With 100x100 bounds and a border of 5, the image occupies the area from 5,5 to 95,95.
		imageContent.set(borderWidth, borderWidth, bounds.width() - borderWidth, bounds.height() - borderWidth);

		Matrix matrix = new Matrix();
		// FILL stretches each axis separately, so a 200x100 bitmap placed into that 90x90 area is
		// scaled by 0.45 and 0.9 and does not keep its proportions.
		matrix.setRectToRect(imageRect, imageContent, Matrix.ScaleToFit.FILL);
		bitmapShader.setLocalMatrix(matrix);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
