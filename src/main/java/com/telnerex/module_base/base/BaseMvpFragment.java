/*
 * Fragment base that creates and attaches the presenter inside initView(view, state), before
 * calling the subclass's one-argument initView. It detaches the presenter when the view is
 * destroyed.
 */
package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P presenter;

    public abstract P initPresenter();

    public abstract void initView(View view);

    @Override
    @SuppressWarnings("unchecked")
    public void initView(View view, Bundle savedInstanceState) {
        presenter = initPresenter();
        if (presenter != null) {
            // The fragment must implement V, because the cast is unchecked.
            presenter.attach((V) this);
        }
        initView(view);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }
}
