/*
 * Test helpers that play the system, the device and the user under Robolectric: permission grants,
 * the camera list, a picture-taking camera shadow, hops between started activities, made-up
 * bitmaps and files, drags and view lookups. firstClass and operational build the usual starting
 * screens by walking the app's own flow. follow moves on by reading the next intent the current
 * activity started. State lives in Robolectric's static shadows and in StaticItem, so cameras and
 * grants must be set before a screen is built.
 */
package com.valtemex.fashion.girls.kurti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtemex.fashion.girls.kurti.erager.EraserActivity;
import com.valtemex.fashion.girls.kurti.utils.StaticItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the system, the device and the user do for the tests: permissions, cameras, touches, files.
 */
class Jobs {

	/**
	 * Every camera picture is this one colour, so tests can tell photo pixels from suit pixels.
	 */
	static final int CAMERA_COLOUR = Color.rgb(200, 150, 100);

	/**
	 * The device's camera: hands the picture callback a real JPEG, as Robolectric's does not, takes
	 * pictures at its own sizes only, and opens only the cameras it has, as a device does.
	 */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int id) {
			// getNumberOfCameras counts the infos set by cameras(), so an id beyond them fails as
			// it would on a device.
			if (id < 0 || id >= Camera.getNumberOfCameras()) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(id);
		}

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			// Advertises two picture sizes; setParameters below rejects any picture size not among
			// them.
			parameters.set("picture-size-values", "1280x960,2560x1920");
			return parameters;
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			// JPEG at quality 95 shifts colours a little, which is why tests compare through
			// assertNear.
			picture(640, 480, CAMERA_COLOUR).compress(Bitmap.CompressFormat.JPEG, 95, out);
			// Only the JPEG callback is called, with a null camera; the shutter and raw callbacks
			// stay silent.
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static void cameras(int... facings) {
		// Clearing first keeps cameras from an earlier call from adding up; camera i then faces
		// facings[i].
		ShadowCamera.clearCameraInfo();
		for (int i = 0; i < facings.length; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facings[i];
			ShadowCamera.addCameraInfo(i, info);
		}
	}

	static <T extends Activity> T follow(Activity from, Class<T> next) {
		// Reading the next started intent takes it off the queue, so each hop is followed once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The screen is built with that same intent and taken through create, start and resume.
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** From the launcher screen to the camera screen, permissions granted, the surface made. */
	static FirstClass firstClass(int... facings) {
		grant();
		cameras(facings.length == 0 ? new int[] { Camera.CameraInfo.CAMERA_FACING_BACK } : facings);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.start).performClick();
		FirstClass first = follow(splash, FirstClass.class);
		// The surface callbacks are called by hand with the display size so the preview can start.
		first.preView.surfaceCreated(first.preView.getHolder());
		first.preView.surfaceChanged(first.preView.getHolder(), 0, FirstClass.dispWidth, FirstClass.dispHeight);
		idle();
		return first;
	}

	/** The suit screen as the eraser opens it, with an opaque head of the given colour. */
	static OperationalActivity operational(int headColour) {
		firstClass();
		// Set before the eraser is built, because its onCreate reads this picture.
		StaticItem.mFinalBitmap = picture(100, 100, headColour);
		EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class).setup().get();
		eraser.findViewById(R.id.done).performClick();
		return follow(eraser, OperationalActivity.class);
	}

	static Bitmap picture(int width, int height, int colour) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	static File jpeg(Bitmap bitmap, String name) throws IOException {
		File file = new File(app().getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	static float[] values(android.graphics.Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	static int suitColour(int index) {
		// Index 0 names drawable suit01; the pixel at (80, 200) is taken as that suit's colour.
		int id = app().getResources().getIdentifier(String.format("suit%02d", index + 1), "drawable", app().getPackageName());
		return BitmapFactory.decodeResource(app().getResources(), id).getPixel(80, 200);
	}

	/** Suits are scaled to the screen width, so (160, 400) lies on the suit's body. */
	static void assertSuit(int index, Bitmap shown) {
		assertEquals(suitColour(index), shown.getPixel(160, 400));
	}

	static void assertNear(int expected, int actual) {
		// Sums the red, green and blue gaps and ignores alpha; a sum under 24 counts as near,
		// which leaves room for JPEG's drift.
		int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), d < 24);
	}

	/** A finger's drag through the given x,y points. */
	static void drag(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		// The index of the last x. Example: drag(v, 20,20, 160,20, 300,20) sends a down at (20,20)
		// at t, moves at t+20 and t+40, and an up at (300,20) at t+60.
		int last = xy.length - 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i <= last; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
	}

	/** The view under root whose text is the given one, or null. */
	static View withText(View root, String text) {
		// Searches depth first; the first match in child order wins.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
