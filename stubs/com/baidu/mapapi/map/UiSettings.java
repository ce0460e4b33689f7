// Stand-in for the Baidu Map SDK: gesture switches (the stand-in map takes no gestures).
package com.baidu.mapapi.map;

public final class UiSettings {
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
