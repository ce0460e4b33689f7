/*
 * Carries one int operation code for a face recognition step, set in the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

// 人脸识别事件
public class FaceCheckEvent implements IEvent {
    // 操作
    public int operation;

    public FaceCheckEvent(int operation) {
        this.operation = operation;
    }
}
