/*
 * Carries an int chooseMode, which stays 0 when the empty constructor is used.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * 刷新完结界面
 */
public class RefreshOrderDetailEvent implements IEvent{



    public int chooseMode;
    public RefreshOrderDetailEvent(){

    }

    public RefreshOrderDetailEvent(int chooseMode){
        this.chooseMode = chooseMode;
    }

}
