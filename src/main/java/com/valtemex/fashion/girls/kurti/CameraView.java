/*
 * Shows a live preview from the legacy android.hardware.Camera on this view's surface and manages
 * which camera is open. Surface callbacks drive the lifecycle: surfaceCreated opens the default
 * camera through cameraOpen, surfaceChanged starts its preview if that open succeeded, and
 * surfaceDestroyed stops and releases it. front() and back() swap to a chosen camera and apply
 * sizes picked by getBestPreviewSize. A failed open in cameraOpen, front() or back() shows a
 * dialog whose button ends the process.
 */
package com.valtemex.fashion.girls.kurti;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null after surfaceDestroyed or cameraRelease; takePicture and flash use it unchecked, so the
     * camera must be open when they run.
     */
    Camera camera;
    /**
     * Set true only by a successful cameraOpen and false by any failed open; surfaceChanged starts
     * the preview only while it is true.
     */
    boolean isConnected = false;
    /**
     * Returned by back(): it becomes 1 once back() runs with any camera present, and front() sets
     * it to 1 when there is no second camera.
     */
    int x = 0;
    /**
     * Set true after front() tries the front camera, even if that open threw.
     */
    boolean front = false;
    boolean flash = false;
    /**
     * 90 with the back camera, 270 after front(); getAngle returns it.
     */
    int rotation = 90;
    /**
     * flashMode is 0, 1 or 2, which back() maps to flash off, on (torch on Nexus 4) or auto;
     * flash() sets it to 0 or 1.
     */
    int flashMode = 0;
    SurfaceHolder holder;
    Context ctx;
    int width;
    int height;
    int wd, ht;


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { /* This method does not need to do anything */ }

    /**
     * The push-buffers surface type is needed for a camera preview before API 11 and ignored
     * afterwards.
     */
    CameraView(Context context, int width, int height) {
        super(context);
        ctx = context;
        this.width = width;
        this.height = height;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Follows surfaceCreated, so the camera opened there starts previewing here; the new surface
     * size is ignored and orientation is reset to 90 degrees.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
        if (isConnected) {

            camera.setDisplayOrientation(90);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        cameraOpen();
    }

    /**
     * Clearing the field makes stopPreview, startPreview and cameraRelease skip it afterwards.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Null shutter and raw callbacks leave only the JPEG callback pc to run.
     */
    public void takePicture(Camera.PictureCallback pc) {
        camera.takePicture(null, null, pc);
    }

    @SuppressLint("NewApi")
    private int findFrontFacingCamera() {
        // Returns the first front-facing camera index, or -1 when there is none;
        // findBackFacingCamera does the same for back-facing ones.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();

            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                Log.d("cam", "Camera found");
                break;
            }
        }
        return cameraId;
    }

    @SuppressLint("NewApi")
    private int findBackFacingCamera() {
        int cameraId = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                Log.d("cam", "Camera found");
                break;
            }
        }
        return cameraId;
    }

    @SuppressLint("NewApi")
    public boolean front() {
        // Needs a second camera; otherwise the open camera is left untouched, x becomes 1 and
        // false is returned.
        if (Camera.getNumberOfCameras() > 1) {
            stopPreview();
            cameraRelease();
            int cameraId = findFrontFacingCamera();

            //open front camera
            try {
                String model = getDeviceName();

                // No flash mode is applied to the front camera, unlike back().
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(holder);
                Parameters p = camera.getParameters();
                // Models whose name contains XT910 keep the camera's default sizes; elsewhere the
                // picture size follows the preview size only when that exact size is listed, since
                // Camera.Size equality compares width and height.
                if (!model.contains("XT910")) {
                    Size sz = getBestPreviewSize(width, height, p);
                    p.setPreviewSize(sz.width, sz.height);
                    if (p.getSupportedPictureSizes().contains(sz))
                        p.setPictureSize(sz.width, sz.height);
                }
                camera.setParameters(p);
                camera.setDisplayOrientation(90);
                camera.startPreview();

            } catch (Exception e) {
                handleDialog();
                e.printStackTrace();
                isConnected = false;
            }
            front = true;
            rotation = 270;
        } else {
            x = 1;
            front = false;
        }
        return front;
    }


    @SuppressLint("NewApi")
    public int back() {
        // Works with a single camera; reopens the first back-facing one with the flash mode chosen
        // by flashMode, using torch instead of on for mode 1 on Nexus 4.
        if (Camera.getNumberOfCameras() > 0) {
            stopPreview();
            cameraRelease();
            int cameraId = findBackFacingCamera();
            try {
                String model = getDeviceName();

                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(90);

                Parameters p = camera.getParameters();
                switch (flashMode) {
                    case 0:
                        p.setFlashMode(Parameters.FLASH_MODE_OFF);
                        break;
                    case 1:
                        Log.d("max", "moel---" + model);
                        if (model.contains("Nexus 4"))
                            p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        else
                            p.setFlashMode(Parameters.FLASH_MODE_ON);
                        break;
                    case 2:
                        p.setFlashMode(Parameters.FLASH_MODE_AUTO);
                        break;

                }

                if (!model.contains("XT910")) {
                    Size sz = getBestPreviewSize(width, height, p);
                    p.setPreviewSize(sz.width, sz.height);
                    if (p.getSupportedPictureSizes().contains(sz))
                        p.setPictureSize(sz.width, sz.height);
                }
                camera.setParameters(p);
                camera.startPreview();
                // Reached only when every call above succeeded, so a failed reopen keeps the
                // previous rotation.
                rotation = 90;
            } catch (Exception e) {
                handleDialog();
                e.printStackTrace();
                isConnected = false;
            }
            // Set whether or not the reopen succeeded; with no camera at all back() returns x
            // unchanged, initially 0.
            x = 1;
        }
        return x;
    }

    public String getDeviceName() {
        String model = Build.MODEL;
        Log.d("max", model);
        return model;
    }

    /**
     * 0 turns flash on and returns 1, 1 turns it off and returns 0, and other values change
     * nothing but the preview size. The parameter hides the field x, and neither the XT910 nor the
     * Nexus 4 case applies here.
     */
    public int flash(int x) {
        Camera.Parameters p = camera.getParameters();
        if (x == 0) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            x = 1;
            flashMode = 1;
        } else if (x == 1) {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            x = 0;
            flashMode = 0;
        }
        Size sz = getBestPreviewSize(width, height, p);
        p.setPreviewSize(sz.width, sz.height);
        camera.setParameters(p);
        return x;
    }

    /**
     * Among sizes whose width/height is within 0.1 of height/width, takes the one whose height is
     * nearest the requested height; if none qualify, the nearest height wins outright, and earlier
     * sizes win ties. E.g. 720x1280 requested with 1280x720, 1920x1080 and 640x480 supported: the
     * target is 1.778, 640x480 (1.333) is skipped, and 1920x1080 (off by 200) beats 1280x720 (off
     * by 560).
     */
    private Size getBestPreviewSize(int width, int height,
                                    Camera.Parameters parameters) {
        Size result = null;
        double targetRatio = (double) height / width;
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null)
            return null;
        double minDiff = Double.MAX_VALUE;
        double minRatioMatchDiff = Double.MAX_VALUE;
        for (Size size : sizes) {
            if (Math.abs(((double) size.width / size.height) - targetRatio) > 0.1)
                continue;
            if (Math.abs(size.height - height) < minRatioMatchDiff) {
                result = size;
                minRatioMatchDiff = Math.abs(size.height - height);
            }
        }
        if (result == null) {
            for (Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    result = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return result;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public int getAngle() {
        return rotation;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Locks on the view, as cameraRelease does, and releases any held camera first, because a
     * camera that is already open can't be opened again. Flash is forced on (torch on Nexus 4)
     * whatever flashMode holds.
     */
    public boolean cameraOpen() {
        synchronized (this) {
            cameraRelease();
            try {
                camera = Camera.open();

                Parameters p = camera.getParameters();
                String model = getDeviceName();

                Log.d("max", "moel---" + model);

                if (model.contains("Nexus 4")) {
                    p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                } else {
                    p.setFlashMode(Parameters.FLASH_MODE_ON);
                }

                if (!model.contains("XT910")) {
                    Size sz = getBestPreviewSize(width, height, p);
                    p.setPreviewSize(sz.width, sz.height);
                    if (p.getSupportedPictureSizes().contains(sz))
                        p.setPictureSize(sz.width, sz.height);
                }
                camera.setParameters(p);
                // Attached but not started; surfaceChanged starts the preview once isConnected is
                // true.
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(90);
                isConnected = true;
            } catch (Exception e) {
                handleDialog();
                e.printStackTrace();
                isConnected = false;
            }

            return (isConnected);
        }
    }

    void handleDialog() {

        // OK is the only way out: it dismisses the dialog and then ends the process.
        AlertDialog ad = new AlertDialog.Builder(ctx).create();
        ad.setCancelable(false); // This blocks the 'BACK' button
        ad.setTitle("Camera Failed!");
        ad.setMessage("Sorry could not connect to camera service.Camera is in use by another application please restart your phone!");
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }

        });
        ad.show();

    }

    /**
     * Doesn't stop the preview; front() and back() call stopPreview first.
     */
    public void cameraRelease() {
        synchronized (this) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

}
