/*
 * Event bus built on EventBase's shared SUBJECT and STICKY_EVENT_MAP. register has EventFind
 * collect the subscriber's annotated methods into a fresh CompositeDisposable. It stores that
 * result per subscriber and passes any stored sticky events to it. unregister disposes those
 * subscriptions and drops the entry. post pushes to SUBJECT, and postSticky also records the event
 * by class first.
 */
package com.telnerex.mylibrary.event;

import com.telnerex.mylibrary.event.inner.EventBase;
import com.telnerex.mylibrary.event.inner.EventComposite;
import com.telnerex.mylibrary.event.inner.EventFind;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 事件总线
 */

public class RxBusImpl extends EventBase implements IBus {

    /**
     * This map is keyed by the subscriber object through its equals and hashCode, so it holds one
     * EventComposite per subscriber.
     */
    private ConcurrentMap<Object, EventComposite> eventCompositeConcurrentMap = new ConcurrentHashMap<>();

    @Override
    public void register(Object subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        EventComposite eventComposite = EventFind.findAnnotatedSubscriberMethods(subscriber, compositeDisposable);
        // When the same subscriber registers twice, put replaces its entry. Disposing the previous
        // composite then ends the subscriptions it held.
        EventComposite previous = eventCompositeConcurrentMap.put(subscriber, eventComposite);
        if (previous != null) {
            previous.getCompositeDisposable().dispose();
        }

        // 如果有粘性的事件过来
        if (!STICKY_EVENT_MAP.isEmpty()) {
            // 给此类发消息
            eventComposite.subscriberSticky(STICKY_EVENT_MAP);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        // An unknown subscriber makes this a no-op. A known one has its subscriptions disposed
        // before the map entry is removed.
        EventComposite eventComposite = eventCompositeConcurrentMap.get(subscriber);
        if (eventComposite != null) {
            eventComposite.getCompositeDisposable().dispose();
        }
        eventCompositeConcurrentMap.remove(subscriber);
    }

    /**
     * 不能停止的 发消息
     */
    @Override
    public void post(IEvent event) {
        // The event is not stored, so subscribers that register later never see it.
        SUBJECT.onNext(event);
    }

    @Override
    public void postSticky(IEvent event) {
        // The event is keyed by its runtime class, so a newer sticky event of the same class
        // overwrites the older one. A null event throws here before anything is posted.
        STICKY_EVENT_MAP.put(event.getClass(), event);
        post(event);
    }

    @Override
    public void cancelEventDelivery(IEvent event) {

    }
}
