/*
 * Drives the map tab's order card against the shared test back-end. Each test logs in, books a car
 * or changes its order through the back-end, opens the map tab and finds the card by the car's
 * plate. It then clicks the card's views and checks both the screen texts and the back-end's
 * current order. TestBackend.start() runs once before the class and closeScreens() after each
 * test, so every test opens its screens anew. Order status 3 follows a pick-up, and status 2 is
 * still there after a refused cancel.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.GetCarDialog;
import com.telnerex.module_order.mvp.model.CancelOrderModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The active order card on the map tab: pick-up and cancel, and the daily cancel limit. */
@RunWith(RobolectricTestRunner.class)
public class OrderCardTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void bookedCarIsPickedUpFromTheCard() throws Exception {
        login();
        // The card is then looked up by the plate 琼AD1005, which the back-end shows for this car.
        book(301, "LNBSCB3F0JD100005");
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1005");
        assertTrue(texts(card.getView()).toString(), texts(card.getView()).contains("开始用车"));
        // The deadline is matched by the HH:mm pattern, because its clock time depends on when the
        // test runs.
        assertTrue(texts(card.getView()).stream().anyMatch(t -> t.matches("请于\\d\\d:\\d\\d前取车")));

        card.getView().findViewById(R.id.getcar).performClick();
        // Lets the dialog open before ShadowDialog.getLatestDialog() reads it.
        idle(500);
        GetCarDialog dialog = (GetCarDialog) ShadowDialog.getLatestDialog();
        // The dialog's whole text list is compared in order, so an added, dropped or reordered
        // label fails the test.
        assertEquals("[15分钟内, 还车免费，每日限3次, 取消, 确认用车]", texts(dialog.getWindow().getDecorView()).toString());
        dialog.findViewById(R.id.confirm_using_car).performClick();

        // Status 3 on the back-end comes first, and only after it does the test wait for the card
        // to switch to the in-use buttons.
        assertNotNull("the back-end starts the rental", until(10000, () -> currentOrder().getOrderStatus() == 3));
        View using = card.getView().findViewById(R.id.ly_using_operation);
        assertNotNull("the card turns to the car in use", until(10000, () -> using.getVisibility() == View.VISIBLE));
        assertTrue(texts(using).containsAll(java.util.Arrays.asList("开门", "锁门", "还车")));
    }

    @Test
    public void bookedOrderIsCancelledWithAReason() throws Exception {
        login();
        book(302, "LNBSCB3F0JD100006");
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1006");
        card.getView().findViewById(R.id.cancel_order).performClick();
        // The cancel page opens as its own fragment on the main activity, so it is searched there
        // and not inside the card.
        CancelOrderFragment cancel = until(10000, () -> find(main, CancelOrderFragment.class));
        assertNotNull(cancel);
        idle(500);
        // The count is read from the screen text: 3 here, against 0 in
        // fourthCancelOfTheDayIsRefused once three cancels have been spent.
        assertTrue(texts(cancel.getView()).toString(), texts(cancel.getView()).contains("今日还剩余3次取消机会"));
        ListView reasons = cancel.getView().findViewById(R.id.list_cancel_order);
        // The adapter builds the view for row 0, and clicking that view picks the first reason
        // without any scrolling.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        cancel.getView().findViewById(R.id.tv_cancel).performClick();

        assertNotNull("the back-end cancels the order", until(10000, () -> currentOrder() == null));
        // Any of three states counts as gone: the fragment removed, its view destroyed, or its
        // order view no longer visible.
        assertNotNull("the card goes away", until(10000, () -> find(main, OrderFragment.class) == null
                || card.getView() == null || card.getView().findViewById(R.id.ly_order_view).getVisibility() != View.VISIBLE));
    }

    @Test
    public void fourthCancelOfTheDayIsRefused() throws Exception {
        login();
        CancelOrderModel cancels = new CancelOrderModel(RuntimeEnvironment.getApplication());
        // Each loop pass books car 303 and cancels that booking straight through CancelOrderModel
        // with reason "1", so three cancels are spent before any screen opens.
        for (int i = 0; i < 3; i++) call(cancels.cancleOrderVehicle(book(303, "LNBSCB3F0JD100007"), "1"));
        // The fourth booking of the same car is the order that the card shows and that the cancel
        // below targets.
        String seq = book(303, "LNBSCB3F0JD100007");
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1007");
        card.getView().findViewById(R.id.cancel_order).performClick();
        CancelOrderFragment cancel = until(10000, () -> find(main, CancelOrderFragment.class));
        assertNotNull(cancel);
        idle(500);
        assertTrue(texts(cancel.getView()).contains("今日还剩余0次取消机会"));
        ListView reasons = cancel.getView().findViewById(R.id.list_cancel_order);
        reasons.getAdapter().getView(1, null, reasons).performClick();
        cancel.getView().findViewById(R.id.tv_cancel).performClick();

        toast("今日取消次数已用完，无法取消订单");
        // The refusal leaves the back-end order as it was: the same sequence and still status 2.
        assertEquals(seq, currentOrder().getOrderSeq());
        assertEquals(2, currentOrder().getOrderStatus());
    }
}
