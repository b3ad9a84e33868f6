/*
 * Image view that paints the shared FirstClass.fxBitmap at its top-left corner, so invalidating it
 * shows whatever bitmap that field currently holds.
 */
package com.valtemex.fashion.girls.kurti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

public class SuitOverlay extends ImageView {

	Paint mPaint;

	public SuitOverlay(Context context) {
		super(context);

		mPaint = new Paint();
		mPaint.setDither(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// super.onDraw is not called, so only this direct draw of the shared bitmap appears, with
		// dithering off.
		canvas.drawBitmap(FirstClass.fxBitmap, 0, 0, mPaint);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.setImageBitmap(FirstClass.fxBitmap);
	}

}
