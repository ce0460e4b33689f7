/*
 * Shows a tips screen before face liveness detection and launches the detection activity once
 * camera and storage permissions are granted. The order sequence arrives through the newInstance
 * arguments; the close icon goes back, the checkbox saves a "liveness_tips" flag, and the start
 * button runs the permission request. The detection result returns in onActivityResult, which
 * forwards the upload URL or a failure notice over the bus and closes the page. The permission
 * dialog is built on demand and dropped whenever it is hidden, including on view teardown.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.telnerex.module_base.anim.MyVerticalAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.event.ShowLivenessErrorDialogEvent;
import com.telnerex.module_base.event.ToLivenessEvent;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import io.reactivex.functions.Consumer;

/**
 * 刷脸提示界面
 */
public class LivenessTipsFragment extends BaseFragment {

    private ImageView cloaseIV;
    private Button toLivenessBT;
    private String orderSeq;
    /**
     * Count of grants seen in the current permission request; reset at the start of each request
     * and compared against 3.
     */
    private int grantedCount = 0;
    /**
     * Created on first need and set back to null whenever it is hidden, so each later show builds
     * a new instance.
     */
    private DoubleButtonDialog doubleButtonDialog;
    private CheckBox checkBox;


    /**
     * The order sequence travels in the arguments Bundle under "orderSeq", the same key initView
     * reads back.
     */
    public static LivenessTipsFragment newInstance(String orderSeq) {
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        LivenessTipsFragment fragment = new LivenessTipsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_liveness_tips;
    }

    @Override
    public void initView(View view,@Nullable Bundle savedInstanceState) {
        cloaseIV = (ImageView) view.findViewById(R.id.order_liveness_tips_iv);
        toLivenessBT = (Button) view.findViewById(R.id.to_liveness_bt);
        checkBox = (CheckBox) view.findViewById(R.id.order_no_tips_cb);
        Bundle arguments = getArguments();
        // Without arguments orderSeq stays null and is passed along as null when the start button
        // is tapped.
        if(arguments != null)
            orderSeq = arguments.getString("orderSeq");

        cloaseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Closing goes through the activity's back handling rather than removing the
                // fragment directly.
                _mActivity.onBackPressed();
            }
        });

        toLivenessBT.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startLivenessActivity(orderSeq);

            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // The flag is written on every change, so unchecking stores false as well as
                // checking storing true.
                BLUtils.setBooleanValue(_mActivity,"liveness_tips",isChecked);
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new MyVerticalAnimator();
    }


    private void startLivenessActivity(final String orderSeq){
        // Reset so that grants counted during an earlier tap do not count toward this request.
        grantedCount = 0;
        // Each of the three permissions is reported separately; the check starts on the third grant.
        new RxPermissions(_mActivity).requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (++grantedCount == 3) {
                        // Request code 0 is the only code onActivityResult acts on.
                        startActivityForResult(new Intent(_mActivity, MotionLivenessActivity.class), 0);
                    }
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    showPermissionDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.d("LivenessTipsFragment requestCode:"+requestCode +" resultCode:"+resultCode);
        // Results for any other request code are ignored apart from the log line.
        if (requestCode==0){
            if(resultCode == Activity.RESULT_OK){
                // A success that carries no intent leaves the page open and posts nothing.
                if(data != null){
                    //上传的url
                    String uploadUrl = data.getStringExtra("uploadUrl");
                    // The URL is forwarded exactly as read from the extra, which is null when the
                    // extra is absent.
                    BusManager.getBus().post(new ToLivenessEvent(uploadUrl));
                    _mActivity.onBackPressed();
                }
            }else{
                _mActivity.onBackPressed();
                // A cancel closes the page silently, while any other failure
                // code also asks for the failure dialog.
                if(resultCode != Activity.RESULT_CANCELED)
                    BusManager.getBus().post(new ShowLivenessErrorDialogEvent("未检测到睁眼操作，无法人脸识别"));//通知前端打开刷脸失败提示对话框

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //隐藏权限提示框
        hidePermissionDialog();
    }

    private void  showPermissionDialog(){
        if(doubleButtonDialog == null){
            doubleButtonDialog = new DoubleButtonDialog(_mActivity,"提示","刷脸开门需要相机、文件读取权限，请到设置打开","","取消","确定");
            // The sure callback only hides the dialog, while the cancel callback below hides it
            // and then opens the app settings.
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);
                }
            });
        }

        // When the dialog already exists it is shown again as it is.
        doubleButtonDialog.show();
    }

    private void hidePermissionDialog(){
        if(doubleButtonDialog != null){
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

}
