/*
 * Drives the legacy android.hardware.Camera API over a SurfaceView: the camera opens and previews
 * when the surface appears and is released when it goes, so its lifetime follows the surface, not
 * the activity. The shoot button disables itself and asks for a JPEG; onPictureTaken overwrites
 * any earlier file with the bytes and closes the screen. Cancel, or a failed write, finishes
 * without RESULT_OK.
 */
package com.renrirex.carsharing.takerectphoto;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Takes the ID card photo: back camera preview, one shot written to dalrebex/jiazhao/shenfz.jpg, result OK. */
public class CameraActivity extends MyBaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Built once from the external storage root and ends with a slash, so the file name is
     * appended directly.
     */
    private final String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/jiazhao/";
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_info);
        ((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);
        ((TextView) findViewById(R.id.tv_top_tip)).setText("请将身份证放入框内");
        findViewById(R.id.tv_take_cancle_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera is null before surfaceCreated succeeds or after it fails, so taps then do
                // nothing.
                if (camera != null) {
                    // Disabled before the call so a second tap cannot start another capture while
                    // one is pending; it is never re-enabled because the activity finishes after
                    // the shot.
                    v.setEnabled(false);
                    camera.takePicture(null, null, CameraActivity.this);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // With no argument this opens the first back-facing camera and returns null if there
            // is none; getParameters then throws, which lands in the catch with camera still null.
            camera = Camera.open();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Camera.Parameters params = camera.getParameters();
            // Preview and picture sizes are picked by CamParaUtil from what the camera supports,
            // given the screen's pixel width and height.
            Camera.Size preview = CamParaUtil.getInstance().getPropPreviewSize(params.getSupportedPreviewSizes(), 0, dm.widthPixels, dm.heightPixels);
            Camera.Size picture = CamParaUtil.getInstance().getPropPictureSize(params.getSupportedPictureSizes(), 0, dm.widthPixels, dm.heightPixels);
            params.setPreviewSize(preview.width, preview.height);
            params.setPictureSize(picture.width, picture.height);
            camera.setParameters(params);
            // Turns the preview 90 degrees for a portrait screen; this rotates only the preview,
            // not the saved JPEG.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any setup failure releases the camera and leaves the field null, so the device
            // camera is not held and the shoot button does nothing.
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping and releasing here, for example when the activity is paused, keeps the camera
        // from being held in the background; surfaceCreated opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // mkdirs returns false when the directory already exists; the result is ignored, and a
        // real failure shows up as an exception from the stream.
        new File(directoryPath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(directoryPath + "shenfz.jpg")) {
            out.write(data);
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes whether or not the write worked; after a failure no result has been set.
        finish();
    }
}
