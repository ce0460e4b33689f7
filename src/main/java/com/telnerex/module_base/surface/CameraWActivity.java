/*
 * Runs a landscape camera screen that captures either one document image or a front and back pair,
 * crops each shot to the on-screen frame, and returns the saved file paths through a bus event.
 * onCreate reads the type and pan extras, binds the views, schedules preview and frame sizing, and
 * sets the prompt and placeholder images. takePhoto decodes the picture on a worker thread, crops
 * and saves it, then updates front or back and the buttons on the UI thread. onClick handles
 * everything else: retaking, switching slots, focusing, closing and posting the result. In
 * two-page mode, selectType decides which slot the next capture fills.
 */
package com.telnerex.module_base.surface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.RoundImageView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * Every control reports to the single onClick below, and results leave only as a posted
 * CustomSurfaceViewBackEvent; this class never calls setResult.
 */
public class CameraWActivity extends Activity implements View.OnClickListener {
    private CustomCameraPreview ccp_ca_camera_surface;//相机预览图画
    private View ll_ca_camera_crop_container;//裁剪容器
    private ImageView ic_ca_camera_crop;//裁剪的图片
    private RoundImageView iv_ca_driver_license_front;//身份前预览图
    private ImageView iv_ca_driver_license_front1;//身份前预览图
    private RoundImageView iv_ca_driver_license_back;//身份后预览图
    private ImageView iv_ca_driver_license_back1;//身份后预览图
    private TextView tv_ca_use;//使用当前图片
    private TextView tv_ca_reset;//重拍
    private ImageView camera_take;//拍照按钮
    private ConstraintLayout rl_ca_driver_license_front;//身份前预览图的容器
    private ConstraintLayout rl_ca_driver_license_back;//身份后预览图的容器

