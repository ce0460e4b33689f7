/*
 * Shows a full-screen popup for choosing a city. The user can reuse the currently located city or
 * pick one from a list loaded from the local city table. That list is sorted by pinyin initial and
 * indexed by a letter sidebar. Construction inflates the layout and loads the city pinyin
 * dictionary. initViews then builds a name-to-AllCityBean map and the sorted GroupMemberBean list,
 * which the click, sidebar and scroll handlers all share. A city change is stored in MapUtil and
 * clears a nonzero car filter through ScreenHelper. Each handler posts its events on BusManager's
 * bus or EventBus and then dismisses the window.
 */
package com.telnerex.module_base.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telnerex.module_base.R;
import com.telnerex.module_base.adapter.SortGroupMemberAdapter;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.ActivityCityInfo;
import com.telnerex.module_base.entity.AllCityBean;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.GroupMemberBean;
import com.telnerex.module_base.event.BaseLoadingEvent;
import com.telnerex.module_base.event.ChangeScreenEvent;
import com.telnerex.module_base.event.CityEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.SelectCityEvent;
import com.telnerex.module_base.event.StartLocationEvent;
import com.telnerex.module_base.utils.CharacterParser;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.PinyinComparator;
import com.telnerex.module_base.utils.SideBar;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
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

public class CityPopWindow extends PopupWindow{

    private Context context;
    /**
     * Mode chosen by the caller that only affects list taps. 0 posts an ActivityCityInfo on
     * EventBus, 1 posts a SelectCityEvent on BusManager's bus, and 2 posts a CityEvent on
     * EventBus. Any other value posts none of these three, though the later change and refresh
     * events still go out.
     */
    private int what=0;
    /**
     * 显示字母
     */
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private TextView activity_city;
    private TextView activity_unknow_city;
    private TextView activity_my_gps;
    private RelativeLayout rl_choose_citypop;
    private LinearLayout backimg;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Sorted rows backing the list adapter. This stays null when the city table is empty, and the
     * list tap, scroll and section helpers all read it assuming initViews filled it.
     */
    private List<GroupMemberBean> SourceDateList;

    /**
     * Keyed by exact city name, and filled once from the city table. The header handlers look it
     * up with the trimmed location label, and the list handler with the row name. If two rows
     * share a name, the later row wins.
     */
    private HashMap<String,AllCityBean> allCityBeanHashMap = new HashMap<>();//城市数据
    private ArrayList<String> cityList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private LinearLayout titleLayout;
    private TextView title;
    /**
     * Starts at -1 so the first onScroll call always differs from it and sets the header text.
     */
    private int lastFirstVisibleItem = -1;
    private List<GroupMemberBean> filterDateList = new ArrayList<GroupMemberBean>();
    private ListView sortListView;
    private SideBar sideBar;
    private GeoCoder mCoder = null;
    private PoiSearch mPoiSearch = null;
    /**
     * Created lazily on the first city change, so the database helper is only obtained when a
     * filter may need resetting.
     */
    private ScreenHelper screenHelper;

    public CityPopWindow(Context context, int what) {
        super(context);
        this.context = context;
        this.what = what;
        // Builds the whole window at construction, so the instance is ready to show as soon as the
        // constructor returns.
        onCreat();
    }

