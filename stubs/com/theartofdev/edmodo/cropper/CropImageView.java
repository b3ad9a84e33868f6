/* Stand-in for the cropper library's CropImageView (not served here): a small working crop view.
 * It shows the picture turned by the steps given, outlines its crop window (a centred square while
 * the aspect ratio is fixed, else the whole picture) with guidelines when they are on, and
 * getCroppedImage() cuts the turned picture to that window. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture turned by rotateImage and makes getCroppedImage from a fixed window: a centred
 * square when the aspect ratio is fixed, otherwise the whole turned picture. In this stub that
 * window cannot be dragged or resized, unlike the library's, where the user moves it, and
 * setCropShape ignores its argument.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE
    }

    public enum Guidelines {
        ON
    }

    private Bitmap picture;
    private int degrees;
    private boolean fixedAspectRatio;
    private Guidelines guidelines;
    private final Paint paint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setCropShape(CropShape cropShape) {
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        picture = bm;
        degrees = 0;
        super.setImageBitmap(bm);
    }

    public void rotateImage(int step) {
        degrees = ((degrees + step) % 360 + 360) % 360;
        super.setImageBitmap(rotated());
    }

    public int getRotatedDegrees() {
        return degrees;
    }

    public Bitmap getCroppedImage() {
        Bitmap turned = rotated();
        Rect window = cropWindow(turned.getWidth(), turned.getHeight());
        return Bitmap.createBitmap(turned, window.left, window.top, window.width(), window.height());
    }

    private Bitmap rotated() {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), m, true);
    }

    private Rect cropWindow(int width, int height) {
        if (!fixedAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        int side = Math.min(width, height);
        int left = (width - side) / 2, top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        RectF window = new RectF(cropWindow(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()));
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }
}
