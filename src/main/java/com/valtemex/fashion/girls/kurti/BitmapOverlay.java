package com.valtemex.fashion.girls.kurti;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Blank bitmaps and centred overlays for the wallpaper.
 */
public class BitmapOverlay {

	public static Bitmap createNewBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Draws the overlay centred on the base, which must be mutable, and returns the base.
	 */
	public static Bitmap overlayIntoCentre(Bitmap base, Bitmap overlay) {
		Canvas canvas = new Canvas(base);
		canvas.drawBitmap(overlay, (base.getWidth() - overlay.getWidth()) / 2f,
				(base.getHeight() - overlay.getHeight()) / 2f, null);
		return base;
	}
}
