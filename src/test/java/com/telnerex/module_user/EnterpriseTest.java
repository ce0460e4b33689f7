/*
 * Follows a company member through the enterprise screens. The user is seeded with agencyId "A01"
 * before login, and the steps run in order: the menu balance, the balance screen and its
 * consumption log, the operators' licence list and one licence's detail. Last is the organisation
 * trip form, whose phone check must pass before the card picker opens. Two back presses return to
 * the menu between the log and the licences.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.renrirex.carsharing.ui.ChooseVipCardActivity;
import com.renrirex.carsharing.ui.OrgUserMeaageActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.fragment.BusinessLicensesFragment;
import com.telnerex.module_user.fragment.EnterpriseLogFragment;
import com.telnerex.module_user.fragment.InforPublicityFragment;
import com.telnerex.module_user.fragment.UserB2cFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A company member's enterprise account, its consumption log, the operators' licences, the organisation trip form. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void enterpriseAccountLogAndLicences() throws Exception {
        // The agencyId has to be seeded before login to take effect; it is what makes the menu
        // show an enterprise balance.
        TestBackend.start().seed("13800000511", "agencyId", "A01");
        openMenu();
        smsLogin("13800000511");
        openMenuAgain();
        // Waits for the enterprise balance to load into the menu before tapping it.
        waitFor(() -> text(R.id.tv_b2c_amount).equals("860.50"));
        click(R.id.enterprise_balance_menu);
        waitFor(() -> top() instanceof UserB2cFragment && text(R.id.b2c_user_name_tv).equals("海口出行科技有限公司"));
        assertEquals("860.50", text(R.id.enterprise_balance_detail));
        click(R.id.my_balance_logs);
        waitFor(() -> top() instanceof EnterpriseLogFragment);
        RecyclerView log = (RecyclerView) view(R.id.user_log_recyclerView);
        // The log is expected to hold exactly three entries for this account.
        waitFor(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 3);
        // Two back presses pop the log and then the balance screen.
        host.onBackPressed();
        host.onBackPressed();
        idle(300);

        click(R.id.certificate_info);
        waitFor(() -> top() instanceof BusinessLicensesFragment);
        RecyclerView licences = (RecyclerView) view(R.id.business_rv);
        waitFor(() -> licences.getAdapter() != null && licences.getAdapter().getItemCount() >= 2);
        // Laid out so that the holder at position 0 exists and its button can be clicked.
        licences.measure(0, 0);
        licences.layout(0, 0, 1080, 1920);
        licences.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cert_affiliate).performClick();
        waitFor(() -> top() instanceof InforPublicityFragment);

        // The form is opened directly through RouteUtils with a vehicle identifier, model 301 and
        // two zeros.
        RouteUtils.startOrgUserMeaageActivity(host, "LNBSCB3F0JD100001", 301, 0, 0);
        launch(OrgUserMeaageActivity.class, started());
        type(R.id.org_user_name_et, "李明");
        // Ten digits fail the phone check; the eleven-digit number typed next passes.
        type(R.id.org_user_phone_et, "1380000051");
        type(R.id.org_user_reason_et, "客户拜访");
        click(R.id.org_user_next_tv);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.org_user_phone_et, "13800000511");
        click(R.id.org_user_next_tv);
        ListView cards = (ListView) launch(ChooseVipCardActivity.class, started()).findViewById(R.id.vipcard_listview);
        // Exactly one card is expected to be offered.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
    }
}
