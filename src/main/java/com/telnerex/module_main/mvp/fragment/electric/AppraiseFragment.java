/*
 * Shows a charging station's user comments together with a grid of comment labels that filter
 * them. initView reads the station bean from the arguments, sets up both lists inside a nested
 * scroll view and asks the presenter for all of the station's comments, passing an empty label
 * filter. The presenter replies through showAppraise, which stores the response and fills both
 * adapters, or through showAppraiseByLab, which replaces only the comment rows. Label clicks,
 * refresh requests and back-to-top requests arrive as bus events. Scroll movement posts
 * back-to-top visibility events. Label clicks work on the stored response, so they do nothing
 * until showAppraise has received data.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.CommentInfoData;
import com.telnerex.module_base.entity.QueryStationBean;
import com.telnerex.module_base.event.BackToTopEvent;
import com.telnerex.module_base.event.BackToTopShowEvent;
import com.telnerex.module_base.event.ClickAppraiseLabEvent;
import com.telnerex.module_base.event.RefreshAppraiseEvent;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.adapter.AppraiseAdapter;
import com.telnerex.module_main.mvp.adapter.AppraiseLabAdapter;
import com.telnerex.module_main.mvp.presenter.AppraisePresenter;
import com.telnerex.module_main.mvp.view.AppraiseView;
import com.telnerex.mylibrary.event.BusManager;

import org.greenrobot.eventbus.Subscribe;

public class AppraiseFragment extends BaseMvpFragment<AppraiseView, AppraisePresenter> implements AppraiseView {

    /**
     * Also the last full response from showAppraise; label clicks change the selection flags of
     * its label objects in place.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_station_appraise;
    private NestedScrollView sv_ll;
    private RecyclerView rv_station_appraise_lab;
    private AppraiseLabAdapter appraiseLabAdapter;
    private AppraiseAdapter appraiseAdapter;
    private CommentInfoData commentInfoDatas;
    private QueryStationBean date;

    public static AppraiseFragment newInstance(QueryStationBean data) {
        AppraiseFragment mFragment = new AppraiseFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initView reads back.
        bundle.putSerializable("QueryStationBean", data);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public AppraisePresenter initPresenter() {
        return new AppraisePresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appraise;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = (QueryStationBean) bundle.getSerializable("QueryStationBean");
        }
        sv_ll = view.findViewById(R.id.sv_ll);
        rv_station_appraise_lab = view.findViewById(R.id.rv_station_appraise_lab);
        rv_station_appraise = view.findViewById(R.id.rv_station_appraise);
        // Labels are laid out three per row.
        gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_station_appraise_lab.setLayoutManager(gridLayoutManager);
        rv_station_appraise_lab.setHasFixedSize(true);
        rv_station_appraise_lab.setNestedScrollingEnabled(false);
        rv_station_appraise_lab.setItemAnimator(new DefaultItemAnimator());
        rv_station_appraise_lab.setNestedScrollingEnabled(false);
        appraiseLabAdapter = new AppraiseLabAdapter(_mActivity);
        rv_station_appraise_lab.setAdapter(appraiseLabAdapter);
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_station_appraise.setLayoutManager(linearLayoutManager);
        rv_station_appraise.setHasFixedSize(true);
        rv_station_appraise.setNestedScrollingEnabled(false);
        rv_station_appraise.setItemAnimator(new DefaultItemAnimator());
        rv_station_appraise.setNestedScrollingEnabled(false);
        appraiseAdapter = new AppraiseAdapter(_mActivity);
        rv_station_appraise.setAdapter(appraiseAdapter);

        // With no station bean in the arguments, nothing is requested and both lists stay empty.
        if (date != null) {
            presenter.queryStationCommentByStationSeq(date.getStationSeq(), "");
        }
        initEvent();
    }

    private void initEvent() {
        sv_ll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling down past 400 (for example from 380 to 420) posts 1. Scrolling up
                // below 400 (from 420 to 390) posts 2. Moves that stay on one side of 400 post
                // nothing.
                if (scrollY > oldScrollY) {
                    //向下
                    if (scrollY > 400) {
                        BusManager.getBus().post(new BackToTopShowEvent(1));
                    }
                }
                if (scrollY < oldScrollY) {
                    //向上
                    if (scrollY < 400) {
                        BusManager.getBus().post(new BackToTopShowEvent(2));
                    }
                }
                // Reaching 0 by scrolling up also meets the branch above, so two events with 2 are
                // posted.
                if (scrollY == 0) {
                    //顶部
                    BusManager.getBus().post(new BackToTopShowEvent(2));
                }
            }
        });
    }

    @Override
    public void showAppraise(CommentInfoData commentInfoDatas) {
        // Stored even when null, so a null response also disables label clicks.
        this.commentInfoDatas = commentInfoDatas;
        if (commentInfoDatas != null) {
            // A null or empty comment list leaves whatever rows the adapter already shows. The
            // same holds for labels below.
            if (commentInfoDatas.getCommentInfos() != null && commentInfoDatas.getCommentInfos().size() > 0) {
                appraiseAdapter.setData(commentInfoDatas.getCommentInfos());
            }
            if (commentInfoDatas.getCommentLabel() != null && commentInfoDatas.getCommentLabel().size() > 0) {
                appraiseLabAdapter.setDate(commentInfoDatas.getCommentLabel());
            }
        }
    }

    @Override
    public void showAppraiseByLab(CommentInfoData data) {
        if (data != null) {
            // Unlike showAppraise, an empty list is passed through, so a label with no comments
            // clears the rows.
            if (data != null && data.getCommentInfos() != null) {
                appraiseAdapter.setData(data.getCommentInfos());
            }
        }
    }

    @Subscribe
    public void clickAppraiseLab(ClickAppraiseLabEvent clickAppraiseLabEvent) {
        if (clickAppraiseLabEvent != null && commentInfoDatas != null) {
            if (commentInfoDatas.getCommentLabel() != null && commentInfoDatas.getCommentLabel().size() > 0) {
                // For example, clicking index 2 of four labels sets the flags to 0, 0, 1, 0, so
                // only one label is ever marked as selected.
                for (int i = 0; i < commentInfoDatas.getCommentLabel().size(); i++) {
                    if (i != clickAppraiseLabEvent.clickIndex) {
                        commentInfoDatas.getCommentLabel().get(i).setIsClick(0);
                    } else {
                        commentInfoDatas.getCommentLabel().get(i).setIsClick(1);
                    }
                }
                // Pushes the updated flags to the grid before the filtered comments arrive via
                // showAppraiseByLab.
                appraiseLabAdapter.setDate(commentInfoDatas.getCommentLabel());
                String labelPropertiesSeq = commentInfoDatas.getCommentLabel().get(clickAppraiseLabEvent.clickIndex).getLabelPropertiesSeq();
                presenter.queryCommentByStationSeq(date.getStationSeq(), labelPropertiesSeq);
            }
        }
    }

    @Subscribe
    public void refreshData(RefreshAppraiseEvent refreshAppraiseEvent) {
        // Reloads the full, unfiltered data. Labels come back from the new response with whatever
        // selection it carries.
        presenter.queryStationCommentByStationSeq(date.getStationSeq(), "");
    }

    @Override
    public void showMessage(String message) {
        ToastNoicon.getToastView(_mActivity, message);
    }

    @Subscribe
    public void backToTop(BackToTopEvent event) {
        // The scroll listener then sees scrollY 0 and posts the hide event.
        sv_ll.scrollTo(0, 0);
    }

    @Override
    protected boolean userEventBus() {
        // Opts this fragment into the base class's event bus handling, which the three @Subscribe
        // methods depend on.
        return true;
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }
}
