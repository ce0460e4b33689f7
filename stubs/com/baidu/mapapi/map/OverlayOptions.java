// Stand-in for the Baidu Map SDK: what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    boolean visible = true;

    Overlay newOverlay() {
        Overlay o = new Overlay();
        o.visible = visible;
        return o;
    }
}
