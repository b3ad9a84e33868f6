/*
 * Tests for the rules the jobs rest on: GestureFilter's direction codes and minimum stroke,
 * Polygon's even-odd inside test, and FilePath on file and content URIs. They also cover the suit
 * index wrapping at both ends, toasts on a missing picture or front camera, permission denial
 * leading to the app settings, and TouchView's hit test and pinch. Most build their screens
 * through Jobs, so its camera list and grants apply.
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
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;

import com.karumi.dexter.DexterActivity;
import com.valtemex.fashion.girls.kurti.utils.FilePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The toast text expected whenever a pick comes back without a picture.
	 */
	static final String NO_IMAGE = "can't load this image please choose another image";

	@Test
	public void strokesGiveSwipeDirectionsAndShortOnesNone() {
		final List<Integer> swipes = new ArrayList<Integer>();
		GestureFilter filter = new GestureFilter(Robolectric.buildActivity(Activity.class).get(),
				new GestureFilter.SimpleGestureListener() {
					public void onSwipe(int direction) {
						swipes.add(direction);
					}

					public void onDoubleTap() {
					}
				});
		// 300 to 20 is left (3), then come right (4), up (1) and down (2). The last stroke moves
		// only 40 px, under the 100 px minimum, and adds nothing.
		stroke(filter, 300, 200, 20, 200);
		stroke(filter, 20, 200, 300, 200);
		stroke(filter, 150, 400, 150, 50);
		stroke(filter, 150, 50, 150, 400);
		stroke(filter, 150, 200, 190, 200);
		assertEquals(java.util.Arrays.asList(3, 4, 1, 2), swipes);
	}

	static void stroke(GestureFilter filter, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		filter.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// The middle move gives the detector a speed to read; 280 px in 50 ms is far above 100
		// px/s.
		filter.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		filter.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
		filter.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void turnedQuadHoldsItsInsideOnly() {
		// A diamond with corners (50,0), (100,50), (50,100) and (0,50). (50,95) sits just inside
		// the bottom tip, while (10,10) is inside the bounding box but outside the edges.
		Polygon diamond = new Polygon(new float[] { 50, 0, 100, 50, 50, 100, 0, 50 });
		assertTrue(diamond.contains(50, 50));
		assertTrue(diamond.contains(50, 95));
		assertFalse(diamond.contains(10, 10));
		assertFalse(diamond.contains(95, 90));
		assertFalse(diamond.contains(150, 50));
	}

	@Test
	public void filePathReadsFileAndContentUris() {
		assertEquals("/data/pic.jpg", FilePath.getPath(app(), Uri.parse("file:///data/pic.jpg")));
		// Registers Media under the authority media.test so that the content URI below resolves to
		// it.
		Robolectric.setupContentProvider(Media.class, "media.test");
		assertEquals("/sdcard/DCIM/pic.jpg", FilePath.getPath(app(), Uri.parse("content://media.test/images/7")));
	}

	/** A gallery's provider: each picture's MediaStore data column. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/sdcard/DCIM/pic.jpg" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void suitIndexWrapsAroundBothWays() {
		FirstClass first = firstClass();
		// Right from suit 0 wraps to the last, 19, and left brings it back to 0, so there are 20
		// suits.
		first.onSwipe(4);
		assertSuit(19, FirstClass.fxBitmap);
		first.onSwipe(3);
		assertSuit(0, FirstClass.fxBitmap);

		OperationalActivity suits = operational(Color.RED);
		// The suit screen's previous and next buttons wrap the same way.
		suits.findViewById(R.id.prev).performClick();
		assertSuit(19, FirstClass.fxBitmap);
		suits.findViewById(R.id.next).performClick();
		assertSuit(0, FirstClass.fxBitmap);
	}

	@Test
	public void noPictureOrNoFrontCameraToasts() {
		FirstClass first = firstClass();
		first.findViewById(R.id.gal).performClick();
		// A RESULT_OK with no data intent has no picture, so the toast appears instead of a crop.
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(NO_IMAGE, ShadowToast.getTextOfLatestToast());

		OperationalActivity suits = operational(Color.RED);
		suits.findViewById(R.id.gal).performClick();
		shadowOf(suits).receiveResult(shadowOf(suits).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals(NO_IMAGE, ShadowToast.getTextOfLatestToast());

		// Jobs sets up one back camera by default, so flipping finds no front one and leaves the
		// angle at 90.
		first.findViewById(R.id.flip).performClick();
		assertEquals("No front facing camera", ShadowToast.getTextOfLatestToast());
		assertEquals(90, first.preView.getAngle());
	}

	@Test
	public void permanentlyDeniedPermissionsLeadToTheAppSettings() {
		cameras(Camera.CameraInfo.CAMERA_FACING_BACK);
		// Permissions are not granted here; a second screen that asks while the first still waits
		// gets a toast starting with "Error occurred! ".
		FirstClass first = Robolectric.buildActivity(FirstClass.class).setup().get();
		FirstClass second = Robolectric.buildActivity(FirstClass.class).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred! "));

		DexterActivity asking = follow(first, DexterActivity.class);
		String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
		// Denying both permissions through Dexter's own asking screen leaves the camera screen
		// without a preview.
		asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		idle();
		assertNull(first.preView);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Need Permissions", shadowOf(dialog).getTitle());
		// Drains every queued started activity, so the next one read is the one the dialog's
		// button starts.
		while (shadowOf(first).getNextStartedActivity() != null) {
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(first).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app().getPackageName(), settings.getDataString());

		grant();
		// Coming back from the settings with the permissions now granted makes the camera screen
		// set up its preview.
		shadowOf(first).receiveResult(settings, Activity.RESULT_CANCELED, null);
		idle();
		assertNotNull(first.preView);
	}

	@Test
	public void headMovesOnlyFromInsideAndPinchScalesAndTurns() {
		OperationalActivity suits = operational(Color.RED);
		TouchView head = suits.image;
		float[] start = values(head.getImageMatrix());
		// A drag starting at (300, 440), outside the head, leaves its translation unchanged.
		drag(head, 300, 440, 200, 300);
		assertEquals(start[Matrix.MTRANS_X], values(head.getImageMatrix())[Matrix.MTRANS_X], 0.01);

		long t = SystemClock.uptimeMillis();
		head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 140, 230, 0));
		// The second finger's index, 1, is shifted into the action's pointer bits for
		// POINTER_DOWN.
		head.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 230, 180, 230));
		// Worked: the fingers go from 40 px apart horizontally to 80 px apart vertically, so the
		// head doubles in size and turns 90 degrees. MSCALE_X becomes 2·cos 90 = 0, and |MSKEW_X|
		// becomes twice the start scale.
		head.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, 160, 190, 160, 270));
		float[] m = values(head.getImageMatrix());
		assertEquals(0, m[Matrix.MSCALE_X], 0.01);
		assertEquals(2 * start[Matrix.MSCALE_X], Math.abs(m[Matrix.MSKEW_X]), 0.01);
	}

	/** A two-finger event with pointer 0 at (x0, y0) and pointer 1 at (x1, y1). */
	static MotionEvent two(long t, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
		}
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		// Two pointers with ids 0 and 1, sent 20 ms after t, with precision 1 and no meta state,
		// buttons, device, edge flags, source or flags.
		return MotionEvent.obtain(t, t + 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
