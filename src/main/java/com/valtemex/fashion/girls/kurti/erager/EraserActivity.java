/*
 * Copies StaticItem.mFinalBitmap into a mutable square bitmap as wide as the screen, shows it, and
 * clears pixels along each finger move with a transparent stroke drawn through a Canvas on that
 * bitmap. Done writes the bitmap as PNG, which keeps the cleared alpha, to erased.png in the app's
 * files folder. It then starts OperationalActivity with that path as "imagePath" and closes.
 * mFinalBitmap must be set before this screen is created.
 */
package com.valtemex.fashion.girls.kurti.erager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valtemex.fashion.girls.kurti.OperationalActivity;
import com.valtemex.fashion.girls.kurti.R;
import com.valtemex.fashion.girls.kurti.utils.StaticItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Erases the picture in StaticItem.mFinalBitmap to transparent where a finger drags, then hands
 * it as a PNG file to OperationalActivity.
 */
public class EraserActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    ImageView eraseView;
    Bitmap bitmap;
    Canvas canvas;
    Paint eraser;
    /**
     * The previous touch point; each move draws from it to the new one.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraser_activity);

        int width = getResources().getDisplayMetrics().widthPixels;
        // fits the picture into a square as wide as the screen, drawn 1:1 so touches hit its pixels
        bitmap = BitmapUtils.mutableBitmap(BitmapUtils.resizeBitmapInOneSide(StaticItem.mFinalBitmap, width, width));
        // a camera picture has no alpha channel; erasing needs one
        bitmap.setHasAlpha(true);
        canvas = new Canvas(bitmap);

        eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every covered pixel to fully transparent, whatever the paint colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        // 24 density-independent pixels, which is 48 px at density 2.
        eraser.setStrokeWidth(24 * getResources().getDisplayMetrics().density);

        eraseView = (ImageView) findViewById(R.id.eraseview);
        eraseView.setImageBitmap(bitmap);
        eraseView.setOnTouchListener(this);
        findViewById(R.id.done).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only moves draw; a down just records its point below, so a new drag never joins the end
        // of the last one.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            canvas.drawLine(lastX, lastY, event.getX(), event.getY(), eraser);
            eraseView.invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A fixed name, so each Done overwrites the previous file.
        File file = new File(getFilesDir(), "erased.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, OperationalActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        startActivity(intent);
        finish();
    }
}
