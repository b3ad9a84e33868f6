package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app in Robolectric as a launcher does, prints the screen that is up and
 * writes a PNG of its window to target/. Run only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo;
		launch.setClassName(info.packageName, info.name);
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
				.setup().get();

		View window = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target", screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen up: " + screen.getClass().getName() + " (" + screen.getTitle() + "), window "
				+ picture.getWidth() + "x" + picture.getHeight() + " written to " + file.getAbsolutePath());
	}
}
