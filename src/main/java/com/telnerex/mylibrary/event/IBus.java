/*
 * Contract for an event bus, where subscribers register and receive posted or sticky events.
 */
package com.telnerex.mylibrary.event;

/**
 * Rxjava实现的接口
 */

public interface IBus {
    void register(Object subscriber);

    void unregister(Object subscriber);

    /**
     * 发送消息
     */
    void post(IEvent event);

    void postSticky(IEvent event);

    void cancelEventDelivery(IEvent event);
}
