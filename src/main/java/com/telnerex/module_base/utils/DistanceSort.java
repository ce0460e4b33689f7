/*
 * Orders ShopInfo by getDistance ascending; Integer.compare avoids the overflow that subtracting
 * two ints can give.
 */
package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.ShopInfo;

import java.util.Comparator;

/**
 * Nearest shop first.
 */
public class DistanceSort implements Comparator<ShopInfo> {

    @Override
    public int compare(ShopInfo o1, ShopInfo o2) {
        return Integer.compare(o1.getDistance(), o2.getDistance());
    }
}
