package com.valtemex.fashion.girls.kurti;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers for saving, sharing, scaling, rotating and decoding bitmaps.
 */
final class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG at quality 100 under the external storage root. Returns null, with
     * no toast and no scan broadcast, when the file can't be written.
     */
    public static File saveBitmap(Bitmap bitmap, String foldername, String filename, Activity ctx) {

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        File dir = new File(extStorageDirectory + "/" + foldername);
        dir.mkdirs();
        // The current time in millis makes each save a new file, e.g. "look" becomes "look" +
        // millis + ".jpeg".
        String fileName = filename + System.currentTimeMillis() + ".jpeg";
        File outFile = new File(dir, fileName);

        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo = new FileOutputStream(outFile);
            fo.write(bytes.toByteArray());
            fo.flush();
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The media scanner reads file URIs only, on every API level.
        Uri imageUri = Uri.fromFile(outFile);
        Toast.makeText(ctx, "Your Image is saved in /sdcard/" + foldername,
                Toast.LENGTH_LONG).show();

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        ctx.sendBroadcast(intent);

        return outFile;
    }

    /**
     * Writes the picture as a JPEG into the app's files and returns that file's Uri.
     */
    public static Uri getImageUri(Context ctx, Bitmap bitmap) {
        File file = new File(ctx.getFilesDir(), "camera.jpeg");
        try {
            FileOutputStream fo = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    public static void shareImage(File sentToShare, Activity ctx) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/jpeg");
        // A null file puts a null EXTRA_STREAM on the intent, but the chooser still opens.
        Uri uri = sentToShare != null ?
                Build.VERSION.SDK_INT > 23 ?
                        FileProvider.getUriForFile(ctx, "com.valtemex.fashion.girls.kurti.provider", sentToShare) :
                        Uri.fromFile(sentToShare)
                : null;
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    public static void viewSavedImage(File savedFile, Activity ctx) {
        Intent intent = new Intent(
                android.content.Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // file:// URIs cannot be handed to other apps on newer Android versions
        Uri uri = Build.VERSION.SDK_INT > 23 ?
                FileProvider.getUriForFile(ctx, "com.valtemex.fashion.girls.kurti.provider", savedFile) :
                Uri.fromFile(savedFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/jpeg");
        ctx.startActivity(intent);
    }

    public static Bitmap mutableBitmap(Bitmap src) {
        // The copy keeps the source config and is mutable, so it can be drawn on.
        return src.copy(src.getConfig(), true);
    }

    /**
     * Stretches to exactly width x height without keeping the aspect ratio, e.g. 200x100 to
     * 100x100 scales x by 0.5 and y by 1.0.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        m.postScale((float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight());

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, false);
    }

    /**
     * Scales both axes by one factor: landscape fits the width and portrait or square fits the
     * height, so the other argument is ignored. E.g. 400x200 with width 100 gives 0.25 and a
     * 100x50 result.
     */
    public static Bitmap resizeBitmapInOneSide(Bitmap bitmap, int width, int height) {

        Matrix m = new Matrix();

        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();

        if (bitmap.getWidth() > bitmap.getHeight()) {
            m.postScale(scaleX, scaleX);
        } else {
            m.postScale(scaleY, scaleY);
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, false);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {

        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, false);
    }

    public static Bitmap TakeShotOfView(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache is copied before disabling it, because disabling clears the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false); // clear drawing cache

        return bitmap;
    }

    /**
     * Ratio of the shorter side to its requested size, rounded. E.g. 4000x3000 with a 1000x1000
     * request gives round(3000/1000) = 3. A ratio under 0.5 rounds to 0, which the decoder treats
     * like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {

                inSampleSize = Math.round((float) height / reqHeight);
            } else {
                inSampleSize = Math.round((float) width / reqWidth);

            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; it allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Stretches to width x height, then centres it on a new bitmap of the manager's desired
     * minimum size. If either desired size is 0, no wallpaper is set, yet the toast still shows; if
     * setting it fails, no toast shows.
     */
    public static void SetWallpaper(Bitmap bitmap, int width, int height, Activity activity) {

        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();

        Matrix m = new Matrix();

        m.postScale(scaleX, scaleY);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, false);

        WallpaperManager manager = WallpaperManager
                .getInstance(activity.getApplicationContext());

        try {

            if (manager.getDesiredMinimumWidth() > 0
                    && manager.getDesiredMinimumHeight() > 0)
                manager.setBitmap(BitmapOverlay.overlayIntoCentre(
                        BitmapOverlay.createNewBitmap(
                                manager.getDesiredMinimumWidth(),
                                manager.getDesiredMinimumHeight()), bitmap));

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // These run after setBitmap, so they only affect how later wallpapers are sized and
        // scrolled.
        manager.setWallpaperOffsetSteps(1.0f, 1.0f);
        manager.suggestDesiredDimensions(width, height);

        Toast.makeText(activity, "Wallpaper has been changed", Toast.LENGTH_LONG)
                .show();
    }
}
