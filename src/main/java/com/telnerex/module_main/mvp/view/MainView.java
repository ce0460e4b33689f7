package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.ReachNowInfo;
import com.telnerex.module_base.entity.TabBean;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Main screen. Tabs, card fragments, dialogs and loading states are driven from here.
 */
public interface MainView extends BaseView {

    /**
     * Sends the user to login.
     */
    void toLogin();

    /**
     * Tab data is passed in list order.
     */
    void addTabs(List<TabBean> data);

    /**
     * Fragments to show for the tabs, passed in list order.
     */
    void setFragments(List<SupportFragment> list);

    /**
     * home页的公告卡片
     */
    void loadAnnouncementCard(SupportFragment supportFragment);

    /***
     * 到/不到人按钮卡片，有预约
     */
    void loadRerentCard(SupportFragment supportFragment);


    /***
     * 租车前提醒
     */
    void loadRemindCarCard(SupportFragment supportFragment);


    /**
     * 待审核
     */
    void loadUserVerifyCard(SupportFragment fragment);

    /**
     * 更新消息条数数
     *
     * @param size 未读条数
     */
    void setUnReadCount(int size);

    /**
     * 显示广告框
     *
     * @param data
     */
    void showAdDialogFragment(List<Advertising> data);

    /**
     * 显示切换城市是否要进行的提示框
     *
     * @param city
     * @param latitude
     * @param longitude
     */
    void showChangeCityDialog(String city, double latitude, double longitude);

    /**
     * 隐藏切换城市提示框
     */
    void hideChangeCityDialog();

    /**
     * 隐藏广告框
     */
    void hideAdDialogFragment();

    /**
     * 到这里去付款对话框是否显示
     * @param info
     */
    void showReachnowDialog(ReachNowInfo info);

    /**
     * 显示dialog
     * @param date
     */
    void showDialog(String date);

    /**
     * 显示内部车，外部车froagment
     * @param conetxt
     * @param id
     */
    void showCityView(String conetxt, int id);

    /**
     * 显示dialog
     * @param s
     * @param i
     */
    void showBaseLoading(String s, int i);

    /**
     * 隐藏dialog
     * @param i
     */
    void hideBaseLoading(int i);
}
