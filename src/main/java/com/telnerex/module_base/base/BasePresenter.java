/*
 * Holds its view from attach until detach, and the view is null before and after that.
 */
package com.telnerex.module_base.base;

public abstract class BasePresenter<V> {

    protected V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
