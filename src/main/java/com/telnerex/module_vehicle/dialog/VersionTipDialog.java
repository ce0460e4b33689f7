/*
 * Shows a full-screen, non-cancelable update prompt. When the user taps the upgrade button, it
 * either sends them to an external store listing or downloads a new package and hands it to the
 * system installer. The constructor reads downLoadType from the VersionResultBean: 0 means store,
 * 1 means direct download, and the default is 1. onCreate records the matching channel label and
 * wires the buttons, and showUploadDialog branches on the type. The direct path runs
 * showAlterDialog, then downFile, then update once the body is written to disk, with a static
 * CompositeDisposable holding the download subscription until the progress dialog is dismissed.
 */
package com.telnerex.module_vehicle.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.appversion.DownLoadManager;
import com.telnerex.module_base.appversion.ProgressResponseListener;
import com.telnerex.module_base.appversion.ServiceGenerator;
import com.telnerex.module_base.appversion.UploadService;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 版本更新提示对话框
 */
public class VersionTipDialog extends Dialog {

    private ImageView closeAdIV;
    private TextView uploadVersion;
    private VersionResultBean versionResultBean;
    /**
     * Defaults to 1, so a null bean leads to the direct-download path; only the values 0 and 1 are
     * acted on elsewhere.
     */
    private int downLoadType=1;


    private Context context;
    /**
     * Static, so it is shared by every instance and by the static download methods; each
     * constructor call replaces it, and the progress dialog's dismiss listener sets it to null.
     */
    private static CompositeDisposable compositeDisposable;

    public VersionTipDialog(Context context, VersionResultBean versionResultBean) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.versionResultBean=versionResultBean;
        if(versionResultBean!=null){
            downLoadType=versionResultBean.getDownLoadType();
        }

        compositeDisposable = new CompositeDisposable();


    }

    /**
     * Setting the layout in onStart, once the window exists, makes the dialog fill the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.vehicle_version_tip_dialog, null);
        setContentView(view);
        closeAdIV = view.findViewById(R.id.close_version_tip_dialog);
        uploadVersion = view.findViewById(R.id.upload_version_tv);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Mode 0 is MODE_PRIVATE. The label written here follows downLoadType; for any other type
        // no key is written, but commit still runs.
        SharedPreferences sharedPreferences = context.getSharedPreferences("count", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (downLoadType == 1) {
            edit.putString("channel", "服务器");
        }else if (downLoadType == 0) {
            edit.putString("channel", "应用宝");
        }
        // commit writes synchronously and returns only after the value is stored.
        edit.commit();
        closeAdIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        uploadVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // An update is offered only when the bean carries a non-empty file name, which
                // downFile also uses as the download URL; otherwise a toast reports that the app
                // is already current.
                if(versionResultBean!=null&&versionResultBean.getAppFilename()!=null&&!versionResultBean.getAppFilename().isEmpty()){
                    showUploadDialog(versionResultBean);
                }else {
                    showMessage("已是最新版本");
                }
            }
        });


    }

    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    public void showUploadDialog(VersionResultBean versionResultBean) {
        // Guards the button against repeated taps before branching on the type.
        Tools.setUnDoubleClick(uploadVersion);
        if (downLoadType == 0) {
            init_getClick();

        } else if (downLoadType == 1) {
            showAlterDialog(context, versionResultBean);
        }
    }


    /**
     * Opens the store detail page through the store app if it is installed; otherwise it opens a
     * web page for the same package in whatever app handles ACTION_VIEW.
     */
    private void init_getClick() {
        boolean isAvilible = AppInfoUtil.isAvilible(context, "com.tencent.android.qqdownloader"); //判断是否安装应用宝
        if (isAvilible) {
            AppInfoUtil.launchAppDetail(context, "com.renrirex.carsharing", "com.tencent.android.qqdownloader");
        } else {
            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.renrirex.carsharing");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }


    }


    /**
     * Static, so it runs without a dialog instance. It returns null without showing anything when
     * the bean is null; otherwise it shows a horizontal progress dialog the user cannot dismiss
     * and starts the download.
     */
    public static ProgressDialog showAlterDialog(Context context, VersionResultBean versionResultBean) {
        if (versionResultBean == null) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Any dismissal, whether from completion, error or the caller, disposes the pending
        // download and nulls the shared container so downFile will create a fresh one.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (compositeDisposable != null) {
                    compositeDisposable.clear();
                    compositeDisposable = null;
                }
            }
        });
        downFile(context, progressDialog, versionResultBean.getAppFilename());
        return progressDialog;
    }


    /**
     * The listener passed to ServiceGenerator receives byte counts as the body streams and drives
     * the progress bar; the observer receives the body itself.
     */
    private static void downFile(Context context, ProgressDialog progressDialog, String url) {

        UploadService uploadService = ServiceGenerator.createResponseService(UploadService.class, new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

                if (!done) {
                    // The ratio is computed in float before scaling, so 512 of 2048 bytes gives
                    // 0.25 × 100 = 25; integer division would stay at 0 until the last byte.
                    final int progress = (int) ((bytesRead / (float) contentLength) * 100);
                    if (progressDialog != null) {
                        progressDialog.setMax(100);
                        progressDialog.setProgress(progress);
                    }
                } else {
                    // Completion closes the dialog, which also fires the dismiss listener that
                    // clears the disposables.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

            }
        });


        DisposableObserver disposableObserver = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {

                // The app's external files directory; update later looks for update.apk in this
                // same directory, so both must use the same path.
                String path = context.getExternalFilesDir(null) + File.separator;
                boolean success = DownLoadManager.writeResponseBodyToDisk(context, progressDialog, responseBody, path);
                if (success) {
                    update(context, path);
                }
            }

            // Dismissing here also runs the dismiss listener, so a failed download leaves no
            // subscription behind.
            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToast("下载失败");
            }

            @Override
            public void onComplete() {


            }
        };
        // Recreated when an earlier dismissal nulled it, so the observer is always tracked before
        // subscribing.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposableObserver);
        Observable observable = uploadService.downloadFile(url);
        // The request runs on the IO scheduler and results are delivered on the main thread, where
        // onNext uses the Context and the dialog.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver);

    }


    /**
     * Launches the system package installer on update.apk in the given directory.
     */
    public static void update(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path, "update.apk");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//增加权限，兼容7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android 7.0, a file URI passed to another app throws FileUriExposedException,
            // so a content URI is built instead; the authority, package name plus ".fileProvider",
            // must match a provider declared in the manifest.
            Uri contentUri = FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Before 7.0, the installer accepts a plain file URI.
            intent.setDataAndType(Uri.fromFile(new File(path, "update.apk")), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
