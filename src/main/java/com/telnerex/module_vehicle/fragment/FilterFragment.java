/*
 * Shows a bottom sheet over the home screen where the user picks store toggles and car models in
 * up to four levels, prefilled from the last saved screening record. initView reads the arguments,
 * binds views and adapters, then calls initData to build the check lists, initUi to derive the
 * select-all icons and button states from them, and initEvent to wire the clicks. Each click or
 * FilterLevelEvent changes isCheck values in the shared lists and then calls initUi again.
 * Throughout, isCheck 0 means selected and 1 means not selected. Confirming writes the record
 * through ScreenHelper, sends analytics, posts a ScreenEvent and closes the sheet through
 * removeSelf.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.FilterInfo;
import com.telnerex.module_base.entity.FilterShopInfo;
import com.telnerex.module_base.entity.ModelFilter;
import com.telnerex.module_base.entity.ModelInfo;
import com.telnerex.module_base.entity.Screening;
import com.telnerex.module_base.event.FilterLevelEvent;
import com.telnerex.module_base.event.HomeTipCloseEvent;
import com.telnerex.module_base.event.ScreenEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.RxTimerUtil;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysys;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.FilterAdapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel2Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel3Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarLevel4Adapter;
import com.telnerex.module_vehicle.adapter.FilterCarlevel1Adapter;
import com.telnerex.module_vehicle.mvp.presenter.FilterPresenter;
import com.telnerex.module_vehicle.mvp.view.FilterView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页筛选
 */
public class FilterFragment extends BaseMvpFragment<FilterView, FilterPresenter> implements FilterView {

    /**
     * gridview shows the store toggles from filterShopInfoList; level1_car to level4_car each show
     * the models of one level.
     */
    private GridView gridview,level1_car,level2_car,level3_car,level4_car;
    private FilterAdapter filterAdapter;
    private FilterCarlevel1Adapter filterCarlevel1Adapter;
    private FilterCarLevel2Adapter filterCarlevel2Adapter;
    private FilterCarLevel3Adapter filterCarlevel3Adapter;
    private FilterCarLevel4Adapter filterCarlevel4Adapter;
    /**
     * Starts empty and is replaced in initView by the list passed to newInstance. Index i holds
     * the models of level i+1.
     */
    private List<ModelFilter> modelFilters = new ArrayList<>();
    private LinearLayout ll_reset;
    /**
     * tv_sure confirms and is enabled only while at least one model is selected. tv_clear_level
     * turns green in the same case and grey otherwise.
     */
    private TextView tv_sure, tv_clear_level, tv_filter_message,depost_level,tv_leve1,tv_leve2,tv_leve3,tv_leve4;
    private RelativeLayout rl_filter_centent;
    private ImageView img_level1_check,img_level2_check,img_level3_check,img_level4_check;
    /**
     * Each flag is 0 when every model of its level is selected and 1 otherwise. initUi sets it and
     * the matching select-all handler reads it to decide which way to flip the level. For a level
     * without models initUi leaves the flag unchanged.
     */
    private int level1IsCheck = 0,level2IsCheck = 0,level3IsCheck = 0,level4IsCheck = 0;
    private ImageView level1_line,level2_line,level3_line;
    /**
     * bottomAnimationIn plays once when the sheet opens. out is built by removeSelf on first use
     * and set back to null when it finishes.
     */
    private Animation bottomAnimationIn,out;
    /**
     * These lists are the same objects given to the adapters. After setIsCheck changes an item,
     * the adapter is refreshed with setData and initUi recounts the states.
     */
    private List<ModelInfo> modelInfoList1,modelInfoList2,modelInfoList3,modelInfoList4;//车型筛选
    /**
     * Holds two or three toggles depending on login and order status. The confirm handler reads
     * them by index, so their order matters.
     */
    private List<FilterShopInfo> filterShopInfoList;//门店筛选
    private LinearLayout ll_filter_shop;//点击灰色区域消失动画
    /**
     * depositLevels chooses the text of depost_level. orderStatus, together with a non-empty
     * token, decides whether the return-car toggle is shown.
     */
    private int depositLevels,orderStatus;
    private ScreenHelper screenHelper;
    /**
     * The screening record last saved by ScreenHelper. initData reads it to prefill the checks,
     * and the confirm handler reloads it before overwriting its fields.
     */
    private Screening screening;//screening数据库的类

