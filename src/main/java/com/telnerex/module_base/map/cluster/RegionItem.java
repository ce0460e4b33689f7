package com.telnerex.module_base.map.cluster;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.map.clusterutil.ItemBean;

/** ClusterOverlay map point: position, marker type and a bundle with its shop, vehicle or city. */
public class RegionItem extends ItemBean<Object> implements ClusterItem {
    private int type;
    private Bundle bundle;

    public RegionItem(LatLng latLng, String title) {
        super(null, latLng, 0, null);
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
