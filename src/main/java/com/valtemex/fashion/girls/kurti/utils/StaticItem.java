package com.valtemex.fashion.girls.kurti.utils;

import android.graphics.Bitmap;

/**
 * Hands the picture from the crop screen to the eraser and on to the suit screen.
 */
public class StaticItem {

    public static Bitmap mFinalBitmap;
}
