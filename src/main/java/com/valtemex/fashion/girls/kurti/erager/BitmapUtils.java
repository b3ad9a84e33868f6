/*
 * Static helpers for bitmaps: saving a JPEG to external storage, handing a file to other apps to
 * share or view, copying, scaling and rotating, capturing a view, decoding at reduced size and
 * setting the wallpaper. saveBitmap returns the File that shareImage and viewSavedImage take.
 * Above API 23 those two use a content URI from the FileProvider, and below it a file URI. The
 * decode helpers read the image bounds first, then decode again with a sample size from
 * calculateInSampleSize.
 */
package com.valtemex.fashion.girls.kurti.erager;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.valtemex.fashion.girls.kurti.BitmapOverlay;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class BitmapUtils {

    /**
     * Writes a JPEG at quality 100 under external storage. Returns null, with no toast and no scan
     * broadcast, when the file can't be written.
     */
    public static File saveBitmap(Bitmap bitmap,String folderName, String bitmapName,Activity activity){

        String fullpath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(fullpath+"/"+folderName);
        dir.mkdirs();
        // The millisecond timestamp gives each save a new name, so the delete below matters only
        // when two saves fall in the same millisecond.
        String fileName = bitmapName+System.currentTimeMillis()+".jpeg";
        File outFile = new File(dir, fileName);
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            FileOutputStream outstr = new FileOutputStream(outFile);
            outstr.write(bos.toByteArray());
            outstr.flush();
            outstr.close();


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // the media scanner reads file URIs only, on every API level
        Uri fileUri = Uri.fromFile(outFile);

        // Reached only after a successful write; the broadcast asks the media scanner to index the
        // new file so galleries list it.
        Toast.makeText(activity,"Your Image is saved in /sdcard/"+folderName,Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(fileUri);
        activity.sendBroadcast(intent);
        return outFile;
    }

    public static void shareImage(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/jpeg");
        Uri uri=null;

        // With a null file the stream extra is null and the chooser still opens.
        if(file!=null) {
            if (Build.VERSION.SDK_INT > 23) {
                // getUriForFile throws if no provider with this authority string is registered.
                uri = FileProvider.getUriForFile(activity, "com.valtemex.fashion.girls.kurti.provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    public static void viewSavedImage(File file,Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // file:// URIs can't be handed to other apps above API 23
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(activity, "com.valtemex.fashion.girls.kurti.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Lets the receiving viewer open the provider's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/jpeg");
        activity.startActivity(intent);
    }

    public static Bitmap mutableBitmap(Bitmap bitmap){
        // A new mutable copy in the same config, so drawing into it leaves the source unchanged.
        return bitmap.copy(bitmap.getConfig(),true);
    }

    public static Bitmap resizeBitmap(Bitmap sourceBitmap, int width, int height){

        Matrix matrix= new Matrix();
        // Each axis scales on its own, so aspect can change: 200x100 to 100x100 uses 0.5 by 1.
        matrix.postScale((float)width/sourceBitmap.getWidth(),(float)height/sourceBitmap.getHeight());
        return Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),matrix,false);
    }

    public static Bitmap resizeBitmapInOneSide(Bitmap sourceBitmap, int width, int height){

        Matrix matrix= new Matrix();
        float scX =(float)width/sourceBitmap.getWidth();
        float scY =(float)height/sourceBitmap.getHeight();
        // A landscape source scales by the width ratio, anything else by the height ratio, keeping
        // aspect; 400x200 with width 800 gives 800x400 whatever height is.
        if(sourceBitmap.getWidth()>sourceBitmap.getHeight()){
         matrix.postScale(scX,scX);
        }else{
            matrix.postScale(scY,scY);
        }
        return Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),matrix,false);
    }

    public static Bitmap rotateBitmap(Bitmap sourceBitmap,float angle){
        Matrix matrix= new Matrix();
        matrix.postRotate(angle);
        // createBitmap sizes the result to the rotated bounds, so 90 degrees turns 200x100 into
        // 100x200.
        return Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),matrix,false);
    }


    public static Bitmap TakeShotOfView(View view){
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Copies the cache before disabling it, so the returned bitmap doesn't depend on the cache
        // that is dropped.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return  bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The sample size stays 1 unless the image is larger than requested. Otherwise the ratio
        // comes from the shorter side: 4000x3000 with 1000x1000 requested gives round(3.0) = 3.
        if(height > reqHeight || width > reqWidth){
            if(width>height)
                inSampleSize = Math.round((float)height/reqHeight);
            else
                inSampleSize = Math.round((float)width/reqWidth);
        }
        return inSampleSize;
    }

    public static Bitmap decodeByteArray(byte[] array,int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; the second
        // pass decodes with the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(array,0,array.length,options);
        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(array,0,array.length,options);
    }

    public static Bitmap decodeFile(String fileName, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The same two-pass decode as decodeByteArray, reading from a file path.
        BitmapFactory.decodeFile(fileName,options);
        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName,options);
    }

    /**
     * Stretches to width x height, then centres the result on a canvas of the manager's desired
     * minimum size. If either dimension is 0, no bitmap is set, but offsets, dimensions and the
     * toast still apply; if setting it fails, none of them do.
     */
    public static void SetWallpaper(Bitmap bitmap, int width, int height, Activity activity){


        // Separate ratios stretch the bitmap to exactly width x height, ignoring aspect.
        float scX =(float)width/bitmap.getWidth();
        float scY =(float)height/bitmap.getHeight();
        Matrix matrix= new Matrix();
        matrix.postScale(scX,scY);
        Bitmap scaled = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,false);


        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        try {
            // A zero desired dimension skips setBitmap but doesn't count as a failure.
            if(wallpaperManager.getDesiredMinimumWidth()>0&&wallpaperManager.getDesiredMinimumHeight()>0)
            wallpaperManager.setBitmap(BitmapOverlay.overlayIntoCentre(BitmapOverlay.createNewBitmap(wallpaperManager.getDesiredMinimumWidth(),wallpaperManager.getDesiredMinimumHeight()),scaled));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        wallpaperManager.setWallpaperOffsetSteps(1,1);
        wallpaperManager.suggestDesiredDimensions(width,height);
        Toast.makeText(activity,"Wallpaper has been changed",Toast.LENGTH_LONG ).show();

    }
}
