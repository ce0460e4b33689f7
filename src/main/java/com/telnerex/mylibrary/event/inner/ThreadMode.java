/*
 * MAIN_THREAD is the only constant, the thread that EventFind and EventComposite deliver on.
 */
package com.telnerex.mylibrary.event.inner;

/**
 * 订阅方法执行的线程
 */
public enum ThreadMode {
    MAIN_THREAD
}