    private TextView tv_ca_tip;//提示信息
    private TextView tv_ca_pan;//证件页名称
    private ImageView ic_ca_camera_close;//关闭当前页面
    /**
     * Any value other than 1, including the default 0 when the extra is absent, takes the two-page
     * path.
     */
    private int type;//1.单张拍摄 其他.驾照正副页
    /**
     * In single mode this picks the prompt and placeholder and is sent back in the result event;
     * pan 2 or 3 also makes taps on the front container do nothing.
     */
    private int pan = 0;//0.身份证正面 1.身份证反面 2.行驶证正本 3.购车发票
    /**
     * Slot that the next capture and retake act on: 0 for the front, 1 for the back; single mode
     * sets 0 and hides the back container, so it stays there.
     */
    private int selectType = 0;
    /**
     * An empty string means no front capture is held; the Use/Submit label, the single-mode submit
     * check and the retake cleanup all test for it.
     */
    private String front = "";//正面图片路径
    private String back = "";//反面图片路径
    /**
     * Built once per activity instance, so every front path in this class names the same file,
     * <pictures dir>/<millis>front.jpg; the back path has no such prefix, so each back capture
     * overwrites back.jpg.
     */
    String timestamp= "/" + String.valueOf(System.currentTimeMillis());
    /**
     * Starts the screen with only the type extra, so onCreate reads pan as 0; the context must be
     * an Activity because it is cast before startActivityForResult.
     */
    public static void navToCamera(Context context, int type) {
        Intent intent = new Intent(context, CameraWActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the overload above, but also passes pan, which picks the document prompt and
     * placeholder in single mode.
     */
    public static void navToCamera(Context context, int type, int pan) {
        Intent intent = new Intent(context, CameraWActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pan", pan);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Request code that both navToCamera overloads pass to startActivityForResult.
     */
    public static final int REQUEST_CODE = 0X13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0, and pan has to be read before initView runs because initView
        // already branches on it.
        type = getIntent().getIntExtra("type", 0);
        pan = getIntent().getIntExtra("pan", 0);
        // Forces landscape, which matches the 16:9 preview that initData sizes from the short
        // screen side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        // initView must come first, since initData, setListener and the branches below all use the
        // bound view fields.
        initView();
        initData();
        setListener();
        // Single mode shows only the front container; pan 2 and 3 hide the page label, pan 0
        // labels the front side, and any other pan labels the back side, each with its own
        // placeholder.
        if (type == 1) {
            rl_ca_driver_license_front.setVisibility(View.VISIBLE);
            rl_ca_driver_license_back.setVisibility(View.GONE);
            selectType = 0;
            if (pan == 2) {
                tv_ca_tip.setText("请将行驶证正本放置于框内");
                iv_ca_driver_license_front1.setImageDrawable(getResources()
                        .getDrawable(R.drawable.driving_license_front2_main_module));
                tv_ca_pan.setVisibility(View.GONE);
            } else if (pan == 3) {
                tv_ca_tip.setText("请将购车发票放置于框内");
                iv_ca_driver_license_front1.setImageDrawable(getResources()
                        .getDrawable(R.drawable.car_purchase_invoice_front2_main_module));
                tv_ca_pan.setVisibility(View.GONE);
            } else if (pan == 0) {
                tv_ca_tip.setText("请将身份证正页放在框内");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
                tv_ca_pan.setText("身份证正页");
            } else {
                tv_ca_tip.setText("请将身份证副页放在框内");
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                tv_ca_pan.setText("身份证副页");
            }
        } else {
            // Two-page mode shows both containers but makes them non-clickable until takePhoto's
            // UI update has both paths set.
            rl_ca_driver_license_front.setVisibility(View.VISIBLE);
            rl_ca_driver_license_back.setVisibility(View.VISIBLE);
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
            selectType = 0;
            rl_ca_driver_license_front.setClickable(false);
            rl_ca_driver_license_back.setClickable(false);
        }
    }

    /**
     * Every listener is this activity, so onClick dispatches on the view id.
     */
    private void setListener() {
        ccp_ca_camera_surface.setOnClickListener(this);
        ic_ca_camera_close.setOnClickListener(this);
        camera_take.setOnClickListener(this);
        tv_ca_use.setOnClickListener(this);
        tv_ca_reset.setOnClickListener(this);
        rl_ca_driver_license_front.setOnClickListener(this);
        rl_ca_driver_license_back.setOnClickListener(this);
    }

    /**
     * Sizes the preview and crop frame 400 ms later on the main thread; the try block only covers
     * posting the Runnable, so an exception thrown inside run is not caught here.
     */
    private void initData() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Taking the shorter side makes the result the same whichever dimension the
                    // display reports as its width.
                    float shortSide = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                    // The preview is 16:9 and its height is the short side: a 1080 px short side
                    // gives a 1920 x 1080 surface centred in its RelativeLayout parent.
                    float width = shortSide / 9 * 16;
                    float height = shortSide;
                    if (width > 0 && height > 0) {
                        RelativeLayout.LayoutParams cl = new RelativeLayout.LayoutParams(
                                (int) (width), (int) (height));
                        cl.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ccp_ca_camera_surface.setLayoutParams(cl);

                        // The frame's short edge is 0.75 of the short side and its long edge is in
                        // 75:47 proportion. For 1080 this gives width1 = 810 and height1 =
                        // (int)(60750 / 47) = 1292, so the frame is 1292 x 810.
                        int width1 = (int) (height * 0.75);
                        int height1 = (int) (75.0F * width1 / 47.0F);
                        if (width1 > 0 && height1 > 0) {
                            // 裁剪框宽为 75:47 的长边，高为屏幕短边的 0.75
                            int corWidth = height1;
                            int corHeight = width1;
                            // The container takes the frame width and its parent's full height,
                            // and the image view gets the exact frame size; takePhoto later reads
                            // the container's left and width and the image's top and bottom to
                            // crop.
                            LinearLayout.LayoutParams width_params = new LinearLayout.LayoutParams(corWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            LinearLayout.LayoutParams height_params = new LinearLayout.LayoutParams(corWidth, corHeight);
                            ll_ca_camera_crop_container.setLayoutParams(width_params);
                            ic_ca_camera_crop.setLayoutParams(height_params);
                            ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                        }
                    }
                }
            }, 400);
        } catch (Exception e) {
        }

    }

    /**
     * Binds every view field by id. For pan 2 or 3 it sets a prompt, which onCreate then
     * overwrites with its own wording in single mode.
     */
    private void initView() {
        ccp_ca_camera_surface = findViewById(R.id.ccp_ca_camera_surface);
        ll_ca_camera_crop_container = findViewById(R.id.ll_ca_camera_crop_container);
        ic_ca_camera_crop = findViewById(R.id.ic_ca_camera_crop);
        iv_ca_driver_license_front = findViewById(R.id.iv_ca_driver_license_front);
        iv_ca_driver_license_front1 = findViewById(R.id.iv_ca_driver_license_front1);
        iv_ca_driver_license_back = findViewById(R.id.iv_ca_driver_license_back);
        iv_ca_driver_license_back1 = findViewById(R.id.iv_ca_driver_license_back1);
        tv_ca_use = findViewById(R.id.tv_ca_use);
        tv_ca_reset = findViewById(R.id.tv_ca_reset);
        camera_take = findViewById(R.id.camera_take);
        rl_ca_driver_license_front = findViewById(R.id.rl_ca_driver_license_front);
        rl_ca_driver_license_back = findViewById(R.id.rl_ca_driver_license_back);
        tv_ca_tip = findViewById(R.id.tv_ca_tip);
        tv_ca_pan = findViewById(R.id.tv_ca_pan);
        ic_ca_camera_close = findViewById(R.id.ic_ca_camera_close);
        if (pan == 2) {
            tv_ca_tip.setText("请将行驶证正本放在框内");
        } else if (pan == 3) {
            tv_ca_tip.setText("请将购车发票放在框内");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the Sensors Data analytics helper before dispatching on the view
        // id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Tapping the front thumbnail rebuilds the front path from timestamp, shows that file in
        // the frame and switches to review with selectType 0; with pan 2 or 3 it does nothing.
        if (v.getId() == R.id.rl_ca_driver_license_front) {//前面
            if (pan == 2 || pan == 3) {
                return;
            }
            iv_ca_driver_license_front.setVisibility(View.VISIBLE);
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);
            front = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(front));
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
            // Both branches leave only the front container clickable. They differ only in the
            // label: Use while either side is missing, Submit once both paths are set.
            if (front.equals("") || back.equals("")) {
                tv_ca_use.setText("使用");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            } else {
                tv_ca_use.setText("提交");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }
            selectType = 0;
        } else if (v.getId() == R.id.rl_ca_driver_license_back) {//后面
            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
            back = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg";
            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(back));
            tv_ca_reset.setVisibility(View.VISIBLE);
            camera_take.setVisibility(View.GONE);
            tv_ca_use.setVisibility(View.VISIBLE);
            if (front.equals("") || back.equals("")) {
                tv_ca_use.setText("使用");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            } else {
                tv_ca_use.setText("提交");
                rl_ca_driver_license_front.setClickable(true);
                rl_ca_driver_license_back.setClickable(false);
            }
            selectType = 1;
        } else if (v.getId() == R.id.tv_ca_reset) {
            if (type == 1) {
                ccp_ca_camera_surface.startPreview();
                tv_ca_reset.setVisibility(View.GONE);
                camera_take.setVisibility(View.VISIBLE);
                tv_ca_use.setVisibility(View.GONE);
                ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
                deleteSingleFile(front);
                front = "";
                if (pan == 2) {
                    tv_ca_tip.setText("请将行驶证正本放在框内");
                } else if (pan == 3) {
                    tv_ca_tip.setText("请将购车发票放在框内");
                }
            } else {
                // In two-page mode, the other slot's thumbnail is reset only if that slot is also
                // empty, so an earlier capture of the other page stays shown.
                if (selectType == 0) {
                    ccp_ca_camera_surface.startPreview();
                    tv_ca_reset.setVisibility(View.GONE);
                    camera_take.setVisibility(View.VISIBLE);
                    tv_ca_use.setVisibility(View.GONE);
                    ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                    iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
                    iv_ca_driver_license_front.setVisibility(View.GONE);
                    if (back.equals("")) {
                        iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                        iv_ca_driver_license_back.setVisibility(View.GONE);
                    }
                    deleteSingleFile(front);
                    front = "";
                    rl_ca_driver_license_front.setClickable(false);
                    rl_ca_driver_license_back.setClickable(false);
                    tv_ca_tip.setText("请将驾照正页放在框内");
                } else {
                    tv_ca_tip.setText("请将驾照副页放在框内");
                    ccp_ca_camera_surface.startPreview();
                    tv_ca_reset.setVisibility(View.GONE);
                    camera_take.setVisibility(View.VISIBLE);
                    tv_ca_use.setVisibility(View.GONE);
                    ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                    iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                    iv_ca_driver_license_back.setVisibility(View.GONE);
                    if (front.equals("")) {
                        iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                        iv_ca_driver_license_front.setVisibility(View.GONE);
                    }
                    deleteSingleFile(back);
                    back = "";
                    rl_ca_driver_license_front.setClickable(false);
                    rl_ca_driver_license_back.setClickable(false);
                }
            }
        } else if (v.getId() == R.id.ccp_ca_camera_surface) {
            // Tapping the preview asks it to focus. takePhoto disables this view, which stops the
            // tap from firing during a capture.
            ccp_ca_camera_surface.focus();
        } else if (v.getId() == R.id.ic_ca_camera_close) {
            finish();
        } else if (v.getId() == R.id.tv_ca_use) {
            if (type == 1) {
                // In single mode nothing is returned until a capture has set front. The event
                // carries pan, the timestamped front path and an empty back path.
                if (!front.equals("")) {
                    Log.e("CustomSurface","CustomSurfaceViewBackEvent");
                    BusManager.getBus().post(new CustomSurfaceViewBackEvent(pan, this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg", ""));
                    finish();
                }
            } else {
                // Two-page mode decides from the button label: Use moves to the other slot and
                // restarts the preview, while Submit posts both paths with 2 as the first argument
                // and closes.
                if (selectType == 0) {
                    if (tv_ca_use.getText().toString().equals("使用")) {
                        // The back thumbnail and prompt are reset only when back is still empty,
                        // so a back page captured earlier is kept.
                        if (back.equals("")) {
                            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                            iv_ca_driver_license_back.setVisibility(View.GONE);
                            tv_ca_tip.setText("请将驾照副页放在框内");
                        }
                        // Switching to slot 1 here makes the next capture in takePhoto save to
                        // back.jpg.
                        selectType = 1;
                        iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                        tv_ca_reset.setVisibility(View.GONE);
                        camera_take.setVisibility(View.VISIBLE);
                        tv_ca_use.setVisibility(View.GONE);
                        ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                        ccp_ca_camera_surface.startPreview();
                        rl_ca_driver_license_front.setClickable(false);
                        rl_ca_driver_license_back.setClickable(false);
                    } else {
                        tv_ca_tip.setText("");
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(2, this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg"));
                        finish();
                    }
                } else {
                    if (tv_ca_use.getText().toString().equals("使用")) {
                        if (front.equals("")) {
                            tv_ca_tip.setText("请将驾照正页放在框内");
                            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
                            iv_ca_driver_license_front.setVisibility(View.GONE);
                        }
                        iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                        iv_ca_driver_license_back.setVisibility(View.GONE);
                        // Points the next capture back at the front slot, mirroring the selectType
                        // 0 branch above.
                        selectType = 0;
                        tv_ca_reset.setVisibility(View.GONE);
                        camera_take.setVisibility(View.VISIBLE);
                        tv_ca_use.setVisibility(View.GONE);
                        ic_ca_camera_crop.setImageResource(R.drawable.take_photo_frame_bg);
                        ccp_ca_camera_surface.startPreview();
                        rl_ca_driver_license_front.setClickable(false);
                        rl_ca_driver_license_back.setClickable(false);
                    } else {
                        tv_ca_tip.setText("");
                        BusManager.getBus().post(new CustomSurfaceViewBackEvent(2, this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg"));
                        finish();
                    }
                }
            }
        } else if (v.getId() == R.id.camera_take) {
            Tools.setUnDoubleClick(camera_take);
            takePhoto();
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     */
    public boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The camera callback hands over the picture bytes. Decoding, cropping and saving run on a new
     * thread, and every field and view update goes back through runOnUiThread.
     */
    private void takePhoto() {
        // Disabling the preview stops its click listener from triggering focus while a capture is
        // in flight.
        ccp_ca_camera_surface.setEnabled(false);
        ccp_ca_camera_surface.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // The preview is stopped only when data arrived, which leaves the last
                        // frame frozen until retake or Use calls startPreview again.
                        if (data != null) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);// 创建位图
                            camera.stopPreview();
                        }
                        if (bitmap != null) {
                            // The crop is taken as fractions of the preview view, then scaled to
                            // the bitmap. For example, a 1920 px preview at left 0, a container at
                            // left 314 that is 1292 wide, and a 4000 px wide photo give x ≈
                            // 0.1635, a left edge of 654 and a width of (int)(0.6729 × 4000) =
                            // 2691.
                            float x = ((float) ll_ca_camera_crop_container
                                    .getLeft() - (float) ccp_ca_camera_surface
                                    .getLeft()) / (float) ccp_ca_camera_surface
                                    .getWidth();
                            // y and y1 come from the frame image's top and bottom inside its
                            // parent, divided by the preview height; the crop height is (y1 - y)
                            // times the bitmap height.
                            float y = (float) ic_ca_camera_crop.getTop() / (float) ccp_ca_camera_surface
                                    .getHeight();
                            float y1 = (float) ic_ca_camera_crop.getBottom() / (float) ccp_ca_camera_surface
                                    .getHeight();
                            float cWidth = (float) ll_ca_camera_crop_container.getWidth() / (float) ccp_ca_camera_surface
                                    .getWidth();

                            // createBitmap throws IllegalArgumentException if the rectangle runs
                            // past the decoded bitmap, so each fraction plus its extent must stay
                            // within the photo.
                            Bitmap saveFile = Bitmap.createBitmap(bitmap,
                                    (int) (x * bitmap.getWidth()), (int) (bitmap.getHeight() * y),
                                    (int) (cWidth * bitmap.getWidth()), (int) ((y1 - y) * bitmap.getHeight()));
                            // The target file follows the same slot rules as onClick: the
                            // timestamped front.jpg in single mode or slot 0, and back.jpg for
                            // slot 1.
                            if (type == 1) {
                                FileUtil.saveBitmap(saveFile, CameraWActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg");
                            } else {
                                if (selectType == 0) {//正面
                                    FileUtil.saveBitmap(saveFile, CameraWActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + timestamp + "front.jpg");
                                } else {//反面
                                    FileUtil.saveBitmap(saveFile, CameraWActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/back.jpg");
                                }
                            }
                            // createBitmap can return the source itself when the region covers the
                            // whole image, so each recycle checks isRecycled first.
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (!saveFile.isRecycled()) {
                                saveFile.recycle();
                            }
                            // front or back is set here, on the UI thread, from
                            // FileUtil.getImgPath(), and the thumbnail and frame images are
                            // decoded from that same path.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_ca_tip.setText("");
                                    if (type == 1) {
                                        iv_ca_driver_license_front.setVisibility(View.VISIBLE);
                                        iv_ca_driver_license_front.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                        ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                        tv_ca_reset.setVisibility(View.VISIBLE);
                                        camera_take.setVisibility(View.GONE);
                                        tv_ca_use.setVisibility(View.VISIBLE);
                                        tv_ca_use.setText("提交");
                                        front = FileUtil.getImgPath();
                                    } else {
                                        if (selectType == 0) {//正面
                                            iv_ca_driver_license_front1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfz_bg));
                                            iv_ca_driver_license_front.setVisibility(View.VISIBLE);
                                            iv_ca_driver_license_front.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                            tv_ca_reset.setVisibility(View.VISIBLE);
                                            camera_take.setVisibility(View.GONE);
                                            tv_ca_use.setVisibility(View.VISIBLE);
                                            front = FileUtil.getImgPath();
                                            // The containers become clickable for review only once
                                            // both front and back are set, and at that point the
                                            // button reads Submit; with one side missing it reads
                                            // Use.
                                            if (front.equals("") || back.equals("")) {
                                                tv_ca_use.setText("使用");
                                                rl_ca_driver_license_front.setClickable(false);
                                                rl_ca_driver_license_back.setClickable(false);
                                            } else {
                                                tv_ca_use.setText("提交");
                                                rl_ca_driver_license_front.setClickable(true);
                                                rl_ca_driver_license_back.setClickable(true);
                                            }
                                        } else {//反面
                                            iv_ca_driver_license_back1.setImageDrawable(getResources().getDrawable(R.drawable.icon_sfc_fy));
                                            iv_ca_driver_license_back.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                            iv_ca_driver_license_back.setVisibility(View.VISIBLE);
                                            ic_ca_camera_crop.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getImgPath()));
                                            tv_ca_reset.setVisibility(View.VISIBLE);
                                            camera_take.setVisibility(View.GONE);
                                            tv_ca_use.setVisibility(View.VISIBLE);
                                            back = FileUtil.getImgPath();
                                            // Same rule as the front branch: Submit and clickable
                                            // containers only when both paths are non-empty.
                                            if (front.equals("") || back.equals("")) {
                                                tv_ca_use.setText("使用");
                                                rl_ca_driver_license_front.setClickable(false);
                                                rl_ca_driver_license_back.setClickable(false);
                                            } else {
                                                tv_ca_use.setText("提交");
                                                rl_ca_driver_license_front.setClickable(true);
                                                rl_ca_driver_license_back.setClickable(true);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
}