    /**
     * 描述：创建实例
     *
     * @param modelFilter 各级车型
     * @param depositLevel 押金等级
     * @param status 订单状态
     * @return 筛选页面
     */
    public static FilterFragment newInstance(List<ModelFilter> modelFilter,int depositLevel,int status) {
        FilterFragment fragmentHome = new FilterFragment();
        Bundle bundle = new Bundle();
        // The whole list travels as the single element of a wrapper list so it can go through
        // putParcelableArrayList. initView unwraps it with get(0). Callers pass one ModelFilter
        // entry per level, at least one; initData reads up to four, and a level not passed is
        // shown as having no models.
        ArrayList modelFilterList = new ArrayList<>();
        modelFilterList.add(modelFilter);
        bundle.putParcelableArrayList("modelFilterList", modelFilterList);
        bundle.putInt("depositLevel",depositLevel);
        bundle.putInt("status",status);
        fragmentHome.setArguments(bundle);
        return fragmentHome;
    }

    @Override
    protected boolean userEventBus() {
        // Opts this fragment into event bus use; resetValue is the @Subscribe method that receives
        // FilterLevelEvent.
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // No fragment transition is used. The sheet runs its own slide-in and slide-out animations
        // on rl_filter_centent.
        return new DefaultNoAnimator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public void initView(View mContentView) {
        // Arguments are read first because initData indexes modelFilters and uses depositLevels
        // and orderStatus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unwraps the single element that newInstance packed, giving the per-level ModelFilter
            // list.
            modelFilters = (List) bundle.getParcelableArrayList("modelFilterList").get(0);
            depositLevels = bundle.getInt("depositLevel");
            orderStatus = bundle.getInt("status");
        }
        // A transparent root keeps the screen behind visible. The dimmed area is ll_filter_shop,
        // whose colour removeSelf clears on exit.
        rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        ll_filter_shop = (LinearLayout) mContentView.findViewById(R.id.ll_filter_shop);
        rl_filter_centent = (RelativeLayout) mContentView.findViewById(R.id.rl_filter_centent);
        gridview = (GridView) mContentView.findViewById(R.id.gridview);
        level1_car = (GridView) mContentView.findViewById(R.id.level1_car);
        level2_car = (GridView) mContentView.findViewById(R.id.level2_car);
        level3_car = (GridView) mContentView.findViewById(R.id.level3_car);
        level4_car = (GridView) mContentView.findViewById(R.id.level4_car);
        img_level1_check = (ImageView) mContentView.findViewById(R.id.img_level1_check);
        img_level2_check = (ImageView) mContentView.findViewById(R.id.img_level2_check);
        img_level3_check = (ImageView) mContentView.findViewById(R.id.img_level3_check);
        img_level4_check = (ImageView) mContentView.findViewById(R.id.img_level4_check);
        level1_line = (ImageView) mContentView.findViewById(R.id.level1_line);
        level2_line = (ImageView) mContentView.findViewById(R.id.level2_line);
        level3_line = (ImageView) mContentView.findViewById(R.id.level3_line);
        ll_reset = (LinearLayout) mContentView.findViewById(R.id.ll_reset);
        tv_sure = (TextView) mContentView.findViewById(R.id.tv_sure);
        tv_clear_level = (TextView) mContentView.findViewById(R.id.tv_clear_level);
        tv_filter_message = (TextView) mContentView.findViewById(R.id.tv_filter_message);
        depost_level = (TextView) mContentView.findViewById(R.id.depost_level);
        tv_leve1 = (TextView) mContentView.findViewById(R.id.tv_leve1);
        tv_leve2 = (TextView) mContentView.findViewById(R.id.tv_leve2);
        tv_leve3 = (TextView) mContentView.findViewById(R.id.tv_leve3);
        tv_leve4 = (TextView) mContentView.findViewById(R.id.tv_leve4);

        //底部弹出动画
        bottomAnimationIn = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_in);
        // Slides the white content panel in from the bottom when the view is built.
        rl_filter_centent.startAnimation(bottomAnimationIn);

        // Adapters start without data. initData fills them, so they must exist before it runs.
        filterAdapter = new FilterAdapter(_mActivity);
        gridview.setAdapter(filterAdapter);
        filterCarlevel1Adapter = new FilterCarlevel1Adapter(_mActivity);
        filterCarlevel2Adapter = new FilterCarLevel2Adapter(_mActivity);
        filterCarlevel3Adapter = new FilterCarLevel3Adapter(_mActivity);
        filterCarlevel4Adapter = new FilterCarLevel4Adapter(_mActivity);
        level1_car.setAdapter(filterCarlevel1Adapter);
        level2_car.setAdapter(filterCarlevel2Adapter);
        level3_car.setAdapter(filterCarlevel3Adapter);
        level4_car.setAdapter(filterCarlevel4Adapter);

