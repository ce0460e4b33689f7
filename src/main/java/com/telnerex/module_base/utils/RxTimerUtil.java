/*
 * timer emits once after the delay on RxJava's computation scheduler and hands the value to the
 * callback on the Android main thread; timer2 makes the same call.
 */
package com.telnerex.module_base.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Runs a callback once on the main thread after a delay.
 */
public class RxTimerUtil {

    public interface IRxNext {
        void doNext(long number);
    }

    public static void timer(long milliseconds, final IRxNext next) {
        // Observable.timer waits on the computation scheduler by default; observeOn moves only the
        // delivery.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        // Observable.timer emits a single 0, so number is 0 here.
                        next.doNext(number);
                    }
                });
    }

    public static void timer2(long milliseconds, IRxNext next) {
        timer(milliseconds, next);
    }
}
