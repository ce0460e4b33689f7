/*
 * Robolectric smoke test for car-sharing screens that only explicit intents reach. Each screen is
 * built from a hand-made intent carrying the extras it reads. The test lets the screen idle, then
 * checks that it has not finished, or checks the value it shows or returns. open() sets the target
 * class on the intent and pumps the main looper for 1.5 s of wall time before returning the
 * activity.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.telnerex.hainan.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The car-sharing screens that nothing routes to open from their intents and show their content. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void openFromTheirIntents() throws Exception {
        BankInfoActivity banks = open(BankInfoActivity.class, new Intent());
        // The bank list is taken as the first child of the content frame, so the screen's layout
        // must put the list there.
        ListView bankList = (ListView) ((ViewGroup) banks.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the first row must set a result intent whose bankname extra holds the first
        // bank's name.
        bankList.performItemClick(bankList.getChildAt(0), 0, 0);
        assertEquals("中国工商银行", shadowOf(banks).getResultIntent().getStringExtra("bankname"));
        ChooseCityActivity cities = open(ChooseCityActivity.class, new Intent());
        assertFalse(cities.isFinishing());
        ChooseVipCardActivity cards = open(ChooseVipCardActivity.class, new Intent().putExtra("userName", "李明").putExtra("phone", "13800000601").putExtra("shiyou", "拜访").putExtra("shopSeq", 301));
        assertFalse(cards.isFinishing());
        AdActivity ad = open(AdActivity.class, new Intent().putExtra("adUrl", System.getProperty("h5.url") + "guide.html"));
        assertFalse(ad.isFinishing());
        AccountInfoActivity account = open(AccountInfoActivity.class, new Intent().putExtra("account", "6222020200001234567").putExtra("name", "李明").putExtra("bank", "中国银行"));
        assertEquals("李明", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        // The double 43.5 must be shown with two decimals, as 43.50.
        AmountDetails amounts = open(AmountDetails.class, new Intent().putExtra("invoiceAmount", 43.5).putExtra("invoiceContent", "租车费"));
        assertEquals("43.50", ((TextView) amounts.findViewById(R.id.invoice_amount)).getText().toString());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // The loop ends by real time, so the number of rounds depends on how fast each one runs;
        // each round advances the looper clock by 100 ms.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return c.get();
    }
}
