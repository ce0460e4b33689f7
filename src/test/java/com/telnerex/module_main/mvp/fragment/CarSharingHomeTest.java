/*
 * Opens the car-sharing MainFragment on MainActivity by posting a StartMainBrotherFragmentEvent
 * with the fragment built from its ARouter route, then exercises it with the events and clicks the
 * app uses. Each test builds its own MainActivity with MainJobs.main and may log in first through
 * the SMS screens. Because the screens fill from TestBackend asynchronously, each test polls with
 * MainJobs.until and find until fragments and texts appear. Cases cover the tabs with the mine and
 * settings pages, the service and fault panels with and without login, and a city switch from a
 * location event. They also cover the rerent card driven by OrderForAdvanceEvent and a reminder
 * card that waits for the verify card to go.
 */
package com.telnerex.module_main.mvp.fragment;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.hainan.TestBackend;
import com.google.gson.Gson;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.event.LocationReceiveEvent;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.RefreshCertificationView;
import com.telnerex.module_base.event.RemoveUserVerifyCardEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.dialog.ChangeCityDialogFragment;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.fragment.discover.DiscoverFragment;
import com.telnerex.module_main.mvp.fragment.mine.MineFragment;
import com.telnerex.module_main.mvp.fragment.mine.SettingFragment;
import com.telnerex.module_user.fragment.UserVerifyFragment;
import com.telnerex.module_vehicle.fragment.RemindCarFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.mylibrary.event.BusManager;

