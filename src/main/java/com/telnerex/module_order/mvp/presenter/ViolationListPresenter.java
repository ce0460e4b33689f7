/*
 * Loads the user's violation list through the model and merges it into one list for a single
 * adapter: status 0 rows come first, and rows of another status are appended behind a header row.
 * Shared fields tie the steps together: filterData rebuilds the lists, notifyDataAdapter pushes
 * allViolations to the adapter, and notifyView picks the success, empty or prompt views. A status
 * 0 load must come before a non-zero load, because the non-zero path appends to what the status 0
 * path left in allViolations. The isRefreshing flag drops any request made while another one is in
 * flight.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.Violation;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.ViewEvent;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.adapter.ViolationAdapter;
import com.telnerex.module_order.fragment.ViolationListFragment;
import com.telnerex.module_order.mvp.model.ViolationModel;
import com.telnerex.module_order.mvp.view.ViolationListView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：我的违章列表presenter
 */
public class ViolationListPresenter extends BasePresenter<ViolationListView> {
    private Context context;
    private ViolationModel violationModel;
    /**
     * Set before a request starts and cleared in every callback; while it is true, both query
     * methods return at once, so repeated taps cannot start overlapping loads.
     */
    private boolean isRefreshing = false;
    private ViolationListFragment fragment;
    private List<Violation> allViolations = new ArrayList<>();
    private List<Violation> inhandViolations = new ArrayList<>();
    private List<Violation> finishViolations = new ArrayList<>();
    /**
     * One marker row shared by all loads, with its isTitle value changed in place: -2 after a
     * status 0 load and -3 when a non-zero load comes back empty, so the adapter sees whichever
     * value was set last.
     */
    private Violation bottomViolation = new Violation();
    private ViolationAdapter violationAdapter;
    /**
     * Remembers the last status requested so the no-argument refresh can replay it after reloading
     * status 0.
     */
    private int dealStatus = 0;

    public ViolationListPresenter(Context context, BaseMvpFragment fragment) {
        this.context = context;
        violationModel = new ViolationModel(context);
        // The fragment is kept only when it is a ViolationListFragment; every query calls its
        // bindToLifecycle, which ties the requests to that fragment's lifecycle.
        if (fragment instanceof ViolationListFragment) {
            this.fragment = (ViolationListFragment) fragment;
        }
    }

    public boolean checkNetAvailable() {
        return Tools.isNetworkAvailable(context);
    }

    public void queryIllegalAndRiskOrderList(final int dealStatus) {
        // The network check comes before the isRefreshing check, so the offline view is shown even
        // while a load is running.
        if (!Tools.isNetworkAvailable(context)) {
            if (view != null) {
                view.showNetErrorView();
                view.hideProgressDialog();
            }
            return;
        }
        if (isRefreshing) {
            return;
        }
        // The status is stored only once a request really starts, so a rejected call leaves the
        // remembered status unchanged.
        this.dealStatus = dealStatus;
        if (view != null) {
            if (dealStatus != 0) {
                view.showLoadingFinishViolationView();
            }
        }
        isRefreshing = true;
        violationModel.queryIllegalAndRiskOrderList(dealStatus)
                .compose(fragment.<List<Violation>>bindToLifecycle())
                .subscribe(new RxSubscribe<List<Violation>>() {
                    @Override
                    protected void _onNext(List<Violation> list) {
                        isRefreshing = false;
                        filterData(dealStatus, list);
                        notifyDataAdapter();
                        notifyView(dealStatus);
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }

                    @Override
                    protected void _onError(int code, String error) {
                        isRefreshing = false;
                        if (view != null) {
                            view.hideProgressDialog();
                            // One specific error text is replaced by a fixed, friendlier message;
                            // any other text is shown as received.
                            if ("连接失败".equals(error)) {
                                view.showMessage("哎呀,网络开小差了~");
                            } else {
                                view.showMessage(error);
                            }
                        }
                    }
                });
    }