    /**
     * Order matters here. initCity must run before initViews, because filledData converts the city
     * names with Pinyin and needs the city dictionary loaded first. The location label is set only
     * after initViews, since activity_city is found there.
     */
    private void onCreat(){
        setOutsideTouchable(true);

        View view = View.inflate(context, R.layout.popwindow_city, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setFocusable(true);
        // Lets the popup extend past the screen bounds instead of being clipped to them.
        setClippingEnabled(false);
        setAnimationStyle(R.style.AnimBottomIn);
        // Gives the window a transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initCity();
        initViews(view);

        mCoder = GeoCoder.newInstance();
        // With no located city, activity_city is left blank and the secondary label shows the
        // no-location text instead of the current-location text.
        if (!TextUtils.isEmpty(MapUtil.getCity())) {
            activity_city.setText(MapUtil.getCity());
            activity_unknow_city.setText("当前位置");
        }else{
            activity_city.setText("");
            activity_unknow_city.setText("未获取位置");
        }
        // Closes the window first and then asks listeners to start locating. No city is selected
        // or stored by this tap.
        activity_my_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
                BusManager.getBus().post(new StartLocationEvent());
            }
        });
    }

    /**
     * Registers the city lexicon with Pinyin, so characters in place names are converted with
     * their place-name readings before sorting.
     */
    private void initCity() {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)));
    }

    private void initViews(View view) {
        mPoiSearch = PoiSearch.newInstance();
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        title = (TextView) view.findViewById(R.id.title_layout_catalog);

        activity_city = (TextView) view.findViewById(R.id.activity_city);
        activity_unknow_city = (TextView) view.findViewById(R.id.activity_unknow_city);
        activity_my_gps = (TextView) view.findViewById(R.id.activity_my_gps);
        rl_choose_citypop = (RelativeLayout) view.findViewById(R.id.rl_choose_citypop);
        backimg = (LinearLayout) view.findViewById(R.id.activity_city_back);
        // Back only posts a refresh and closes; the selected city is left unchanged.
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                BusManager.getBus().post(new RefreshMainFragmentEvent());
                dismiss();
            }
        });
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        // The sidebar shows the letter being touched in this overlay TextView.
        sideBar.setTextView(dialog);
        activity_city.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try{
                    // The trimmed label must equal a key in allCityBeanHashMap. If the lookup or
                    // any call below throws, the catch block skips dismiss and the window stays
                    // open.
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    // Only a change from the current selection stores the city in MapUtil and in
                    // preferences under "select_city", resets a set car filter and posts
                    // ChangeScreenEvent. The loading, selection and refresh events below are
                    // posted either way.
                    if(!cityBean.getCity().equals(MapUtil.getSelectCity())){
                        MapUtil.setSelectCity(cityBean.getCity());
                        BLUtils.setStringValue(context,"select_city", cityBean.getCity());
                        if (screenHelper==null)
                            screenHelper = ScreenHelper.getInstance(context);
                        // updataCarFilter is called only when the stored car filter is nonzero.
                        if (screenHelper.select().getCarFilter()!=0){
                            screenHelper.updataCarFilter();
                        }
                        BusManager.getBus().post(new ChangeScreenEvent());
                    }
                        BusManager.getBus().post(new BaseLoadingEvent("",3,1));
                        BusManager.getBus().post(new SelectCityEvent(cityBean, 0,false));
                        BusManager.getBus().post(new RefreshMainFragmentEvent());
                    dismiss();
                }catch (Exception localException){
                    localException.printStackTrace();
                }
            }
        });

        // Same flow as the activity_city tap, except this one does not write "select_city" to
        // preferences.
        rl_choose_citypop.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                try{
                    AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    if(!cityBean.getCity().equals(MapUtil.getSelectCity())) {
                        MapUtil.setSelectCity(cityBean.getCity());
                        if (screenHelper==null)
                            screenHelper = ScreenHelper.getInstance(context);
                        if (screenHelper.select().getCarFilter()!=0){
                            screenHelper.updataCarFilter();
                        }
                        BusManager.getBus().post(new ChangeScreenEvent());
                    }
                        BusManager.getBus().post(new BaseLoadingEvent("",3,1));
                        BusManager.getBus().post(new SelectCityEvent(cityBean, 0,false));

                        BusManager.getBus().post(new RefreshMainFragmentEvent());

                    dismiss();
                }catch (Exception localException){
                    localException.printStackTrace();
                }
            }
        });

        // Posts the located city without changing MapUtil or the car filter. There is no try block
        // here, and cityBean is null when the label matches no key.
        activity_unknow_city.setOnClickListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                AllCityBean cityBean = allCityBeanHashMap.get(activity_city.getText().toString().trim());
                    BusManager.getBus().post(new SelectCityEvent(cityBean, 0, false));
                    BusManager.getBus().post(new RefreshMainFragmentEvent());
                dismiss();
            }
        });

        // The touched letter is passed as its char code. For example, touching "C" passes 67, and
        // the adapter returns the first row in section C. A result of -1 leaves the list where it
        // is. The adapter is null until city data has loaded, so touches before then do nothing.
        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        try{
                            if(adapter != null){
                                // 该字母首次出现的位置
                                int position = adapter.getPositionForSection(s.charAt(0));
                                if (position != -1) {
                                    sortListView.setSelection(position);
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                });

        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                try{
                    // The adapter is built on this same sorted list, so the tapped index i maps
                    // straight to its entry.
                    String name = SourceDateList.get(i).getName();
                    ActivityCityInfo activityCityInfo = new ActivityCityInfo();
                    AllCityBean cityBean = allCityBeanHashMap.get(name);
                    // A name missing from the map leaves activityCityInfo's coordinates unset. The
                    // name itself is still set on it.
                    if(cityBean != null){
                        activityCityInfo.setLatitude(cityBean.getLatitude());
                        activityCityInfo.setLongitude(cityBean.getLongitude());
                    }
                    activityCityInfo.setCity(name);
                    ToastNoicon.getToastView(context, "已切换至"+name);
                    if(what == 0){
                        EventBus.getDefault().post(activityCityInfo);
                    }else if(what == 1) {
                        BusManager.getBus().post(new SelectCityEvent(cityBean, 0,false));
                    }else if(what == 2){
                        EventBus.getDefault().post(new CityEvent(name));
                    }
                    // Unlike the header taps, the loading event is posted only when the city
                    // actually changes, and no preference is written.
                    if(!name.equals(MapUtil.getSelectCity())) {
                        MapUtil.setSelectCity(name);
                        if (screenHelper==null)
                            screenHelper = ScreenHelper.getInstance(context);
                        if (screenHelper.select().getCarFilter()!=0){
                            screenHelper.updataCarFilter();
                        }
                        BusManager.getBus().post(new BaseLoadingEvent("",3,1));
                        BusManager.getBus().post(new ChangeScreenEvent());
                    }
                        BusManager.getBus().post(new RefreshMainFragmentEvent());
                    dismiss();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // When the table returns null or no rows, the map, list and adapter stay unset and no
        // scroll listener is attached.
        CityInfoHelper cityInfoHelper = new CityInfoHelper(context);
        ArrayList<CityBean> all = cityInfoHelper.queryAll();
        if(all != null && all.size() > 0){
            allCityBeanHashMap.clear();
            cityList = new ArrayList<>();
            for(int i=0;i<all.size();i++){
                AllCityBean allCityBean = new AllCityBean();
                allCityBean.setCity(all.get(i).getCityName());
                allCityBean.setLatitude(ComUtility.objectToDouble(all.get(i).getLatitude()));
                allCityBean.setLongitude(ComUtility.objectToDouble(all.get(i).getLongitude()));
                allCityBeanHashMap.put(allCityBean.getCity(), allCityBean);
                cityList.add(allCityBean.getCity());
            }
            // filledData also pushes the letters that occur to the sidebar, so it must run after
            // sideBar is assigned above.
            SourceDateList = filledData(cityList);

            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortGroupMemberAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
            sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // Finds the section code of the top row and of the row below it. nextIndex is
                    // -1 when the top row is the last row, and getPositionForSection(-1) then
                    // returns -1, so the push step is skipped.
                    int index = getSectionForPosition(firstVisibleItem);
                    int nextIndex = firstVisibleItem + 1 < SourceDateList.size()
                            ? getSectionForPosition(firstVisibleItem + 1) : -1;
                    int nextSecPosition = getPositionForSection(nextIndex);
                    // The header is reset only when a different row reaches the top. Its margin
                    // goes back to 0 and it takes the top row's letter.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        MarginLayoutParams params = (MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        title.setText(SourceDateList
                                .get(getPositionForSection(getSectionForPosition(firstVisibleItem)))
                                .getSortLetters());
                    }
                    // The next row starts a new section, so the header slides up as that row's
                    // divider approaches. For example, with a header 40 px high and the top
                    // child's bottom at 25 px, topMargin becomes 25 - 40 = -15.
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            MarginLayoutParams params = (MarginLayoutParams) titleLayout
                                    .getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(params);
                            } else {
                                // The margin is reset only when it is nonzero, which avoids a
                                // layout request on every scroll frame.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    titleLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    // Remembered so the header text is only rewritten when the top row changes.
                    lastFirstVisibleItem = firstVisibleItem;
                }
            });
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's sort letter. For example, "B" gives 66 and "#" gives
        // 35.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose uppercased sort letter equals the code,
        // or -1 when none does. For example, 66 returns the first "B" row.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    public Object[] getSections() {
        return null;
    }

    /**
     * 为ListView填充数据
     */
    private List<GroupMemberBean> filledData(ArrayList<String> date) {
        // Each name is converted to pinyin with no separator, and its first character becomes the
        // row's sort letter. For example, 北京 gives BEIJING, so the letter is "B". A first
        // character outside A to Z, such as a digit or a lowercase letter, files the row under
        // "#".
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < date.size(); i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date.get(i));
            String pinyin = Pinyin.toPinyin(date.get(i),"");
            String sortString = pinyin.substring(0,1);
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                // The map holds each letter once, however many cities share it.
                map.put(sortString.toUpperCase(), sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        // Each key equals its value, so sorting by value orders the letters alphabetically.
        // HashMap iteration order alone would be unspecified.
        List<Map.Entry<String, String>> letterSortList = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(letterSortList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });
        String[] letters = new String[letterSortList.size()];
        for(int i = 0; i < letterSortList.size(); i++){
            letters[i] = letterSortList.get(i).getKey();
        }
        // The sidebar gets only the letters that occur, in A to Z order. "#" is never added to it.
        sideBar.setBarData(letters);
        return mSortList;
    }


    public boolean isLocationEnabled() {
        // From API 19, reads the location mode, where a missing setting counts as off. Older
        // versions treat a non-empty allowed-providers string as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver()
                        , Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 是否允许使用手机调用GPS权限
     * true允许,false不允许
     */
    private boolean isLocationPermissionEnabled(){
        // Below API 23, permissions are granted at install, so this returns true. From API 23, it
        // checks the runtime grant for fine location.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED;
    }


}
