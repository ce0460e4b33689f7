/*
 * Photo capture for one numbered vehicle shot. The camera opens when the preview surface appears
 * and takes a picture on demand. The picture is shown for review, and on acceptance it is
 * compressed to a JPEG named after the shot number and announced over the event bus. An
 * accelerometer listener keeps the latest Y reading, which onPictureTaken uses to decide whether
 * to rotate the image. The result passes from the picture callback to the views through the
 * handler and the shared resultBitmap field. The camera is released by whichever comes first:
 * surface destruction or activity destruction.
 */
package com.telnerex.module_order.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.base.BaseActivity;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_order.R;
import com.telnerex.module_order.utils.BitmapUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/order/camera")
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * Open camera. It is null before the surface exists, after release, or when binding the
     * preview display failed, and the take-picture button checks it.
     */
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView tv_take_picture;  //拍照
    /**
     * Static, so the one-second click guard is shared by every instance and by both the use and
     * retake buttons.
     */
    private static long lastClickTime;
    private  TextView tv_take_cancle_picture;//取消拍照
    /**
     * Shot number from the intent, default 0. It chooses the prompt text and the output file name;
     * for example, 2 writes img2.jpg.
     */
    private int whatImg;
    private TextView tv_take_repicture;//重新拍照
    private TextView tv_take_use_picture;//使用照片
    private ImageView img_preview;
    /**
     * Together with a whatImg of 0 or 1, this selects one of two prompt variants; it is ignored
     * for shots 2 and 3.
     */
    private int whatfragment=0;
    private TextView tv_top_tip;
    /**
     * Captured image awaiting review. It is set in onPictureTaken, shown by the handler, and
     * recycled and cleared once the user accepts it.
     */
    private Bitmap resultBitmap=null;
    private boolean isOpenFlash = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private AccSensorListener mAccSensorListener=null;
    /**
     * Latest Y-axis accelerometer value, written by AccSensorListener and read when a picture
     * arrives.
     */
    private float accelerationY=0;
    private SharedPreferences sp;
    /**
     * Output folder on external storage, created in initView if absent.
     */
    private String directoryPath=Environment.getExternalStorageDirectory()+"/dalrebex/takephoto/";
    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Creates the whole folder chain so the later JPEG write has a parent directory.
        File path=new File(directoryPath);
        if(!path.exists()){
            path.mkdirs();
        }
        tv_take_picture =(TextView)findViewById(R.id.tv_take_picture);
        tv_take_cancle_picture  =(TextView) findViewById(R.id.tv_take_cancle_picture);
        tv_take_repicture =(TextView)findViewById(R.id.tv_take_repicture);
        tv_take_use_picture =(TextView)findViewById(R.id.tv_take_use_picture);
        img_preview=(ImageView)findViewById(R.id.img_preview);
        tv_top_tip=(TextView)findViewById(R.id.tv_top_tip);
        whatImg=getIntent().getIntExtra("whatImg",0);
        whatfragment=getIntent().getIntExtra("whatfragment",0);
        // The prompt tells the user which part of the car to shoot; shot numbers outside 0 to 3
        // keep the layout's own text.
        if(whatImg==0){
            if(whatfragment==0){
                tv_top_tip.setText("车身左前侧或左后侧");

            }else{
                tv_top_tip.setText("车辆前方(或左侧)周边环境");
            }
        }else if(whatImg==1){
            if(whatfragment==0){
                tv_top_tip.setText("车身右前侧或右后侧");
            }else{
                tv_top_tip.setText("车辆后方(或右侧)周边环境");
            }

        }else if(whatImg==2){
            tv_top_tip.setText("前排座椅");
        }else if(whatImg==3){
            tv_top_tip.setText("后排座椅");
        }
        // Registers the sensor listener and the surface callback; the camera itself is opened
        // later in surfaceCreated.
        init();
        tv_take_cancle_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        tv_take_use_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Taps within a second of the last accepted tap are ignored.
                if(isFastClick()){return;}
                tv_take_picture.setEnabled(true);
                // Without a captured image the tap does nothing and the screen stays open.
                if(resultBitmap!=null) {
                    //将Bitmap写到本地图片
                    //二级压缩
                    compressBmpToFile(resultBitmap, new File(directoryPath+"img"+whatImg+".jpg"));
                    // Listeners are told after the write attempt; write errors are only printed,
                    // so the event is posted either way.
                    EventBus.getDefault().post(new ShowPhotoEvent());
                    // The bitmap is freed and the field cleared, so a repeated tap finds nothing
                    // to save.
                    resultBitmap.recycle();
                    resultBitmap=null;

                    finish();
                }
            }
        });
        tv_take_repicture.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(isFastClick()){return;}
                tv_take_picture.setEnabled(true);
                // takePicture stops the preview, so it has to be restarted before the next shot;
                // the visibility changes undo the review layout the handler set.
                mCamera.startPreview();
                tv_take_repicture.setVisibility(View.GONE);
                tv_take_use_picture.setVisibility(View.GONE);
                tv_take_cancle_picture.setVisibility(View.VISIBLE);
                img_preview.setVisibility(View.INVISIBLE);
                tv_top_tip.setVisibility(View.VISIBLE);
                tv_take_picture.setVisibility(View.VISIBLE);
            }
        });
        tv_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (mCamera == null) {
                    return;
                }
                // Stays disabled until the handler re-enables it after the picture arrives, so a
                // second tap cannot start another capture mid-shot.
                tv_take_picture.setEnabled(false);
                // Only the JPEG callback is given, which delivers the compressed bytes to
                // onPictureTaken.
                mCamera.takePicture(null, null, CameraActivity.this);
            }
        });
    }
    private void init() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mAccSensorListener = new AccSensorListener();
        // Unregistered in onDestroy.
        mSensorManager.registerListener(mAccSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSurfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        mSurfaceView.setFocusable(true);
        mSurfaceView.setFocusableInTouchMode(true);
        mSurfaceView.setClickable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // surfaceCreated, surfaceChanged and surfaceDestroyed drive the camera lifecycle from here
        // on.
        mSurfaceHolder.addCallback(this);
    }
    /**
     * Created on the main thread when the activity is constructed, so its messages run on the UI
     * thread; what 1 means a new resultBitmap is ready.
     */
    Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // Re-enabled although hidden below, so it works again after a retake.
                tv_take_picture.setEnabled(true);
                if(resultBitmap!=null){
                    img_preview.setImageBitmap(resultBitmap);
                    img_preview.setVisibility(View.VISIBLE);
                    //显示出重新拍摄和使用照片的按钮
                    tv_take_repicture.setVisibility(View.VISIBLE);
                    tv_take_use_picture.setVisibility(View.VISIBLE);
                    tv_take_cancle_picture.setVisibility(View.GONE);
                    tv_top_tip.setVisibility(View.GONE);
                    tv_take_picture.setVisibility(View.GONE);

                }
            }
        }
    };

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Bitmap bm=null;
        // Positive Y means gravity lies along the device's long axis, as when held upright in
        // portrait. The image is then turned 90 degrees to match the display orientation set in
        // surfaceCreated, and other postures keep it as captured.
        if(accelerationY>0){
            bm =  BitmapUtil.byteToBitmap(data, 4);
            //旋转90°
            Matrix m = new Matrix();
            m.setRotate(90);
            resultBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

        }else{
            Bitmap bitmap=  BitmapUtil.byteToBitmap(data, 4);
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), null, false);
        }
        // Hands the result to the handler, which switches the screen into review mode.
        handler.sendEmptyMessage(1);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the first back-facing camera; all setup below repeats each time the surface is
        // created again.
        mCamera = Camera.open();
        Camera.Parameters myParam = mCamera.getParameters();
        //自动调整闪光灯
        List<String> flashModes = myParam.getSupportedFlashModes();
        // Auto flash is set only where it is listed; a null list means no flash modes are
        // reported.
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            myParam.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        List<String> effects = myParam.getSupportedColorEffects();
        Iterator<String> color = effects.iterator();
        while (color.hasNext()) {
            String currColor = color.next();
            if (currColor.equals(Camera.Parameters.EFFECT_SOLARIZE)) {
                break;
            }
        }
        // The first list entries seed two searches that keep the widest size and break ties by
        // height. For example, 1920x1080, 4000x2250 and 4000x3000 end at 4000x3000.
        Camera.Size bestSize = myParam.getSupportedPictureSizes().get(0);
        Camera.Size bestPreviewSize=myParam.getSupportedPreviewSizes().get(0);

        for (int i = 0; i < myParam.getSupportedPictureSizes().size(); i++) {
            Camera.Size s = myParam.getSupportedPictureSizes().get(i);
            if (s.width > bestSize.width) {
                bestSize = s;
            }
            if (s.width == bestSize.width) {
                if (s.height > bestSize.height) {
                    bestSize = s;
                }
            }
        }
        for (int i = 0; i < myParam.getSupportedPreviewSizes().size(); i++) {
            Camera.Size s = myParam.getSupportedPreviewSizes().get(i);
            if (s.width > bestPreviewSize.width) {
                bestPreviewSize = s;
            }
            if (s.width == bestPreviewSize.width) {
                if (s.height > bestPreviewSize.height) {
                    bestPreviewSize = s;
                }
            }
        }
        myParam.setPictureSize(bestSize.width, bestSize.height);
        myParam.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        // Turns the preview to portrait; captured JPEGs are not rotated by this, hence the
        // rotation in onPictureTaken.
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (IOException e) {
            // If the surface cannot be bound, the camera is released and left null, so
            // surfaceChanged and the take button do nothing.
            mCamera.release();
            mCamera = null;
            return;
        }
        myParam.setPictureFormat(PixelFormat.JPEG);
        //连续自动对焦
        if (myParam.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // The parameter changes made above take effect only here.
        mCamera.setParameters(myParam);
        mCamera.startPreview();
        mCamera.cancelAutoFocus();
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Nothing to do when surfaceCreated could not bind the camera or it was already released.
        if (mCamera == null) {
            return;
        }
        //连续自动对焦
        Camera.Parameters myParam = mCamera.getParameters();
        if (myParam.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            myParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // Re-applies the focus mode and restarts the preview after the surface changes size or
        // format.
        mCamera.setParameters(myParam);
        mCamera.startPreview();
        mCamera.cancelAutoFocus();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed();
    }
    /**
     * Shared by the surface callback and onDestroy; the null check and nulling make a second call
     * a no-op.
     */
    public void surfaceDestroyed() {
        if (mCamera != null) {
            mCamera.stopPreview();//停掉原来摄像头的预览
            mCamera.release();//释放资源
            mCamera = null;//取消原来摄像头
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops accelerometer updates; the camera is also released here in case the surface
        // callback has not run.
        mSensorManager.unregisterListener(mAccSensorListener);
        surfaceDestroyed();
    }


    /**
     * Returns true when called less than 1000 ms after the last accepted call, and only accepted
     * calls move the timestamp. For example, taps at t, t+600 and t+1100 ms give false, true,
     * false.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }



    private class AccSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[1] is the acceleration along the device's Y axis in m/s².
            accelerationY = event.values[1]  ;
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
    /**
     * Quality steps from 100 by 10 while the JPEG exceeds 150 KB, counted in whole KB, so 151 KB
     * or more keeps the loop going. Reaching 50 replaces that attempt with quality 40 and stops.
     * For example, 420 KB at 100, 300 KB at 90 and 140 KB at 80 writes the 80 version.
     */
    public void compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 150) {// 循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            quality -= 10;// 图片质量每次减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Floor: anything still too large after quality 60 is written at 40, whatever its size
            // then.
            if(quality<=50){
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                break;
            }
       }

        FileOutputStream fos = null;
        try {
            //创建file对应的文件输出流
            fos = new FileOutputStream(file);
            //将baos中缓存的数据写入到文件输出流中
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fos stays null if the stream could not be opened, so close is skipped.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
