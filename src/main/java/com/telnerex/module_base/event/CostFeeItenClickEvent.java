/*
 * Carries which fee item was clicked as an int code; the codes are listed beside the field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//费用点击跳转
public class CostFeeItenClickEvent implements IEvent {
    public int type;//0违章，1车损费用，2租金，3电子凭证费,4逾期罚金, 5电子凭证预授权

    public CostFeeItenClickEvent(int type) {
        this.type = type;
    }
}
