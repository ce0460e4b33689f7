/*
 * Static state shared by every subclass: one serialized PublishSubject that all events pass
 * through, and a concurrent map holding one sticky event per class.
 */
package com.telnerex.mylibrary.event.inner;

import com.telnerex.mylibrary.event.IEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxBusImpl 共享的事件流和粘性事件表
 */
public abstract class EventBase {
    protected static final Map<Class<?>, IEvent> STICKY_EVENT_MAP = new ConcurrentHashMap<>();
    protected static final Subject<IEvent> SUBJECT = PublishSubject.<IEvent>create().toSerialized();
}
