/*
 * Adds a userScreenShot switch that returns true unless a subclass overrides it.
 */
package com.telnerex.module_base.base;

public abstract class BaseMvpActivity1<V, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> {

    protected boolean userScreenShot() {
        return true;
    }
}
