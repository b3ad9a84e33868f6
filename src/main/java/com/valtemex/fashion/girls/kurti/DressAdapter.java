/*
 * Adapter that shows one drawable per cell from an int array of resource ids, twenty by default.
 * Each cell reuses the recycled view when one is given, otherwise inflates dress_adapter, and sets
 * the drawable as the background of its imageView.
 */
package com.valtemex.fashion.girls.kurti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class DressAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater;
    private Activity activity;
    private int resourseArray[] = {R.drawable.tna01,
            R.drawable.tna02, R.drawable.tna03, R.drawable.tna04,
            R.drawable.tna05, R.drawable.tna06, R.drawable.tna07,
            R.drawable.tna08, R.drawable.tna09, R.drawable.tna10,
            R.drawable.tna11, R.drawable.tna12, R.drawable.tna13,
            R.drawable.tna14, R.drawable.tna15, R.drawable.tna16,
            R.drawable.tna17, R.drawable.tna18, R.drawable.tna19,
            R.drawable.tna20};

    public DressAdapter(Activity a) {
        inflater = (LayoutInflater) a
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = a;
    }

    public int[] getResourseArray() {
        return resourseArray;
    }

    /**
     * Replaces the array itself, so getCount and getView follow the new ids; the list redraws only
     * after notifyDataSetChanged.
     */
    public void setResourseArray(int[] resourseArray) {
        this.resourseArray = resourseArray;
    }

    public int getCount() {
        return resourseArray.length;
    }

    @SuppressLint("UseValueOf")
    public Object getItem(int position) {
        // Boxes the resource id; the item id is just the position.
        return new Integer(resourseArray[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.dress_adapter, null);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.imageView);
        imageView.setBackgroundResource(resourseArray[position]);
        return convertView;
    }
}
