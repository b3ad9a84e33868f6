/*
 * Adapts a caller-supplied list of bitmaps for an AdapterView, with one inflated dress_adapter row
 * showing each bitmap. Count and item IDs follow the list positions.
 */
package com.valtemex.fashion.girls.kurti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class SuitAdapter extends BaseAdapter {
	
	/**
	 * Static, so every new adapter replaces the inflater with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<Bitmap> bmpArray = new ArrayList<Bitmap>();

	public SuitAdapter(Activity activity, ArrayList<Bitmap> bmp) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bmpArray = bmp;

	}

	public int getCount() {
		return bmpArray.size();
	}

	@SuppressLint("UseValueOf")
	public Object getItem(int position) {
		// Passes the stored bitmap through Bitmap.createBitmap instead of returning the list entry
		// directly.
		return Bitmap.createBitmap(bmpArray.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses a recycled row when one is given, and inflates a new one only when none is.
		if (convertView == null)
			vi = inflater.inflate(R.layout.dress_adapter, null);

		ImageView image = (ImageView) vi.findViewById(R.id.imageView);
		image.setImageBitmap(bmpArray.get(position));
		return vi;

	}

}
