/*
 * Exercises the help screens: feedback, the service phone list, the FAQ page and the station
 * complaint form. They are opened by appGoPage messages from the mine tab's web page or by routes
 * posted on the bus. Submissions go to the test back-end, and the private helper last reads back
 * the most recent body of a given kind so the tests can check the fields sent. Contact is used
 * without a login. Feedback sent without a login must lead to LoginHNActivity.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.mineH5;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.SearchChargingPointEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.CommonProblemActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.mylibrary.event.BusManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback, contact, FAQ and station suggestion, as the mine tab's page and the routes open them. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void feedbackFromTheMineTabIsSentAndTheFaqLeadsToIt() throws Exception {
        login();
        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goSuggest\",\"type\":\"0\",\"params\":{}}");
        FeedbackFragment feedback = until(5000, () -> find(main.getSupportFragmentManager(), FeedbackFragment.class));
        ((EditText) feedback.getView().findViewById(R.id.et_ff_input)).setText("充电桩二维码看不清");
        feedback.getView().findViewById(R.id.btn_ff_submit).performClick();
        // The fragment leaving the manager is how the test knows the feedback was sent.
        assertNotNull("the page closes once sent", until(5000, () -> find(main.getSupportFragmentManager(), FeedbackFragment.class) == null));
        assertEquals("成功", lastToast());
        // newsContent is the field the back-end receives the feedback text under.
        assertEquals("充电桩二维码看不清", last("feedback").get("newsContent"));

        mineH5(main, "appGoPage", "{\"page\":\"goFAQ\",\"type\":\"0\",\"params\":{}}");
        // goFAQ starts an activity rather than a fragment, so its intent is taken from the
        // started-activity queue and the activity is built by hand from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonProblemActivity.class.getName(), next.getComponent().getClassName());
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class, next).setup().get();
        faq.findViewById(R.id.tv_cpf_more).performClick();
        // The "more" link on the FAQ page opens the feedback form inside the FAQ activity itself.
        assertNotNull(until(5000, () -> find(faq.getSupportFragmentManager(), FeedbackFragment.class)));
    }

    @Test
    public void contactShowsTheServicePhonesAndDialsOne() throws Exception {
        // No login here, since the contact list is expected to work for a guest.
        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goContact\",\"type\":\"0\",\"params\":{}}");
        ContactFragment contact = until(5000, () -> find(main.getSupportFragmentManager(), ContactFragment.class));
        LinearLayout phones = contact.getView().findViewById(R.id.ll_phone);
        // Waits for exactly two phone rows; the second row is the one checked and dialled.
        assertNotNull(until(5000, () -> phones.getChildCount() == 2));
        assertTrue(texts(phones).toString(), texts(phones).get(1).startsWith("0898-96001"));
        phones.getChildAt(1).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0898-96001", dial.getDataString());
    }

    @Test
    public void aSuggestionNeedsAStationThenIsSent() throws Exception {
        login();
        MainActivity main = main();
        // Empty strings for every route argument leave the form without a station, which the first
        // submit depends on.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getSuggestFragment("", "", "", "", "")));
        SuggestFragment suggest = until(5000, () -> find(main.getSupportFragmentManager(), SuggestFragment.class));
        ((EditText) suggest.getView().findViewById(R.id.et_dic_input)).setText("车位被油车占用");
        suggest.getView().findViewById(R.id.btn_mf_loginout).performClick();
        // Without a station, the submit only shows a toast asking for the station name.
        assertEquals("请输入投诉充电站名称", lastToast());

        // This event supplies the station the form was missing, and station 1001 is what the test
        // then expects in the sent body.
        BusManager.getBus().post(new SearchChargingPointEvent("HN01", "MA01", "ST1001", "海口国兴大道充电站", "1001", "suggest"));
        suggest.getView().findViewById(R.id.btn_mf_loginout).performClick();
        assertNotNull(until(5000, () -> "提交成功！".equals(lastToast())));
        // A successful send closes the form.
        assertNull(find(main.getSupportFragmentManager(), SuggestFragment.class));
        assertEquals("1001", last("suggest").get("stationSeq"));
        assertEquals("车位被油车占用", last("suggest").get("newsContent"));
    }

    /**
     * Callers use this only after a send has been seen, so the list holds at least one entry; with
     * none, get(-1) throws IndexOutOfBoundsException.
     */
    private static java.util.Map<String, Object> last(String kind) {
        java.util.List<java.util.Map<String, Object>> all = TestBackend.start().received(kind);
        return all.get(all.size() - 1);
    }

    @Test
    public void feedbackWithoutLoginLeadsToTheLoginScreen() throws Exception {
        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goSuggest\",\"type\":\"0\",\"params\":{}}");
        FeedbackFragment feedback = until(5000, () -> find(main.getSupportFragmentManager(), FeedbackFragment.class));
        ((EditText) feedback.getView().findViewById(R.id.et_ff_input)).setText("无法登录");
        feedback.getView().findViewById(R.id.btn_ff_submit).performClick();
        // Polls, because the login screen starts only after the back-end refuses the send.
        Intent next = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginHNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请登录后进行该操作！", lastToast());
    }
}
