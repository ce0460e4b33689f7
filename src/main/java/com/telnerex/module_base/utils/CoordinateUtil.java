/*
 * Converts a GPS coordinate into Amap's coordinate system with the Amap SDK converter, returning
 * null when the conversion throws.
 */
package com.telnerex.module_base.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class CoordinateUtil {

    public static LatLng fromGpsToAmap(double latitude, double longitude, Context context){
        CoordinateConverter converter  = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        LatLng resultLatLng = null;
        try {
            // 待转换坐标点 LatLng类型
            converter.coord(new LatLng(latitude, longitude));
            // Any exception from coord or convert is printed and leaves the result null.
            resultLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultLatLng;
    }

}
