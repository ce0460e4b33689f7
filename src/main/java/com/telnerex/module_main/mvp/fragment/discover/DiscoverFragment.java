/*
 * Drives the Discover tab, which holds a horizontal list of navigation entries and a vertical news
 * list loaded in pages of 10. Requests go to DiscoverPresenter, and its results come back through
 * the DiscoverView methods discoverNavigation, findNews, shareInfo and toWebView. The page field
 * holds the next news page to request. Pull-to-refresh resets it to 1 and empties the list,
 * load-more requests it again, and findNews advances it after each non-empty page. Tapping a news
 * item records its position and asks the presenter for share data; shareInfo or toWebView then
 * opens that item's URL. Taps on navigation entries are routed by the entry's remark text.
 */
package com.telnerex.module_main.mvp.fragment.discover;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.ShareData;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.setStatusBarViewEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.NavigationBean;
import com.telnerex.module_main.bean.NewsBean;
import com.telnerex.module_main.interfaces.ItemClickListener;
import com.telnerex.module_main.mvp.activity.PublicPlanningStationActivity;
import com.telnerex.module_main.mvp.adapter.NewsAdapter;
import com.telnerex.module_main.mvp.adapter.ThirdPartyLinksAdapter;
import com.telnerex.module_main.mvp.fragment.index.PileEnterpriseAccessFragment;
import com.telnerex.module_main.mvp.fragment.index.PilesFragment;
import com.telnerex.module_main.mvp.presenter.DiscoverPresenter;
import com.telnerex.module_main.mvp.view.DiscoverView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class DiscoverFragment  extends BaseMvpFragment<DiscoverView, DiscoverPresenter> implements DiscoverView {
    private List<NavigationBean> navigationBeanList=new ArrayList<>();
    private List<NewsBean> newsBeanList=new ArrayList<>();
    private ThirdPartyLinksAdapter thirdPartyLinksAdapter;
    private NewsAdapter newsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager newsLinearLayoutManager;
    private RecyclerView rv_df_h5;
    private RecyclerView rv_sf_news;
    private SmartRefreshLayout srl_df_refresh;
    /**
     * 1-based. The first load asks for page 1 directly, and a successful response moves this to 2.
     */
    private int page=1;
    private TextView tv_df_tip;
    /**
     * Set on a news tap and read later, when the presenter answers in shareInfo or toWebView. Both
     * methods check it against the list size, because a refresh in between can shrink the list.
     */
    private int index;
    private ShareData shareData;
    public static SupportFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public DiscoverPresenter initPresenter() {
        return new DiscoverPresenter(_mActivity,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected boolean userEventBus() {
        return true;//表示使用EventBus
    }

    @Subscribe
    public void setStatusBarViewEvent(setStatusBarViewEvent event){
        // Only status number 2 sets up the status bar, and other values are ignored.
        if (event.getStatusNum()==2) {

            Toast_Dialog.getToastView(_mActivity,""+event.getStatusNum());
            ImmersionBar.with(this)
                    .statusBarView(R.id.id_status_bar_height)
                    .keyboardEnable(false)
                    .statusBarDarkFont(true,0.2f)
                    .navigationBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .init();

        }
    }

    @Override
    public void initView(View view) {
        rv_df_h5 = (RecyclerView)view.findViewById(R.id.rv_df_h5);
        rv_sf_news = (RecyclerView)view.findViewById(R.id.rv_sf_news);
        srl_df_refresh = (SmartRefreshLayout)view.findViewById(R.id.srl_df_refresh);
        tv_df_tip = (TextView)view.findViewById(R.id.tv_df_tip);
        initAdapter();
    }

    private void initAdapter(){
        rv_df_h5.setHasFixedSize(true);
        rv_df_h5.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this list once, and discoverNavigation refills the same list in place
        // before notifying it. Replacing the field with a new list would leave the adapter unaware
        // of the change.
        thirdPartyLinksAdapter=new ThirdPartyLinksAdapter(_mActivity,navigationBeanList);
        linearLayoutManager=new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_df_h5.setLayoutManager(linearLayoutManager);
        rv_df_h5.setAdapter(thirdPartyLinksAdapter);
       thirdPartyLinksAdapter.setItemClickListener(new ItemClickListener() {
           @Override
           public void onItemClick(View v, int index) {
               // Remarks are checked against four fixed labels in order: award application opens
               // an h5Url page, crowdfunded station building starts an activity, and buying piles
               // and pile enterprise access post events that open sibling fragments.
               if(navigationBeanList.get(index).getRemark()!=null&&!navigationBeanList.get(index).getRemark().equals("")&&navigationBeanList.get(index).getRemark().equals("奖励申请")){
                   RouteUtils.getAgentWeb(getActivity(),"新能源汽车综合奖励申请",CommonConfig.h5Url+"index.html#/pages/award/awardBefore/index");
               }
               else  if(navigationBeanList.get(index).getRemark()!=null&&!navigationBeanList.get(index).getRemark().equals("")&&navigationBeanList.get(index).getRemark().equals("众筹建站")){
                   startActivity(new Intent(_mActivity, PublicPlanningStationActivity.class));
               }
               else  if(navigationBeanList.get(index).getRemark()!=null&&!navigationBeanList.get(index).getRemark().equals("")&&navigationBeanList.get(index).getRemark().equals("买桩建桩")){
                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(PilesFragment.newInstance()));
               }
               else  if(navigationBeanList.get(index).getRemark()!=null&&!navigationBeanList.get(index).getRemark().equals("")&&navigationBeanList.get(index).getRemark().equals("桩企接入")){
                   BusManager.getBus().post(new StartMainBrotherFragmentEvent(PileEnterpriseAccessFragment.newInstance()));
               }
               else   if(navigationBeanList.get(index).getUrl()!=null&&!navigationBeanList.get(index).getUrl().equals("")){
                   RouteUtils.getAgentWeb(getActivity(),""+navigationBeanList.get(index).getRemark(),navigationBeanList.get(index).getUrl());
               }
           }
       });

        newsAdapter=new NewsAdapter(_mActivity,newsBeanList);
        rv_sf_news.setAdapter(newsAdapter);
        newsLinearLayoutManager=new LinearLayoutManager(_mActivity);
        newsLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sf_news.setLayoutManager(newsLinearLayoutManager);
        rv_sf_news.setHasFixedSize(true);
        rv_sf_news.setNestedScrollingEnabled(false);
        rv_sf_news.setItemAnimator(new DefaultItemAnimator());
        rv_sf_news.setNestedScrollingEnabled(false);
        newsAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int index) {
                // Saved before the request because the answer arrives later and asynchronously, in
                // shareInfo or toWebView, which need to know which item was tapped.
                DiscoverFragment.this.index=index;
               presenter.getSharInfo(1,newsBeanList.get(index).getNewsSeq(),newsBeanList.get(index).getNewsTitle());
            }
        });
        // The navigation list and the first news page are requested once, each time initView runs.
        if(presenter!=null){
            presenter.discoverNavigation();
        }
        if(presenter!=null){
            presenter.findNews(1,10);
        }
        srl_df_refresh.setRefreshHeader(new ClassicsHeader(_mActivity));
        srl_df_refresh.setRefreshFooter(new ClassicsFooter(_mActivity));
        srl_df_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 and clearing the list first lets findNews simply append page
                // 1 onto an empty list.
                page=1;
                newsBeanList.clear();
                newsAdapter.notifyDataSetChanged();
              if(presenter!=null){
                  presenter.findNews(page,10);
              }
            }
        });
        srl_df_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests page without incrementing it here, because findNews has already moved
                // it past the last page received; for example, after pages 1 and 2 load, this asks
                // for 3.
                if(presenter!=null){
                    presenter.findNews(page,10);
                }
            }
        });
    }

    @Override
    public void discoverNavigation(HttpResult<List<NavigationBean>> result) {
        // Only code 0 counts as success. A failed or empty result keeps the entries already shown.
        if(result.getCode()==0){
            if(result.getData()!=null&&result.getData().size()>0){
                navigationBeanList.clear();
                navigationBeanList.addAll(result.getData());
                thirdPartyLinksAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void findNews(HttpResult<List<NewsBean>> result) {
        if(result.getCode()==0){
         if(result.getData()!=null&&result.getData().size()>0){
             // Results are always appended. Refresh empties the list beforehand, so the same path
             // serves both refresh and load-more.
             newsBeanList.addAll(result.getData());
             newsAdapter.notifyDataSetChanged();
             tv_df_tip.setVisibility(View.VISIBLE);
             // The count is the size of this batch only, for example 10 for a full page.
             tv_df_tip.setText("最新资讯已更新"+result.getData().size()+"条");
             // The tip hides after 1500 ms only for a page-1 load. After a load-more it stays
             // visible until a later page-1 response hides it.
             if (page==1){
                 new Handler().postDelayed(new Runnable(){
                     public void run() {
                         tv_df_tip.setVisibility(View.GONE);
                     }
                 }, 1500);
             }
             // Advanced only when a page returns items, so an empty or failed load-more asks for
             // the same page again.
             page++;
             // Both indicators are finished on every path, so whichever one is running, refresh or
             // load-more, stops.
             srl_df_refresh.finishRefresh();
             srl_df_refresh.finishLoadMore();
         }
         else {
             srl_df_refresh.finishRefresh();
             srl_df_refresh.finishLoadMore();
         }
        }else {
            srl_df_refresh.finishRefresh();
            srl_df_refresh.finishLoadMore();
        }
    }

    @Override
    public void shareInfo(ShareData shareData) {
        this.shareData=shareData;
        // Returns when the list no longer holds the tapped position, for example after a refresh
        // cleared it.
        if(index>=newsBeanList.size()){
            return;
        }
        if(newsBeanList.get(index).getNewsUrl()!=null&&!newsBeanList.get(index).getNewsUrl().equals("")){
           // When the share data is null, nothing opens. Otherwise the news page opens with the
           // share title, description and link.
           if(shareData!=null){
               RouteUtils.getAgentWeb(getActivity(),"发现",newsBeanList.get(index).getNewsUrl(),shareData.getTitle(),shareData.getDesc(),shareData.getLink());
           }
        }
    }

    @Override
    public void toWebView() {
        if(index>=newsBeanList.size()){
            return;
        }
        if(newsBeanList.get(index).getNewsUrl()!=null&&!newsBeanList.get(index).getNewsUrl().equals("")){
            // Opens the same news page as shareInfo, but with empty share fields.
            RouteUtils.getAgentWeb(getActivity(),"发现",newsBeanList.get(index).getNewsUrl(),"","","");
        }
    }

}
