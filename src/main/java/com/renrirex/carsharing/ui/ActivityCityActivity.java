/*
 * Lets the user pick a city, reports the choice to other screens through events, then closes. Open
 * cities come from the local city database. Their names are grouped under the first letter of
 * their pinyin, sorted, and shown in a list with a letter side bar. A group header is pinned at
 * the top, and the next group pushes it up while scrolling. A header row offers the located city,
 * or 全国 when no location is known, plus a hint button that explains why location is unavailable.
 * The integer extra "what" decides which event type each tap posts.
 */
package com.renrirex.carsharing.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrirex.carsharing.R;
import com.renrirex.isv.app.domain.ActivityCity;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.base.MyBaseActivity;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.dialog.OneButtonDialog;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.event.ActivityCenterCityEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.module_user.event.CityEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/activity/city")
public class ActivityCityActivity extends MyBaseActivity implements SectionIndexer {

    private TextView dialog;
    private SideBar sideBar;
    private SortGroupMemberAdapter adapter;
    private ListView sortListView;
    private TextView activity_city;
    private TextView activity_unknow_city;
    private TextView activity_my_gps;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Holds the rows in sorted order. List positions, section lookups and item clicks all index
     * into this same list, so it must be sorted before it is handed to the adapter.
     */
    private List<GroupMemberBean> SourceDateList;
    private PinyinComparator pinyinComparator;
    private LinearLayout backimg;
    /**
     * Decides which events a tap posts. With 0, list rows post activity-centre events; with 1,
     * they post SelectCityEvent on the BusManager bus; with 2, they post CityEvent. The header
     * rows treat any non-zero value like 2. Defaults to 0 when the extra is absent.
     */
    private int what = 0;
    private ArrayList<String> cityList;
    /**
     * Maps a city name to its coordinates, used to attach latitude and longitude when a list row
     * is picked.
     */
    private HashMap<String, AllCityBean> allCityBeanHashMap = new HashMap<>();
    private TextView title;
    private RelativeLayout  rl_choose_city;

