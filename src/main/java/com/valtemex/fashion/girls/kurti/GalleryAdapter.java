/*
 * Backs a grid with a list of CustomGallery entries: each cell is an inflated dress_adapter layout
 * whose ImageView the shared ImageLoader fills from that entry's sdcardPath. Callers swap the
 * whole list through addAll, which also tells the grid to redraw.
 */
package com.valtemex.fashion.girls.kurti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One grid cell per saved picture, loaded from its sdcardPath through the ImageLoader.
 */
public class GalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private boolean isActionMultiplePick;
	public ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();

	public GalleryAdapter(Context c, ImageLoader imageLoader) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Clears before adding, so a second call replaces the list rather than extending it;
	 * notifyDataSetChanged makes the grid ask again for its count and cells.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.dress_adapter, parent, false);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		imageLoader.displayImage("file://" + data.get(position).sdcardPath, imageView);
		return convertView;
	}
}
