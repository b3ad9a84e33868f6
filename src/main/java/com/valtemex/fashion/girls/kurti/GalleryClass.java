/*
 * Lists the image files in an external-storage folder named after FirstClass.FOLDER_NAME in a grid
 * loaded through Universal Image Loader. Tapping a tile decodes that file into FirstClass.fxBitmap
 * and opens LastClass. If the folder does not exist, only the no-media text appears, and the
 * loader and grid are never set up. A banner ad loads on every start, and back returns to
 * FirstClass with the task cleared.
 */
package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryClass extends Activity {

	String action;
	String name = null;

	private ImageLoader imageLoader;
	File imageDir;
	String folderPath;

	GalleryAdapter adapter;
	ImageButton btncam;
	Intent in;
	GridView gridGallery;
	ImageView adapterView;
	Handler handler;
	TextView nomedia;
	InterstitialAd mInterstitialAd;
	private void showInterstitial() {
		// Only a null check guards show(), so it is called whether or not an ad has finished
		// loading.
		if(mInterstitialAd!=null){
		mInterstitialAd.show();
		}
	}
	
	private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERESTIAL_AD_UNIT_ID));
		AdRequest ar=new AdRequest.Builder().addTestDevice("F853E9B8F915E35D3D85EA615FFC1924").build();
		mInterstitialAd.loadAd(ar);
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());		
			}
			@Override
			public void onAdLoaded() {
			}});
		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_class);

		// The folder name is whatever FirstClass.FOLDER_NAME holds at this point: its static
		// default until FirstClass.onCreate has run in this process.
		imageDir = new File(
				Environment.getExternalStorageDirectory().toString()
						+ "/" + FirstClass.FOLDER_NAME);

		folderPath = imageDir.getAbsolutePath();
		AdView adView = (AdView) findViewById(R.id.adView);


		AdRequest re = new AdRequest.Builder()
				.addTestDevice("F853E9B8F915E35D3D85EA615FFC1924")
				.build();

		adView.loadAd(re);

		nomedia = (TextView) findViewById(R.id.text);
		if (imageDir.exists()) {
			nomedia.setVisibility(View.GONE);
			// The loader must be initialized before init, because GalleryAdapter and
			// PauseOnScrollListener receive it.
			initImageLoader();
			init();
			
		} else {
			nomedia.setVisibility(View.VISIBLE);

		}
		initAd();

	}

	@Override
	public void onBackPressed() {
		// Back always reopens FirstClass with the task cleared, then shows the interstitial and
		// finishes.
		Intent back = new Intent(GalleryClass.this, FirstClass.class);
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(back);
		showInterstitial();
		finish();
	}

	private void init() {

		action = getIntent().getAction();

		// Created on the main thread, so work posted to it runs there.
		handler = new Handler();
		gridGallery = (GridView) findViewById(R.id.suitgrid);
		gridGallery.setFastScrollEnabled(true);

		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader,
				true, true);
		gridGallery.setOnScrollListener(listener);

		gridGallery.setOnItemClickListener(mItemSingleClickListener);

		adapter.setMultiplePick(false);

		gridGallery.setAdapter(adapter);

		// The runnable is posted to the main-thread handler, so getImageFromFolder and addAll both
		// run on the UI thread, not this worker.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				handler.post(new Runnable() {

					@Override
					public void run() {
						adapter.addAll(getImageFromFolder());
					}
				});
				// nothing is posted to this thread's own looper, so it quits and the thread ends
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();

	}

	AdapterView.OnItemClickListener mItemSingleClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The full file at the tapped position is decoded into the shared overlay bitmap
			// before LastClass starts.
			FirstClass.fxBitmap = BitmapFactory
					.decodeFile(adapter.data.get(position).sdcardPath);

			in = new Intent(getApplicationContext(), LastClass.class);
			startActivity(in);
			finish();

		}
	};

	private void initImageLoader() {
		try {
			String CACHE_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			// The hidden cache folder is created first so the loader can use it as its disc cache.
			new File(CACHE_DIR).mkdirs();

			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(),
					CACHE_DIR);

			
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					getBaseContext())
					.defaultDisplayImageOptions(defaultOptions)
					.discCache(new UnlimitedDiscCache(cacheDir))
					.memoryCache(new WeakMemoryCache());

			ImageLoaderConfiguration config = builder.build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception e) {
		}
	}

	private ArrayList<CustomGallery> getImageFromFolder() {
		File imgFile;
		ArrayList<CustomGallery> imageList = new ArrayList<CustomGallery>();
		imgFile = new File(folderPath);
		String[] imagesName = null;
		if (imgFile.exists()) {
			// list() returns null for a non-directory or a read error; the null check below then
			// yields an empty list.
			imagesName = imgFile.list();
		}
		if (imagesName != null) {
			for (int i = 0; i < imagesName.length; i++) {
				CustomGallery item = new CustomGallery();
				String data = folderPath + "/" + imagesName[i];
				// The suffix checks are case-sensitive: "a.jpg" is listed, "a.JPG" is skipped.
				if (data.endsWith(".jpg") || data.endsWith(".png")
						|| data.endsWith(".jpeg")) {
					item.sdcardPath = data;
					imageList.add(item);
				}
				
			}
		}
		return imageList;
	}

}
