/*
 * Holds shared location state in static fields (current position, province, city, district,
 * address and several chosen cities) and provides coordinate helpers for the Baidu map SDK.
 * Coordinates often travel as integers in micro-degrees: getIntLocation and getDoubleLocation
 * convert between the scales, and the gpsTobaidu overloads either rescale or run the SDK's GPS
 * conversion. getNearbyShopInfoList combines these to set shop distances and keep shops within 5
 * km.
 */
package com.telnerex.module_base.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.entity.ShopInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MapUtil {

    public static String address = "";

    public static String city = "";

    public static String getCity() {
        return city;
    }

    // 初始定位数据
    public static LatLng currentLocation;

    /**
     * 设置城市
     */
    public static void setCity(String cityValue) {
        city = cityValue;
    }

    public static String getAddress() {
        return address;
    }

    /**
     * 设置具体地址
     */
    public static void setAddress(String addressValue) {
        address = addressValue;
    }

    // 成都坐标
    public static LatLng chengdu;

    public static String province = "";

    public static String getProvince() {
        return province;
    }

    /**
     * 设置省份
     */
    public static void setProvince(String provinceValue) {
        province = provinceValue;
    }

    /**
     * 当前设备所在地区
     */
    public static String district = "";

    /**
     * 获取当前设备所在地区
     *
     * @return
     */
    public static String getDistrict() {
        return district;
    }

    /**
     * 设置当前设备所在地区
     */
    public static void setDistrict(String districtValue) {
        district = districtValue;
    }

    /**
     * Holds the Shanghai text until setCityCenter replaces it.
     */
    public static String cityCenter = "上海";

    public static String getCityCenter() {
        return cityCenter;
    }

    public static void setCityCenter(String cityValue) {
        cityCenter = cityValue;
    }

    public static String filterCity;

    /**
     * 界面筛选城市，
     *
     * @return
     */
    public static String getFilterCity() {
        return filterCity;
    }

    public static void setFilterCity(String city) {
        filterCity = city;
    }

    public static String selectCity;

    /**
     * 订单中选择城市，
     *
     * @return
     */
    public static String getSelectCity() {
        return selectCity;
    }

    public static void setSelectCity(String city) {
        selectCity = city;
    }

    /**
     * 计算两点之间的距离.
     *
     * @param from
     * @param to
     * @return
     */
    public static int getDistanceFromAToB(LatLng from, LatLng to) {
        // DistanceUtil returns a double distance in metres, and the cast truncates it toward zero.
        return (int) DistanceUtil.getDistance(from, to);
    }

    /**
     * 坐标 int 类型转为 double 类型
     *
     * @return
     */
    public static double getDoubleLocation(int location) {
        return location / 1E6;
    }

    /**
     * 坐标 double 类型转为 int 类型
     *
     * @param location
     * @return
     */
    public static int getIntLocation(double location) {
        // Truncates toward zero, e.g. 104.0657891 becomes 104065789, which getDoubleLocation turns
        // back into 104.065789.
        return (int) (location * 1E6);
    }

    public static LatLng gpsTobaidu(int latitude, int longitude) {

        // Only rescales micro-degrees back to degrees; unlike the LatLng overload, it applies no
        // GPS-to-Baidu conversion.
        return new LatLng(latitude / 1E6, longitude / 1E6);
    }

    public static LatLng gpsTobaidu2(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static LatLng gpsTobaidu(LatLng sourceLatLng) {

        // Runs the Baidu SDK converter with GPS as the source type.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * 批量转化行程。
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static LatLng[] gpsTobaidu(List list) {
        // Null or empty input returns null rather than an empty array. Each element must be a
        // LinkedHashMap whose latitude and longitude values print as integer micro-degrees; a
        // missing key or non-integer text throws.
        if (list == null)
            return null;
        if (list.size() <= 0)
            return null;
        LatLng[] mArrayLatLng = new LatLng[list.size()];
        LinkedHashMap item = null;
        int latitude;
        int longitude;
        for (int i = 0; i < list.size(); i++) {
            item = (LinkedHashMap) list.get(i);
            latitude = Integer.parseInt(item.get("latitude").toString());
            longitude = Integer.parseInt(item.get("longitude").toString());

            // Each point goes from micro-degrees to degrees and then through the SDK's GPS
            // conversion.
            mArrayLatLng[i] = gpsTobaidu(new LatLng(getDoubleLocation(latitude), getDoubleLocation(longitude)));
        }

        return mArrayLatLng;
    }

    /**
     * 批量网点专程
     *
     * @param mArrayShopInfo
     * @return
     */
    public static ArrayList<ShopInfo> gpsTobaidu(ArrayList<ShopInfo> mArrayShopInfo) {
        // Null or empty lists return null. Otherwise each shop gets its converted point, and the
        // same list is returned, changed in place.
        if (mArrayShopInfo == null) {
            return null;
        }
        if (mArrayShopInfo.size() <= 0) {
            return null;
        }

        int i = 0;

        int latitude;
        int longitude;
        for (ShopInfo get : mArrayShopInfo) {

            // Cutting to micro-degrees and back truncates each coordinate to six decimals before
            // conversion.
            latitude = (int) (get.getLatitude() * 1E6);
            longitude = (int) (get.getLongitude() * 1E6);

            get.setmLatLng(gpsTobaidu(new LatLng(getDoubleLocation(latitude), getDoubleLocation(longitude))));
            mArrayShopInfo.set(i, get);
            i++;
        }

        return mArrayShopInfo;
    }

    public static LatLng getCurrentLocation() {
        if (currentLocation == null) {
            // Falls back to (0, 0) on first read, so this getter never returns null.
            currentLocation = new LatLng(0, 0);
        }

        return currentLocation;
    }

    public static void setCurrentLocation(LatLng latlng) {
        currentLocation = latlng;
    }

    public static LatLng getChengdu() {

        return chengdu;
    }

    public static void setChengdu(LatLng latlng) {
        chengdu = latlng;
    }

    /**
     * 从列表中过滤距离5公里的网点.
     *
     * @param startLatLng 当前的坐标.
     * @param dataList    网点列表.
     * @return
     */
    public static List<ShopInfo> getNearbyShopInfoList(LatLng startLatLng, List<ShopInfo> dataList) {
        // dataList must be non-null. Every shop has its distance set whether kept or not, and a
        // new list is returned.
        List<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();
        int distance;
        for (int i = 0; i < dataList.size(); i++) {
            ShopInfo shopInfo = dataList.get(i);
            // Shop coordinates are only truncated to six decimals, not GPS-converted, before being
            // measured against startLatLng.
            LatLng shopLatLng = gpsTobaidu(getIntLocation(shopInfo.getLatitude()), getIntLocation(shopInfo.getLongitude()));
            if (startLatLng == null) {
                // Without a start point the distance is -1, which passes the 5 km test, so every
                // shop is kept.
                distance = -1;
            } else {
                distance = getDistanceFromAToB(startLatLng, shopLatLng);
            }
            shopInfo.setDistance(distance);
            // The threshold is 5000 metres, inclusive.
            if (distance <= 5 * 1000) {
                shopInfoList.add(shopInfo);
            }
        }
        // Lists of zero or one shop are returned as they are; larger ones are ordered by
        // DistanceSort.
        if (shopInfoList.size() > 1) {
            Collections.sort(shopInfoList, new DistanceSort());
        }
        return shopInfoList;
    }

}
