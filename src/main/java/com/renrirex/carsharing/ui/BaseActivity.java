/*
 * Turns a nested XML resource into three lookups for cascading pickers: province names in document
 * order, a map from each province to its city names, and a map from each city to its district
 * names. Until initProvinceDatas runs, all three are empty.
 */
package com.renrirex.carsharing.ui;

import android.content.res.XmlResourceParser;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.base.MyBaseActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of the screens that pick an area: initProvinceDatas reads res/xml/province_data (province/city/district, each with a name). */
public abstract class BaseActivity extends MyBaseActivity {

    protected String[] mProvinceDatas = new String[0];
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();

    protected void initProvinceDatas() {
        List<String> provinces = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        List<String> districts = new ArrayList<>();
        // These hold the name of the province or city being read, so its end tag knows which key
        // to store under.
        String province = null;
        String city = null;
        XmlResourceParser parser = getResources().getXml(R.xml.province_data);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if ("province".equals(tag)) {
                        province = name;
                        provinces.add(name);
                        // One list is reused and cleared at each new province or city; toArray at
                        // the end tag copies it, so entries already stored are not disturbed.
                        cities.clear();
                    } else if ("city".equals(tag)) {
                        city = name;
                        cities.add(name);
                        districts.clear();
                    } else if ("district".equals(tag)) {
                        districts.add(name);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("city".equals(tag)) {
                        // Keys are names, so a later city or province with the same name replaces
                        // the earlier entry.
                        mDistrictDatasMap.put(city, districts.toArray(new String[0]));
                    } else if ("province".equals(tag)) {
                        mCitisDatasMap.put(province, cities.toArray(new String[0]));
                    }
                }
            }
        } catch (Exception e) {
            // A parse error stops reading; what was collected so far is kept, and mProvinceDatas
            // is still set below.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        mProvinceDatas = provinces.toArray(new String[0]);
    }
}
