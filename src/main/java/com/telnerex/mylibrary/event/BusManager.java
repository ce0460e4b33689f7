/*
 * Wraps the default greenrobot EventBus behind the IBus interface returned by getBus, one shared
 * instance for all callers.
 */
package com.telnerex.mylibrary.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线入口：即 EventBus.getDefault()，与直接向它 post 的代码共用一条总线，订阅方法用 org.greenrobot.eventbus.Subscribe 标注
 */
public class BusManager {

    private static final EventBus EVENT_BUS = EventBus.getDefault();

    private static final IBus BUS = new IBus() {
        @Override
        public void register(Object subscriber) {
            // EventBus throws if a subscriber registers twice, so repeat registrations are ignored
            // here.
            if (!EVENT_BUS.isRegistered(subscriber)) {
                EVENT_BUS.register(subscriber);
            }
        }

        @Override
        public void unregister(Object subscriber) {
            EVENT_BUS.unregister(subscriber);
        }

        @Override
        public void post(IEvent event) {
            EVENT_BUS.post(event);
        }

        @Override
        public void postSticky(IEvent event) {
            // postSticky also keeps the event as the latest of its class, which is delivered to
            // subscribers that register later.
            EVENT_BUS.postSticky(event);
        }

        @Override
        public void cancelEventDelivery(IEvent event) {
            EVENT_BUS.cancelEventDelivery(event);
        }
    };

    public static IBus getBus() {
        return BUS;
    }
}
