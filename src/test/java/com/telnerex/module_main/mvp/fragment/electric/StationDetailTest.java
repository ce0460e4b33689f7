/*
 * Robolectric tests that open the station detail screen and the comment page, then check both what
 * the screen shows and what the test backend stored, read back through MainJobs.call with the
 * login token. The backend is started and fixed stub location properties are set once for the
 * class; the properties are cleared after the last test. Each test logs in with a different phone
 * number. The comment test reaches the comment form only through page messages: first from the
 * home tab, then from the station info page.
 */
package com.telnerex.module_main.mvp.fragment.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.ElectricPileActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.MyAgentWebActivity;
import com.telnerex.module_main.mvp.fragment.index.HnIndexH5WebFragment;
import com.telnerex.module_main.mvp.fragment.index.StationInfoH5WebFragment;
import com.telnerex.module_main.widget.RatingBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Station detail, favourite and comment; a stale token on the way sends the user to the login. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailTest {

    @BeforeClass
    public static void backend() {
        // This runs before any test so that every login, favourite and comment call has a backend
        // to reach.
        TestBackend.start();
        // The same latitude and longitude are sent as stationLat and stationLng in the goComment
        // message further down.
        System.setProperty("stub.location.lat", "20.031");
        System.setProperty("stub.location.lng", "110.349");
    }

    @AfterClass
    public static void away() {
        // Only the properties are cleared; nothing here stops the backend.
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /**
     * The stationSeq extra names the station to show. setup() runs the activity through create,
     * start and resume. The idle gives the station request time to answer before the caller reads
     * any views.
     */
    private static ElectricPileActivity openDetail(String stationSeq) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectricPileActivity.class).putExtra("stationSeq", stationSeq);
        ElectricPileActivity detail = Robolectric.buildActivity(ElectricPileActivity.class, intent).setup().get();
        MainJobs.idle(500);
        return detail;
    }

    @Test
    public void detailShowsTheStationAndKeepsTheFavourite() throws Exception {
        // The token is kept so the test can ask the backend for the favourites list directly
        // instead of trusting the screen.
        String token = MainJobs.login("13800000061");
        ElectricPileActivity detail = openDetail("1001");
        // The name must match the backend's record for station 1001.
        assertEquals("海口国兴大道充电站", ((TextView) detail.findViewById(R.id.tv_psdf_name)).getText().toString());
        TextView collect = detail.findViewById(R.id.tv_psdf_collect);
        // The label starts as not favourited, so the first click adds the station and the second
        // removes it.
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // Polls the backend for up to 3000 ms until station 1001 appears in this user's collected
        // list.
        assertTrue("kept", MainJobs.waitFor(3000, () -> MainJobs.call("GET", "api/station/collected", token, null).contains("\"stationSeq\":\"1001\"")));
        assertTrue("shown as kept", MainJobs.waitFor(3000, () -> "已收藏".equals(collect.getText().toString())));
        // Waits before the second click so that it is not sent while the first result is still
        // being applied.
        MainJobs.idle(500);
        collect.performClick();
        assertTrue("dropped", MainJobs.waitFor(3000, () -> !MainJobs.call("GET", "api/station/collected", token, null).contains("\"stationSeq\":\"1001\"")));
    }

    @Test
    public void staleTokenSendsTheFavouriteToTheLogin() throws Exception {
        // The app stores the token from this login; the SMS login below creates a newer one for
        // the same number outside the app.
        MainJobs.login("13800000062");
        MainJobs.call("POST", "api/sms/verify", null, "{\"mobilePhone\":\"13800000062\"}");
        // The verification code is read from the backend's record of the last SMS sent to this
        // number.
        MainJobs.call("POST", "api/sms/verifyCodelogin", null, "{\"mobilePhone\":\"13800000062\",\"verifyCode\":\"" + TestBackend.start().lastSmsCode("13800000062") + "\"}");
        ElectricPileActivity detail = openDetail("1002");
        // Clears earlier started intents so that nextStarted returns the intent caused by this
        // click.
        MainJobs.clearStarted();
        detail.findViewById(R.id.tv_psdf_collect).performClick();
        assertEquals(LoginHNActivity.class.getName(), MainJobs.nextStarted(2000).getComponent().getClassName());
        // Besides opening the login screen, the favourite click must show the log-in-first toast.
        assertEquals("请登录后进行该操作！", MainJobs.lastToast());
    }

    @Test
    public void commentFromTheStationPage() throws Exception {
        String token = MainJobs.login("13800000063");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits after setup so the home tab's web fragment and its bridge exist before a message
        // is dispatched.
        MainJobs.idle(1000);
        MainJobs.clearStarted();
        // Acts as the web page calling the appGoPage handler; the intent this starts is used to
        // build the web activity below.
        MainJobs.bridge(MainJobs.fragment(main, HnIndexH5WebFragment.class)).dispatchFromPage("appGoPage",
                "{\"page\":\"goStationDetail\",\"type\":\"0\",\"params\":{\"url\":\"http://h5/#/station?stationSeq=1001\"}}", null);
        MyAgentWebActivity web = Robolectric.buildActivity(MyAgentWebActivity.class, MainJobs.nextStarted(2000)).setup().get();
        MainJobs.bridge(MainJobs.fragment(web, StationInfoH5WebFragment.class)).dispatchFromPage("appGoPage",
                "{\"page\":\"goComment\",\"type\":\"0\",\"params\":{\"stationSeq\":\"1001\",\"stationLat\":\"20.031\",\"stationLng\":\"110.349\"}}", null);
        // The wait's result is not checked; assertNotNull below fails if the form never appeared.
        MainJobs.waitFor(2000, () -> MainJobs.fragment(web, AddAppraiseFragment.class) != null);
        AddAppraiseFragment add = MainJobs.fragment(web, AddAppraiseFragment.class);
        assertNotNull(add);
        RatingBar stars = add.getView().findViewById(R.id.rb_era_score1);
        // The rating bar's first child is a row; the click lands on the first child of that row's
        // last item, the last star.
        ViewGroup row = (ViewGroup) stars.getChildAt(0);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        ((EditText) add.getView().findViewById(R.id.et_dic_input)).setText("充电很快");
        // This button submits the comment form; it asks for confirmation in a dialog before
        // sending.
        add.getView().findViewById(R.id.btn_mf_loginout).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.btn_ok).performClick();
        assertTrue(MainJobs.waitFor(3000, () -> "评价成功".equals(MainJobs.lastToast())));
        // The comment text must show up in the backend's comment list for station 1001.
        assertTrue(MainJobs.call("GET", "api/station/queryStationCommentByStationSeq?stationSeq=1001", token, null).contains("充电很快"));
    }
}
