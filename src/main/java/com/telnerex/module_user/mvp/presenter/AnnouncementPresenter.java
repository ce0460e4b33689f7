/*
 * Closes an announcement automatically after a countdown. checkCloseWay reads the announcement's
 * close way, and for any nonzero value it starts closeByTime with the auto-close duration.
 * closeByTime ticks once per second on the main thread and asks the view to remove itself on the
 * last tick. The countdown's Disposable is kept in a CompositeDisposable, and stopCloseByTime
 * clears it at the start of every countdown and after the last tick, so at most one countdown runs
 * at a time.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_user.fragment.AnnouncementFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.AnnouncementView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 公告
 */
public class AnnouncementPresenter extends BasePresenter<AnnouncementView> {

    private UserModel model;
    private Context context;
    private AnnouncementFragment fragment;
    /**
     * Holds the running countdown. It is cleared rather than disposed, so it can accept later
     * countdowns.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable disposable;

    public AnnouncementPresenter(Context context, AnnouncementFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new UserModel(context);
    }

    /**
     * 按照公告的关闭方式选择执行方式
     */
    public void checkCloseWay(Announcement bulletinBean) {
        if (bulletinBean == null) {
            return;
        }
        int closeWay = bulletinBean.getCloseWay();
        if (closeWay != 0) {
            closeByTime(bulletinBean.getAutoCloseDuration());
        }
    }


    //倒计时关闭方式
    public void closeByTime(int second) {
        stopCloseByTime();
        // Emits 1 to second, one value per second, starting immediately. For second = 5 the values
        // are 1 through 5 and the view is removed on 5, about four seconds after the start. A
        // count of 0 emits nothing, so nothing is removed, and a negative count throws.
        Observable.intervalRange(1, second, 0, 1, TimeUnit.SECONDS)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called synchronously during subscribe, so disposable is already set when
                        // it is added to the composite below.
                        disposable = d;
                    }


                    @Override
                    public void onNext(Long aLong) {
                        if (second == aLong.intValue()) {
                            if (view != null) {
                                view.removeSelf();
                            }
                            stopCloseByTime();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    //停止倒计时
    public void stopCloseByTime() {
        // clear disposes every countdown added so far but leaves the container usable for the next
        // one.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


}
