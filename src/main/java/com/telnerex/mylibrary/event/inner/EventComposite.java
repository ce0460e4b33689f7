/*
 * Holds one subscriber's @Subscribe methods and the disposables of their stream subscriptions;
 * EventFind builds it. subscriberSticky replays stored sticky events to matching methods on the
 * main thread. invoke is the shared reflective call used for both live and sticky delivery.
 */
package com.telnerex.mylibrary.event.inner;

import com.telnerex.mylibrary.event.IEvent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 一个订阅者的订阅方法和它的订阅集合
 */
public class EventComposite {
    private final Object subscriber;
    private final List<Method> methods;
    private final CompositeDisposable compositeDisposable;

    EventComposite(Object subscriber, List<Method> methods, CompositeDisposable compositeDisposable) {
        this.subscriber = subscriber;
        this.methods = methods;
        this.compositeDisposable = compositeDisposable;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Each pair of stored event and method whose parameter type accepts the event is scheduled
     * separately. These scheduled runs are not added to the composite, so disposing it does not
     * stop them.
     */
    public void subscriberSticky(Map<Class<?>, IEvent> stickyEventMap) {
        for (final IEvent event : stickyEventMap.values()) {
            for (final Method method : methods) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, subscriber, event);
                        }
                    });
                }
            }
        }
    }

    /**
     * Any exception, including one thrown inside the subscriber method, comes back wrapped in a
     * RuntimeException.
     */
    static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
