/*
 * MVP activity base whose onCreate may colour the status bar, then sets the layout, creates and
 * attaches the presenter, optionally registers with the event bus, and calls initView. onDestroy
 * ends the streams bound with bindToLifecycle, detaches the presenter and unregisters from the
 * bus.
 */
package com.telnerex.module_base.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.telnerex.mylibrary.event.BusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;
import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends SupportActivity {

    protected Context context;
    protected P presenter;
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public abstract int getLayoutId();

    public abstract P initPresenter();

    public abstract void initView(Bundle savedInstanceState);

    protected boolean userEventBus() {
        return false;
    }

    protected boolean userStatusUtils() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Dark status bar icons need API 23, so older devices keep the theme's bar.
        if (userStatusUtils() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // White status bar with dark icons.
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(getLayoutId());
        // The presenter exists before initView, so views set up there may already call it.
        presenter = initPresenter();
        if (presenter != null) {
            // The subclass must implement V. The cast is unchecked, so a mismatch only shows when
            // the presenter uses the view.
            presenter.attach((V) this);
        }
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
        initView(savedInstanceState);
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Emits first so that pending streams stop before the presenter's view is cleared.
        destroyed.onNext(this);
        if (presenter != null) {
            presenter.detach();
        }
        if (userEventBus()) {
            BusManager.getBus().unregister(this);
        }
        super.onDestroy();
    }
}
