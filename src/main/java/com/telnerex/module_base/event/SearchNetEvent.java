/*
 * Carries an int type and an int position for a network search.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

/*搜索上／下网点
 * */
public class SearchNetEvent implements IEvent {
    public int position;
    public int type;

    /**
     * type is taken first, though position is declared first; both are int.
     */
    public SearchNetEvent(int type, int position) {
        this.position = position;
        this.type = type;
    }

}