    private LinearLayout titleLayout;
    /**
     * Holds the first visible row from the previous onScroll call; starting at -1 makes the first
     * callback always set the header text.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Pinyin must be set up with the city dictionary before initViews, because initViews loads
        // the list and filledData converts names to pinyin.
        initCity();
        initViews();
        // Reading this after initViews is enough, because the listeners only read the field when
        // tapped.
        what = getIntent().getIntExtra("what", 0);
        // With a located city, the header offers it and the hint stays hidden. Otherwise the
        // header offers 全国, and the hint is shown only when the location service is off or the
        // permission is missing.
        if (!TextUtils.isEmpty(MapUtil.getCity())) {
            activity_city.setText(MapUtil.getCity());
            activity_unknow_city.setText("当前定位");
            activity_my_gps.setVisibility(View.GONE);
        } else {
            activity_city.setText("全国");
            activity_unknow_city.setText("未获取位置");

            if(!isLocationEnabled()||!isLocationPermissionEnabled()){
                activity_my_gps.setVisibility(View.VISIBLE);
            }
        }
        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The service is checked first, so when both are off only the service dialog
                // appears; when both are fine, a tap does nothing.
                if (!isLocationEnabled()) {
                    final OneButtonDialog dialog = new OneButtonDialog(ActivityCityActivity.this,"定位服务未开启", "请在系统-设置中开启定位服务", "我知道了");
                    dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                } else if(!isLocationPermissionEnabled()){
                    final OneButtonDialog dialog = new OneButtonDialog(ActivityCityActivity.this,"GPS定位未被授权", "请在手机设置-EVCARD中开启位置授权", "我知道了");
                    dialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                        @Override
                        public void clickSure() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setSureTextColor();
                }
            }
        });
    }

    /**
     * Applies the slide-out animation to every close, including those triggered by the tap
     * listeners below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.base_push_out);
    }

    private void initCity() {
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(this)));
    }

    /**
     * 控件初始化
     */
    private void initViews() {

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) this.findViewById(R.id.title_layout_catalog);
        activity_city = (TextView) findViewById(R.id.activity_city);
        activity_unknow_city = (TextView) findViewById(R.id.activity_unknow_city);
        activity_my_gps = (TextView) findViewById(R.id.activity_my_gps);
        rl_choose_city = (RelativeLayout) findViewById(R.id.rl_choose_city);
        backimg = (LinearLayout) findViewById(R.id.activity_city_back);
        backimg.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                finish();
            }
        });
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);


        // All three header views post the text of activity_city, which is either the located city
        // or 全国, not their own text.
        activity_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (what == 0) {
                    //活动
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));
                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();
            }
        });
        activity_unknow_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (what == 0) {
                    //活动
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));
                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();
            }
        });

        rl_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (what == 0) {
                    //活动
                    EventBus.getDefault().post(new ActivityCenterCityEvent(activity_city.getText().toString().trim()));
                } else {
                    EventBus.getDefault().post(new CityEvent(activity_city.getText().toString().trim()));
                }
                finish();
            }
        });
        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is ignored, leaving the list where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // The position indexes SourceDateList directly, which matches the rows shown
                // because the adapter was built from that list.
                String city = SourceDateList.get(position).getName();
                AllCityBean allCityBean;
                ActivityCity activityCity = new ActivityCity();
                // A name missing from the map leaves the ActivityCity without coordinates; when
                // what is 1, the looked-up bean is passed on as it is.
                allCityBean = allCityBeanHashMap.get(city);
                if (allCityBean != null) {
                    activityCity.setLatitude(allCityBean.getLatitude());
                    activityCity.setLongitude(allCityBean.getLongitude());
                }
                activityCity.setCity(city);
                // For 0, two events are posted: the ActivityCity carrying coordinates, and the
                // city name for the activity centre.
                if (what == 0) {
                    EventBus.getDefault().post(activityCity);
                    EventBus.getDefault().post(new ActivityCenterCityEvent(city));
                } else if (what == 1) {

                    BusManager.getBus().post(new SelectCityEvent(allCityBean, 0, false));
                } else if(what == 2){

                    EventBus.getDefault().post(new CityEvent(city));
                }
                finish();
            }
        });
        //开放城市
        CityInfoHelper cityinfo=new CityInfoHelper(this);
        // When the query returns null or an empty list, nothing is loaded and no adapter or scroll
        // listener is set.
        ArrayList<CityBean> cityBeen=cityinfo.queryAll();
        if(cityBeen!=null&& cityBeen.size()>0){
            allCityBeanHashMap.clear();
            int i = 0;
            cityList=new ArrayList<>();
            while (i < cityBeen.size()) {
                AllCityBean allCityBean = new AllCityBean();
                allCityBean.setCity(cityBeen.get(i).getCityName());
                allCityBean.setLatitude(ComUtility.objectToDouble(cityBeen.get(i).getLatitude()));
                allCityBean.setLongitude(ComUtility.objectToDouble(cityBeen.get(i).getLongitude()));
                // The map is keyed by name, so a repeated city name keeps its last row's
                // coordinates in the map while still adding a second list entry.
                allCityBeanHashMap.put(allCityBean.getCity(), allCityBean);
                cityList.add(allCityBean.getCity());
                i++;
            }

            // filledData also fills the side bar, so sideBar must already be found above. Sorting
            // with PinyinComparator then fixes the row order that every other lookup relies on.
            SourceDateList = filledData(cityList);
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortGroupMemberAdapter(ActivityCityActivity.this, SourceDateList);
            sortListView.setAdapter(adapter);
            sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // Section values are the char codes of the sort letters. At the last row there
                    // is no next row, so nextSection is -1, and getPositionForSection(-1) returns
                    // -1 because no char equals -1.
                    int section = getSectionForPosition(firstVisibleItem);
                    int nextSection = firstVisibleItem + 1 < SourceDateList.size()
                            ? getSectionForPosition(firstVisibleItem + 1) : -1;
                    int nextSecPosition = getPositionForSection(nextSection);
                    // When the first visible row changes, the header returns to its resting spot
                    // and shows the current group's letter.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        title.setText(SourceDateList.get(getPositionForSection(section)).getSortLetters());

                    }
                    // 下一分组到达顶部时把当前分组标题向上推出
                    if (nextSecPosition == firstVisibleItem + 1) {
                        // nextSecPosition equals the next row only when that row is the first of
                        // its group; inside a group, getPositionForSection returns an earlier
                        // index.
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                // Shifts the header up by the overlap. With a header 60 px tall
                                // and the first row's bottom at 40 px, topMargin becomes -20, so
                                // the next group's first row appears to push the header out.
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(layoutParams);
                            } else {
                                // Once the first row's bottom clears the header height, the margin
                                // goes back to 0, and layout params are set only when the margin
                                // actually changes.
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    titleLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            });

        }

    }


    @Override
    public Object[] getSections() {
        // No section array is provided; the list and scroll logic here use only the two position
        // methods below.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly for the first row whose upper-cased sort letter has the given char code.
        // Section 83 ('S') returns the index of the first S city, and -1 comes back when no row
        // matches.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's sort letter, for example 66 for "B" or 35 for "#".
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }


    private List<GroupMemberBean> filledData(ArrayList<String> date) {
        List<GroupMemberBean> mSortList = new ArrayList<>();
        Map<String, String> key_map = new HashMap<>();

        for (int i = 0; i < date.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date.get(i));
            // Only the first character of the name's pinyin decides the group. Only an uppercase
            // A–Z character counts as a letter; anything else, such as a digit or a lowercase
            // letter, puts the row under #.
            String lastName = Pinyin.toPinyin(date.get(i), "").substring(0, 1);
            if (lastName.matches("[A-Z]")) {
                sortModel.setSortLetters(lastName.toUpperCase());
                // The map stores each letter once, so the side bar gets distinct letters. # is
                // never added, so the bar has no entry for those rows.
                key_map.put(lastName.toUpperCase(), lastName.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        List<Map.Entry<String, String>> mappingList1 = new ArrayList<>(key_map.entrySet());
        // Sorts the letters alphabetically so the side bar lists them from A to Z.
        Collections.sort(mappingList1, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return (mapping1.getValue()).compareTo(mapping2.getValue());
            }
        });

        String[] data = new String[mappingList1.size()];
        for (int i = 0; i < mappingList1.size(); i++) {

            String key = mappingList1.get(i).getKey();
            data[i] = key;
        }
        //加载数据
        sideBar.setBarData(data);
        return mSortList;

    }


    public boolean isLocationEnabled() {
        // From KitKat on, the location mode setting is read, and a missing setting counts as off.
        // Older versions count location as on when any provider is listed as allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    private boolean isLocationPermissionEnabled() {
        // Below Marshmallow, permissions are granted at install time, so only newer versions check
        // ACCESS_FINE_LOCATION at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
