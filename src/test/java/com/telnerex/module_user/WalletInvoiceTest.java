/*
 * Exercises the wallet and invoicing screens against trades seeded in the back-end before login.
 * The first test checks the balance, the expiry notice and the recharge history built from two
 * E-coin trades, then starts a top-up through the H5 bridge, stopping at the payment methods. The
 * second invoices two paid trips, is refused a second invoice for the same trips, and finds one
 * invoice covering both. The third checks that an unticked trip stays unticked when the list
 * reloads.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.renrirex.carsharing.ui.AmountDetails;
import com.renrirex.carsharing.ui.ElectronicInvoiceActivity;
import com.renrirex.carsharing.ui.InvoiceHistory;
import com.renrirex.carsharing.ui.InvoinceInfoActivity;
import com.renrirex.carsharing.ui.MakeInvoiceActivity;
import com.renrirex.carsharing.ui.RechargeHistory;
import com.renrirex.carsharing.ui.WalletActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_user.activity.ChargeEActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Wallet, recharge history, E-coin top-up (unpaid here); invoices for paid trips, refused below the minimum and over what is left to invoice. */
@RunWith(RobolectricTestRunner.class)
public class WalletInvoiceTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void walletHistoryAndECoinTopUp() throws Exception {
        TestBackend.start().seedPaidTrade("13800000491", "eCoin", 50, 5);
        TestBackend.start().seedPaidTrade("13800000491", "eCoin", 20, 2);
        openMenu();
        smsLogin("13800000491");
        openMenuAgain();
        click(R.id.ic_wallet);
        launch(WalletActivity.class, started());
        waitFor(() -> text(R.id.tv_coupon_status).equals("1张可用"));
        // The sum of the seeded lots: 50 + 20 = 70.
        assertEquals("70", text(R.id.remaindert_ime));
        // Only the 50 lot is named, with the date 360 days from today.
        assertEquals("the older lot expires first", "您有1笔50.00 E币将于" + day("yyyy-MM-dd", 360) + "过期", text(R.id.tv_ebi_info));
        click(R.id.history_title);
        launch(RechargeHistory.class, started());
        ListView history = (ListView) view(R.id.expandListview);
        waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals(View.GONE, view(R.id.without_history).getVisibility());
        // Builds row 0 from the adapter, outside the layout, so its title can be read.
        View first = history.getAdapter().getView(0, null, history);
        // The title is the month, as yyyy/MM, of the day five days back; early in a month, that is
        // the month before.
        assertEquals(day("yyyy/MM", -5), ((TextView) first.findViewById(R.id.title_time)).getText().toString());
        back();
        click(R.id.e_charge);
        launch(ChargeEActivity.class, started());
        BridgeWebView page = find(host.getWindow().getDecorView(), BridgeWebView.class);
        // Calls the native recharge handler as the page would, with an amount of 100 and no
        // callback.
        page.dispatchFromPage("recharge", "{\"rechargeAmount\":\"100\"}", null);
        waitFor(() -> top() instanceof PayMethodsFragment);
    }

    @Test
    public void invoiceForPaidTrips() throws Exception {
        TestBackend.start().seedPaidTrade("13800000492", "order", 35.5, 3);
        TestBackend.start().seedPaidTrade("13800000492", "order", 8.0, 1);
        paidTrips("13800000492");
        click(R.id.btn_nextstep);
        // With no trip ticked, the amount is under the minimum, so next step starts nothing.
        assertNull("nothing under the minimum amount", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CheckBox all = (CheckBox) view(R.id.checkbox_checkall);
        // Given the pressed state of a finger's tap before the click toggles the box.
        all.setPressed(true);
        all.performClick();
        // 35.5 + 8.0 = 43.5, shown with two decimals.
        assertEquals("43.50", text(R.id.tv_order_money));
        click(R.id.btn_nextstep);
        // Kept so the details page can be opened a second time for the same trips.
        android.content.Intent details = started();
        launch(InvoinceInfoActivity.class, details);
        type(R.id.ed_invoinvce, "李明");
        type(R.id.ed_meail, "li.ming@example");
        click(R.id.cancle_btn);
        // The refusal shows in a text view on the page, not as a toast.
        assertEquals("邮箱格式不正确", text(R.id.cancle_text));
        type(R.id.ed_meail, "li.ming@example.cn");
        click(R.id.cancle_btn);
        clickInDialog(R.id.tv_ios_dialog_sure);
        waitFor(host::isFinishing);
        assertEquals("提交成功", toast());

        // The same 43.50 again, now more than what is left to invoice after the first submit.
        launch(InvoinceInfoActivity.class, details);
        type(R.id.ed_invoinvce, "李明");
        type(R.id.ed_meail, "li.ming@example.cn");
        click(R.id.cancle_btn);
        clickInDialog(R.id.tv_ios_dialog_sure);
        waitFor(() -> "开票金额超过可开票金额".equals(toast()));

        launch(InvoiceHistory.class, new android.content.Intent(host, InvoiceHistory.class));
        ListView invoices = (ListView) view(R.id.invoice_list);
        waitFor(() -> invoices.getAdapter() != null && invoices.getAdapter().getCount() == 1);
        invoices.getAdapter().getView(0, null, invoices).findViewById(R.id.rl_amountdetials).performClick();
        // The invoice covers both seeded trips.
        ListView covered = (ListView) launch(AmountDetails.class, started()).findViewById(R.id.invoice_list);
        waitFor(() -> covered.getAdapter() != null && covered.getAdapter().getCount() == 2);
    }

    @Test
    public void tripTickedOffStaysOffAfterTheListReloads() throws Exception {
        TestBackend.start().seedPaidTrade("13800000493", "order", 35.5, 3);
        ExpandableListView trips = paidTrips("13800000493");
        // Flat position 1 is the row after the first group; ticking it gives 35.50, and the second
        // click unticks it.
        trips.performItemClick(null, 1, 0);
        assertEquals("35.50", text(R.id.tv_order_money).trim());
        trips.performItemClick(null, 1, 0);
        Object before = trips.getExpandableListAdapter().getChild(0, 0);
        CheckBox shortRent = (CheckBox) view(R.id.checkbox_duanzu);
        shortRent.setPressed(true);
        shortRent.performClick();
        // A different child object shows that the list was rebuilt after the short-rent box
        // toggled.
        waitFor(() -> trips.getExpandableListAdapter().getChild(0, 0) != before);
        assertEquals("0.00", text(R.id.tv_order_money).trim());
    }

    /** The user logs in and opens the invoice page for paid trips from the wallet; answers its loaded list. */
    private static ExpandableListView paidTrips(String phone) throws Exception {
        openMenu();
        smsLogin(phone);
        openMenuAgain();
        click(R.id.ic_wallet);
        launch(WalletActivity.class, started());
        click(R.id.ry_invoice);
        launch(ElectronicInvoiceActivity.class, started());
        click(R.id.rl_charge);
        launch(MakeInvoiceActivity.class, started());
        ExpandableListView trips = (ExpandableListView) view(R.id.expandListvie);
        // Waits for the back-end's trip groups before any row is clicked.
        waitFor(() -> trips.getExpandableListAdapter() != null && trips.getExpandableListAdapter().getGroupCount() > 0);
        return trips;
    }

    /** The date this many days from now, in the given form. */
    private static String day(String form, int days) {
        // The long literal keeps the product from overflowing int: 360 days is 31,104,000,000 ms,
        // more than 2,147,483,647. Negative days go back in time.
        return new SimpleDateFormat(form).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Depth-first, root first; answers the first view of the type, or null. SettingsTest uses it
     * too.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
