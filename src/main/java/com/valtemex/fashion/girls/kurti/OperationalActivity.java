/*
 * Lets the user place one of twenty bundled suit images over a photo of their head and move on to
 * the next steps. onCreate loads the last suit index from preferences and scales that suit to the
 * display width into the shared FirstClass.fxBitmap, which SuitOverlay draws. It also decodes the
 * photo named by the "imagePath" extra into a TouchView. The prev, next and gallery-strip controls
 * change the suit by rebuilding FirstClass.fxBitmap and invalidating the overlay. Done captures
 * the combined view for LastClass, picking a new photo hands off to EditCropActivity, and back
 * returns to EraserActivity.
 */
package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valtemex.fashion.girls.kurti.erager.EraserActivity;
import com.valtemex.fashion.girls.kurti.utils.FilePath;
import com.valtemex.fashion.girls.kurti.utils.StaticItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class OperationalActivity extends Activity implements
		View.OnClickListener {
	int dispWidth, dispHeight,viewWidth, viewheight;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two flows apart by
	 * them.
	 */
	public static int SELECT_PICTURE = 8754,SUIT_SELECTION=8956;
	ImageButton gallery, suit,done;
	Gallery gal;
	DressAdapter adapter;
	ImageButton prev,next;
	/**
	 * Suit drawables indexed by suitNum; prev and next wrap around this array, so its length sets
	 * the range 0 to 19.
	 */
	int[] fxImages = { R.drawable.suit01, R.drawable.suit02,
			R.drawable.suit03, R.drawable.suit04, R.drawable.suit05,
			R.drawable.suit06, R.drawable.suit07, R.drawable.suit08,
			R.drawable.suit09, R.drawable.suit10, R.drawable.suit11,
			R.drawable.suit12, R.drawable.suit13, R.drawable.suit14,
			R.drawable.suit15, R.drawable.suit16, R.drawable.suit17,
			R.drawable.suit18, R.drawable.suit19, R.drawable.suit20 };

	/**
	 * Index of the current suit, saved under the preference key "time" so the choice is restored
	 * on the next launch.
	 */
	int suitNum = 0;
	SharedPreferences myPrefs;
	Bitmap fxBitmap;
	SuitOverlay overlaypre;
	/**
	 * Scale from suit width to display width, built once in onCreate and reused every time the
	 * suit changes, so all suits fill the screen width.
	 */
	Matrix matrix;
	RelativeLayout suitView;
	
	private String imagePath;
	private Intent intent;
	Bitmap bmp;
	private String picturePath;
	private Uri imageUri;
	private ContentResolver mContentResolver;

	private Bitmap headBitmap;

	RelativeLayout galleryImage;
	TouchView image;
	RelativeLayout commonView;
	
	/**
	 * Pixel heights of the top and bottom bars, derived from density in onCreate and subtracted
	 * from the screen height to give viewheight.
	 */
	int bottombarHeight,actionBarHeight; 
	double mDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suit_creator);
		mContentResolver = getContentResolver();
		intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");

		Display display = getWindowManager().getDefaultDisplay();
		dispWidth = display.getWidth();
		dispHeight = display.getHeight();

		gallery = (ImageButton) findViewById(R.id.gal);
		gallery.setOnClickListener(this);

		gal = (Gallery) findViewById(R.id.gallery);
		

		adapter = new DressAdapter(this);
		gal.setAdapter(adapter);
		gal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Saves the tapped position at once, so reopening this screen starts on the same
				// suit.
				suitNum = position;

				SharedPreferences.Editor ed=myPrefs.edit();
				ed.putInt("time", suitNum);
				ed.commit();
				
				fxBitmap = BitmapFactory.decodeResource(getResources(),
						fxImages[suitNum]);
				FirstClass.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
						fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
				overlaypre.invalidate();
			}
		});
		
		
		suit = (ImageButton) findViewById(R.id.suit);
		suit.setOnClickListener(this);
		
		prev = (ImageButton) findViewById(R.id.prev);
		prev.setOnClickListener(this);
		
		done = (ImageButton) findViewById(R.id.done);
		done.setOnClickListener(this);
		
		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(this);
		
		commonView = (RelativeLayout)findViewById(R.id.commonview);
		galleryImage = (RelativeLayout)findViewById(R.id.stickerview);
		suitView = (RelativeLayout) findViewById(R.id.suitview);
		
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		suitNum = myPrefs.getInt("time", 0);

		fxBitmap = BitmapFactory.decodeResource(getResources(),
				fxImages[suitNum]);

		// Uniform scale on both axes keeps the suit's aspect ratio, e.g. a 540 px wide suit on a
		// 1080 px display gives 2.0.
		float scaleWidth = (float) dispWidth / fxBitmap.getWidth();
		matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);

		FirstClass.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0, fxBitmap.getWidth(),
				fxBitmap.getHeight(), matrix, false);

		overlaypre = new SuitOverlay(this);
		suitView.addView(overlaypre);
		
		try {
			// Any exception from createBitmap is only printed, leaving bmp null.
			bmp = createBitmap();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		mDensity = getResources().getDisplayMetrics().density;
		// 110 dp and 60 dp converted to pixels, e.g. at density 3.0 these are 330 and 180, so a
		// 1920 px screen leaves viewheight 1410.
		actionBarHeight=(int) (110*mDensity);
		bottombarHeight=(int) (60*mDensity);
		
		

		viewWidth = this.getResources().getDisplayMetrics().widthPixels;

		int dimension = this.getResources().getDisplayMetrics().heightPixels;
		viewheight=dimension-actionBarHeight-bottombarHeight;
		// Decodes the head photo so its longer side is near two thirds of the screen width; the
		// result is also stored in StaticItem.mFinalBitmap.
		headBitmap = getBitmap(imagePath, (viewWidth * 2) / 3);

		StaticItem.mFinalBitmap = headBitmap;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				dispWidth, dispHeight);

		image = new TouchView(OperationalActivity.this);

		image.setImage(headBitmap, dispWidth, dispHeight);

		galleryImage.addView(image, layoutParams);


	}

	/**
	 * Treats the string as a plain file path, while createBitmap parses the same imagePath as a
	 * content URI.
	 */
	private Uri getImageUri(String path) {

		return Uri.fromFile(new File(path));

	}

	/**
	 * Two-pass decode: the first pass reads only the bounds to choose a power-of-two inSampleSize,
	 * and the second decodes at that size. Returns null if opening or decoding throws.
	 */
	private Bitmap getBitmap(String path, int reqSize) {

		Uri uri = getImageUri(path);
		InputStream in = null;
		try {
			in = mContentResolver.openInputStream(uri);

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			// The bounds pass consumes the stream, so it is closed here and a fresh stream is
			// opened for the real decode.
			in.close();

			// Sample size is the nearest power of two that fits the requested size
			int scale = 1;
			// Rounds the exponent instead of flooring it, so the result may be a little larger or
			// smaller than reqSize. Example: reqSize 720 and a 4000x3000 image give
			// log(0.18)/log(0.5) ≈ 2.47, rounded to 2, so scale 4 and about 1000x750 pixels.
			if (o.outHeight > reqSize || o.outWidth > reqSize) {
				scale = (int) Math
						.pow(2,
								(int) Math.round(Math.log(reqSize
										/ (double) Math.max(o.outHeight,
												o.outWidth))
										/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = mContentResolver.openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

			return b;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.gal:
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					SELECT_PICTURE);
			break;
		case R.id.prev:
			// Steps back with wraparound: from 0 it goes to the last index, 19.
			suitNum--;
			if (suitNum < 0) {
				suitNum = fxImages.length - 1;
			}

			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);

			FirstClass.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
			break;

		case R.id.next:
			// Steps forward with wraparound: from 19 it goes back to 0.
			suitNum++;
			if (suitNum > fxImages.length - 1) {
				suitNum = 0;
			}

			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);

			FirstClass.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();

			break;
			
			
		case R.id.done:

			// Captures commonView as a bitmap and stores it in FirstClass.fxBitmap, replacing the
			// scaled suit, before LastClass starts.
			FirstClass.fxBitmap=BitmapUtils.TakeShotOfView(commonView);

			
			Intent lastIntent=new Intent(getApplicationContext(),LastClass.class);
			
			startActivity(lastIntent);finish();

			break;

		case R.id.suit:
			// Toggles the suit strip; a GONE state is never set here, so anything not INVISIBLE
			// counts as visible.
			if (gal.getVisibility() == View.INVISIBLE) {
				gal.setVisibility(View.VISIBLE);
			} else {
				gal.setVisibility(View.INVISIBLE);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A suit chosen elsewhere arrives in the "suit" extra; it is saved and applied just as a
		// tap in the strip is.
		if (resultCode == RESULT_OK && requestCode == SUIT_SELECTION) {
			suitNum = data.getIntExtra("suit", 0);
			SharedPreferences.Editor ed=myPrefs.edit();
			ed.putInt("time", suitNum);
			ed.commit();
			fxBitmap = BitmapFactory.decodeResource(getResources(),
					fxImages[suitNum]);

			FirstClass.fxBitmap = Bitmap.createBitmap(fxBitmap, 0, 0,
					fxBitmap.getWidth(), fxBitmap.getHeight(), matrix, false);
			overlaypre.invalidate();
		} else {
			if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
				boolean picked = false;
				if (data != null) {
					imageUri = data.getData();
					picturePath = FilePath.getPath(OperationalActivity.this,
							imageUri);
					picked = true;

				} else {
					Toast.makeText(
							getApplicationContext(),
							"can't load this image please choose another image",
							Toast.LENGTH_LONG).show();

				}

				// Passes the picked path and the current suit index to EditCropActivity; the clear
				// flags drop this activity from the back stack.
				if (picked) {
					Intent intent = new Intent(this, EditCropActivity.class);
					intent.putExtra("picture_path", picturePath);
					intent.putExtra("suit", suitNum);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);

					startActivity(intent);
					finish();

				} else {
					Toast.makeText(
							getApplicationContext(),
							"can't load this image please choose another image",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	/**
	 * Resolves imagePath through MediaStore's DATA column to a file path, decodes it within the
	 * display size and reads the EXIF orientation for rotation. If any step throws, it falls back
	 * to loading the whole bitmap from the URI with no rotation.
	 */
	Bitmap createBitmap() throws FileNotFoundException, IOException {
		Bitmap bitmap;
		int rotate = 0;

		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(
					Uri.parse(imagePath), filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();

			bitmap = BitmapUtils.decodeFile(filePath, dispWidth, dispHeight);

			ExifInterface exif = null;
			try {
				exif = new ExifInterface(filePath);
			} catch (IOException e) {

				e.printStackTrace();
			}
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			// Only the three rotate tags map to an angle; every other orientation leaves rotate at
			// 0.
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}
		} catch (Exception e) {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					Uri.parse(imagePath));
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		// Filtering is on for the rotation; a 90 or 270 degree turn swaps width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onBackPressed() {
		// Back goes to EraserActivity, and the clear flags remove this screen instead of returning
		// to the previous one.
		Intent intent = new Intent(this, EraserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(intent);
		finish();

	}

}
