/*
 * MVP fragment base whose subclasses add their child fragments in addFragments, with the saved
 * state, before BaseMvpFragment builds the view and creates the presenter.
 */
package com.telnerex.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMainFragment<V, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {

    public abstract void addFragments(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab fragments must exist before initView shows the first one.
        addFragments(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
