/*
 * Read-only unReadCount holder, which reads 0 both when absent and when genuinely zero.
 */
package com.telnerex.module_base.entity;

public class ReadFeedbackReply {
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }
}
