/*
 * Pages through the company consumption log and keeps one adapter in sync with the accumulated
 * list. getEnterpriseLog checks connectivity, then requests the entries after a given log id; a
 * request id of 0 clears the accumulated list. setMessageInfo merges the page into dataList, may
 * append a footer item, computes the next cursor and passes the counts to the view.
 * notifyDataAdapter then pushes dataList into a lazily created adapter.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CompanyConsumeInfo;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.EnterpriseLogAdapter;
import com.telnerex.module_user.fragment.EnterpriseLogFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.EnterpriseLogView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class EnterpriseLogPresenter extends BasePresenter<EnterpriseLogView> {

    private Context context;
    private EnterpriseLogFragment fragment;

    private UserModel userModel;

    private EnterpriseLogAdapter adapter;

    /**
     * Cursor for the next page: the id of the last real entry, kept unchanged when a short list
     * gets an empty page. Inside getEnterpriseLog the parameter of the same name hides this field.
     */
    private long logId;

    private  List<CompanyConsumeInfo> dataList = new ArrayList<>();

    /**
     * One shared footer item, flagged with setIsTitle(1) and appended to the end of the list as
     * the "all shown" row.
     */
    private CompanyConsumeInfo bottomMessageBean = new CompanyConsumeInfo();

    public EnterpriseLogPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        if(fragment instanceof EnterpriseLogFragment){
            this.fragment = (EnterpriseLogFragment) fragment;
        }
    }

    //加载企业消费记录
    public void getEnterpriseLog(final long logId, final boolean isRefresh) {
        if (!Tools.isNetworkAvailable(context)) {
            // When offline, a refresh only flags the network error, while a normal load shows the
            // full error view; both paths hide the progress dialog.
            if (isRefresh) {
                if (view != null) {
                    view.isNetErrorVisible();
                    view.hideProgressDialog();
                }
            } else {
                if (view != null) {
                    view.showNetErrorView();
                    view.hideProgressDialog();
                }
            }
            return;
        }
        userModel.queryCompanyConsumeInfo(logId).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<CompanyConsumeInfo>>>() {
            @Override
            protected void _onNext(HttpResult<List<CompanyConsumeInfo>> data) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                if (data.getCode() == 0) {
                    // This logId is the request parameter, so only a first-page request (id 0)
                    // discards the earlier entries.
                    if(logId == 0){
                        dataList.clear();
                    }
                    List<CompanyConsumeInfo> companyList = data.getData();
                    setMessageInfo(companyList);
                    notifyDataAdapter();
                } else {
                    if (view != null) {
                        view.showMessage(data.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    // A connection-failure message from the network layer is replaced by a
                    // friendlier network message; any other message is shown as is.
                    if ("连接失败".equals(message)) {
                        view.showMessage("哎呀,网络开小差了~");
                    } else {
                        view.showMessage(message);
                    }
                }
            }
        });
    }

    private void setMessageInfo( List<CompanyConsumeInfo> infoList) {
        int size = 0;
        if(null != infoList && infoList.size()>0){
            // When dataList is empty, the incoming list is adopted as it is rather than copied, so
            // later additions and the footer go into the list returned by the model.
            if(dataList.size() == 0){
                dataList = infoList;
            }else {
                dataList.addAll(infoList);
            }
            size = infoList.size();
        }
        // The footer is added when the whole list has fewer than 10 items, or when it has 10 or
        // more and this page brought fewer than 10. A first page of 7 gives 8 entries with the
        // footer, and a page of 10 added to 10 gives 20 with no footer.
        if(dataList.size()>0){
            if (dataList.size() >= 10) {
                if (size >= 0 && size < 10) {

                    //显示  已显示全部
                    bottomMessageBean.setIsTitle(1);
                    dataList.add(bottomMessageBean);
                }
            } else {
                if (dataList.size() < 10) {
                    //显示  已显示全部
                    bottomMessageBean.setIsTitle(1);
                    dataList.add(bottomMessageBean);
                }
            }
        }
        // With the footer present the last real entry sits at size - 2, otherwise at size - 1.
        // Pages of 10 then 5 give 15 entries plus the footer, and the cursor is taken from index
        // 14.
        if(dataList.size() == 0){
            logId = 0;
        } else if (dataList.size() >= 10) {
            if (size >= 0) {
                if (size < 10) {
                    logId = dataList.get(dataList.size()-2).getLogId();
                } else {
                    logId = dataList.get(dataList.size()-1).getLogId();
                }

            }
        } else if (dataList.size() < 10) {
            // When a list of fewer than 10 gets an empty page, the cursor keeps its previous
            // value.
            if (size > 0) {

                if (size > 0) {
                    logId = dataList.get(dataList.size()-2).getLogId();

                } else {
                    logId = 0;
                }

            }
        }
        if(view != null){
            // setView runs only when the response carried a list. The network-error view is hidden
            // either way.
            if(infoList != null){
                view.setView(dataList.size(), size, logId);
            }
            view.hideNetErrorView();
        }
    }

    private void notifyDataAdapter() {

        // The adapter is created and attached to the view only once. Later pages only swap its
        // data and redraw.
        if(null == adapter){
            adapter = new EnterpriseLogAdapter();
            if(view != null){
                view.setAdapter(adapter);
            }
        }
        adapter.changeData(dataList);
        adapter.notifyDataSetChanged();
    }


}
