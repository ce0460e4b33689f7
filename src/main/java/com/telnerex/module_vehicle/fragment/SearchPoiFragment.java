/*
 * Lets the user search for a place (POI), pick one from saved history or from the results, and
 * hand the choice back through the event bus before closing. On open, history is read from the
 * local store, and typed text is debounced into presenter searches, with pull-up loading more
 * results for the same keyword. The field searchText is shared between the text subscriber, which
 * writes it, and the load-more listener, which reads it. Three panels take turns being visible:
 * the history scroll view, the results refresh layout and the no-data layout.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.db.DbHelp.PoiInfoHelper;
import com.telnerex.module_base.entity.SearchPoiInfo;
import com.telnerex.module_base.event.SetChoosePoiEvent;
import com.telnerex.module_base.utils.DateUtil;
import com.telnerex.module_base.widget.ClearEditText;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.adapter.SearchPoiAdapter;
import com.telnerex.module_vehicle.mvp.presenter.SearchPoiPresenter;
import com.telnerex.module_vehicle.mvp.view.SearchPoiView;
import com.telnerex.mylibrary.event.BusManager;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/vehicle/searchpoi")
public class SearchPoiFragment extends BaseMvpFragment<SearchPoiView, SearchPoiPresenter> implements SearchPoiView{
    private LinearLayout backLl;
    private ClearEditText etSearchPoi; //输入搜索店铺
    private NestedScrollView nestedScroolView;
    private RecyclerView recycleViewHistory;
    private RecyclerView recycleViewPoi;
    private SmartRefreshLayout userPoiSrl;
    private LinearLayout noHistoryDataLl;
    private TextView searchHistoryTv;
    private View searchHistoryView;
    private PoiInfoHelper poiInfoHelper;
    private SearchPoiAdapter historyAdapter;
    private SearchPoiAdapter poiAdapter;
    private ClassicsFooter footer;
    /**
     * Starts empty, so pull-up loading does nothing until a non-empty keyword has been typed.
     */
    private String searchText = "";
    /**
     * Passed with the chosen address to presenter.reportData. It stays null when the fragment has
     * no arguments.
     */
    private String entrance;
    /**
     * The key "entrance" must match the key that initView reads back.
     */
    public static SearchPoiFragment newInstance(String entrance) {
        Bundle bundle = new Bundle();
        SearchPoiFragment fragment = new SearchPoiFragment();
        bundle.putString("entrance",entrance);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Only setNoData makes this visible. It is hidden again when results arrive or the input is
     * cleared.
     */
    private LinearLayout lyNodata;
    @Override
    public SearchPoiPresenter initPresenter() {
        return new SearchPoiPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_poi;
    }

    @Override
    public void initView(View view) {
        Bundle b = getArguments();
        if (b!=null){
            entrance = b.getString("entrance");
        }
        backLl = (LinearLayout) view.findViewById(R.id.back_ll);
        etSearchPoi = (ClearEditText) view.findViewById(R.id.search_input);
        // Focusing the field and showing the keyboard lets the user type right away.
        etSearchPoi.setFocusable(true);
        showSoftInput(etSearchPoi);
        recycleViewHistory = (RecyclerView) view.findViewById(R.id.recycleView_history);
        recycleViewPoi = (RecyclerView) view.findViewById(R.id.recycleView_poi);
        nestedScroolView = (NestedScrollView) view.findViewById(R.id.nested_ScroolView);
        lyNodata = (LinearLayout) view.findViewById(R.id.ly_nodata);
        userPoiSrl = (SmartRefreshLayout) view.findViewById(R.id.user_poi_srl);
        noHistoryDataLl = (LinearLayout) view.findViewById(R.id.no_history_data_ll);
        searchHistoryTv = (TextView) view.findViewById(R.id.search_history_tv);
        searchHistoryView = view.findViewById(R.id.search_history_view);
        //设置历史搜索数据
        WrapContentLinearLayoutManager layout = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        recycleViewHistory.setLayoutManager(layout);
        // History and results use two separate adapters of the same type, each with its own click
        // listener below.
        historyAdapter = new SearchPoiAdapter(_mActivity);
        recycleViewHistory.setAdapter(historyAdapter);
        //设置搜索poi数据
        WrapContentLinearLayoutManager layout1 = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        recycleViewPoi.setLayoutManager(layout1);
        poiAdapter = new SearchPoiAdapter(_mActivity);
        recycleViewPoi.setAdapter(poiAdapter);
        footer = new ClassicsFooter(_mActivity);
        // These ClassicsFooter fields are static, so the assignments apply process-wide rather
        // than only to this footer.
        ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "";
        userPoiSrl.setRefreshFooter(footer);
        userPoiSrl.setRefreshHeader(new FalsifyHeader(_mActivity));
        poiInfoHelper = PoiInfoHelper.getInstance(_mActivity);
        // History is read once here. Nothing in this fragment reloads it later, because
        // setHistoryAdapter is empty.
        List<SearchPoiInfo> list = poiInfoHelper.getAll();
        // A null or empty history shows the placeholder and hides the history heading and its
        // divider.
        if (list!=null&&list.size()>0){
            historyAdapter.notifyData(list);
        }else {
            noHistoryDataLl.setVisibility(View.VISIBLE);
            searchHistoryTv.setVisibility(View.GONE);
            searchHistoryView.setVisibility(View.GONE);
        }
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The keyboard is hidden before pop so it does not stay open over the previous
                // screen.
                hideSoftInput();
                pop();
            }
        });
        //上拉加载
        userPoiSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (presenter!=null){
                    // Load-more repeats the search with the last non-empty keyword. An empty
                    // keyword makes no call at all.
                    if (!TextUtils.isEmpty(searchText)){
                        presenter.searchPoi(searchText);
                    }
                }
            }
        });
        //输入搜索店铺
        RxTextView.textChanges(etSearchPoi).debounce(700, TimeUnit.MILLISECONDS).switchMap(new Function<CharSequence, ObservableSource<CharSequence>>() {
            @Override
            public ObservableSource<CharSequence> apply(@NonNull CharSequence content) throws Exception {
                return Observable.just(content);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence content) throws Exception {
                        // Without a presenter the text is dropped entirely, and searchText is not
                        // updated.
                        if (presenter!=null){
                            searchText=content.toString();
                            if (!TextUtils.isEmpty(searchText)){
                                presenter.searchPoi(searchText);
                            }else {
                                // Cleared input resets the results and paging state and switches
                                // back to the history panel.
                                clearData();
                                nestedScroolView.setVisibility(View.VISIBLE);
                                userPoiSrl.setVisibility(View.GONE);
                                lyNodata.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        //历史数据选择
        historyAdapter.setOnSearchPoiListener(new SearchPoiAdapter.onSearchPoiListener() {
            @Override
            public void onItemClick(SearchPoiInfo searchPoiInfo) {
                // A history pick reports and posts the choice but does not touch the stored
                // history record. Here pop runs before the event is posted.
                if (searchPoiInfo!=null){
                    String poiName = searchPoiInfo.getPoiName();
                    String poiAddress = searchPoiInfo.getPoiAddress();
                    String lat = searchPoiInfo.getLat();
                    String lng = searchPoiInfo.getLng();
                    hideSoftInput();
                    if (presenter!=null){
                        presenter.reportData(entrance,poiAddress);
                    }
                    pop();
                    BusManager.getBus().post( new SetChoosePoiEvent(poiName,poiAddress,lat,lng));
                }
            }
        });
        //搜索结果数据的点击事件
        poiAdapter.setOnSearchPoiListener(new SearchPoiAdapter.onSearchPoiListener() {
            @Override
            public void onItemClick(SearchPoiInfo searchPoiInfo) {
                if (null != searchPoiInfo) {
                    String poiName = searchPoiInfo.getPoiName();
                    String poiAddress = searchPoiInfo.getPoiAddress();
                    // The current system date, formatted, is saved as the record's time when it is
                    // inserted or updated.
                    String effectTime = DateUtil.getFormatDateStr(DateUtil.getSysDate());
                    String lat = searchPoiInfo.getLat();
                    String lng = searchPoiInfo.getLng();

                    // A "0" from queryByName means no record with this name, so a new one is
                    // inserted. Any other value updates the existing record. For example, choosing
                    // "Store A" for the first time inserts it, and choosing it again refreshes its
                    // address, time and coordinates.
                    if ("0".equals(poiInfoHelper.queryByName(poiName))) {
                        poiInfoHelper.insertSearchShop(poiName, poiAddress, effectTime, lat, lng);
                    } else {
                        poiInfoHelper.updateLastShop(poiName, poiAddress, effectTime, lat, lng);
                    }
                    if (presenter!=null){
                        presenter.reportData(entrance,poiAddress);
                    }
                    hideSoftInput();
                    // Unlike the history listener, this one posts the event before popping.
                    BusManager.getBus().post( new SetChoosePoiEvent(poiName,poiAddress,lat,lng));
                    pop();
                }
            }
        });
    }

    /**
     * The message and progress callbacks are left empty, so presenter calls to them have no
     * visible effect.
     */
    @Override
    public void showMessage(String msge) {

    }

    @Override
    public void showProgressDialog(String msge) {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void setHistoryAdapter(List<SearchPoiInfo> data) {

    }

    @Override
    public void setPoiAdapter(List<SearchPoiInfo> data, String keyWord) {
        // A null or empty list changes nothing here, so the current panel stays visible. The
        // no-data state comes only from setNoData.
        if (data!=null&&data.size()>0){
            // The keyword is passed to the adapter before the data is refreshed, so the new rows
            // are drawn with it.
            poiAdapter.setText(keyWord);
            poiAdapter.notifyData(data);
            nestedScroolView.setVisibility(View.GONE);
            userPoiSrl.setVisibility(View.VISIBLE);
            lyNodata.setVisibility(View.GONE);
            // Resetting the no-more-data flag lets pull-up loading run again for this result set.
            userPoiSrl.setNoMoreData(false);
        }
    }

    @Override
    public void setNoData() {
        // Hides both the history and the results panels, so only the no-data layout is visible.
        nestedScroolView.setVisibility(View.GONE);
        userPoiSrl.setVisibility(View.GONE);
        lyNodata.setVisibility(View.VISIBLE);
    }

    public void clearData(){
        if (presenter!=null){
            // The presenter is asked to clear its data before the footer is reset.
            presenter.cleranData();
        }
        // Ends any pending load-more at once, with a zero delay, and re-enables loading so the
        // next keyword can page.
        userPoiSrl.finishLoadMore(0);
        userPoiSrl.setNoMoreData(false);
    }

    @Override
    public void loadfinfish() {
        // Finishes the current load-more with no delay, leaving the no-more-data flag as it is.
        userPoiSrl.finishLoadMore(0);
    }


    @Override
    public void setNoMoreDataTrue() {
        // Once true, the footer stops triggering onLoadMore until setNoMoreData(false) is called,
        // for example by setPoiAdapter or clearData.
        userPoiSrl.setNoMoreData(true);
    }

    @Override
    public void setNoMoreDataFalse() {
        userPoiSrl.setNoMoreData(false);
    }

    @Override
    public void loadFinishMoreData() {
        // Ends the current load and marks that no more data remains in one call.
        userPoiSrl.finishLoadMoreWithNoMoreData();
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Supplies the card pull-up animation used for this fragment's transitions.
        return new CardPullUpAnimator();
    }
}