import java.util.concurrent.atomic.AtomicReference;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy car-sharing home, reached by its route: its tabs, the mine and settings pages, the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CarSharingHomeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theHomeByItsRouteShowsItsTabsNewsMineAndSettings() throws Exception {
        MainActivity main = main();
        MainFragment home = open(main);
        TabLayout tabs = home.getView().findViewById(R.id.main_tab_layout);
        // open already waited for three tabs; this pins the count for the default city, whose name
        // is checked next.
        assertEquals(3, tabs.getTabCount());
        assertEquals("海口市", ((TextView) home.getView().findViewById(R.id.main_tv_city)).getText().toString());
        // The kept URL is the "h5.url" property plus shortRent.html. MainJobs.until treats false
        // like null, so the Boolean probe keeps polling until the URLs match.
        assertNotNull("the city's short-rent page is kept", until(5000, () -> (System.getProperty("h5.url") + "shortRent.html").equals(ApiUtils.getShortRentUrl(main))));

        tabs.getTabAt(1).select();
        // Selecting a tab adds its fragment over later looper rounds, so it is searched for,
        // nested ones included, after the click.
        DiscoverFragment discover = until(5000, () -> find(main.getSupportFragmentManager(), DiscoverFragment.class));
        assertNotNull(until(5000, () -> texts(discover.getView()).contains("海口新增三座公共充电站")));

        tabs.getTabAt(2).select();
        MineFragment mine = until(5000, () -> find(main.getSupportFragmentManager(), MineFragment.class));
        // Without a login the mine page shows the login prompt text.
        assertNotNull(until(5000, () -> texts(mine.getView()).contains("点击登录")));
        mine.getView().findViewById(R.id.rl_mf_setting).performClick();
        SettingFragment settings = until(5000, () -> find(main.getSupportFragmentManager(), SettingFragment.class));
        settings.getView().findViewById(R.id.rl_sf_clear).performClick();
        // Clearing answers with a toast; lastToast also reads toasts shown through a custom view.
        assertEquals("清除成功", lastToast());
    }

    @Test
    public void theServiceAndFaultPanelsOpenAndTheFaultPanelWantsALogin() throws Exception {
        MainActivity main = main();
        MainFragment home = open(main);
        // The customer panel opens without a login; its texts are read once it has a view.
        home.getView().findViewById(R.id.main_customer_container).performClick();
        ServiceDialogFragment service = until(5000, () -> find(main.getSupportFragmentManager(), ServiceDialogFragment.class));
        assertTrue(texts(service.getView()).contains("紧急救援"));

        home.getView().findViewById(R.id.main_problem_container).performClick();
        assertNotNull("without a login the fault panel leads to the login page",
                until(5000, () -> find(main.getSupportFragmentManager(), RouteUtils.getLoginFragment(false).getClass())));
    }

    @Test
    public void aLoggedInUserLocatedInAnotherCityIsAskedToSwitch() throws Exception {
        // With a login stored, the fault panel opens itself instead of the login page.
        login();
        MainActivity main = main();
        MainFragment home = open(main);
        home.getView().findViewById(R.id.main_problem_container).performClick();
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), FaultDialogFragment.class)));

        // A location event naming another city than the current one; the dialog's first text must
        // name that city.
        BusManager.getBus().post(new LocationReceiveEvent(18.25, 109.51, "三亚市", true, false));
        ChangeCityDialogFragment ask = until(5000, () -> find(main.getSupportFragmentManager(), ChangeCityDialogFragment.class));
        assertTrue(texts(ask.getView()).toString(), texts(ask.getView()).get(0).contains("三亚市"));
        ask.getView().findViewById(R.id.main_change_city_sure_tv).performClick();
        assertNotNull(until(5000, () -> "三亚市".equals(((TextView) home.getView().findViewById(R.id.main_tv_city)).getText().toString())));
        // After the switch the tab count drops from 3 to 2, polled because the tabs reload.
        assertNotNull("Sanya's services: time-share and short rent", until(5000, () -> ((TabLayout) home.getView().findViewById(R.id.main_tab_layout)).getTabCount() == 2));
    }

    @Test
    public void anOrderThatMayBeExtendedShowsTheRerentCardUntilTheOrderIsGone() throws Exception {
        MainActivity main = main();
        open(main);
        // overTime 1 with an overLength text gives the overdue message and the rerent button;
        // reRentTime 7200000 ms is two hours.
        OrderInfo order = new Gson().fromJson("{\"orderSeq\":\"O1\",\"reRent\":1,\"overTime\":1,\"overLength\":\"10分钟\",\"reRentTime\":7200000,"
                + "\"returnVehicleInfoDto\":{\"planReturnDateTime\":\"20261217120000\"}}", OrderInfo.class);
        BusManager.getBus().post(new OrderForAdvanceEvent(order));
        RerentFragment card = until(5000, () -> find(main.getSupportFragmentManager(), RerentFragment.class));
        assertEquals("[订单已超时10分钟，若要继续用车，请尽快续租, 我要续租]", texts(card.getView()).toString());
        // A null order removes the card; the probe answers true only once it is gone.
        BusManager.getBus().post(new OrderForAdvanceEvent(null));
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), RerentFragment.class) == null));
    }

    @Test
    public void theRerentCardOfAnUnpaidBillWithoutAReturnTimeTakesATap() throws Exception {
        MainActivity main = main();
        open(main);
        // Not overdue, with one bill entry: the card then shows the return-time label and the pay
        // button.
        OrderInfo order = new Gson().fromJson("{\"orderSeq\":\"O2\",\"reRent\":1,\"overTime\":0,\"reRentTime\":7200000,"
                + "\"billInfoDto\":{\"billInfos\":[{\"billId\":5,\"billType\":1,\"billStatus\":1}]},"
                + "\"returnVehicleInfoDto\":{\"planReturnDateTime\":\"20261217120000\"}}", OrderInfo.class);
        BusManager.getBus().post(new OrderForAdvanceEvent(order));
        RerentFragment card = until(5000, () -> find(main.getSupportFragmentManager(), RerentFragment.class));
        assertEquals("[续租还车时间：, 去支付]", texts(card.getView()).toString());
        // Tapping the detail keeps the card in place; the assertion checks only that it is still
        // found.
        card.getView().findViewById(R.id.order_rerent_detail).performClick();
        assertNotNull(find(main.getSupportFragmentManager(), RerentFragment.class));
    }

    @Test
    public void aReminderSetWhileTheVerifyCardIsUpShowsOnceThatCardGoes() throws Exception {
        login();
        // A personal account, as the user module's SMS login stores it: the verify card stays up.
        RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("orgUser", 0).commit();
        MainActivity main = main();
        open(main);
        BusManager.getBus().post(new RefreshCertificationView(0));
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), UserVerifyFragment.class)));
        AtomicReference<RemindBean> set = new AtomicReference<>();
        // Sets a reminder at the server through VehicleModel and waits for its reply before
        // posting the events.
        new VehicleModel(RuntimeEnvironment.getApplication()).vehicleOnlineRemind(302, 0, 0, "").subscribe(set::set);
        assertNotNull(until(10000, set::get));
        // The order matters: the reminder success arrives while the verify card is up, the verify
        // card is removed next, and only then is the reminder card expected.
        BusManager.getBus().post(new SetRemindSuccessEvent());
        BusManager.getBus().post(new RemoveUserVerifyCardEvent());
        RemindCarFragment card = until(10000, () -> find(main.getSupportFragmentManager(), RemindCarFragment.class));
        assertNotNull("the reminder card comes up once the verify card is gone", card);
        // The card fills from the server, so its station text is polled for.
        assertNotNull(until(10000, () -> texts(card.getView()).contains("万绿园网点")));
    }

    /**
     * Builds MainFragment from its route and asks MainActivity over the bus to start it, then
     * waits for its view and for three tabs. Since until treats false like null, the count check
     * keeps waiting; after a timeout, assertNotNull fails.
     */
    private static MainFragment open(MainActivity main) throws Exception {
        BusManager.getBus().post(new StartMainBrotherFragmentEvent((SupportFragment) ARouter.getInstance().build(RouteUtils.Main_Fragment_Main).navigation()));
        MainFragment home = until(5000, () -> find(main.getSupportFragmentManager(), MainFragment.class));
        assertNotNull(until(5000, () -> ((TabLayout) home.getView().findViewById(R.id.main_tab_layout)).getTabCount() == 3));
        return home;
    }
}
