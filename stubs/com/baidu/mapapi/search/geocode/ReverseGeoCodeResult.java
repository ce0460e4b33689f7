// Stand-in for the Baidu Map SDK: result of a position -> address lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public String getAddress() {
        return null;
    }
}
