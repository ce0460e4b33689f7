/*
 * Runs start-up work for the main activity: it looks up nearby stations, throttles Sophix
 * hot-patch queries, and caches the splash advertisement. getHotUpdateInfo first decides on a
 * patch query from config stored on an earlier run, then fetches fresh config for the next run.
 * getWelcomePages stores the splash settings, clears the cached files when the ad type or URL
 * changes, and downloads a new GIF or video into fixed folders under external storage. Download
 * callbacks record the file path and source URL only on success, and later launches compare
 * against those records. Because of this, a failed download is retried on the next launch.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.HotfixPatchConfig;
import com.telnerex.module_base.entity.SplashWelcomeRespones;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MainActivityView;
import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.taobao.sophix.SophixManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

public class MainActivityPresenter extends BasePresenter<MainActivityView>{
    /**
     * The folder paths are fixed when the presenter is built. Video and GIF downloads write into
     * these two folders, and deleteCache empties both of them together.
     */
    private String advedioDirPath = Environment.getExternalStorageDirectory() + "/dalrebex/advedio";
    private File advedioDir = new File(advedioDirPath);
    private String adgifDirPath = Environment.getExternalStorageDirectory() + "/dalrebex/adgif";

    private MainModel mainModel;
    private Context context;
    private File adgifDir = new File(adgifDirPath);

    /**
     * These three fields hold the values that queryHotfixPatch works with. They are loaded from
     * storage on each call and written back after each patch query.
     */
    private long queryHotfixTime=0;

    private int queryHotfixCount=0;

    private long nowTime=0;

    /**
     * The context must be a MainActivity, because getHotUpdateInfo and getWelcomePages cast it to
     * bind their requests to the activity's lifecycle.
     */
    public MainActivityPresenter(Context context) {
        this.context=context;
        mainModel=new MainModel(context);
    }

    public void queryNearbyStation() {
        mainModel.queryNearbyStation().subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> data) {
                // Code 0 passes the station data to the view, and code -1 shows a fixed
                // no-stations message. Any other code shows the server's message.
                if (data.getCode() == 0) {
                    view.backNearShop(data.getData());
                } else if (data.getCode() == -1) {
                    view.showMessage("附近暂无充电站");
                } else {
                    view.showMessage(data.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                view.showMessage(message);
            }
        });
    }

    /**
     * Asks Sophix for a new patch, but only when updates are switched on, the server patch id is
     * ahead of the local version, and today's query count is below the limit. The count is kept
     * per day and stored together with the time of the last query.
     */
    private void queryHotfixPatch() {
        // A value of 1 is the only one that allows a query. The default of 0 means nothing is
        // queried until getHotUpdateInfo has stored a config at least once.
        int canUpdatePatch= BLUtils.getIntValue(context,"hotfix_update_status",0);
        if (canUpdatePatch!=1){
            return;
        }
        int localPatchVersion=BLUtils.getIntValue(context,"patch_version",0);
        int serverPatchVersion=BLUtils.getIntValue(context,"hotfix_patch_id",0);
        // The limit falls back to 20 queries when no config has been stored yet.
        int hotfixCountLimit=BLUtils.getIntValue(context,"hotfix_count_limit",20);
        AppLog.i("queryHotfixPatch canUpdatePatch :"+canUpdatePatch+" localPatchVersion:"+localPatchVersion+" serverPatchVersion:"+serverPatchVersion+" hotfixCountLimit:"+hotfixCountLimit);
        // A local version of -1 turns off patch queries entirely, whatever the server id is.
        if (localPatchVersion==-1){
            return;
        }
        // Example: a local version of 3 and a server id of 5 lead to a query. Equal values, or a
        // local version ahead of the server, do nothing.
        if (localPatchVersion<serverPatchVersion){
            queryHotfixTime=BLUtils.getLongValue(context,"query_hotfix_time",0);
            queryHotfixCount=BLUtils.getIntValue(context,"query_hotfix_count",0);
            nowTime=new Date().getTime();
            AppLog.i("queryHotfixPatch queryHotfixTime:"+queryHotfixTime+"  queryHotfixCount:"+queryHotfixCount);
            if (Tools.isSameDay(queryHotfixTime,nowTime) ){
                // Example: with a limit of 20 and a stored count of 19 on the same day, the patch
                // is queried and the count is saved as 20. Any later call that day is skipped.
                if (queryHotfixCount<hotfixCountLimit){
                    queryHotfixCount=queryHotfixCount+1;
                    AppLog.i("begin queryAndLoadNewPatch ");
                    SophixManager.getInstance().queryAndLoadNewPatch();
                    BLUtils.setLongValue(context,"query_hotfix_time",nowTime);
                    BLUtils.setIntValue(context,"query_hotfix_count",queryHotfixCount);
                }
            }else{
                // When Tools.isSameDay is false, the count restarts at 1 for the new day. The
                // query always happens in this branch, whatever the limit is.
                queryHotfixCount=0;
                queryHotfixCount++;
                AppLog.i("begin queryAndLoadNewPatch");
                SophixManager.getInstance().queryAndLoadNewPatch();
                BLUtils.setLongValue(context,"query_hotfix_time",nowTime);
                BLUtils.setIntValue(context,"query_hotfix_count",queryHotfixCount);
            }
        }
    }

    /**
     * 获取热修复补丁配置
     */
    public void getHotUpdateInfo() {
        // The patch check runs before the config request, so it uses the values saved by an
        // earlier call. The config fetched here only takes effect on the next call.
        queryHotfixPatch();
        mainModel.getHotUpdateInfo().compose(((MainActivity) context).<HotfixPatchConfig>bindToLifecycle()).subscribe(new RxSubscribe<HotfixPatchConfig>() {
            @Override
            protected void _onNext(HotfixPatchConfig config) {
                // These three keys are the ones queryHotfixPatch reads. If the request fails,
                // nothing is written and the old config stays in place.
                BLUtils.setIntValue(context,"hotfix_count_limit",config.getCountLimit());
                BLUtils.setIntValue(context,"hotfix_patch_id",config.getPatchId());
                BLUtils.setIntValue(context,"hotfix_update_status",config.getUpdateStatus());
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    /**
     * 获取系统广告
     */
    public void getWelcomePages() {
        // The request is subscribed on the io scheduler and observed on the main thread, and it is
        // dropped when the activity's lifecycle ends.
        mainModel.getWelcomePage().compose(((MainActivity) context).<HttpResult<SplashWelcomeRespones>>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<SplashWelcomeRespones>>() {
            @Override
            protected void _onNext(HttpResult<SplashWelcomeRespones> data) {
                // Only code 0 moves on to startDownload. Any other code, or an error, leaves the
                // stored splash settings and cached files as they were.
                if (data.getCode() == 0) {
                    SplashWelcomeRespones respones = data.getData();
                    startDownload(respones);
                }
            }

            @Override
            protected void _onError(int code, String message) {
            }
        });
    }

    /**
     * 根据type下载对应Gif/视频
     */
    private void startDownload(SplashWelcomeRespones respones) {
        // Type 0 means no media and clears both caches. Type 1 is a video and type 2 is a GIF, and
        // any other value only updates the stored settings.
        int type = respones.getType();
        int waitTime = respones.getSkipTime();
        String imgUrl = respones.getStartPicture();
        String adUrl = respones.getWebDetailUrl();
        String startVedio = respones.getStartVedio();
        long adId = respones.getId();
        // Both stored URLs are read before anything is written. They record the last successful
        // download, and the decisions below compare them with the new response.
        String url = BLUtils.getStringValue(context, "imgUrl", "");
        String video = BLUtils.getStringValue(context, "startVedio", "");
        BLUtils.setLongValue(context, "adId", adId);
        BLUtils.setIntValue(context, "imgType", type);
        BLUtils.setIntValue(context, "splash_waitTime", waitTime);
        BLUtils.setStringValue(context, "splash_imgUrl", imgUrl);
        BLUtils.setStringValue(context, "splash_adUrl", adUrl);
        if (type == 0){
            deleteCache(respones);
        }
        // Nothing is created or downloaded when external storage is not mounted. The splash
        // settings above are still saved in that case.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))// 判断sdcard存在
        {
            if (!advedioDir.exists()) {
                advedioDir.mkdirs();
            }
            if (!adgifDir.exists()) {
                adgifDir.mkdirs();
            }
            if (type == 1) {// 视频
                deleteCache(respones);// 删除缓存文件

                // If no video has been downloaded before, the new one is fetched right away.
                if (TextUtils.isEmpty(video)) {// 没有视频
                    DownLoadVedio(startVedio);
                } else {
                    if (!TextUtils.isEmpty(startVedio) && !TextUtils.isEmpty(video)) {
                        String vedioPath0 = BLUtils.getStringValue(context,
                                "vedioPath", "");
                        // The download is skipped only if the URL is unchanged and the recorded
                        // path is either empty or points to a file that exists. Example: the same
                        // URL whose stored file has been deleted is downloaded again.
                        if (startVedio.equals(video) && (TextUtils.isEmpty(vedioPath0) || new File(vedioPath0).exists())) {
                        } else {
                            DownLoadVedio(startVedio);
                        }
                    }
                }
            } else if (type == 2) { // GIF
                deleteCache(respones);// 删除缓存文件
                // The GIF is fetched when none has been stored before, or when the new URL differs
                // from the stored one. Unlike the video case, this does not check whether the file
                // still exists.
                if (TextUtils.isEmpty(url)) {
                    DownLoadGif(imgUrl);
                } else {
                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(url)) {
                        if (!imgUrl.equals(url)) {
                            DownLoadGif(imgUrl);
                        }
                    }
                }
            }
        }

    }

    // 下载Gif图片
    private void DownLoadGif(final String imgUrl) {

        // Each download gets a name from the current time, so a new file never overwrites an older
        // one. Old files are only removed by deleteCache.
        final String fileName = System.currentTimeMillis() + ".gif";
        ExHttp.DOWNLOAD(imgUrl).setRootName(Environment.getExternalStorageDirectory().toString())
                .setDirName("dalrebex"+File.separator+"adgif").setFileName(fileName)
                .request(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object httpResult) {
                        Log.e("DownLoadGif", "DownLoadSuccess");
                        String gifPath = Environment.getExternalStorageDirectory()
                                + File.separator + "dalrebex"+File.separator+"adgif"+File.separator +fileName;
                        // The path and URL are stored only after a successful download. A failure
                        // leaves the old URL in place, and startDownload will try again on a later
                        // launch.
                        BLUtils.setStringValue(context, "gifPath", gifPath);
                        BLUtils.setStringValue(context, "imgUrl", imgUrl);
                    }

                    @Override
                    public void onFail(Object o) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                });
    }

    // 下载视频
    private void DownLoadVedio(final String imgUrl) {
        // Works the same way as DownLoadGif, but saves an .mp4 into the video folder and records
        // vedioPath and startVedio.
        final String fileName = System.currentTimeMillis() + ".mp4";

        ExHttp.DOWNLOAD(imgUrl).setRootName(Environment.getExternalStorageDirectory().toString())
                .setDirName("dalrebex"+File.separator+"advedio").setFileName(fileName)
                .request(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object httpResult) {
                        Log.e("DownLoadVedio", "DownLoadSuccess");
                        String vedioPath = Environment.getExternalStorageDirectory()
                                + File.separator + "dalrebex"+File.separator+"advedio"+File.separator+ fileName;
                        BLUtils.setStringValue(context, "vedioPath", vedioPath);
                        BLUtils.setStringValue(context, "startVedio", imgUrl);
                    }

                    @Override
                    public void onFail(Object o) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }

                });
    }

    /**
     * 删除缓存文件
     */
    private void deleteCache(SplashWelcomeRespones respones) {
        // For types 1 and 2, the new media URL is compared with the last one downloaded. Both
        // folders are emptied only when the URL has changed, so an unchanged ad keeps its cached
        // file.
        int type = respones.getType();
        String vedio = respones.getStartVedio();
        String gif = respones.getStartPicture();
        // Type 0 always empties both folders.
        if (type == 0) {// 空白页
            if (advedioDir.exists()) {
                deleteAllFiles(advedioDir);
            }
            if (adgifDir.exists()) {
                deleteAllFiles(adgifDir);
            }
        } else if (type == 1) {// 视频文件

            String video = BLUtils.getStringValue(context, "startVedio", "");
            if (!vedio.equals(video)) {
                if (advedioDir.exists()) {
                    deleteAllFiles(advedioDir);
                }
                if (adgifDir.exists()) {
                    deleteAllFiles(adgifDir);
                }
            }
        } else if (type == 2) {// gif文件
            String url = BLUtils.getStringValue(context, "imgUrl", "");
            if (!gif.equals(url)) {
                if (advedioDir.exists()) {
                    deleteAllFiles(advedioDir);
                }
                if (adgifDir.exists()) {
                    deleteAllFiles(adgifDir);
                }
            }
        }
    }

    /**
     * 删除文件夹下所有文件
     */
    public static void deleteAllFiles(File root) {
        // Recurses depth-first, deleting children before their parent, so a directory is empty by
        // the time it is deleted itself.
        if (root == null || !root.exists()) {
            return;
        }

        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (null != files) {
                for (File file : files) {
                    deleteAllFiles(file);
                }
            }
        }
        // The root itself is deleted as well, so passing a folder removes that folder too, not
        // just its contents.
        root.delete();
    }
}
