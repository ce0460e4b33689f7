/*
 * Checks the charging-order list in three states. A new user sees the empty placeholder. A user
 * who started a charge by scanning sees that order and can open its page. A user whose session was
 * replaced by a second login is sent back to the login screen. Screens are opened by posting
 * StartMainBrotherFragmentEvent on the bus and are then found in MainActivity's fragment manager
 * by polling with until. The scan test supplies the QR text through the "stub.qrcode" system
 * property, which it sets only around the scan.
 */
package com.telnerex.module_main.mvp.fragment.mine;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.nextStarted;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.bean.VerifyCodeLoginBean;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_vehicle.fragment.ChargeSuccessFragment;
import com.telnerex.module_vehicle.fragment.ScanFragment;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A charge started by scanning a pile's code, and the native charging-order list. */
@RunWith(RobolectricTestRunner.class)
public class ChargingOrderListTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aNewUsersOrderListIsEmpty() throws Exception {
        // login() without a number logs in a user who is expected to have no orders, and as the
        // third test shows, it returns the phone it used.
        login();
        MainActivity main = main();
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderHNFragment.newInstance()));
        // until polls for up to 5000 ms and, as used here, hands back the first non-null result,
        // so the fragment can be inspected once it returns.
        MyOrderHNFragment orders = until(5000, () -> find(main.getSupportFragmentManager(), MyOrderHNFragment.class));
        // Here until is given a boolean, and assertNotNull passing means the empty view became
        // visible within the time.
        assertNotNull(until(5000, () -> orders.getView().findViewById(R.id.rl_mohnf_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, orders.getView().findViewById(R.id.rv_mohnf_order).getVisibility());
    }

    @Test
    public void aChargeStartedByScanIsListedAndOpensItsPage() throws Exception {
        // Seeds a balance of 100.0 before logging in, so the scanned pile can start a charge for
        // this user.
        TestBackend.start().seed("13900000023", "balance", 100.0);
        login("13900000023");
        MainActivity main = main();
        // The QR URL names connector HK0002-01-2, and the same id is expected later in the order
        // page's URL.
        System.setProperty("stub.qrcode", "https://qr.example/c/HK0002-01-2");
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(new ScanFragment()));
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), ChargeSuccessFragment.class)));
        // Cleared as soon as the charge page shows, so the property does not carry over into later
        // scans in the same JVM.
        System.clearProperty("stub.qrcode");

        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderHNFragment.newInstance()));
        MyOrderHNFragment orders = until(5000, () -> find(main.getSupportFragmentManager(), MyOrderHNFragment.class));
        View list = orders.getView().findViewById(R.id.rv_mohnf_order);
        // Returns the list's texts only once the list is visible and shows some text; returning
        // null keeps until polling.
        List<String> row = until(5000, () -> list.getVisibility() == View.VISIBLE && !texts(list).isEmpty() ? texts(list) : null);
        assertTrue(row.toString(), row.containsAll(Arrays.asList("海口万绿园充电站", "充电中", "海南电网充电")));
        // Clears the recorded started activities, so nextStarted returns the one the click below
        // opens rather than an earlier one.
        MainJobs.clearStarted();
        list.findViewById(R.id.scv_mohna_card).performClick();
        Intent page = nextStarted(5000);
        assertEquals("海口万绿园充电站", page.getStringExtra("title"));
        // The connectorId from the scanned code ties the opened page to the pile that was charged.
        assertTrue(page.getStringExtra("url").contains("connectorId=HK0002-01-2"));
    }

    @Test
    public void aSessionEndedByALoginElsewhereLeadsBackToLogin() throws Exception {
        String phone = login();
        MainActivity main = main();
        // A second MainModel plays another device logging in with the same phone.
        MainModel other = new MainModel(RuntimeEnvironment.getApplication());
        AtomicReference<HttpResult<Void>> sent = new AtomicReference<>();
        // verify asks the back-end to send an SMS code, and the test expects code 0 in the answer
        // as success.
        other.verify(phone, 2, "s", "g", "t").subscribe(sent::set);
        assertEquals(0, until(5000, sent::get).getCode());
        AtomicReference<HttpResult<VerifyCodeLoginBean>> elsewhere = new AtomicReference<>();
        // Logging in again with the newly sent code is expected to void the session that main
        // still holds.
        other.getVerifyCodeLogin(phone, TestBackend.start().lastSmsCode(phone)).subscribe(elsewhere::set);
        assertEquals(0, until(5000, elsewhere::get).getCode());

        BusManager.getBus().post(new StartMainBrotherFragmentEvent(MyOrderHNFragment.newInstance()));
        // Opening the order list with the voided session must start LoginHNActivity and show the
        // login-needed toast.
        Intent next = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(LoginHNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请登录后进行该操作！", lastToast());
    }
}
