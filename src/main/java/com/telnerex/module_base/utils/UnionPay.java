/*
 * Starts a payment through the UPPayAssistEx SDK for a transaction number given to a constructor.
 * Each constructor posts that number to an internal Handler whose callback is this object, so
 * handleMessage runs later on the constructing thread's looper. A null or empty number shows an
 * error dialog that reports UPMP_WHAT with arg1 0 to the caller's handler. Otherwise startPay is
 * called; if it reports that the payment plugin is missing or needs an upgrade, a dialog offers to
 * install the APK bundled in assets, and cancelling reports UPMP_WHAT with arg1 1.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.telnerex.mylibrary.util.AppInfoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;

import java.io.File;

public class UnionPay implements Handler.Callback {
    private static final String TAG = "";
    /**
     * 上送交易信息到银联服务端获取TN
     */
    private final static String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";

    /**
     * Must be an Activity: handleMessage casts it to one for startPay and uses it to build the
     * dialogs.
     */
    private Context mContext = null;
    /**
     * Internal Handler that delivers the posted transaction number back to this object's
     * handleMessage.
     */
    private Handler mHandler = null;

    private int mGoodsIdx = 0;

    public final static int UPMP_WHAT = 88;
    /**
     * The caller's Handler; results are passed to it by calling handleMessage directly, so they
     * run synchronously on this thread and are not queued.
     */
    private Handler handler;

    private ProgressDialog mLoadingDialog = null;
    /**
     * Passed unchanged as the mode argument of startPay; only the five-argument constructor
     * replaces it.
     */
    private String mMode = "00";


    /**
     * The Handler is created without an explicit Looper, so this constructor must run on a thread
     * that has one, normally the main thread.
     */
    public UnionPay(Context context, String serialseq, Handler handler) {
        mContext = context;
        mHandler = new Handler(this);
        this.handler = handler;
        Log.i(LOG_TAG, "seriousSeq->" + serialseq);
        // The transaction number travels in msg.obj; posting it rather than calling handleMessage
        // here defers the payment until after the constructor returns.
        Message msg = mHandler.obtainMessage();
        msg.obj = serialseq;
        mHandler.sendMessage(msg);
    }

    /**
     * mMode is set before the message is posted, so the queued handleMessage sees the chosen mode.
     */
    public UnionPay(Context context, String serialseq, Handler handler, View loading, String _mode) {
        mMode = _mode;
        mContext = context;
        mHandler = new Handler(this);
        this.handler = handler;
        Message msg = mHandler.obtainMessage();
        msg.obj = serialseq;
        mHandler.sendMessage(msg);

        if (loading != null)
            loading.setEnabled(true);
    }


    private static final String LOG_TAG = "UnionPay";

    @Override
    public boolean handleMessage(Message msg) {

        // A null or zero-length transaction number is treated as a failed network fetch and
        // startPay is never called.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            dialog.dismiss();
                            Message message = new Message();
                            message.what = UPMP_WHAT;
                            message.arg1=0;
                            handler.handleMessage(message);
                        }
                    });
            builder.create().show();
        } else {
            String tn = (String) msg.obj;

            // 发起银联支付
            int nRet = UPPayAssistEx.startPay((Activity) mContext, null, null, tn, mMode);
            // Any other return value, including PLUGIN_VALID, shows no dialog and sends nothing to
            // the caller's handler.
            if (nRet == PLUGIN_NEED_UPGRADE || nRet == PLUGIN_NOT_INSTALLED) {
                //报错信息：未安装银联支付控件
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                dialog.dismiss();
                                downLoadApk();
                            }
                        });

                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                dialog.dismiss();

                                Message message = new Message();
                                message.what = UPMP_WHAT;
                                message.arg1=1;
                                handler.handleMessage(message);

                            }
                        });
                builder.create().show();
            }
        }

        // Returning false lets the internal Handler's own handleMessage run too; nothing here
        // overrides it.
        return false;
    }
    /**
     * Copies the bundled plugin APK into the app's external files directory and opens the system
     * installer only if the copy succeeds.
     */
    protected void downLoadApk() {
        String path = mContext.getExternalFilesDir(null) + File.separator;
        String outputFilePath = path + "UPPayPluginEx.apk";
        String asset = "UPPayPluginEx.apk";
        if (Tools.copyApkFromAssets(mContext, asset, outputFilePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path, "UPPayPluginEx.apk");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, AppInfoUtil.getAppPackageName(mContext) + ".fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(path, "UPPayPluginEx.apk")), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * 支付控件未安装
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    /**
     * 支付控件可用
     */
    public static final int PLUGIN_VALID = 0;
    /**
     * 支付控件需要升级
     */
    public static final int PLUGIN_NEED_UPGRADE = 2;

}
