/*
 * Covers the wallet balance, topping it up, and the top-up history. The first test follows the
 * mine tab's goMyWallet message into AgentWebActivity, then sends goBalance through h5 to open
 * WallectFragment inside that activity. A top-up of 50 there is expected to end with a cancelled
 * payment, no change in balance and no record. The second test seeds a paid recharge of 100 and
 * reads the balance and history. The third test checks how the amount field rewrites typed text.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.h5;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.mineH5;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_vehicle.activity.AgentWebActivity;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.module_vehicle.fragment.AgentWebFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The charging wallet and its top-up, from the mine tab's wallet page; the payment answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aTopUpFromTheWalletIsLeftUnpaidAndTheScreenSaysSo() throws Exception {
        login();
        MainActivity main = main();
        mineH5(main, "appGoPage", "{\"page\":\"goMyWallet\",\"type\":\"0\",\"params\":{}}");
        // Robolectric records started activities without launching them, so the wallet activity is
        // built by hand from the captured intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        AgentWebActivity page = Robolectric.buildActivity(AgentWebActivity.class, next).setup().get();
        h5(page, AgentWebFragment.class, "goBalance", "");

        WallectFragment wallet = until(5000, () -> find(page.getSupportFragmentManager(), WallectFragment.class));
        // A fresh user's balance is shown as "0.00", with two decimals.
        assertNotNull(until(5000, () -> "0.00".equals(((TextView) wallet.getView().findViewById(R.id.tv_charge_amount)).getText().toString())));
        wallet.getView().findViewById(R.id.tv_wallect_charge).performClick();
        WallectPayFragment pay = until(5000, () -> find(page.getSupportFragmentManager(), WallectPayFragment.class));
        ((EditText) pay.getView().findViewById(R.id.et_wallect_amount)).setText("50");
        pay.getView().findViewById(R.id.tv_pay).performClick();
        // This is the longest wait in these tests, because the cancel toast comes only after the
        // payment attempt returns unpaid.
        assertNotNull(until(20000, () -> "取消支付".equals(lastToast())));

        // Backs out of both pages before asking for the balance again, so that a new wallet
        // fragment is made.
        pay.getView().findViewById(R.id.tv_wallect_back).performClick();
        wallet.getView().findViewById(R.id.tv_charge_back).performClick();
        h5(page, AgentWebFragment.class, "goBalance", "");
        // Waits for a WallectFragment other than the first one, so the balance below is one loaded
        // afresh.
        WallectFragment again = until(5000, () -> find(page.getSupportFragmentManager(), WallectFragment.class) != wallet
                ? find(page.getSupportFragmentManager(), WallectFragment.class) : null);
        assertNotNull(until(5000, () -> "0.00".equals(((TextView) again.getView().findViewById(R.id.tv_charge_amount)).getText().toString())));
        MainJobs.idle(500);
        // bottom_sheet holds the history, so it staying hidden means the unpaid top-up left no
        // record.
        assertEquals("an unpaid top-up is no record", View.GONE, again.getView().findViewById(R.id.bottom_sheet).getVisibility());
    }

    @Test
    public void aPaidTopUpShowsInTheBalanceAndTheHistory() throws Exception {
        TestBackend.start().seed("13900000023", "balance", 100.0);
        // Seeds a paid recharge of 100, which the test expects to see as "+100.00元" with its
        // payment channel named in the history.
        TestBackend.start().seedPaidTrade("13900000023", "recharge", 100, 3);
        MainJobs.login("13900000023");
        MainActivity main = main();
        // Opens the wallet by route on the bus, skipping the web pages.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getMainWallectFragment()));
        WallectFragment wallet = until(5000, () -> find(main.getSupportFragmentManager(), WallectFragment.class));
        assertNotNull(until(5000, () -> "100.00".equals(((TextView) wallet.getView().findViewById(R.id.tv_charge_amount)).getText().toString())));
        assertNotNull(until(5000, () -> wallet.getView().findViewById(R.id.bottom_sheet).getVisibility() == View.VISIBLE));
        List<String> history = texts(wallet.getView().findViewById(R.id.history_recycle));
        assertTrue(history.toString(), history.contains("+100.00元") && history.contains("支付宝"));
    }

    @Test
    public void theAmountKeepsTwoDecimalsAndNoLeadingZero() throws Exception {
        // No login is needed, since only the amount input's rewriting is tested.
        MainActivity main = main();
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(WallectPayFragment.newInstance()));
        WallectPayFragment pay = until(5000, () -> find(main.getSupportFragmentManager(), WallectPayFragment.class));
        EditText amount = pay.getView().findViewById(R.id.et_wallect_amount);
        amount.setText("12.345");
        // Input past two decimals is cut rather than rounded, so 12.345 becomes 12.34.
        assertEquals("12.34", amount.getText().toString());
        amount.setText(".");
        // A lone dot gets a leading zero, giving "0.".
        assertEquals("0.", amount.getText().toString());
        amount.setText("05");
        // A leading zero followed by a digit keeps only the zero, so "05" becomes "0".
        assertEquals("0", amount.getText().toString());
    }
}
