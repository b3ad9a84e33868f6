/*
 * Shows a bitmap that the user can move with one finger and scale and rotate with two, by
 * composing each gesture into the view's image matrix. setImage fits and centres the bitmap and
 * records its four corners in bitmap coordinates. After that, every touch event updates the matrix
 * and calls updatePolygon, which maps those corners into the on-screen Polygon used to decide
 * whether a gesture started on the image. setImage must run before the first touch, because the
 * listener reads the corner arrays and the polygon it builds. The static loc and touchOnImage
 * fields are shared by every instance.
 */
package com.valtemex.fashion.girls.kurti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TouchView extends ImageView {

	/**
	 * Position of the latest down or pointer-down; being static, the last touch on any instance
	 * overwrites it.
	 */
	public static PointF loc = new PointF();
	Context context;

	/**
	 * The bitmap last passed to setImage; its size sets the untransformed corners.
	 */
	Bitmap org;
	float globalX, globalY;
	float imgwidth, imgheight;
	Polygon rect;

	/**
	 * Size of the original bitmap
	 */
	int height, width;

	/**
	 * Corner coordinates as ints: bitmap-space corners after setImage, screen-space corners after
	 * each updatePolygon.
	 */
	int xpoints[], ypoints[];

	/**
	 * Whether the last touch went down inside the bounds of the bitmap.
	 */
	public static boolean touchOnImage = true;

	/**
	 * Current two-finger angle in [0, 360), set on each zoom move.
	 */
	float angle;

	/**
	 * Touch modes, i.e. no touch, single touch drag and multi touch zoom.
	 */
	final int NONE = 0;
	final int DRAG = 1;
	final int ZOOM = 2;
	float startAngle = 0;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	/**
	 * Where the current drag began; drag offsets are measured from here and applied to
	 * savedMatrix.
	 */
	PointF start = new PointF();
	/**
	 * Pivot for scaling and rotating, fixed at the two fingers' midpoint when the second finger
	 * lands.
	 */
	PointF mid = new PointF();
	/**
	 * Finger spacing at pointer-down; the spacing on each move is divided by it to get the scale.
	 */
	float oldDist = 1f;
	/**
	 * False until the first down, which must map the corners before the hit test.
	 */
	boolean touched = false;

	// points of Bitmap
	float point1[] = new float[2];
	float point2[] = new float[2];
	float point3[] = new float[2];
	float point4[] = new float[2];

	// Latest points of Bitmap
	float apoint1[] = new float[2];
	float apoint2[] = new float[2];
	float apoint3[] = new float[2];
	float apoint4[] = new float[2];

	/**
	 * Angle of the line from point 1 to point 0 in degrees, taken from atan2, so within (-180,
	 * 180].
	 */
	private float rotation(WrapEvent event) {

		double delta_x = (event.getX(0) - event.getX(1));

		double delta_y = (event.getY(0) - event.getY(1));

		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);

	}

	/**
	 * Wraps degrees into [0, 360) by whole turns; -90 becomes 270 and 450 becomes 90.
	 */
	float ClipAngle(float degrees) {
		while (degrees < 0) {
			degrees = (float) (degrees + 360.0);
		}
		while (degrees >= 360) {
			degrees = (float) (degrees - 360.0);
		}

		return degrees;
	}

	/**
	 * The four corners as x,y pairs, in the same order as xpoints and ypoints, for the Polygon
	 * constructor.
	 */
	float vertices[] = new float[8];

	public TouchView(Context context) {
		super(context);
		super.setClickable(true);

		this.context = context;
		matrix.setTranslate(1f, 1f);
		setImageMatrix(matrix);
		setFocusable(true);
		setScaleType(ScaleType.MATRIX);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				WrapEvent nativeEvent = WrapEvent.wrap(event);
				switch (nativeEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:

					// setImage leaves the polygon in bitmap coordinates, so the first touch maps
					// it through the matrix before contains is asked.
					if (!touched) {
						updatePolygon();
					}

					loc.set(nativeEvent.getX(), nativeEvent.getY());
					savedMatrix.set(matrix);
					start.set(nativeEvent.getX(), nativeEvent.getY());
					mode = DRAG;

					// Only gestures that start on the bitmap may move it; touchOnImage gates both
					// drag and zoom.
					if (rect.contains((nativeEvent.getX()), nativeEvent.getY())) {
						touchOnImage = true;
					} else {
						touchOnImage = false;
					}
					touched = true;
					break;

				case MotionEvent.ACTION_UP:
					int dX = (int) Math.abs(nativeEvent.getX() - start.x);
					int dY = (int) Math.abs(nativeEvent.getY() - start.y);
					// A lift within 8 px of start on both axes counts as a tap.
					if (dX < 8 && dY < 8) {
						performClick();
					}
					// falls through to reset the mode
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;

				case MotionEvent.ACTION_MOVE:

					if (mode == DRAG && touchOnImage) {
						setFocusableInTouchMode(true);
						requestFocusFromTouch();

						// Restarting from savedMatrix makes the offset the total since start,
						// rather than one that adds up on every move event.
						matrix.set(savedMatrix);
						matrix.postTranslate(nativeEvent.getX() - start.x,
								nativeEvent.getY() - start.y);
					} else if (mode == ZOOM && touchOnImage) {
						angle = ClipAngle(rotation(nativeEvent));
						float newDist = spacing(nativeEvent);
						// Fingers closer than 20 px are ignored. Scale is relative to the
						// pointer-down spacing: oldDist 100 and newDist 150 give 1.5 about mid,
						// and the rotation is the angle change since then.
						if (newDist > 20f) {
							start.set(nativeEvent.getX(), nativeEvent.getY());
							matrix.set(savedMatrix);
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
							matrix.postRotate(angle - startAngle, mid.x, mid.y);
						}
					}
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					loc.set(nativeEvent.getX(), nativeEvent.getY());
					if (rect.contains((nativeEvent.getX()), nativeEvent.getY())) {
						touchOnImage = true;
					} else {
						touchOnImage = false;
					}

					oldDist = spacing(nativeEvent);
					// Only fingers more than 10 px apart enter zoom; otherwise mode keeps its
					// previous value.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						startAngle = rotation(nativeEvent);
						midPoint(mid, nativeEvent);
						mode = ZOOM;
					}
					break;

				default:
					break;
				}
				// Applied after every action so the hit polygon follows what is drawn.
				setImageMatrix(matrix);
				updatePolygon();
				return true;
			}
		});
	}

	/**
	 * Must run before any touch; updatePolygon and the hit test need the arrays and polygon built
	 * here. Fits the bitmap inside the screen, keeping aspect, then centres it. For example, 1000x500 on
	 * 1080x1920 gives scale 1.08, image 1080x540, translate (0, 690).
	 */
	public void setImage(Bitmap bm, int screenwidth, int screenheight) {

		TouchView.super.setImageBitmap(bm);
		org = bm;
		width = org.getWidth();
		height = org.getHeight();

		float targetHeight, targetWidth;

		float scaledHeight = (float) screenheight / bm.getHeight();
		float scaledWidth = (float) screenwidth / bm.getWidth();

		float scale;

		if (scaledHeight >= scaledWidth) {
			scale = (float) screenwidth / bm.getWidth();
		} else {
			scale = (float) screenheight / bm.getHeight();
		}

		savedMatrix.set(matrix);
		matrix.set(savedMatrix);
		// mid is (0,0) until a zoom gesture sets it, so on first use this scales about the view
		// origin.
		matrix.postScale(scale, scale, mid.x, mid.y);
		setImageMatrix(matrix);

		targetHeight = screenheight - scale * bm.getHeight();
		targetWidth = screenwidth - scale * bm.getWidth();

		savedMatrix.set(matrix);
		matrix.set(savedMatrix);
		float center[] = new float[] { targetWidth / 2, targetHeight / 2, 0 };
		matrix.postTranslate(center[0], center[1]);
		setImageMatrix(matrix);

		float values[] = new float[9];
		matrix.getValues(values);

		// Records the resulting top-left offset and the displayed bitmap size.
		globalX = values[Matrix.MTRANS_X];
		globalY = values[Matrix.MTRANS_Y];

		imgwidth = getImage().getWidth();
		imgheight = getImage().getHeight();
		imgwidth = values[Matrix.MSCALE_X] * imgwidth;
		imgheight = values[Matrix.MSCALE_Y] * imgheight;

		int xp[] = { 0, 0, 0, 0 };
		int yp[] = { 0, 0, 0, 0 };

		xpoints = xp;
		ypoints = yp;

		// Corners go (0,0), (0,h), (w,h), (w,0) around the outline, so consecutive vertices form
		// its edges.
		xpoints[0] = 0;
		xpoints[1] = 0;
		xpoints[2] = width;
		xpoints[3] = width;

		ypoints[0] = 0;
		ypoints[1] = height;
		ypoints[2] = height;
		ypoints[3] = 0;

		vertices[0] = xp[0];
		vertices[1] = yp[0];
		vertices[2] = xp[1];
		vertices[3] = yp[1];
		vertices[4] = xp[2];
		vertices[5] = yp[2];
		vertices[6] = xp[3];
		vertices[7] = yp[3];
		rect = new Polygon(vertices);

		// point1..point4 keep the bitmap-space corners; updatePolygon maps from these each time,
		// not from its previous result.
		point1[0] = xpoints[0];
		point1[1] = ypoints[0];

		point2[0] = xpoints[1];
		point2[1] = ypoints[1];

		point3[0] = xpoints[2];
		point3[1] = ypoints[2];

		point4[0] = xpoints[3];
		point4[1] = ypoints[3];
	}

	/**
	 * Maps the stored corners through the current matrix, truncates them to int and replaces rect
	 * with a new Polygon built from them.
	 */
	public void updatePolygon() {

		matrix.mapPoints(apoint1, point1);
		matrix.mapPoints(apoint2, point2);
		matrix.mapPoints(apoint3, point3);
		matrix.mapPoints(apoint4, point4);

		xpoints[0] = (int) apoint1[0];
		xpoints[1] = (int) apoint2[0];
		xpoints[2] = (int) apoint3[0];
		xpoints[3] = (int) apoint4[0];

		ypoints[0] = (int) apoint1[1];
		ypoints[1] = (int) apoint2[1];
		ypoints[2] = (int) apoint3[1];
		ypoints[3] = (int) apoint4[1];

		vertices[0] = xpoints[0];
		vertices[1] = ypoints[0];
		vertices[2] = xpoints[1];
		vertices[3] = ypoints[1];
		vertices[4] = xpoints[2];
		vertices[5] = ypoints[2];
		vertices[6] = xpoints[3];
		vertices[7] = ypoints[3];

		rect = new Polygon(vertices);
	}

	/**
	 * Straight-line distance between points 0 and 1.
	 */
	private float spacing(WrapEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Stores the average of points 0 and 1 in point.
	 */
	private void midPoint(PointF point, WrapEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Null until setImage has run.
	 */
	public Polygon getPolygon() {
		return rect;
	}

	public Bitmap getImage() {
		return org;
	}

}
