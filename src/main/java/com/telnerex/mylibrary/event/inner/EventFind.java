/*
 * Scans one subscriber class and subscribes each qualifying method to the shared event stream,
 * then returns the EventComposite that holds them.
 */
package com.telnerex.mylibrary.event.inner;

import com.telnerex.mylibrary.event.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 查找带 @Subscribe 注解的方法并订阅事件流
 */
public class EventFind {

    public static EventComposite findAnnotatedSubscriberMethods(final Object subscriber, CompositeDisposable compositeDisposable) {
        List<Method> methods = new ArrayList<>();
        // getDeclaredMethods covers only the subscriber's own class, not its superclasses. A
        // method must carry this library's Subscribe annotation and take exactly one parameter,
        // which EventComposite relies on when it reads parameter type 0.
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
                // ofType passes only events that are instances of the parameter type, and they are
                // delivered on the main thread. Each method gets its own subscription in the
                // composite.
                compositeDisposable.add(EventBase.SUBJECT.ofType(method.getParameterTypes()[0])
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object event) {
                                EventComposite.invoke(method, subscriber, event);
                            }
                        }));
            }
        }
        return new EventComposite(subscriber, methods, compositeDisposable);
    }
}
