package com.telnerex.module_base.map;

/** The vehicle home map: MyMapFragment.newInstance(latitude, longitude) is BaiduMapFragment's. */
public class MyMapFragment extends BaiduMapFragment {
}
