/*
 * Ties the Camera to the SurfaceView: the camera is opened when the surface is created and stopped
 * and released when the surface is destroyed. startPreview and focus act only while a camera is
 * held and otherwise do nothing. takePhoto also needs a camera; without one it only re-enables the
 * view. The view registers itself as its own holder callback.
 */
package com.telnerex.module_base.surface;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** Back camera preview, opened with the surface and released with it. */
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera; if opening throws, the failure is
            // only printed and the field stays null.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so later calls see no camera until the next surfaceCreated.
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            // takePicture stops the preview, so this restarts it after a shot.
            camera.startPreview();
        }
    }

    public void focus() {
        if (camera != null) {
            // With no callback, focusing is started but its result is not reported.
            camera.autoFocus(null);
        }
    }

    public void takePhoto(final Camera.PictureCallback callback) {
        if (camera == null) {
            // The view is re-enabled on both paths, so a view disabled while a shot is pending
            // does not stay disabled.
            setEnabled(true);
            return;
        }
        // Shutter and raw callbacks are null, so only this third callback runs, receiving the JPEG
        // bytes.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                setEnabled(true);
                callback.onPictureTaken(data, camera);
            }
        });
    }
}
