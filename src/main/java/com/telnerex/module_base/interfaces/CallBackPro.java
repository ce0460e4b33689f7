/*
 * Callback with failure, untyped Object success and Long progress notifications.
 */
package com.telnerex.module_base.interfaces;

/**
 * @describe ${进度回掉}
 */
public interface CallBackPro {
        void onFailed(Exception e);
        void onSuccess(Object t);
        void onProgressBar(Long currentLenght);

}
