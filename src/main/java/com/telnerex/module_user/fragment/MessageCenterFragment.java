/*
 * Shows the user's messages as a tabbed, paged list. The tabs come from the presenter's default
 * TabBean list. Selecting a tab, pulling to refresh or tapping reload resets the paging cursor
 * (messageId 0, messageTime "") and asks the presenter for a fresh first page. Load-more sends the
 * current cursor with true. The presenter answers through setAdapter, setView and the progress and
 * network-error callbacks. setView stores the next cursor, decides whether more pages can load,
 * and posts RefreshUserFragmentData on the bus. initUI must run before initEvent, because the
 * listeners attach to views that initUI looks up.
 */
package com.telnerex.module_user.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_user.R;
import com.telnerex.module_user.event.LookCouponEvent;
import com.telnerex.module_user.mvp.presenter.MessageCenterPresenter;
import com.telnerex.module_user.mvp.view.MessageCenterView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.widget.tablayout.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseMvpFragment<MessageCenterView, MessageCenterPresenter> implements MessageCenterView {
    //消息列表RecyclerView相关
    private SmartRefreshLayout messageSRL;
    private RecyclerView messageRecyclerView;
    private WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Its loading text is set to "加载中..." and its finish and all-loaded texts are blanked in
     * initUI, so nothing shows once a load ends.
     */
    private ClassicsFooter footer;//底部刷新布局

    private TabLayout userTabLayout;
    //没有消息布局
    private View layoutNoMessage;
    private TextView tvNotificationNo;


    /**
     * Index of the selected tab, sent with every request; it stays 0 until onTabSelected fires.
     */
    private int tabPosition;
    private String tabTitle;
    private List<TabBean> list = new ArrayList<>();

    /**
     * Paired with messageId as the paging cursor. setView overwrites it from each response, and
     * every fresh query resets it to "". The very first request in initView still sends it as
     * null.
     */
    private String messageTime;
    //当前查询消息列表的最后一条消息Id，0：表示新的查询
    private int messageId = 0;
    private View net_error_view;
    private TextView baseReloadTv;

    public MessageCenterFragment() {
    }

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }


    @Override
    public MessageCenterPresenter initPresenter() {
        return new MessageCenterPresenter(_mActivity, this);
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_notification;
    }

    @Override
    public void initView(View view) {
        initUI(view);
        initEvent();

        // The first page is requested for tab 0 with messageId 0. This runs after initEvent, so
        // the listeners are already in place when results arrive.
        if (presenter != null) {
            presenter.getNewMessageList(tabPosition, messageId, messageTime, false);
        }
    }

    private void initUI(View view) {
        messageSRL = (SmartRefreshLayout) view.findViewById(R.id.user_message_srl);
        messageRecyclerView = (RecyclerView) view.findViewById(R.id.user_message_recyclerView);
        linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        //设置下拉刷新样式
        messageSRL.setRefreshHeader(new ClassicsHeader(_mActivity));
        footer = new ClassicsFooter(_mActivity);
        footer.REFRESH_FOOTER_LOADING = "加载中...";
        footer.REFRESH_FOOTER_FINISH = "";
        footer.REFRESH_FOOTER_ALLLOADED = "";
        messageSRL.setRefreshFooter(footer);

        layoutNoMessage = view.findViewById(R.id.layout_no_notification);
        tvNotificationNo = (TextView) layoutNoMessage.findViewById(R.id.tv_notification_no);

        userTabLayout = (TabLayout) view.findViewById(R.id.user_tab_layout);
        userTabLayout.setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.text_title));
        net_error_view = view.findViewById(R.id.net_error_view);
        baseReloadTv = (TextView) net_error_view.findViewById(R.id.base_reload_tv);

        // Builds one tab per TabBean, in list order, with the serviceUseType as the tag. A null
        // list leaves the TabLayout empty, and a null serviceName gives a tab with empty text. The
        // tab listener is attached only later, in initEvent.
        list = presenter.getDefaultTabBeans();
        if (list != null) {
            for (TabBean dto : list) {
                if (dto.getServiceName() != null) {
                    tabTitle = dto.getServiceName();
                } else {
                    tabTitle = "";
                }
                TabLayout.Tab tab = userTabLayout.newTab().setText(tabTitle).setTag(dto.getServiceUseType());
                userTabLayout.addTab(tab);
            }
        }

    }

    private void initEvent() {
        //网络异常时点击加载消息布局相关逻辑
        baseReloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (presenter != null) {
                    // Clearing the cursor makes the reload fetch the first page of the current tab
                    // rather than the next page.
                    messageId = 0;
                    messageTime = "";
                    if (presenter != null) {
                        presenter.getNewMessageList(tabPosition, messageId, messageTime, false);
                    }
                }
            }
        });



        userTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();

                if (presenter != null) {
                    // Switching tabs always starts that tab from its first page, because the
                    // cursor of the previous tab does not apply.
                    messageId = 0;
                    messageTime = "";
                    presenter.getNewMessageList(tabPosition, messageId, messageTime, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //下拉刷新
        messageSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    messageId = 0;
                    messageTime = "";
                    presenter.getNewMessageList(tabPosition, messageId, messageTime, false);
                }
            }
        });
        //上拉加载更多
        messageSRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (presenter != null) {
                    // Unlike the other three triggers, load-more keeps the cursor that the last
                    // setView stored, and passes true to mark the request as an append.
                    presenter.getNewMessageList(tabPosition, messageId, messageTime, true);
                }
            }
        });

    }


    @Override
    protected String getToolbarTitle() {
        return "消息中心";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastNoicon.getToastView(_mActivity,msg);
        }
    }

    /**
     * The msg is ignored; progress is shown as the pull-to-refresh header animation rather than a
     * dialog.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (messageSRL != null) {
            messageSRL.autoRefresh();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (messageSRL != null) {
            messageSRL.finishRefresh();
            // Both refresh and load-more are closed, since either one may be pending; the 0 means
            // load-more finishes with no delay.
            messageSRL.finishLoadMore(0);
        }
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        messageRecyclerView.setAdapter(adapter);
    }


    @Override
    public void setView(int messageUnReadCount, int pageSize, int currentTabMessageId, String messageTime) {
        //更新messageTime和messageId
        this.messageTime = messageTime;
        messageId = currentTabMessageId;

        if (messageUnReadCount > 0) {
            //有符合条件的消息
            messageRecyclerView.setVisibility(View.VISIBLE);
            layoutNoMessage.setVisibility(View.GONE);
            //如果消息条数达到10条
            if (messageUnReadCount >= 10) {
                if (pageSize < 10) {
                    messageSRL.setNoMoreData(true);
                    messageSRL.finishLoadMoreWithNoMoreData();
                } else {
                    messageSRL.setNoMoreData(false);
                }
            } else {
                //没消息可以加载更多
                messageSRL.setNoMoreData(true);
                messageSRL.finishLoadMoreWithNoMoreData();
            }
        } else {
            //没有消息
            tvNotificationNo.setText("暂时没有相关消息哦~");
            messageRecyclerView.setVisibility(View.GONE);
            layoutNoMessage.setVisibility(View.VISIBLE);
        }

        /**通知个人中心Fragment去刷新消息数据
         */
        BusManager.getBus().post(new RefreshUserFragmentData());
    }

    @Override
    public void hideNetErrorView() {
        net_error_view.setVisibility(View.GONE);
    }

    @Override
    public void isNetErrorVisible() {
        // The network-error toast appears only when the error view is hidden, so the error is not
        // reported twice on screen.
        if (net_error_view.getVisibility() == View.VISIBLE) {

        } else {
            showMessage(_mActivity.getResources().getString(R.string.net_work_error));
        }
    }

    @Override
    public void showNetErrorView() {
        net_error_view.setVisibility(View.VISIBLE);
        messageRecyclerView.setVisibility(View.GONE);
        layoutNoMessage.setVisibility(View.GONE);
    }

    //领券页面
    @Subscribe
    public void lookCoupon(LookCouponEvent event){
        RouteUtils.startUserCouponActivity(_mActivity);

    }


}
