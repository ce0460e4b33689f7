package com.telnerex.mylibrary.event;

/**
 * 消息事件类。
 */

public interface IEvent {
}
