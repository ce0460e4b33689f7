/*
 * A full-screen popup for filtering vehicles: the user checks vehicle models in a paged grid and
 * toggles three switches, and the choice is saved through ScreenHelper, reported, and announced as
 * a ScreenEvent. The constructor inflates the layout and wires all listeners in initView. initData
 * then restores the models' ischeck flags and the switch states from the stored Screening, and
 * setViewPage builds the grid pages and page dots from listDatas. The caller's list is used
 * directly, so its ischeck flags are the selection state that the save button turns into a carType
 * string. Each switch's on state is held only by whether its check image is VISIBLE, with the
 * button background kept in step; the "backCar" preference value follows the high-grade switch.
 */
package com.telnerex.module_vehicle.popupWindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.CarlistBean;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.MyGridViewAdapter;
import com.telnerex.module_vehicle.adapter.MyViewPagerAdapter;
import com.telnerex.mylibrary.event.BusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆筛选
 */
public class ScreenShopPopupWindow extends PopupWindow  {

    /**
     * Used for inflating views, loading drawables, writing preferences and obtaining the
     * ScreenHelper instance.
     */
    private Context context;
    private LinearLayout ly_touch;
    private TextView reset;
    private TextView tv_noty;
    private FrameLayout rl_high_grade ;
    private   TextView switch_btn_inside;
    private  TextView switch_btn_pay;
    private  TextView btn_switch_high_grade;
    private  ImageView img_switch_btn_inside;
    private  ImageView img_switch_btn_pay;
    private  ImageView img_btn_switch_high_grade;
    private ViewGroup points;
    private RelativeLayout  ry_showcar;
    private ViewPager viewPager;
    /**
     * One GridView per page, rebuilt from scratch on every setViewPage call.
     */
    private List<View> viewPagerList;
    /**
     * The caller's list, not a copy; an item whose ischeck is "1" counts as selected when the
     * filter is saved.
     */
    private List<CarlistBean> listDatas;
    /**
     * Models per grid page; for example 13 models give ceil(13 / 6) = 3 pages.
     */
    private int mPageSize = 6;
    /**
     * Set only by setViewPage, so it stays 0 when the list is empty and no page dots are drawn.
     */
    private  int totalPage;
    /**
     * One indicator dot per page, filled only when there is more than one page; otherwise it stays
     * an array of nulls.
     */
    private ImageView[] ivPoints;

    /**
     * Replaced by the stored record in initData and on save, then overwritten with the current
     * switch and model state before saving.
     */
    private Screening screening;
    private SharedPreferences mSharedPreferences;
    /**
     * Obtained lazily from ScreenHelper.getInstance; both initData and the save handler fetch it
     * if it is still null.
     */
    private ScreenHelper screenHelper;
    private Button new_btn_save;

