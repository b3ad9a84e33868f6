/*
 * Shows a live camera preview with a garment image laid over it, and sends either a captured or a
 * picked photo on to EditCropActivity together with the chosen garment index. The overlay is the
 * shared static fxBitmap. It is rebuilt from fxImages with the same scaling matrix whenever the
 * index changes through the gallery strip, a swipe or a returned result. The index is saved in
 * SharedPreferences under "time". Views, paints, preferences and the gesture detector are only set
 * up after Dexter reports that both camera and storage permissions are granted. A permanent denial
 * offers the settings screen, and returning from it (request 101) runs the check again.
 */
package com.valtemex.fashion.girls.kurti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valtemex.fashion.girls.kurti.utils.FilePath;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.List;

public class FirstClass extends Activity implements View.OnClickListener,
		Camera.PictureCallback, GestureFilter.SimpleGestureListener {
	/**
	 * Current overlay bitmap, replaced every time the selected index changes; GalleryClass also
	 * assigns it, which is why it is public static.
	 */
	public static Bitmap fxBitmap;
	/**
	 * Filled from the default display in initialization; used both to scale the overlays and to
	 * stretch the captured photo to screen size.
	 */
	public static int dispWidth, dispHeight;
	Matrix mat;
	public static Uri imageUri;
	private String picturePath;
	/**
	 * Replaced with the app_name string in onCreate; GalleryClass builds its image folder path
	 * from this value.
	 */
	public static String FOLDER_NAME ="SuitImages";
	
	public static String PUB_NAME = "";
	/**
	 * Request code matched in onActivityResult to read a returned garment index from the "suit"
	 * extra.
	 */
	public static int SUIT_SELECTION =8956;

	public boolean picPicked = false;
	/**
	 * Request code for the image chooser started by the gallery button.
	 */
	public static int SELECT_PICTURE = 8754;
	Paint mPaint, sPaint;

	RelativeLayout suitView, commonView, cameraView;
	SuitOverlay overlaypre;
	CameraView preView;
	Canvas can;
	ImageButton suit, camera, gallery, flipCam, rate, viewImage, more;
	boolean tog = false;

	Gallery gal;
	DressAdapter adapter;

	/**
	 * Index into fxImages, kept within 0..19 by the wrap-around in onSwipe and passed to
	 * EditCropActivity as "suit".
	 */
	int suitNum = 0;

	SharedPreferences myPrefs;
	private GestureFilter detector;
	String publishername = "Samplesoft";

	/**
	 * Twenty overlay drawables; their order defines the indices stored under "time" and sent as
	 * "suit".
	 */
	int[] fxImages = { R.drawable.suit01, R.drawable.suit02, R.drawable.suit03, R.drawable.suit04, R.drawable.suit05,
			R.drawable.suit06, R.drawable.suit07, R.drawable.suit08, R.drawable.suit09, R.drawable.suit10,
			R.drawable.suit11, R.drawable.suit12, R.drawable.suit13, R.drawable.suit14, R.drawable.suit15,
			R.drawable.suit16, R.drawable.suit17, R.drawable.suit18, R.drawable.suit19, R.drawable.suit20,};
	/**
	 * Uniform scale built once in initialization from the first decoded overlay and reused for
	 * every later reload. For example, a 720-pixel-wide display and a 480-pixel-wide drawable give
	 * a factor of 1.5 for all twenty images.
	 */
	Matrix matrix;
	InterstitialAd mInterstitialAd;
	
	private void showInterstitial() {
		// An interstitial is shown only once its load has completed; otherwise the call does
		// nothing.
		if(mInterstitialAd.isLoaded()){
		mInterstitialAd.show();
		}
	}
	private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERESTIAL_AD_UNIT_ID));
		AdRequest ar=new AdRequest.Builder().addTestDevice("F853E9B8F915E35D3D85EA615FFC1924").build();
		mInterstitialAd.loadAd(ar);
		// After each close a fresh request is loaded, so a later back press can show an ad again.
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());		
			}
			});
		}
	
	@Override
	protected void onDestroy() {
		mInterstitialAd = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);

		FirstClass.FOLDER_NAME = getResources().getString(R.string.app_name);
		gal = (Gallery) findViewById(R.id.gallery);
		initAd();

		adapter = new DressAdapter(this);
		gal.setAdapter(adapter);
		gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped position becomes the index and is committed at once, so the choice is
				// restored the next time initialization runs.
				suitNum = position;
				SharedPreferences.Editor ed = myPrefs.edit();
				ed.putInt("time", suitNum);
				ed.commit();
				fxBitmap = BitmapFactory.decodeResource(getResources(), fxImages[suitNum]);
				// The matrix from initialization is reused here, so this image gets the scale
				// computed for the first loaded overlay.
				fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);

				// Invalidating makes the overlay view redraw with the new fxBitmap.
				overlaypre.invalidate();
			}
		});
		// Most fields stay null until the permission listener calls initialization.
		requestStoragePermission();
	}
	/**
	 * Requesting multiple permissions (camera and storage) at once
	 * This uses multiple permission model from dexter
	 * On permanent denial opens settings dialog
	 */
	private void requestStoragePermission() {
		Dexter.withActivity(this).withPermissions(
		        Manifest.permission.CAMERA,
		        Manifest.permission.WRITE_EXTERNAL_STORAGE
		).withListener(new MultiplePermissionsListener() {
		    // The two checks are independent: a full grant sets up the screen, and any permanent
		    // denial shows the settings dialog instead.
		    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
		    	 // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    initialization();
                }
		        // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
		    }
		    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
		    	// Continuing at once lets the system permission prompt appear without a custom
		    	// rationale.
		    	token.continuePermissionRequest();
		    }
		}).
		withErrorListener(new PermissionRequestErrorListener() {
		    @Override
		    public void onError(DexterError error) {
		        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
		    }
		})
		.onSameThread()
		.check();
		
	}
	
	/**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }
    
    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The result comes back under code 101, which makes onActivityResult run the permission
        // check again.
        startActivityForResult(intent, 101);
    }

	private void initialization() {

		Display display = getWindowManager().getDefaultDisplay();
		dispWidth = display.getWidth();
		dispHeight = display.getHeight();
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);

		// A copy of mPaint with the same dither and filter flags; it draws the camera photo, while
		// mPaint draws the overlay snapshot.
		sPaint = new Paint(mPaint);

		myPrefs = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Restores the last chosen index, or 0 if none has been saved.
		suitNum = myPrefs.getInt("time", 0);

		// The overlay is decoded before the matrix exists, because the scale factor depends on
		// this bitmap's width.
		fxBitmap = BitmapFactory.decodeResource(getResources(), fxImages[suitNum]);
		// scale uniformly so the suit fills the screen width
		float scaleWidth = (float) dispWidth / fxBitmap.getWidth();
		matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);

		commonView = (RelativeLayout) findViewById(R.id.commonview);
		cameraView = (RelativeLayout) findViewById(R.id.cameraview);
		suitView = (RelativeLayout) findViewById(R.id.suitview);

		viewImage = (ImageButton) findViewById(R.id.viewimage);
		viewImage.setOnClickListener(this);

		suit = (ImageButton) findViewById(R.id.suit);
		suit.setOnClickListener(this);

		camera = (ImageButton) findViewById(R.id.camera);
		camera.setOnClickListener(this);

		gallery = (ImageButton) findViewById(R.id.gal);
		gallery.setOnClickListener(this);
		flipCam = (ImageButton) findViewById(R.id.flip);
		flipCam.setOnClickListener(this);

		overlaypre = new SuitOverlay(this);
		preView = new CameraView(FirstClass.this, dispWidth, dispHeight);

		// An exception from addView is only printed, leaving the overlay or preview off screen.
		try {

			suitView.addView(overlaypre);
			cameraView.addView(preView);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		// Created last; dispatchTouchEvent checks it for null because touches can arrive before
		// permissions are granted.
		detector = new GestureFilter(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.viewimage:

			Intent galleryIntent = new Intent(getApplicationContext(), GalleryClass.class);
			// The task is cleared and this activity finished, so back from the gallery does not
			// return to this instance.
			galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(galleryIntent);
			finish();
			break;

		case R.id.camera:
			gal.setVisibility(View.INVISIBLE);

			// This activity is the PictureCallback, so the captured bytes arrive in
			// onPictureTaken.
			preView.takePicture(FirstClass.this);

			break;
		case R.id.suit:
			// Each press toggles the gallery strip between visible and invisible.
			if(gal.getVisibility()==View.INVISIBLE){
				gal.setVisibility(View.VISIBLE);
			}else{
				gal.setVisibility(View.INVISIBLE);
			}
			
			break;

		case R.id.gal:
			gal.setVisibility(View.INVISIBLE);
			Intent imageIntent = new Intent();
			imageIntent.setType("image/*");
			imageIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(imageIntent, "Select Picture"), SELECT_PICTURE);
			break;

		case R.id.flip:
			gal.setVisibility(View.INVISIBLE);
			// The boolean returned by front() decides whether switching cameras is offered at all.
			boolean hasFrontCamera = preView.front();

			if (hasFrontCamera) {
				// tog flips on every press: true selects the front camera, false the back one.
				tog ^= true;
				if (tog) {
					preView.front();
				} else {
					preView.back();
				}
			} else {
				Toast.makeText(getApplicationContext(), "No front facing camera", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Call onTouchEvent of SimpleGestureFilter class
		if (this.detector != null) {
			// The detector sees every touch before normal dispatch, which still runs, so swipes
			// and button clicks both work.
			this.detector.onTouchEvent(me);
		}
		return super.dispatchTouchEvent(me);
	}

	@Override
	public void onSwipe(int direction) {

		switch (direction) {

		case GestureFilter.SWIPE_RIGHT:

			// Swiping right steps back and wraps: from index 0 the next index is 19, and swiping
			// left from 19 gives 0.
			suitNum--;
			if (suitNum < 0) {
				suitNum = fxImages.length - 1;
			}
			fxBitmap = BitmapFactory.decodeResource(getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);

			overlaypre.invalidate();
			break;
		case GestureFilter.SWIPE_LEFT:

			suitNum++;
			if (suitNum > fxImages.length - 1) {
				suitNum = 0;
			}
			fxBitmap = BitmapFactory.decodeResource(getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);

			overlaypre.invalidate();
			break;
		}

	}

	@Override
	public void onDoubleTap() {
		Toast.makeText(this, "Double Tap", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// back from the app's settings: permissions granted there start the camera screen
		if (requestCode == 101) {
			requestStoragePermission();
		}
		// A missing "suit" extra falls back to index 0; the value is saved under "time" like a
		// gallery-strip pick.
		if (resultCode == RESULT_OK && requestCode == SUIT_SELECTION) {

			suitNum = data.getIntExtra("suit", 0);
			SharedPreferences.Editor ed = myPrefs.edit();
			ed.putInt("time", suitNum);
			ed.commit();
			
			fxBitmap = BitmapFactory.decodeResource(getResources(), fxImages[suitNum]);
			fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);

			overlaypre.invalidate();
			
		} else if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {

			
			if (data != null) {
				imageUri = data.getData();
				// The chosen content Uri is turned into a file path by FilePath, and
				// EditCropActivity receives that path.
				picturePath = FilePath.getPath(FirstClass.this, imageUri);

				picPicked = true;

			} else {
				picPicked = false;
				Toast.makeText(getApplicationContext(), "can't load this image please choose another image",
						Toast.LENGTH_LONG).show();

			}
			if (picPicked) {
				Intent crop = new Intent(FirstClass.this, EditCropActivity.class);
				crop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				crop.putExtra("picture_path", picturePath);
				crop.putExtra("suit", suitNum);
				startActivity(crop);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "can't load this image please choose another image",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		Bitmap cameraPic;
		// The JPEG bytes from the camera are decoded through BitmapUtils before being rotated.
		cameraPic = BitmapUtils.decodeByteArray(data, 480, 800);
		// An angle of 90 gets a plain 90-degree rotation; any other angle gets 270 degrees and a
		// mirror.
		if (preView.getAngle() == 90) {

			mat = new Matrix();
			mat.postRotate(90);
			cameraPic = Bitmap.createBitmap(cameraPic, 0, 0, cameraPic.getWidth(), cameraPic.getHeight(), mat, false);
		} else {

			mat = new Matrix();
			mat.postRotate(270);

			cameraPic = Bitmap.createBitmap(cameraPic, 0, 0, cameraPic.getWidth(), cameraPic.getHeight(), mat, true);
			// mirror horizontally for the front camera
			Matrix rightMatrix = new Matrix();
			Matrix middleMatrix = new Matrix();
			// A -1 x-scale flips the image about its left edge, and createBitmap then moves the
			// result back into view.
			middleMatrix.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });

			rightMatrix.postConcat(middleMatrix);
			cameraPic = Bitmap.createBitmap(cameraPic, 0, 0, cameraPic.getWidth(), cameraPic.getHeight(), rightMatrix,
					true);

		}

		// The two axes are scaled separately to match the screen exactly. For example, a 480x800
		// photo on a 720x1280 display uses factors 1.5 and 1.6.
		float scaleWidth = (float) dispWidth / cameraPic.getWidth();
		float scaleHeight = (float) dispHeight / cameraPic.getHeight();

		mat = new Matrix();
		mat.postScale(scaleWidth, scaleHeight);

		cameraPic = Bitmap.createBitmap(cameraPic, 0, 0, cameraPic.getWidth(), cameraPic.getHeight(), mat, true);
		// The composite has the photo's new screen size and starts white, then gets the photo and
		// the overlay snapshot drawn at the origin.
		Bitmap combinedImage = Bitmap.createBitmap(cameraPic.getWidth(), cameraPic.getHeight(), cameraPic.getConfig());
		can = new Canvas(combinedImage);
		can.drawColor(Color.WHITE);

		can.drawBitmap(cameraPic, 0, 0, sPaint);

		// The snapshot of suitView captures the overlay as it appears on screen, so it lines up
		// with the screen-sized photo.
		Bitmap suitShot = BitmapUtils.TakeShotOfView(suitView);

		can.drawBitmap(suitShot, 0, 0, mPaint);

		// The composite is stored through BitmapUtils, and its Uri is resolved to the path that
		// EditCropActivity receives.
		imageUri = BitmapUtils.getImageUri(this, combinedImage);
		picturePath = FilePath.getPath(FirstClass.this, imageUri);
		
		// Restarts the preview, which stops after a picture is taken, before the crop screen
		// opens.
		preView.startPreview();

		Intent crop = new Intent(getApplicationContext(), EditCropActivity.class);
		crop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		crop.putExtra("picture_path", picturePath);
		crop.putExtra("suit", suitNum);
		startActivity(crop);
		finish();

	}

	@Override
	public void onBackPressed() {
	
		// The interstitial, if loaded, appears before the quit dialog is built.
		showInterstitial();
		new FancyAlertDialog.Builder(FirstClass.this)
		.setTitle("Quit to main menu?")
		.setBackgroundColor(Color.parseColor("#303F9F"))  //Don't pass R.color.colorvalue
		.setMessage("")
		.setNegativeBtnText("No")
		.setPositiveBtnBackground(Color.parseColor("#448AFF"))  //Don't pass R.color.colorvalue
		.setPositiveBtnText("Yes")
		.setNegativeBtnBackground(Color.parseColor("#01c1b1"))  //Don't pass R.color.colorvalue
		.setAnimation(Animation.POP)
		.isCancellable(true)
		.setIcon(R.drawable.ic_launcher, Icon.Visible)
		.OnPositiveClicked(new FancyAlertDialogListener() {
			@Override
			public void OnClick() {
				// Confirming goes to SplashActivity with the task cleared and finishes this
				// screen; choosing No only closes the dialog.
				Intent splash = new Intent(FirstClass.this, SplashActivity.class);
				splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(splash);
				finish();
				
			}
		})
		.OnNegativeClicked(new FancyAlertDialogListener() {
			@Override
			public void OnClick() {
			}
		})
		.build();
			
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
