/*
 * Robolectric tests of two forms reached from the home tab. The first test sends the pile-sharing
 * form opened by goBuyPileBuildPile. It then sends a site proposal from the activity that
 * goCrowdfundingStationBuilding starts, and reads the requests the backend recorded through
 * last(). The second test opens the proposal activity without going through the home page. It
 * submits its no-resources page repeatedly and shows that the checks run in a fixed order:
 * contact, then phone, then need. Once all three pass, the submit leads to the login screen.
 */
package com.telnerex.module_main.mvp.fragment.index;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.h5;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.PublicPlanningStationActivity;
import com.telnerex.mylibrary.widget.NoScrollViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pile sharing and the crowdfunded site proposal, from the home tab's page. */
@RunWith(RobolectricTestRunner.class)
public class PileSharingTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void pileSharingAndASiteProposalAreSentFromTheHomePage() throws Exception {
        // The MainJobs helpers log in and build MainActivity; h5 dispatches a message to the named
        // web fragment's bridge.
        login();
        MainActivity main = main();
        h5(main, HnIndexH5WebFragment.class, "appGoPage", "{\"page\":\"goBuyPileBuildPile\",\"type\":\"0\",\"params\":{}}");
        // until polls for up to 5000 ms until the lambda gives a value, and that value is
        // returned.
        PilesFragment piles = until(5000, () -> find(main.getSupportFragmentManager(), PilesFragment.class));
        View form = piles.getView();
        ((EditText) form.findViewById(R.id.aet_pf_contact)).setText("王先生");
        ((EditText) form.findViewById(R.id.aet_pf_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_pf_input)).setText("小区车位想装一台7kW交流桩");
        form.findViewById(R.id.btn_pf_submit).performClick();
        // After a successful send the form leaves the fragment manager, so the test waits for the
        // form to be gone.
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), PilesFragment.class) == null));
        assertEquals("成功", lastToast());
        // The phone entered in the form goes out as contactInformation in the last tradeConnector
        // request.
        assertEquals("13912345678", last("tradeConnector").get("contactInformation"));

        h5(main, HnIndexH5WebFragment.class, "appGoPage", "{\"page\":\"goCrowdfundingStationBuilding\",\"type\":\"0\",\"params\":{}}");
        // The Robolectric shadow is read directly here; getNextStartedActivity gives the intent
        // the message started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublicPlanningStationActivity.class.getName(), next.getComponent().getClassName());
        PublicPlanningStationActivity proposal = Robolectric.buildActivity(PublicPlanningStationActivity.class, next).setup().get();
        // HaveResourcesFragment is the page the proposal activity shows first; the second test
        // moves to page 1 to reach the other form.
        HaveResourcesFragment have = until(5000, () -> find(proposal.getSupportFragmentManager(), HaveResourcesFragment.class));
        ((EditText) have.getView().findViewById(R.id.aet_hrf_contact)).setText("李女士");
        ((EditText) have.getView().findViewById(R.id.aet_hrf_phone)).setText("13812345678");
        ((CheckBox) have.getView().findViewById(R.id.cb_cda_agree)).setChecked(true);
        have.getView().findViewById(R.id.btn_hrf_submit).performClick();
        // A successful proposal finishes the activity.
        assertNotNull(until(5000, proposal::isFinishing));
        assertEquals("成功", lastToast());
        // The four fields of the last buildStation request are joined by the List's toString, so
        // "[1, 1, 0, 0]" matches whether the values are numbers or strings.
        assertEquals("[1, 1, 0, 0]", java.util.Arrays.asList(last("buildStation").get("crowdfundingType"), last("buildStation").get("resourcePlace"),
                last("buildStation").get("resourceMoney"), last("buildStation").get("resourceStake")).toString());
    }

    /**
     * Returns the most recent request of the given kind; with none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static java.util.Map<String, Object> last(String kind) {
        java.util.List<java.util.Map<String, Object>> all = TestBackend.start().received(kind);
        return all.get(all.size() - 1);
    }

    @Test
    public void theFormsCheckContactPhoneAndNeedBeforeSending() throws Exception {
        PublicPlanningStationActivity proposal = Robolectric.buildActivity(PublicPlanningStationActivity.class).setup().get();
        NoScrollViewPager pages = proposal.findViewById(R.id.nsv_ppsf_view_pager);
        // Page 1 of the view pager holds the no-resources form.
        pages.setCurrentItem(1);
        NoResourcesFragment need = until(5000, () -> find(proposal.getSupportFragmentManager(), NoResourcesFragment.class));
        View form = need.getView();
        // With every field empty, the contact check is the first to fail.
        form.findViewById(R.id.btn_nrf_submit).performClick();
        assertEquals("请输入联系人", lastToast());
        ((EditText) form.findViewById(R.id.aet_nrf_contact)).setText("赵先生");
        ((EditText) form.findViewById(R.id.aet_nrf_phone)).setText("1391234");
        // A seven-digit number fails the phone check even though a contact is now filled in.
        form.findViewById(R.id.btn_nrf_submit).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
        ((EditText) form.findViewById(R.id.aet_nrf_phone)).setText("13912345678");
        form.findViewById(R.id.btn_nrf_submit).performClick();
        // With contact and phone valid, only the need text is missing.
        assertEquals("请输入你需要的资源", lastToast());
        ((EditText) form.findViewById(R.id.et_nrf_input)).setText("需要场地");
        form.findViewById(R.id.btn_nrf_submit).performClick();
        // All fields are now valid, so the submit goes on to ask for a login, and the activity
        // stays open (checked below).
        Intent login = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(login.getComponent().getClassName().endsWith("LoginHNActivity"));
        assertFalse(proposal.isFinishing());
    }
}
