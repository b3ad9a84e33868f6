/*
 * Shows the static FirstClass.fxBitmap and acts on it for each button. It reads the static afresh
 * on each click, so the static must be set before this screen starts. Share saves a file first and
 * hands that file to the share helper, so every share also writes one. The wallpaper call gets the
 * screen size in pixels.
 */
package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows FirstClass.fxBitmap, the finished picture, and saves, shares or sets it as wallpaper.
 */
public class LastClass extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_class);

		((ImageView) findViewById(R.id.finalimage)).setImageBitmap(FirstClass.fxBitmap);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.wallpaper).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			BitmapUtils.saveBitmap(FirstClass.fxBitmap, FirstClass.FOLDER_NAME, "suit", this);
			break;
		case R.id.share:
			File file = BitmapUtils.saveBitmap(FirstClass.fxBitmap, FirstClass.FOLDER_NAME, "suit", this);
			BitmapUtils.shareImage(file, this);
			break;
		case R.id.wallpaper:
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			BitmapUtils.SetWallpaper(FirstClass.fxBitmap, metrics.widthPixels, metrics.heightPixels, this);
			break;
		}
	}
}
