/*
 * Robolectric tests that each drive one user job through the real activities with clicks, touches
 * and activity results, while Jobs.JpegCamera stands in for the camera. Results are checked as the
 * user would meet them: pixels of FirstClass.fxBitmap and StaticItem.mFinalBitmap, written files,
 * toasts, dialogs and started intents. One screen hands the next its data through statics and the
 * "myPrefs" preferences, so the steps within a test run in the app's own order.
 */
package com.valtemex.fashion.girls.kurti;

import static com.valtemex.fashion.girls.kurti.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valtemex.fashion.girls.kurti.erager.EraserActivity;
import com.valtemex.fashion.girls.kurti.utils.StaticItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * One test a job of ../shared/JOBS.md, each started the way a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Jobs.JpegCamera.class)
public class JobsTest {

	@Test
	public void startOpensTheCameraScreen() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
		// The first launcher activity of the package must be the splash menu.
		assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

		FirstClass first = firstClass();
		// The save folder's name is the app's name string.
		assertEquals(app().getString(R.string.app_name), FirstClass.FOLDER_NAME);
		assertFalse(first.isFinishing());
	}

	@Test
	public void cameraScreenShowsThePreviewUnderTheRememberedSuit() {
		// The "time" key holds the last chosen suit index, so the camera screen opens on suit 5.
		app().getSharedPreferences("myPrefs", 0).edit().putInt("time", 5).commit();
		FirstClass first = firstClass();

		assertTrue(shadowOf(first.preView.getCamera()).isPreviewing());
		// The preview and the suit overlay each sit at index 0 of their containers.
		assertEquals(first.preView, first.cameraView.getChildAt(0));
		assertEquals(first.overlaypre, first.suitView.getChildAt(0));
		assertSuit(5, FirstClass.fxBitmap);
	}

	@Test
	public void suitStripTapsAndSwipesChangeTheSuit() {
		FirstClass first = firstClass();
		first.findViewById(R.id.suit).performClick();
		assertEquals(View.VISIBLE, first.gal.getVisibility());

		// Picking cell 3 both stores 3 under "time" and shows that suit.
		first.gal.performItemClick(null, 3, 3);
		assertEquals(3, app().getSharedPreferences("myPrefs", 0).getInt("time", -1));
		assertSuit(3, FirstClass.fxBitmap);

		// A leftward fling moves to the next suit, 3 to 4; two rightward ones go back down to 2.
		fling(first, 250, 50);
		assertSuit(4, FirstClass.fxBitmap);
		fling(first, 50, 250);
		fling(first, 50, 250);
		assertSuit(2, FirstClass.fxBitmap);

		long t = SystemClock.uptimeMillis();
		first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		// The second down comes 100 ms after the first, within the double-tap timeout, so it fires
		// the toast.
		first.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals("Double Tap", ShadowToast.getTextOfLatestToast());
		// A second press of the suit button hides the strip again.
		first.findViewById(R.id.suit).performClick();
		assertEquals(View.INVISIBLE, first.gal.getVisibility());
	}

	/** A quick horizontal stroke across the screen. */
	static void fling(Activity activity, float fromX, float toX) {
		// 200 px in 50 ms, far above GestureFilter's minimums of 100 px and 100 px/s; the middle
		// move gives the detector a speed.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void flipTogglesFrontAndBackCamera() {
		// Camera 0 faces back and camera 1 front: one flip opens camera 1 with a 270 degree
		// preview turn, and flipping again gives 0 and 90.
		FirstClass first = firstClass(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
		first.findViewById(R.id.flip).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(270, first.preView.getAngle());

		first.findViewById(R.id.flip).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(90, first.preView.getAngle());

		first = firstClass(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_BACK);
		first.findViewById(R.id.flip).performClick();
		// With two back cameras and no front one, flipping ends in a failure dialog and no open
		// camera.
		assertEquals("Camera Failed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(first.preView.getCamera());
	}

	@Test
	public void photoIsComposedWithTheSuitAndOpensTheCrop() {
		FirstClass first = firstClass();
		// The camera button takes a picture, composes it with the suit and passes its file on as
		// "picture_path".
		first.findViewById(R.id.camera).performClick();

		EditCropActivity crop = follow(first, EditCropActivity.class);
		Bitmap shot = BitmapFactory.decodeFile(crop.getIntent().getStringExtra("picture_path"));
		assertEquals(FirstClass.dispWidth, shot.getWidth());
		// (160, 50) lies above the suit and shows the photo; (160, 400) shows the suit drawn over
		// it. assertNear allows for JPEG.
		assertNear(CAMERA_COLOUR, shot.getPixel(160, 50));
		assertNear(suitColour(0), shot.getPixel(160, 400));
	}

	@Test
	public void pickedPhotoOpensTheCrop() throws Exception {
		File picture = jpeg(picture(60, 40, Color.BLUE), "picked.jpeg");
		FirstClass first = firstClass();
		first.findViewById(R.id.gal).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

		// The chooser's result carries a file URI, and its path reaches the crop unchanged.
		shadowOf(first).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		EditCropActivity crop = follow(first, EditCropActivity.class);
		assertEquals(picture.getPath(), crop.getIntent().getStringExtra("picture_path"));

		// The suit screen's gallery button takes the same route.
		OperationalActivity suits = operational(Color.RED);
		suits.findViewById(R.id.gal).performClick();
		chooser = shadowOf(suits).getNextStartedActivityForResult();
		shadowOf(suits).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop = follow(suits, EditCropActivity.class);
		assertEquals(picture.getPath(), crop.getIntent().getStringExtra("picture_path"));
	}

	@Test
	public void cropTurnsAndCutsTheCentredSquare() throws Exception {
		// A 200×100 blue picture with its left 100×100 square red.
		Bitmap leftRed = picture(200, 100, Color.BLUE);
		android.graphics.Canvas canvas = new android.graphics.Canvas(leftRed);
		canvas.clipRect(0, 0, 100, 100);
		canvas.drawColor(Color.RED);
		Intent intent = new Intent(app(), EditCropActivity.class)
				.putExtra("picture_path", jpeg(leftRed, "crop.jpeg").getPath());
		EditCropActivity crop = Robolectric.buildActivity(EditCropActivity.class, intent).setup().get();

		crop.findViewById(R.id.imv_clock_wise).performClick();
		crop.findViewById(R.id.rel_crop_done).performClick();
		// Worked: a clockwise turn makes the picture 100×200 with red on top. The centred square
		// takes rows 50 to 150, red above row 100 and blue below, so (50,10) is red and (50,90)
		// blue.
		assertEquals(100, StaticItem.mFinalBitmap.getWidth());
		assertEquals(100, StaticItem.mFinalBitmap.getHeight());
		assertNear(Color.RED, StaticItem.mFinalBitmap.getPixel(50, 10));
		assertNear(Color.BLUE, StaticItem.mFinalBitmap.getPixel(50, 90));
		follow(crop, EraserActivity.class);

		// The back press leads to the camera screen, which follow builds, so permissions are
		// granted first.
		grant();
		crop = Robolectric.buildActivity(EditCropActivity.class, intent).setup().get();
		crop.onBackPressed();
		follow(crop, FirstClass.class);
	}

	@Test
	public void erasedPathIsTransparentInTheHandedOnPng() {
		StaticItem.mFinalBitmap = picture(100, 100, Color.RED);
		EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class).setup().get();
		// The red square is scaled up to a screen-wide square; the drag runs along y = 20 from x
		// 20 to 300.
		drag(eraser.findViewById(R.id.eraseview), 20, 20, 160, 20, 300, 20);
		eraser.findViewById(R.id.done).performClick();

		OperationalActivity suits = follow(eraser, OperationalActivity.class);
		Bitmap png = BitmapFactory.decodeFile(suits.getIntent().getStringExtra("imagePath"));
		assertEquals(FirstClass.dispWidth, png.getWidth());
		// The stroke's pixels are cleared, while (160, 200), far from it, stays exactly red
		// because PNG is lossless.
		assertEquals(0, Color.alpha(png.getPixel(160, 20)));
		assertEquals(Color.RED, png.getPixel(160, 200));
	}

	@Test
	public void headDragsUnderTheSuitAndDoneHandsOnTheSnapshot() {
		OperationalActivity suits = operational(Color.RED);
		float[] before = values(suits.image.getImageMatrix());
		// The drag starts at (160, 200) on the head and ends at (200, 260), which moves the head's
		// matrix by exactly 40 and 60.
		drag(suits.image, 160, 200, 180, 230, 200, 260);
		float[] after = values(suits.image.getImageMatrix());
		assertEquals(40, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
		assertEquals(60, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);

		suits.findViewById(R.id.next).performClick();
		assertSuit(1, FirstClass.fxBitmap);
		// Done draws the head, a white background and the suit into fxBitmap, then opens the
		// result screen.
		suits.findViewById(R.id.done).performClick();
		assertEquals(Color.RED, FirstClass.fxBitmap.getPixel(200, 150));
		assertEquals(Color.WHITE, FirstClass.fxBitmap.getPixel(20, 100));
		assertSuit(1, FirstClass.fxBitmap);
		follow(suits, LastClass.class);

		// Back from the suit screen returns to the eraser.
		suits.onBackPressed();
		follow(suits, EraserActivity.class);

		// A rebuilt suit screen opens on the remembered suit.
		app().getSharedPreferences("myPrefs", 0).edit().putInt("time", 7).commit();
		Robolectric.buildActivity(OperationalActivity.class, suits.getIntent()).setup();
		assertSuit(7, FirstClass.fxBitmap);
	}

	@Test
	public void resultSavesSharesAndSetsTheWallpaper() throws Exception {
		// A 40×60 green picture is set, as if a previous screen had finished it.
		FirstClass.fxBitmap = picture(40, 60, Color.GREEN);
		LastClass last = Robolectric.buildActivity(LastClass.class).setup().get();
		ImageView shown = (ImageView) last.findViewById(R.id.finalimage);
		assertEquals(FirstClass.fxBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		// a file stands where the folder goes, so nothing can be written into it
		File blocker = new File(Environment.getExternalStorageDirectory(), FirstClass.FOLDER_NAME);
		// The folder's parent is made so that the blocking file can be written.
		blocker.getParentFile().mkdirs();
		new FileOutputStream(blocker).close();
		last.findViewById(R.id.save).performClick();
		// Saving when a file stands in the folder's place shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		blocker.delete();

		last.findViewById(R.id.save).performClick();
		assertEquals("Your Image is saved in /sdcard/" + FirstClass.FOLDER_NAME, ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), FirstClass.FOLDER_NAME).listFiles();
		assertEquals(1, saved.length);
		// The saved file keeps the picture's own 40 px width.
		assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

		last.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(last).getNextStartedActivity();
		// Share goes out as a chooser wrapping an ACTION_SEND with an image stream.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		last.findViewById(R.id.wallpaper).performClick();
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCreationsListsSavedImagesAndOpensOne() throws Exception {
		FirstClass first = firstClass();
		// My Creations with an empty folder shows the no-media view.
		first.findViewById(R.id.viewimage).performClick();
		GalleryClass empty = follow(first, GalleryClass.class);
		assertEquals(View.VISIBLE, empty.nomedia.getVisibility());

		File folder = new File(Environment.getExternalStorageDirectory(), FirstClass.FOLDER_NAME);
		folder.mkdirs();
		// The picture is written to app files, then moved into the save folder.
		jpeg(picture(30, 50, Color.BLUE), "mine.jpeg").renameTo(new File(folder, "mine.jpeg"));
		GalleryClass gallery = Robolectric.buildActivity(GalleryClass.class).setup().get();
		assertEquals(View.GONE, gallery.nomedia.getVisibility());
		ImageView cell = null;
		// The loader fills the cell asynchronously, so the test waits up to 100 rounds of 20 ms
		// for a drawable.
		for (int i = 0; i < 100 && (cell == null || cell.getDrawable() == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			cell = (ImageView) gallery.gridGallery.getChildAt(0);
		}
		assertEquals(1, gallery.gridGallery.getChildCount());
		assertNotNull(cell.getDrawable());
		// Any thread still running code of GalleryClass's inner classes must end within a second,
		// so none outlives the test.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (java.util.Arrays.toString(thread.getStackTrace()).contains(GalleryClass.class.getName() + "$")) {
				thread.join(1000);
				assertFalse(thread.isAlive());
			}
		}

		// Tapping the cell opens the result screen on that picture, which is 30 px wide.
		gallery.gridGallery.performItemClick(null, 0, 0);
		follow(gallery, LastClass.class);
		assertEquals(30, FirstClass.fxBitmap.getWidth());

		// Back from a fresh gallery returns to the camera screen.
		gallery = Robolectric.buildActivity(GalleryClass.class).setup().get();
		gallery.onBackPressed();
		follow(gallery, FirstClass.class);
	}

	@Test
	public void backAsksBeforeQuittingToTheMenu() {
		FirstClass first = firstClass();
		// Back asks first: No keeps the screen, while Yes closes it and reopens the menu.
		first.onBackPressed();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(withText(dialog, "Quit to main menu?"));
		withText(dialog, "No").performClick();
		assertFalse(first.isFinishing());

		first.onBackPressed();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		assertTrue(first.isFinishing());
		follow(first, SplashActivity.class);
	}
}