        // Order matters: initData sets the isCheck values that initUi counts, and initEvent
        // attaches handlers that call initUi.
        initData();
        initUi();
        initEvent();
    }

    private void initData() {
        // Picks the deposit label. Values below 1 hide it, and 1 to 4 show the matching text; for
        // example, 3 shows "当前可用LV3及以下车型". Values above 4 leave the label as laid out.
        if (depositLevels <1){
            depost_level.setVisibility(View.GONE);
        }else if (depositLevels ==1){
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV1车型");
        }else if (depositLevels ==2){
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV2及以下车型");
        }else if (depositLevels ==3){
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV3及以下车型");
        }else if (depositLevels ==4){
            depost_level.setVisibility(View.VISIBLE);
            depost_level.setText("当前可用LV4及以下车型");
        }
        // The fresh Screening is replaced at once by the stored record returned from select().
        screening = new Screening();
        if (screenHelper == null) {
            screenHelper = new ScreenHelper(_mActivity);
        }
        screening = screenHelper.select();//获取上一次筛选的数据，用于显示
        filterShopInfoList = new ArrayList<>();
        // A non-empty token with order status 2 or 3 adds the return-car toggle as a third item
        // and makes the grid 85dp tall. Every other case keeps two toggles at 42dp.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridview.getLayoutParams();
        if (!TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            if (orderStatus==2 || orderStatus==3){
                //已登陆并且订单状态为2或3,显示还车筛选
                linearParams.height= Tools.dip2px(_mActivity,85);
                gridview.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview中
                //判断有订单时，默认之前的筛选数据判断本次是否筛选
                if (screening.getIsHaveOrder().equals("2")) {//之前筛选选中了,这里显示选中
                    filterShopInfoList.add(new FilterShopInfo("不可还车", 0, 1));
                } else {//之前未筛选
                    filterShopInfoList.add(new FilterShopInfo("不可还车", 1, 1));
                }
            }else {
                linearParams.height= Tools.dip2px(_mActivity,42);
                gridview.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview中
            }
        } else {
            linearParams.height= Tools.dip2px(_mActivity,42);
            gridview.setLayoutParams(linearParams); //使设置好的布局参数应用到gridview中
        }

        // An empty or non-"1" value shows the toggle unchecked; the payFee toggle below follows
        // the same rule.
        if (!TextUtils.isEmpty(screening.getInside()) && screening.getInside().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("内部限制", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("内部限制", 1, 1));
        }
        if (!TextUtils.isEmpty(screening.getPayFee()) && screening.getPayFee().equals("1")) {
            filterShopInfoList.add(new FilterShopInfo("有取还车服务费", 0, 1));
        } else {
            filterShopInfoList.add(new FilterShopInfo("有取还车服务费", 1, 1));
        }

         // The final order is the optional "不可还车", then "内部限制", then "有取还车服务费". The confirm
         // handler relies on this order, and the reset handler matches by label instead.
         filterAdapter.setData(filterShopInfoList);

        //筛选
        modelInfoList1 = new ArrayList<>();
        modelInfoList1 = modelFilters.get(0).getModelInfo();
        // A level with models gets the header "车型" and its grid data. An empty or missing level
        // only shows the no-models text, and its adapter gets no data.
        if (modelInfoList1 != null && modelInfoList1.size()>0 ){
            tv_leve1.setText("车型");
            // Checks are overwritten only when a car type string was saved. Otherwise the models
            // keep the isCheck values they arrived with.
            if (!TextUtils.isEmpty(screening.getCarType())) {//车型不是空时
                for (int i = 0;i <modelInfoList1.size();i++){
                    // Wrapping both sides in commas makes the match exact. With a saved "11,12"
                    // the text becomes ",11,12,"; model 1 looks for ",1," and stays unselected,
                    // while model 12 finds ",12," and is selected. A model missing from the saved
                    // string is unselected.
                    String savedCarTypes = "," + screening.getCarType() + ",";
                    if (savedCarTypes.contains("," + modelInfoList1.get(i).getVehicleModelSeq() + ",")) {
                        modelInfoList1.get(i).setIsCheck(0);
                    }else {
                        modelInfoList1.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel1Adapter.setData(modelInfoList1);
        }else {
            tv_leve1.setText("当前城市暂无LV1车型");
        }

        modelInfoList2 = new ArrayList<>();
        // Levels 2 to 4 are read only when modelFilters is long enough. A shorter list gives null,
        // so that level shows its no-models text.
        modelInfoList2 = modelFilters.size()>1 ? modelFilters.get(1).getModelInfo() : null;
        // Same prefill as level 1: a model is selected only if its seq is listed in the saved car
        // type string.
        if (modelInfoList2 != null && modelInfoList2.size()>0 ){
            tv_leve2.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {//车型不是空时
                for (int i = 0;i <modelInfoList2.size();i++){
                    String savedCarTypes = "," + screening.getCarType() + ",";
                    if (savedCarTypes.contains("," + modelInfoList2.get(i).getVehicleModelSeq() + ",")) {
                        modelInfoList2.get(i).setIsCheck(0);
                    }else {
                        modelInfoList2.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel2Adapter.setData(modelInfoList2);
        }else {
            tv_leve2.setText("当前城市暂无LV2专享车型");
        }

        modelInfoList3 = new ArrayList<>();
        // With fewer than three entries, level 3 stays null and its header reports no models.
        modelInfoList3 = modelFilters.size()>2 ? modelFilters.get(2).getModelInfo() : null;
        if (modelInfoList3 != null && modelInfoList3.size()>0 ){
            tv_leve3.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {//车型不是空时
                for (int i = 0;i <modelInfoList3.size();i++){
                    String savedCarTypes = "," + screening.getCarType() + ",";
                    if (savedCarTypes.contains("," + modelInfoList3.get(i).getVehicleModelSeq() + ",")) {
                        modelInfoList3.get(i).setIsCheck(0);
                    }else {
                        modelInfoList3.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel3Adapter.setData(modelInfoList3);
        }else {
            tv_leve3.setText("当前城市暂无LV3专享车型");
        }

        modelInfoList4 = new ArrayList<>();
        // With fewer than four entries, level 4 stays null and its header reports no models.
        modelInfoList4 = modelFilters.size()>3 ? modelFilters.get(3).getModelInfo() : null;
        if (modelInfoList4 != null && modelInfoList4.size()>0 ){
            tv_leve4.setText("专享车型");
            if (!TextUtils.isEmpty(screening.getCarType())) {//车型不是空时
                for (int i = 0;i <modelInfoList4.size();i++){
                    String savedCarTypes = "," + screening.getCarType() + ",";
                    if (savedCarTypes.contains("," + modelInfoList4.get(i).getVehicleModelSeq() + ",")) {
                        modelInfoList4.get(i).setIsCheck(0);
                    }else {
                        modelInfoList4.get(i).setIsCheck(1);
                    }
                }
            }
            filterCarlevel4Adapter.setData(modelInfoList4);
        }else {
            tv_leve4.setText("当前城市暂无LV4专享车型");
        }
    }

    /**
     * Recomputes everything derived from the check states: each level's select-all icon, underline
     * and flag, then the enabled state of the confirm and clear controls. Every handler calls it
     * after changing a list.
     */
    private void initUi() {
        // The flag is reset to true before each level is scanned. A single unselected model
        // (isCheck 1) makes it false.
        boolean isSelectall = true;
        //一级所有车型状态
        if (modelInfoList1 != null && modelInfoList1.size()>0) {
            for (int i = 0;i <modelInfoList1.size();i++){
                if (modelInfoList1.get(i).getIsCheck() == 1){
                    isSelectall = false;
                    break;
                }
            }

            // With all models selected the flag is 0, the icon is checked and the underline is
            // green. Otherwise the flag is 1, the icon is plain and the underline is grey.
            if (isSelectall){
                level1IsCheck = 0;
                img_level1_check.setImageResource(R.drawable.icon_checked);
                level1_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            }else {
                level1IsCheck = 1;
                img_level1_check.setImageResource(R.drawable.icon_check);
                level1_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        }else {
            // A level without models gets a separate icon and a grey underline, and its flag is
            // not touched.
            img_level1_check.setImageResource(R.drawable.base_pay_method_check);
            level1_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        //二级所有车型状态
        isSelectall = true;
        if (modelInfoList2 != null && modelInfoList2.size()>0) {
            for (int i = 0;i <modelInfoList2.size();i++){
                if (modelInfoList2.get(i).getIsCheck() == 1){
                    isSelectall = false;
                    break;
                }
            }

            if (isSelectall){
                level2IsCheck = 0;
                img_level2_check.setImageResource(R.drawable.icon_checked);
                level2_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            }else {
                level2IsCheck = 1;
                img_level2_check.setImageResource(R.drawable.icon_check);
                level2_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        }else {
            img_level2_check.setImageResource(R.drawable.base_pay_method_check);
            level2_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        //三级所有车型状态
        isSelectall = true;
        if (modelInfoList3 != null && modelInfoList3.size()>0) {
            for (int i = 0;i <modelInfoList3.size();i++){
                if (modelInfoList3.get(i).getIsCheck() == 1){
                    isSelectall = false;
                    break;
                }
            }

            if (isSelectall){
                level3IsCheck = 0;
                img_level3_check.setImageResource(R.drawable.icon_checked);
                level3_line.setBackgroundColor(getResources().getColor(R.color.text_green));
            }else {
                level3IsCheck = 1;
                img_level3_check.setImageResource(R.drawable.icon_check);
                level3_line.setBackgroundColor(getResources().getColor(R.color.line_color));
            }
        }else {
            img_level3_check.setImageResource(R.drawable.base_pay_method_check);
            level3_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        }

        //四级所有车型状态
        isSelectall = true;
        if (modelInfoList4 != null && modelInfoList4.size()>0) {
            for (int i = 0;i <modelInfoList4.size();i++){
                if (modelInfoList4.get(i).getIsCheck() == 1){
                    isSelectall = false;
                    break;
                }
            }

            // Level 4 has no underline, so only its icon and flag change.
            if (isSelectall){
                level4IsCheck = 0;
                img_level4_check.setImageResource(R.drawable.icon_checked);
            }else {
                level4IsCheck = 1;
                img_level4_check.setImageResource(R.drawable.icon_check);
            }
        }else {
            img_level4_check.setImageResource(R.drawable.base_pay_method_check);
        }

        //清空变色
        boolean is2clear = false;
        if (modelInfoList1 != null && modelInfoList1.size()>0) {
            for (int i = 0;i <modelInfoList1.size();i++){
                if (modelInfoList1.get(i).getIsCheck() == 0){
                    tv_sure.setAlpha((float) 1);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    is2clear = true;
                    break;
                }
            }
            if (is2clear){
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                return;
            }
        }

        if (modelInfoList2 != null && modelInfoList2.size()>0) {
            for (int i = 0;i <modelInfoList2.size();i++){
                if (modelInfoList2.get(i).getIsCheck() == 0){
                    tv_sure.setAlpha((float) 1);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    is2clear = true;
                    break;
                }
            }
            if (is2clear){
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                return;
            }
        }

        if (modelInfoList3 != null && modelInfoList3.size()>0) {
            for (int i = 0;i <modelInfoList3.size();i++){
                if (modelInfoList3.get(i).getIsCheck() == 0){
                    tv_sure.setAlpha((float) 1);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    is2clear = true;
                    break;
                }
            }
            if (is2clear){
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                return;
            }
        }

        if (modelInfoList4 != null && modelInfoList4.size()>0) {
            for (int i = 0;i <modelInfoList4.size();i++){
                if (modelInfoList4.get(i).getIsCheck() == 0){
                    tv_sure.setAlpha((float) 1);
                    tv_sure.setEnabled(true);
                    tv_sure.setClickable(true);
                    is2clear = true;
                    break;
                }
            }
            if (is2clear){
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                return;
            }
        }

        //清空按钮状态
        tv_clear_level.setTextColor(getResources().getColor(R.color.filter_clear));
        tv_sure.setAlpha((float) 0.5);
        tv_sure.setEnabled(false);
        tv_sure.setClickable(false);

    }

    private void initEvent() {
        //网点说明
        tv_filter_message.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Posts HomeTipCloseEvent and then opens the explanation page with the title
                // "网点说明" and the query "?localtion=netpoint".
                BusManager.getBus().post(new HomeTipCloseEvent());
                RouteUtils.startProvisionExpActivity(_mActivity,"","网点说明","?localtion=netpoint");
            }
        });

        //车型一级全选
        img_level1_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A flag of 0 means the level is fully selected, so the click unselects every
                // model; a flag of 1 selects them all. For a level without models nothing changes,
                // but initUi still runs.
                if (level1IsCheck ==0){
                    if (modelInfoList1 != null && modelInfoList1.size()>0) {
                        for (int i = 0;i <modelInfoList1.size();i++){
                            modelInfoList1.get(i).setIsCheck(1);
                        }
                        filterCarlevel1Adapter.setData(modelInfoList1);
                    }
                }else {
                    if (modelInfoList1 != null && modelInfoList1.size()>0) {
                        for (int i = 0;i <modelInfoList1.size();i++){
                            modelInfoList1.get(i).setIsCheck(0);
                        }
                        filterCarlevel1Adapter.setData(modelInfoList1);
                    }
                }
                // initUi recounts the level, so its flag flips and the next click reverses the
                // action.
                initUi();
            }
        });

        //车型二级全选
        img_level2_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Same toggle for level 2, driven by level2IsCheck.
                if (level2IsCheck ==0){
                    if (modelInfoList2 != null && modelInfoList2.size()>0) {
                        for (int i = 0;i <modelInfoList2.size();i++){
                            modelInfoList2.get(i).setIsCheck(1);
                        }
                        filterCarlevel2Adapter.setData(modelInfoList2);
                    }
                }else {
                    if (modelInfoList2 != null && modelInfoList2.size()>0) {
                        for (int i = 0;i <modelInfoList2.size();i++){
                            modelInfoList2.get(i).setIsCheck(0);
                        }
                        filterCarlevel2Adapter.setData(modelInfoList2);
                    }
                }
                initUi();
            }
        });

        //车型三级全选
        img_level3_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Same toggle for level 3, driven by level3IsCheck.
                if (level3IsCheck ==0){
                    if (modelInfoList3 != null && modelInfoList3.size()>0) {
                        for (int i = 0;i <modelInfoList3.size();i++){
                            modelInfoList3.get(i).setIsCheck(1);
                        }
                        filterCarlevel3Adapter.setData(modelInfoList3);
                    }
                }else {
                    if (modelInfoList3 != null && modelInfoList3.size()>0) {
                        for (int i = 0;i <modelInfoList3.size();i++){
                            modelInfoList3.get(i).setIsCheck(0);
                        }
                        filterCarlevel3Adapter.setData(modelInfoList3);
                    }
                }
                initUi();
            }
        });

        //车型四级全选
        img_level4_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Same toggle for level 4, driven by level4IsCheck.
                if (level4IsCheck ==0){
                    if (modelInfoList4 != null && modelInfoList4.size()>0) {
                        for (int i = 0;i <modelInfoList4.size();i++){
                            modelInfoList4.get(i).setIsCheck(1);
                        }
                        filterCarlevel4Adapter.setData(modelInfoList4);
                    }
                }else {
                    if (modelInfoList4 != null && modelInfoList4.size()>0) {
                        for (int i = 0;i <modelInfoList4.size();i++){
                            modelInfoList4.get(i).setIsCheck(0);
                        }
                        filterCarlevel4Adapter.setData(modelInfoList4);
                    }
                }
                initUi();
            }
        });

        //车型清空
        tv_clear_level.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Marks every model in all four levels as unselected. The store toggles are not
                // touched, and initUi then greys the clear text and disables confirm.
                if (modelInfoList1 != null && modelInfoList1.size()>0) {
                    for (int i = 0;i <modelInfoList1.size();i++){
                        modelInfoList1.get(i).setIsCheck(1);
                    }
                    filterCarlevel1Adapter.setData(modelInfoList1);
                }

                if (modelInfoList2 != null && modelInfoList2.size()>0) {
                    for (int i = 0;i <modelInfoList2.size();i++){
                        modelInfoList2.get(i).setIsCheck(1);
                    }
                    filterCarlevel2Adapter.setData(modelInfoList2);
                }

                if (modelInfoList3 != null && modelInfoList3.size()>0) {
                    for (int i = 0;i <modelInfoList3.size();i++){
                        modelInfoList3.get(i).setIsCheck(1);
                    }
                    filterCarlevel3Adapter.setData(modelInfoList3);
                }

                if (modelInfoList4 != null && modelInfoList4.size()>0) {
                    for (int i = 0;i <modelInfoList4.size();i++){
                        modelInfoList4.get(i).setIsCheck(1);
                    }
                    filterCarlevel4Adapter.setData(modelInfoList4);
                }
                initUi();
            }
        });

        //重置(车型和门店筛选重置)
        ll_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Sets the clear text green at once; initUi at the end recomputes it and turns it
                // grey if no level has models.
                tv_clear_level.setTextColor(getResources().getColor(R.color.text_green));
                if (filterShopInfoList != null && filterShopInfoList.size() >0) {
                    for (int i = 0;i<filterShopInfoList.size();i++){
                        // Matches by label because the list holds two or three items. "不可还车" goes
                        // back to checked, and every other store toggle goes back to unchecked.
                        if (filterShopInfoList.get(i).getFilterInfo().equals("不可还车")){
                            filterShopInfoList.get(i).setIsCheck(0);
                        }else {
                            filterShopInfoList.get(i).setIsCheck(1);
                        }
                    }
                    filterAdapter.setData(filterShopInfoList);
                }

                // Reset selects every model in all levels, the opposite of the clear handler.
                if (modelInfoList1 != null && modelInfoList1.size()>0) {
                    for (int i = 0;i <modelInfoList1.size();i++){
                        modelInfoList1.get(i).setIsCheck(0);
                    }
                    filterCarlevel1Adapter.setData(modelInfoList1);
                }

                if (modelInfoList2 != null && modelInfoList2.size()>0) {
                    for (int i = 0;i <modelInfoList2.size();i++){
                        modelInfoList2.get(i).setIsCheck(0);
                    }
                    filterCarlevel2Adapter.setData(modelInfoList2);
                }

                if (modelInfoList3 != null && modelInfoList3.size()>0) {
                    for (int i = 0;i <modelInfoList3.size();i++){
                        modelInfoList3.get(i).setIsCheck(0);
                    }
                    filterCarlevel3Adapter.setData(modelInfoList3);
                }

                if (modelInfoList4 != null && modelInfoList4.size()>0) {
                    for (int i = 0;i <modelInfoList4.size();i++){
                        modelInfoList4.get(i).setIsCheck(0);
                    }
                    filterCarlevel4Adapter.setData(modelInfoList4);
                }
                initUi();
            }
        });

        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Reloads the stored record so fields this handler does not set keep their saved
                // values.
                screening = new Screening();
                if (screenHelper == null) {
                    screenHelper = new ScreenHelper(_mActivity);
                }
                boolean is2clear = false;
                screening = screenHelper.select();//获取上一次筛选的数据，保存本次用

                // Three items mean the return-car toggle sits at index 0 and the other two at 1
                // and 2. With two items they sit at 0 and 1.
                if (filterShopInfoList.size()==3){
                    if (filterShopInfoList.get(0).getIsCheck()==0){//不可还车选中
                        // Writes "2" for checked and "1" for unchecked, the values initData reads
                        // back. The "backCar" preference gets "1" only when this toggle is checked
                        // and "0" in every other case, including when it is absent.
                        screening.setIsHaveOrder("2");
                        // is2clear becomes true when any store toggle is checked or any model is
                        // unselected. It then chooses the flag of the posted ScreenEvent.
                        is2clear = true;
                        ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "1");
                    }else {
                        screening.setIsHaveOrder("1");
                        ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "0");
                    }
                    if (filterShopInfoList.get(1).getIsCheck()==0){//内部门店选中
                        // Stored as "1" when checked and "0" when not. initData treats only "1" as
                        // checked.
                        screening.setInside("1");
                        is2clear = true;
                    }else {
                        screening.setInside("0");
                    }
                    if (filterShopInfoList.get(2).getIsCheck()==0){//有取还费选中
                        screening.setPayFee("1");
                        is2clear = true;
                    }else {
                        screening.setPayFee("0");
                    }
                }else {
                    ApiUtils.setSharedPreferencesValue(_mActivity, "backCar", "0");
                    if (filterShopInfoList.get(0).getIsCheck()==0){//内部门店选中
                        screening.setInside("1");
                        is2clear = true;
                    }else {
                        screening.setInside("0");
                    }
                    if (filterShopInfoList.get(1).getIsCheck()==0){//有取还费选中
                        screening.setPayFee("1");
                        is2clear = true;
                    }else {
                        screening.setPayFee("0");
                    }
                }

                // Collects the seq of every selected model from levels 1 to 4, in that order,
                // joined with commas. For example, level 1 with models 11 and 12 selected and 13
                // unselected, plus level 2 with model 21 selected, gives "11,12,21".
                String result = "";
                boolean is2CarFilter = false;
                //车型筛选
                if (modelInfoList1 != null && modelInfoList1.size() >0){
                    for (int i = 0;i<modelInfoList1.size();i++){
                        if (modelInfoList1.get(i).getIsCheck() == 0){
                            // No comma goes before the first seq, so the string has no leading or
                            // trailing comma. initData relies on this form when it wraps the
                            // string in commas.
                            if (result.equals("")){
                                result = result + modelInfoList1.get(i).getVehicleModelSeq();
                            }else {
                                result = result +","+modelInfoList1.get(i).getVehicleModelSeq();
                            }
                        }else {
                            // Any unselected model means the car filter is narrowing the results.
                            is2CarFilter = true;
                            is2clear = true;
                        }
                    }
                }

                if (modelInfoList2 != null && modelInfoList2.size() >0){
                    for (int i = 0;i<modelInfoList2.size();i++){
                        if (modelInfoList2.get(i).getIsCheck() == 0){
                            if (result.equals("")){
                                result = result + modelInfoList2.get(i).getVehicleModelSeq();
                            }else {
                                result = result +","+modelInfoList2.get(i).getVehicleModelSeq();
                            }
                        }else {
                            is2CarFilter = true;
                            is2clear = true;
                        }
                    }
                }

                if (modelInfoList3 != null && modelInfoList3.size() >0){
                    for (int i = 0;i<modelInfoList3.size();i++){
                        if (modelInfoList3.get(i).getIsCheck() == 0){
                            if (result.equals("")){
                                result = result + modelInfoList3.get(i).getVehicleModelSeq();
                            }else {
                                result = result +","+modelInfoList3.get(i).getVehicleModelSeq();
                            }
                        }else {
                            is2CarFilter = true;
                            is2clear = true;
                        }
                    }
                }

                if (modelInfoList4 != null && modelInfoList4.size() >0){
                    for (int i = 0;i<modelInfoList4.size();i++){
                        if (modelInfoList4.get(i).getIsCheck() == 0){
                            if (result.equals("")){
                                result = result + modelInfoList4.get(i).getVehicleModelSeq();
                            }else {
                                result = result +","+modelInfoList4.get(i).getVehicleModelSeq();
                            }
                        }else {
                            is2CarFilter = true;
                            is2clear = true;
                        }
                    }
                }

                screening.setCarType(result);
                // carFilter is 1 when at least one model is excluded and 0 when every listed model
                // is selected.
                if (is2CarFilter){
                    screening.setCarFilter(1);
                }else {
                    screening.setCarFilter(0);
                }

                // The record is written before the analytics calls, the event and the closing of
                // the sheet.
                screenHelper.save(screening);
                ///自定义事件与神策埋点
                try {
                    // The two booleans are true only when the stored value is "1". carType is the
                    // comma-joined string built above.
                    JSONObject properties = new JSONObject();
                    properties.put("platform", "android");
                    properties.put("carType", screening.getCarType());
                    if (screening.getInside().equals("1")){
                        properties.put("isCheckLimitShop",true);
                    }else {
                        properties.put("isCheckLimitShop",false);
                    }
                    if (screening.getPayFee().equals("1")){
                        properties.put("isCheckPayShop",true);
                    }else {
                        properties.put("isCheckPayShop",false);
                    }
                    Tools.reportData(_mActivity,"CarSelection",properties);
                } catch (JSONException e) {
                    // A JSON error is only printed; the second analytics call, the event and the
                    // closing still happen.
                    e.printStackTrace();
                }
                // Sends the same selection values through a second analytics helper.
                ToolsAnalysys.CarSelection(_mActivity,screening.getCarType(),screening.getInside().equals("1"),screening.getPayFee().equals("1"));
                ScreenEvent screenEvent = new ScreenEvent();
                // "screenPop" is posted when some filter is active, and "screenPop2" when all
                // models are selected and no store toggle is checked.
                if (is2clear){
                    screenEvent.flag = "screenPop";
                }else {
                    screenEvent.flag = "screenPop2";
                }
                BusManager.getBus().post(screenEvent);
                removeSelf();
            }
        });

        //点击灰色部分响应区域
        ll_filter_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A tap on the dimmed area closes the sheet, but only when Tools.isNotFastClick()
                // allows it.
                if (Tools.isNotFastClick()){
                    removeSelf();
                }

            }
        });
        //防止点击白色弹框后消失
        rl_filter_centent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 描述：系统返回键，销毁fragment
     */
    @Override
    public boolean onBackPressedSupport() {
        // Always returns true, so the back press is consumed even when the fast-click check skips
        // removeSelf.
        if (Tools.isNotFastClick()) {
            removeSelf();
        }
        return true;
    }

    /**
     * 描述：销毁页面
     */
    public void removeSelf() {
        // The dimmed background is cleared first so that only the white panel is seen sliding
        // away.
        ll_filter_shop.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The exit animation is built once and reused while it runs. onAnimationEnd sets it back
        // to null so that a later call builds a new one.
        if (out == null) {
            out = AnimationUtils.loadAnimation(_mActivity, R.anim.shopinfo_bottom_quick_out);
            // The duration is fixed at 500ms whatever the animation resource says.
            out.setDuration(500);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    out = null;
                    // Hides the panel once it has slid out, before the fragment is popped.
                    rl_filter_centent.setVisibility(View.GONE);
                    // After a 150ms delay, pops the back stack to the main fragment's class; false
                    // keeps that target fragment.
                    RxTimerUtil.timer(150, new RxTimerUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            popTo(RouteUtils.getMainFragment().getClass(), false);
                        }
                    });
                }
            });

        }

        // Starts the animation only if it has not started or has already ended. A second call
        // while it runs, such as a back press after a dimmed-area tap, does not restart it.
        if (!out.hasStarted() || out.hasEnded()) {
            rl_filter_centent.startAnimation(out);
        }
    }

    /**
     * 描述：弹框刷新筛选值
     */
    @Subscribe
    public void resetValue(FilterLevelEvent event) {
        // Levels 1 to 4 update the matching model list. Any other level value updates
        // filterShopInfoList, so its position must follow the two- or three-item layout built in
        // initData. A checkvValue of 0 selects and 1 unselects, and initUi then refreshes the
        // icons and buttons.
        if (event.level == 1){
            modelInfoList1.get(event.position).setIsCheck(event.checkvValue);
        }else  if (event.level == 2){
            modelInfoList2.get(event.position).setIsCheck(event.checkvValue);
        }else  if (event.level == 3){
            modelInfoList3.get(event.position).setIsCheck(event.checkvValue);
        }else  if (event.level == 4){
            modelInfoList4.get(event.position).setIsCheck(event.checkvValue);
        }else {
            filterShopInfoList.get(event.position).setIsCheck(event.checkvValue);
        }
        initUi();
    }

    @Override
    public FilterPresenter initPresenter() {
        // No presenter is created. The sheet works only from its arguments and the saved screening
        // record.
        return null;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * 描述：请求成功区域
     */
    @Override
    public void showFilterView(FilterInfo result) {

    }
}
