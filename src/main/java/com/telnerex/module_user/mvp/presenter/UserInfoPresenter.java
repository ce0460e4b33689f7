/*
 * Drives the profile screen. It fetches account and profile data, caches the profile in userInfo,
 * and uses the cached statuses to pick the next identity-verification screen. For the head image,
 * it requests the camera permission and starts capture. The result then goes through an OSS
 * upload, followed by a server call that saves the uploaded object name. Network callbacks check
 * that view is still attached before using it, and the two RxSubscribe queries are bound to the
 * fragment lifecycle.
 */
package com.telnerex.module_user.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AccountInfo;
import com.telnerex.module_base.entity.OssBean;
import com.telnerex.module_base.entity.UserInfoResult;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.fragment.UserInfoFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.UserInfoView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;

/** Presenter for the profile page: account and profile data, the verification flow and the head image. */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /**
     * activityResult handles a result only when its requestCode equals one of these two values, so
     * the screens must be launched with the same codes.
     */
    private static final int CHOOSE_PICTURE = 1000;
    private static final int REQUEST_CAMERA = 1001;

    private Context context;
    private UserInfoFragment fragment;
    private UserModel userModel;
    /**
     * The last profile that queryUserInfo received; it is null until the first good reply, and
     * startIdentity cannot route without it.
     */
    private UserInfoResult userInfo;

    public UserInfoPresenter(Context context, UserInfoFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.userModel = new UserModel(context);
    }

    public void queryAccout() {
        userModel.queryAccount().compose(fragment.<AccountInfo>bindToLifecycle()).subscribe(new RxSubscribe<AccountInfo>() {
            @Override
            protected void _onNext(AccountInfo accountInfo) {
                // Only status 0 is shown; other statuses and errors are dropped without a message.
                if (view != null && accountInfo.getStatus() == 0) {
                    view.showOrderInfo(accountInfo);
                }
            }

            @Override
            protected void _onError(int code, String message) {
            }
        });
    }

    public void queryUserInfo() {
        userModel.queryUserInfo().compose(fragment.<HttpResult<UserInfoResult>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<UserInfoResult>>() {
                    @Override
                    protected void _onNext(HttpResult<UserInfoResult> result) {
                        // When the view is gone, the code is non-zero or there is no data,
                        // userInfo keeps its previous value.
                        if (view == null || result.getCode() != 0 || result.getData() == null) {
                            return;
                        }
                        userInfo = result.getData();
                        view.showUserInfo(userInfo);
                        // A non-empty review status text replaces the user name as the displayed
                        // name.
                        String name = TextUtils.isEmpty(userInfo.getReviewStatusDesc()) ? userInfo.getUserName() : userInfo.getReviewStatusDesc();
                        // The second argument is 0 only when both authentication and review status
                        // are 1. For example, authentication 1 with review 2 gives 1.
                        boolean verified = userInfo.getAuthenticationStatus() == 1 && userInfo.getReviewStatus() == 1;
                        view.showDisPlaName(name, verified ? 0 : 1, userInfo.getReviewStatus());
                        String authId = userInfo.getAuthId();
                        // An uploaded picture wins. Otherwise default image 0 is used for an
                        // 18-character authId whose 17th character is an even digit, such as '4',
                        // and image 1 is used in every other case.
                        if (!TextUtils.isEmpty(userInfo.getImageUrl())) {
                            view.setHeadImgByUrl(userInfo.getImageUrl(), authId);
                        } else if (authId != null && authId.length() == 18 && (authId.charAt(16) - '0') % 2 == 0) {
                            view.setHeadImg(0);
                        } else {
                            view.setHeadImg(1);
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Without a cached profile this only starts a fetch and returns, so the user's tap has no
     * visible effect until it is made again after the reply.
     */
    public void startIdentity() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            view.toLogin();
            return;
        }
        if (userInfo == null) {
            queryUserInfo();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        // Status 0 starts verification, 2 opens the failure page (1 when isForeign is 0, else 2)
        // and 4 opens the new-review page. Any other status, such as 1, falls through to the
        // review-status checks below.
        switch (userInfo.getAuthenticationStatus()) {
            case 0:
                view.startIdentity(bundle);
                break;
            case 2:
                view.startIdentityFailView(userInfo.getIsForeign() == 0 ? 1 : 2, userInfo.getReviewResult(), bundle);
                break;
            case 4:
                view.startIdentityNewReview();
                break;
            default:
                // A review status of 2 sends the user to a fresh check: the face example when
                // isForeign is 0, otherwise the passport screen.
                if (userInfo.getReviewStatus() != 2) {
                    view.startCheckUpSuccess();
                } else if (userInfo.getIsForeign() == 0) {
                    view.startFaceExampleView(userInfo.getUserName(), userInfo.getAuthId());
                } else {
                    view.startPassPort(userInfo.getAuthId(), bundle);
                }
                break;
        }
    }

    public void setHeadImg() {
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            view.toLogin();
        } else {
            view.showTakePhoteDialog();
        }
    }

    public void takePhoto(final String directoryPath) {
        // requestEach emits one Permission per requested permission, here only the camera.
        new RxPermissions(fragment.getActivity()).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (view == null) {
                    return;
                }
                if (!permission.granted) {
                    view.showPermissionDialog();
                    return;
                }
                File file = new File(directoryPath, "temp.jpg");
                // Creates the target directory if needed, so the camera app has somewhere to write
                // temp.jpg.
                file.getParentFile().mkdirs();
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, AppInfoUtil.getAppPackageName(context) + ".fileProvider", file)
                        : Uri.fromFile(file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Lets the camera app write the picture through the content uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                view.startActivityTakePhoto(intent);
            }
        });
    }

    public void activityResult(int requestCode, int resultCode, Intent data, String imageFileLocation, Uri imageUri) {
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final String path;
        // A gallery pick resolves the returned uri to a file path. A camera result uses
        // imageFileLocation, which must be the same file that takePhoto passed to the camera.
        // Other codes, or a pick without data, return before the progress dialog is shown.
        if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
            path = Tools.getImageAbsolutePath(context, data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            path = imageFileLocation;
        } else {
            return;
        }
        view.showProgressDialog("提交修改中...");
        PictureUploadUtils.initOss(context, "1", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient ossClient) {
                // For example, targetPath "head/", authId "A1" and time 123 give
                // "head/A1/123.jpg". The upload key adds the env prefix, but the server is given
                // the name without it.
                final String name = ossBean.getTargetPath() + ApiUtils.getAuthId(context) + "/" + System.currentTimeMillis() + ".jpg";
                PictureUploadUtils.uploadToOssClient(ossClient, ossBean.getBucketName(), ossBean.getEnv() + name, path, new PictureUploadCallback() {
                    @Override
                    public void onSuccess() {
                        // The save runs only after the upload succeeded, so the server never
                        // points at a missing object.
                        saveHeadImg(name, path);
                    }

                    @Override
                    public void onFailure() {
                        // Moves the failure report onto the main thread before it touches the
                        // view.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                uploadFailed("上传失败");
                            }
                        });
                    }
                });
            }

            @Override
            public void initFail(String msg) {
                uploadFailed(msg);
            }
        });
    }

    /**
     * Hides the dialog and shows the local file rather than reloading the remote picture. A
     * non-zero code and a network error both end in uploadFailed.
     */
    private void saveHeadImg(String imageUrl, final String path) {
        userModel.saveInfoAndPicture(imageUrl).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> result) {
                if (result.getCode() != 0) {
                    uploadFailed(result.getMessage());
                } else if (view != null) {
                    view.hideProgressDialog();
                    view.showHeadImg(path);
                }
            }

            @Override
            protected void _onError(int code, String message) {
                uploadFailed(message);
            }
        });
    }

    /**
     * Shared end of every failure path: it closes the progress dialog and shows the message, if
     * the view is still attached.
     */
    private void uploadFailed(String message) {
        if (view != null) {
            view.hideProgressDialog();
            view.showMessage(message);
        }
    }
}
