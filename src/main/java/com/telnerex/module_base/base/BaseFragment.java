/*
 * Fragment base that builds its view in code: a white RelativeLayout holding the subclass layout
 * and, when hasToolbar is true, a toolbar placed above it. It then calls initView with that root.
 * It can also register the fragment with the event bus, and bindToLifecycle ends observables when
 * the view is destroyed.
 */
package com.telnerex.module_base.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.mylibrary.event.BusManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;
import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    protected RelativeLayout rootContainer;
    protected View myToolBarRL;
    protected View backLL;
    protected TextView titleTV;
    protected ImageView back_icon;
    /**
     * Emits once per onDestroyView. As a PublishSubject it keeps no past value, so only the
     * subscriptions alive at that moment are ended.
     */
    private final PublishSubject<Object> viewDestroyed = PublishSubject.create();

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    protected boolean userEventBus() {
        return false;
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected String getToolbarTitle() {
        return "";
    }

    protected int getToolBarLayoutId() {
        return R.layout.base_toolbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content goes in first so its own ids win over the toolbar's in findViewById.
        rootContainer = new RelativeLayout(inflater.getContext());
        rootContainer.setBackgroundColor(Color.WHITE);
        View content = inflater.inflate(getLayoutId(), rootContainer, false);
        // Because inflate got rootContainer as its parent, these are RelativeLayout params and can
        // still take the BELOW rule after the view is added.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        rootContainer.addView(content);
        if (hasToolbar()) {
            View bar = inflater.inflate(getToolBarLayoutId(), rootContainer, false);
            // RelativeLayout.BELOW needs an id, so a toolbar layout without one is given a
            // generated id.
            if (bar.getId() == View.NO_ID) {
                bar.setId(View.generateViewId());
            }
            lp.addRule(RelativeLayout.BELOW, bar.getId());
            rootContainer.addView(bar);
            initTitle(getToolbarTitle(), bar);
        }
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
        initView(rootContainer, savedInstanceState);
        return rootContainer;
    }

    /** Also registers fragments that build their own view in onCreateView without this class's. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (userEventBus()) {
            BusManager.getBus().register(this);
        }
    }

    /**
     * Each toolbar part is optional. A custom layout without back_ll, title_tv or back_icon leaves
     * that field null and skips its setup.
     */
    protected void initTitle(String titleName, View view) {
        myToolBarRL = view;
        backLL = view.findViewById(R.id.back_ll);
        titleTV = view.findViewById(R.id.title_tv);
        back_icon = view.findViewById(R.id.back_icon);
        if (titleTV != null) {
            titleTV.setText(titleName);
        }
        if (backLL != null) {
            backLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back control behaves like the system back key on the host activity.
                    _mActivity.onBackPressed();
                }
            });
        }
    }

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // When viewDestroyed emits, takeUntil completes the stream downstream and disposes
                // the upstream.
                return upstream.takeUntil(viewDestroyed);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Emits before unregistering and before super, so bound streams stop while the views still
        // exist.
        viewDestroyed.onNext(this);
        if (userEventBus()) {
            BusManager.getBus().unregister(this);
        }
        super.onDestroyView();
    }
}
