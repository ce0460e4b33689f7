/*
 * Lets the user pick an installed navigation app, Baidu Map or Amap, from a dialog and launches it
 * with a driving route. getMaps first stores the application context, because isHaveMap reads it
 * to query installed packages. It then fills the shared mapList with display labels, always Baidu
 * before Amap. The click listener reads mapList again at click time and chooses the app from the
 * list size and the clicked index. The destination is either the encoded address text or the
 * passed coordinates, depending on type and fromActivity.
 */
package com.telnerex.module_base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CheckMapTool {
    /**
     * Application context kept from the last getMaps call; isHaveMap depends on it being set
     * before it runs.
     */
    private static Context mContext;
    /**
     * Labels of installed map apps. The list is rebuilt on each getMaps call and read by the
     * dialog's click listener, so a later call changes what clicks in an already open dialog
     * resolve to.
     */
    private static ArrayList<String> mapList = new ArrayList<>();

    public static void getMaps(final Context context, final String type, final String navigateAddress, double latitude, double longitude, final double lat, final double lon, final double latGcj, final double lonGcj, final String fromActivity) {
        // Must come before the isHaveMap calls below, which query packages through mContext.
        // Storing the application context keeps the static field from holding the caller's
        // Activity.
        mContext = context.getApplicationContext();
        AlertDialog dlg = null;
        // Cleared first so labels from an earlier call are not duplicated.
        mapList.clear();
        if (isHaveMap("com.baidu.BaiduMap")) {
            mapList.add("百度地图");
        }
        if (isHaveMap("com.autonavi.minimap")) {
            mapList.add("高德地图");
        }
        // With neither app installed, a short toast is shown and no dialog opens.
        if (mapList.size() == 0) {
            Toast.makeText(context, "未安装地图", Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies the labels into an array for setItems, so dialog index i matches mapList index i.
        String[] mapNames = new String[mapList.size()];
        int i = 0;
        while (i < mapList.size()) {
            mapNames[i] = mapList.get(i);
            i += 1;
        }
        // Failures while building or showing the dialog are caught here and only printed, never
        // thrown to the caller.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("选择地图").setItems(mapNames, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Reports the dialog click to the Sensors Data analytics helper before
                    // handling it.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    String uri;
                    LatLng latLng;
                    Intent intent;
                    // Only sizes 1 and 2 can occur, since at most two labels are ever added. With
                    // one app the clicked index is always 0, so the stored label decides which app
                    // opens.
                    switch (mapList.size()) {
                        case 1:
                            if (mapList.get(0)
                                    .equals("百度地图")) {
                                // type and fromActivity are dereferenced with equals, so both must
                                // be non-null.
                                if (type.equals("0")) {
                                    // The Baidu point comes from lat and lon scaled to integer
                                    // micro-degrees and back. This truncates them to six decimals,
                                    // e.g. 30.1234567 becomes 30123456 and then 30.123456; no
                                    // datum conversion happens.
                                    latLng = MapUtil.gpsTobaidu(MapUtil.getIntLocation(lat), MapUtil.getIntLocation(lon));
                                    try {
                                        // From the web view screen the route targets the
                                        // URL-encoded address text instead of coordinates.
                                        if (fromActivity.equals("webviewactivity")) {
                                            intent = new Intent();
                                            intent.setData(Uri.parse("baidumap://map/direction?destination=" + Uri.encode(navigateAddress) + "&mode=driving"));
                                            context.startActivity(intent);
                                            return;
                                        }
                                        // Builds an intent: URI naming the Baidu package and bdapp
                                        // scheme. The destination is given as bd09ll
                                        // latitude,longitude with a fixed display name.
                                        uri = "intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                                        // Intent.getIntent parses the intent: URI and throws
                                        // URISyntaxException on a malformed one; that is printed
                                        // and the click does nothing.
                                        intent = Intent.getIntent(uri);
                                        context.startActivity(intent);
                                        return;
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                // For any type other than "0" the Baidu route is built from lat
                                // and lon in the same way.
                                latLng = MapUtil.gpsTobaidu(MapUtil.getIntLocation(lat), MapUtil.getIntLocation(lon));
                                try {
                                    if (fromActivity.equals("webviewactivity")) {
                                        intent = new Intent();
                                        intent.setData(Uri.parse("baidumap://map/direction?destination=" + Uri.encode(navigateAddress) + "&mode=driving"));
                                        context.startActivity(intent);
                                        return;
                                    }
                                    uri = "intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                                    intent = Intent.getIntent(uri);
                                    context.startActivity(intent);
                                    return;
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                if (mapList.get(0)
                                        .equals("高德地图")) {
                                    // With type "0", Amap searches by the encoded address as a
                                    // keyword. setPackage restricts the intent to the Amap app.
                                    if (type.equals("0")) {
                                        Intent amapIntent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://keywordNavi?sourceApplication=com.renrirex.carsharing&keyword=" + Uri.encode(navigateAddress) + "&style=2"));
                                        amapIntent.setPackage("com.autonavi.minimap");
                                        context.startActivity(amapIntent);
                                        return;
                                    }
                                    CoordinateUtil.fromGpsToAmap(latGcj, lonGcj, context);
                                    // For other types Amap navigates to latGcj and lonGcj as
                                    // passed, with fixed dev and style parameters in the URI.
                                    Intent amapIntent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=com.renrirex.carsharing&lat=" + latGcj + "&lon=" + lonGcj + "&dev=0&style=2"));
                                    amapIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(amapIntent);
                                    return;
                                }
                                // A single label matching neither known app launches nothing.
                                return;
                            }
                        case 2:
                            // With two apps the index follows insertion order: 0 is Baidu and 1 is
                            // Amap.
                            if (which == 0) {
                                if (type.equals("0")) {
                                    latLng = MapUtil.gpsTobaidu(MapUtil.getIntLocation(lat), MapUtil.getIntLocation(lon));
                                    try {
                                        if (fromActivity.equals("webviewactivity")) {
                                            intent = new Intent();
                                            intent.setData(Uri.parse("baidumap://map/direction?destination=" + Uri.encode(navigateAddress) + "&mode=driving"));
                                            context.startActivity(intent);
                                            return;
                                        }
                                        uri = "intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                                        intent = Intent.getIntent(uri);
                                        context.startActivity(intent);
                                        return;
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                latLng = MapUtil.gpsTobaidu(MapUtil.getIntLocation(lat), MapUtil.getIntLocation(lon));
                                try {
                                    if (fromActivity.equals("webviewactivity")) {
                                        intent = new Intent();
                                        intent.setData(Uri.parse("baidumap://map/direction?destination=" + Uri.encode(navigateAddress) + "&mode=driving"));
                                        context.startActivity(intent);
                                        return;
                                    }
                                    uri = "intent://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:目的地&mode=driving&coord_type=bd09ll&src=baidumapsdk.demo#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                                    intent = Intent.getIntent(uri);
                                    context.startActivity(intent);
                                    return;
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                if (which == 1) {
                                    if (type.equals("0")) {
                                        Intent amapIntent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://keywordNavi?sourceApplication=com.renrirex.carsharing&keyword=" + Uri.encode(navigateAddress) + "&style=2"));
                                        amapIntent.setPackage("com.autonavi.minimap");
                                        context.startActivity(amapIntent);
                                        return;
                                    }
                                    CoordinateUtil.fromGpsToAmap(latGcj, lonGcj, context);
                                    Intent amapIntent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=com.renrirex.carsharing&lat=" + latGcj + "&lon=" + lonGcj + "&dev=0&style=2"));
                                    amapIntent.setPackage("com.autonavi.minimap");
                                    context.startActivity(amapIntent);
                                    return;
                                }
                                return;
                            }
                    }
                }
            });
            // create and show run inside the try, so an exception from showing, e.g. on a context
            // that cannot host a window, is printed rather than propagated.
            dlg = builder.create();
            dlg.show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether packageName appears among the packages listed by mContext's PackageManager,
     * so getMaps must have set mContext first. A null package list counts as not installed.
     */
    private static boolean isHaveMap(String packageName) {
        List installedPackages = mContext.getPackageManager()
                .getInstalledPackages(0);
        Object packageNames = new ArrayList();
        if (installedPackages != null) {
            int j = 0;
            while (j < installedPackages.size()) {
                ((List) packageNames).add(((PackageInfo) installedPackages.get(j)).packageName);
                j += 1;
            }
        }
        packageNames = ((List) packageNames).contains(packageName);
        return (boolean) packageNames;
    }
}