    /**
     * Builds the whole popup at once; listDatas must not be null, because initView reads its size
     * to size the grid container.
     */
    public ScreenShopPopupWindow(Context context, List<CarlistBean> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
        onCreate();
    }
    /**
     * initView must run before initData, because initData sets the backgrounds and visibilities of
     * views that initView looks up.
     */
    private void onCreate() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.vehicle_screen_shop, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mSharedPreferences = context.getSharedPreferences("count", context.MODE_PRIVATE);
        initView(rootView);
        initData();
        rootView.setContentDescription("筛选");
        rootView.setFocusable(true);
        this.setContentView(rootView);
        this.setAnimationStyle(R.style.AnimBottomIn);
    }

    /**
     * Looks up the views, sizes the model area and attaches every click handler; it reads no saved
     * state, which is left to initData.
     */
    private void initView(View rootView) {
        ly_touch = (LinearLayout)rootView.findViewById(R.id.ly_touch);
        reset = rootView.findViewById(R.id.reset);
        tv_noty =  rootView.findViewById(R.id.tv_noty);
        ry_showcar = rootView.findViewById(R.id.ry_showcar);
        rl_high_grade = rootView.findViewById(R.id.rl_high_grade);
        switch_btn_inside = rootView.findViewById(R.id.switch_btn_inside);
        switch_btn_pay = rootView.findViewById(R.id.switch_btn_pay);
        btn_switch_high_grade = rootView.findViewById(R.id.btn_switch_high_grade);
        img_switch_btn_inside = rootView.findViewById(R.id.img_switch_btn_inside);
        img_switch_btn_pay = rootView.findViewById(R.id.img_switch_btn_pay);
        img_btn_switch_high_grade = rootView.findViewById(R.id.img_btn_switch_high_grade);
        // Each switch flips on the visibility of its check image: hidden means off, so a tap turns
        // it on with a green background, and a second tap turns it off with a white one.
        switch_btn_inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( img_switch_btn_inside.getVisibility() != View.VISIBLE) {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_inside.setVisibility(View.VISIBLE);
                }else {
                    switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_switch_btn_inside.setVisibility(View.INVISIBLE);
                }
            }

        });
        switch_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay switch only changes the view here; its value is written to the Screening
                // record on save.
                if ( img_switch_btn_pay.getVisibility() != View.VISIBLE) {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_switch_btn_pay.setVisibility(View.VISIBLE);
                }else {
                    switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_switch_btn_pay.setVisibility(View.INVISIBLE);
                }
            }

        });
        btn_switch_high_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two switches, the high-grade switch writes "backCar" as soon as
                // it is tapped, so that preference changes even if the popup is then closed
                // without saving.
                if ( img_btn_switch_high_grade.getVisibility() != View.VISIBLE) {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                    img_btn_switch_high_grade.setVisibility(View.VISIBLE);
                    ApiUtils.setSharedPreferencesValue(context,"backCar","1");
                }else {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                    ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                }
            }

        });

        viewPager = rootView.findViewById(R.id.viewPager);
        // The cast assumes ry_showcar sits in a LinearLayout; up to 3 models get 100dp (one grid
        // row) and more get 170dp, matching the 70dp and 140dp grid heights set in setViewPage.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ry_showcar.getLayoutParams();
        if(listDatas == null || listDatas.size() <= 3){
            params.height = Tools.dipTpx(context,100);
        }
        if(listDatas.size() > 3){
            params.height = Tools.dipTpx(context,170);
        }
        ry_showcar.setLayoutParams(params);
        points = (ViewGroup) rootView.findViewById(R.id.points);
        new_btn_save = rootView.findViewById(R.id
                .new_btn_save);

        // Tapping the touch area closes the popup without saving, posting the plain string
        // "screenPop1" on the default EventBus rather than on BusManager.
        ly_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("screenPop1");
                ScreenShopPopupWindow.this.dismiss();
            }
        });

        // Reset only changes the views and the list's check flags; nothing is stored until the
        // save button is pressed.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });

        tv_noty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation page, passing a title and the query suffix that selects
                // its content.
                RouteUtils.startProvisionExpActivity(context,"","网点类型说明","?localtion=netpoint");
            }
        });

        // Save turns the current view state into a Screening record, stores it, reports it, and
        // posts a ScreenEvent whose flag tells whether any filter narrows the result.
        new_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                screening = new Screening();
                if(screenHelper==null){
                    screenHelper = ScreenHelper.getInstance(context);
                }
                // The fresh Screening is replaced by the stored one, so fields this handler does
                // not set keep their stored values; a new one is used only when nothing is stored.
                screening=screenHelper.select();
                if( screening == null){
                    screening = new Screening();
                }

                // carType joins the model values of checked items with commas, and ischek becomes
                // true if any model is unchecked; for models A (checked), B (unchecked) and C
                // (checked), carType is "A,C" and ischek is true.
                String carType="";
                boolean  ischek  = false;
                for (int  i =0; i < listDatas.size(); i++) {
                    if (!TextUtils.isEmpty(listDatas.get(i).getIscheck())&& listDatas.get(i).getIscheck().equals("1")) {
                        if(carType.equals("")){
                            carType="";
                            carType=carType+listDatas.get(i).getVehicleModelSql();

                        }else {
                            carType=carType+","+listDatas.get(i).getVehicleModelSql();

                        }
                    } else  {
                        ischek = true;
                    }
                }
                // The high-grade switch, like the pay and inside switches below, sets ischek when
                // on and keeps what the model loop set when off. isHaveOrder is stored as "2" for
                // switched on, "0" for a hidden row and "1" for a shown row switched off, and
                // initData reads the same codes back.
                if(img_btn_switch_high_grade.getVisibility() ==View.VISIBLE)   {
                    ApiUtils.setSharedPreferencesValue(context,"backCar","1");
                    screening.setIsHaveOrder("2");
                    ischek =true;
                } else if(rl_high_grade.getVisibility() ==View.GONE) {
                    ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                    screening.setIsHaveOrder("0");
                }else{
                    ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                    screening.setIsHaveOrder("1");
                }
                // The pay and inside switches are saved as "1" for on and "0" for off, the codes
                // initData reads back.
                if(img_switch_btn_pay.getVisibility() ==View.VISIBLE)   {
                    screening.setPayFee("1");
                    ischek =true;
                } else  {
                    screening.setPayFee("0");
                }
                if( img_switch_btn_inside.getVisibility() ==View.VISIBLE)   {
                    screening.setInside("1");
                    ischek =true;
                } else  {
                    screening.setInside("0");
                }
                // With every model unchecked, carType stays empty, and initData later treats an
                // empty carType as all models checked.
                screening.setCarType(carType);
                // Both branches save; the null check only makes sure the helper exists first.
                if(screenHelper==null){
                    screenHelper = ScreenHelper.getInstance(context);
                    screenHelper.save(screening);
                }else {
                    screenHelper.save(screening);
                }
                // The report carries carType and the pay and inside switches as booleans; the
                // high-grade switch is not included.
                try {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("platform", "android");
                    jsonObject.put("carType",screening.getCarType());
                    // getInside and getPayFee were always set above, so these equals calls see a
                    // value.
                    if (screening.getInside().equals("1")) {
                        jsonObject.put("isCheckLimitShop",true);
                    }else {
                        jsonObject.put("isCheckLimitShop",false);
                    }
                    if (screening.getPayFee().equals("1")) {
                        jsonObject.put("isCheckPayShop",true);
                    }else {
                        jsonObject.put("isCheckPayShop",false);
                    }
                    Tools.reportData(context,"CarSelection",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // "screenPop" means some model is unchecked or some switch is on; "screenPop2"
                // means all models are checked and every switch is off.
                ScreenEvent screenEvent = new ScreenEvent();
                if(ischek){
                    screenEvent.flag = "screenPop";
                }else {
                    screenEvent.flag = "screenPop2";
                }
                // The result goes on BusManager's bus, while the dismiss-without-saving path uses
                // EventBus.
                BusManager.getBus().post(screenEvent);
                ScreenShopPopupWindow.this.dismiss();
            }
        });

    }


    /**
     * Restores the defaults: every model checked, pages and dots rebuilt, all three switches off
     * and "backCar" set to "0"; the high-grade row keeps its current visibility.
     */
    private void resetView() {
        if(listDatas!=null||listDatas.size()!=0){
            for (int i = 0; i < listDatas.size(); i++) {
                listDatas.get(i).setIscheck("1");
            }
        }
        // The old dots must be removed first, because the loop below appends new ones and would
        // otherwise double them.
        points.removeAllViews();
        // Rebuilding the pages gives the grids new adapters that read the list after all items
        // were set to checked.
        setViewPage();
        // Same dot layout as in initData: the first dot starts selected, matching the first page
        // shown after the new adapter is set.
        ivPoints = new ImageView[totalPage];
        if (ivPoints.length > 1) {//判断是否存在多个页面
            for (int i = 0; i < ivPoints.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                } else {
                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                }
                ivPoints[i] = imageView;
                //设置ImageView之间的间距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Dots are spaced by 10 pixels on each side, set in raw pixels rather than dp.
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                points.addView(imageView, layoutParams);


            }
        }

        switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
        switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
        btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
        img_switch_btn_inside.setVisibility(View.INVISIBLE);
        img_switch_btn_pay.setVisibility(View.INVISIBLE);
        img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
        ApiUtils.setSharedPreferencesValue(context,"backCar","0");

    }
    /**
     * Loads the stored Screening and copies it into the models' check flags and the switch views,
     * then builds the pages, dots and page listener.
     */
    private void initData() {
        screening = new Screening();
        if(screenHelper == null){
            screenHelper = ScreenHelper.getInstance(context);
        }
        screening = screenHelper.select();
        if(screening == null){
            // With no stored record, every model starts checked and the switches keep the state
            // defined in the layout.
            if(listDatas!=null||listDatas.size()!=0){
                for (int i  = 0; i < listDatas.size(); i++) {
                    listDatas.get(i).setIscheck("1");
                }
            }

        } else {
                if(listDatas!=null||listDatas.size()!=0){
                    // A stored carType of "A,C" checks only models A and C and leaves the others'
                    // ischeck untouched. An empty or missing carType (nothing saved yet) splits to
                    // a single "", which falls to the else branch and checks every model.
                    String[] carTypes = (screening.getCarType() == null ? "" : screening.getCarType()).split(",");
                    if(carTypes.length != 0&&!carTypes[0].equals("")){
                        for (int i = 0; i < carTypes.length; i++) {
                            for (int j = 0; j < listDatas.size(); j++) {
                                if(carTypes[i].equals(""+listDatas.get(j).getVehicleModelSql())){
                                    listDatas.get(j).setIscheck("1");
                                    break;
                                }
                            }
                        }
                    }else {
                        for (int i  = 0; i < listDatas.size(); i++) {
                            listDatas.get(i).setIscheck("1");
                        }
                    }
                }

                // An empty inside value leaves the layout default; "1" shows the switch as on, and
                // any other value sets the white background.
                if(!TextUtils.isEmpty(screening.getInside())) {
                    if (screening.getInside().equals("1")) {
                        switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                        img_switch_btn_inside.setVisibility(View.VISIBLE);
                    } else {
                        switch_btn_inside.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    }
                }
                if(!TextUtils.isEmpty(screening.getPayFee())) {
                    if (screening.getPayFee().equals("1")) {
                        switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                        img_switch_btn_pay.setVisibility(View.VISIBLE);
                    } else {
                        switch_btn_pay.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    }

                }
                // Besides the codes written on save, an empty value or any unrecognised one also
                // hides the high-grade row and sets "backCar" to "0".
                if(!TextUtils.isEmpty(screening.getIsHaveOrder())) {
                    if(screening.getIsHaveOrder().equals("1")){
                        rl_high_grade.setVisibility(View.VISIBLE);
                        btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                        img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                        ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                    }else if( screening.getIsHaveOrder().equals("2")){
                        rl_high_grade.setVisibility(View.VISIBLE);
                        btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_green));
                        img_btn_switch_high_grade.setVisibility(View.VISIBLE);
                        ApiUtils.setSharedPreferencesValue(context,"backCar","1");
                    }else {
                        btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                        img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                        ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                        rl_high_grade.setVisibility(View.GONE);
                    }
                 }else {
                    btn_switch_high_grade.setBackground(context.getResources().getDrawable(R.drawable.vehicle_icon_filter_white));
                    img_btn_switch_high_grade.setVisibility(View.INVISIBLE);
                    ApiUtils.setSharedPreferencesValue(context,"backCar","0");
                    rl_high_grade.setVisibility(View.GONE);
                }
        }

        // Runs after the check flags are restored, because the grid adapters it creates are built
        // from listDatas.
        setViewPage();

        // When the list is empty totalPage is 0, and with a single page no dots are drawn, so
        // ivPoints keeps null entries that setImageBackground never touches.
        ivPoints = new ImageView[totalPage];
        if (ivPoints.length > 1) {//判断是否存在多个页面
            for (int i = 0; i < ivPoints.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.page__selected_indicator);
                } else {
                    imageView.setBackgroundResource(R.drawable.page__normal_indicator);
                }
                ivPoints[i] = imageView;
                //设置ImageView之间的间距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                points.addView(imageView, layoutParams);

            }
        }

        // Moves the highlighted dot to the selected page; with one page or none, ivPoints holds no
        // dots to update.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /*This method will be invoked when a new page becomes selected.
             * position :Position index of the new selected page.*/
            @Override
            public void onPageSelected(int position) {
                setImageBackground(position);
            }

            /*This method will be invoked when the current page is scrolled,
             * either as part of a programmatically initiated smooth scroll or a user initiated touch scroll.
             * positionOffset :Value from [0, 1) indicating the offset from the page at position.
             * positionOffsetPixels :Value in pixels indicating the offset from position.*/
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /*Called when the scroll state changes. Useful for discovering when the user
             *begins dragging, when the pager is automatically settling to the current page, or when it is fully stopped/idle.
             * state :The new scroll state.*/
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    /**
     * Splits listDatas into pages of mPageSize; for example 7 models give ceil(7 / 6) = 2 pages,
     * and an empty list returns early, leaving totalPage and the pager as they were.
     */
    private void setViewPage() {
        if(listDatas == null|| listDatas.size() == 0) {
            return;
        }
        double itemTotal = listDatas.size();
        totalPage = (int) Math.ceil(itemTotal * 1.0 / mPageSize);

        viewPagerList = new ArrayList<>();
        for (int index = 0; index < totalPage; index++) {
            // Inflating with viewPager as parent but not attached gives the grid
            // ViewPager.LayoutParams, which the cast on the next line depends on.
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.gridview_layout, viewPager, false);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) gridView.getLayoutParams();
            // Three or fewer models fit one 70dp row; more models get 140dp, enough for two rows.
            if(listDatas == null || listDatas.size() <= 3){
                params.height = Tools.dipTpx(context,70);
            }
            if(listDatas.size() > 3){
                params.height = Tools.dipTpx(context,140);
            }
            gridView.setLayoutParams(params);
            // Each page's adapter receives the whole list together with its page index and the
            // page size.
            gridView.setAdapter(new MyGridViewAdapter(context, listDatas, index, mPageSize));
            viewPagerList.add(gridView);
        }
        // A new pager adapter replaces the previous pages, which is what lets resetView refresh
        // the grids.
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
    }


    /**
     * Highlights the dot at selectItems and clears the rest; it relies on selectItems being a page
     * index below ivPoints.length.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < ivPoints.length; i++) {
            if (i == selectItems) {
                ivPoints[i].setBackgroundResource(R.drawable.page__selected_indicator);
            } else {
                ivPoints[i].setBackgroundResource(R.drawable.page__normal_indicator);
            }
        }
    }
}