    public void queryIllegalAndRiskOrderList() {
        if (isRefreshing) {
            return;
        }
        // For a non-zero status the two loads run in sequence, status 0 first to rebuild the base
        // rows and then the remembered status from the inner callback, so the appended rows land
        // after fresh status 0 rows. isRefreshing stays true across both loads and is cleared only
        // by the inner callbacks or by an outer error.
        if (dealStatus != 0) {
            isRefreshing = true;
            violationModel.queryIllegalAndRiskOrderList(0)
                    .compose(fragment.<List<Violation>>bindToLifecycle())
                    .subscribe(new RxSubscribe<List<Violation>>() {
                        @Override
                        protected void _onNext(List<Violation> list) {
                            // The adapter and views are not updated here; they are refreshed once,
                            // after the second load has merged its rows.
                            filterData(0, list);
                            violationModel.queryIllegalAndRiskOrderList(dealStatus)
                                    .compose(fragment.<List<Violation>>bindToLifecycle())
                                    .subscribe(new RxSubscribe<List<Violation>>() {
                                        @Override
                                        protected void _onNext(List<Violation> list) {
                                            isRefreshing = false;
                                            filterData(dealStatus, list);
                                            notifyDataAdapter();
                                            notifyView(dealStatus);
                                            if (view != null) {
                                                view.hideProgressDialog();
                                            }
                                        }

                                        @Override
                                        protected void _onError(int code, String error) {
                                            isRefreshing = false;
                                            if (view != null) {
                                                view.hideProgressDialog();
                                                view.showMessage(error);
                                            }
                                        }
                                    });
                        }

                        @Override
                        protected void _onError(int code, String error) {
                            isRefreshing = false;
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage(error);
                            }
                        }
                    });
        } else {
            // With status 0 remembered, one load is enough, and it goes through the network check
            // of the other overload.
            queryIllegalAndRiskOrderList(dealStatus);
        }
    }

    /**
     * Worked example: 3 status 0 rows give allViolations of 4 (the 3 rows plus the -2 marker). A
     * later non-zero load of 2 rows removes the marker and appends a -1 header and the 2 rows,
     * giving 6. If that load returns none, the marker is re-added as -3, giving 4. A null list
     * changes nothing.
     */
    private void filterData(int dealStatus, List<Violation> list) {
        if (list == null) {
            return;
        }
        if (dealStatus == 0) {
            if (list.size() == 0) {
                // An empty status 0 result posts two bus events so other screens can refresh; the
                // lists are still cleared below.
                BusManager.getBus().post(new RefreshUserFragmentData());
                BusManager.getBus().post(new ViewEvent());
            }
            if (finishViolations != null) {
                // A status 0 load discards earlier finished rows, since they would otherwise be
                // left out of order in the rebuilt list.
                finishViolations.clear();
            }
            if (inhandViolations == null) {
                inhandViolations = new ArrayList<>();
            } else {
                inhandViolations.clear();
            }
            inhandViolations.addAll(list);
            // The bottom marker is added only when there is at least one row, so an empty result
            // leaves allViolations empty and notifyView shows the empty state.
            if (inhandViolations.size() > 0) {
                bottomViolation.setIsTitle(-2);
                inhandViolations.add(bottomViolation);
            }
            if (allViolations == null) {
                allViolations = new ArrayList<>();
            } else {
                allViolations.clear();
            }
            allViolations.addAll(inhandViolations);
        } else {
            if (finishViolations == null) {
                finishViolations = new ArrayList<>();
            } else {
                finishViolations.clear();
            }
            // The marker has to leave the end of the list before finished rows are appended, or it
            // would sit between the two groups.
            if (allViolations.contains(bottomViolation)) {
                allViolations.remove(bottomViolation);
            }
            if (list.size() > 0) {
                Violation violation = new Violation();
                violation.setIsTitle(-1);
                finishViolations.add(violation);
                finishViolations.addAll(list);
                allViolations.addAll(finishViolations);
            } else {
                if(allViolations != null && allViolations.size() > 0) {
                    bottomViolation.setIsTitle(-3);
                    allViolations.add(bottomViolation);
                }
            }
        }
    }

    private void notifyDataAdapter() {
        // The adapter is created once and set on the view only at that point; later calls just
        // replace its data.
        if (violationAdapter == null) {
            violationAdapter = new ViolationAdapter();
            if (null != view) {
                view.setAdapter(violationAdapter);
            }
        }
        violationAdapter.setDatas(allViolations);
    }

    private void notifyView(int dealStatus) {
        if (view != null) {
            view.hideNetErrorView();
            // An empty merged list shows the empty state plus a prompt that depends on which
            // status was loaded; any row, marker rows included, counts as success.
            if (allViolations == null || allViolations.size() == 0) {
                view.showEmpty();
                if (dealStatus == 0) {
                    view.showLookViolationView();
                } else {
                    if (finishViolations == null || finishViolations.size() == 0) {
                        view.showFinishViolationView();
                    }
                }
            } else {
                view.showSuccess();
            }
        }
    }

}
