/*
 * Builds a history of two orders for one car: a cancelled booking, then a returned unpaid order.
 * The history is opened through the bus from the main screen. From the first row the test follows
 * three paths in turn: the detail with its record of steps, the pay screen for the unpaid amount,
 * and the complaint activity started with the order number.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_order.activity.ComplaintActivity;
import com.telnerex.module_order.mvp.model.OrderModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Order history from the user menu: the list, an order's detail, paying it, and the complaint page. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void historyListsTheOrderAndOpensItsDetailAndComplaint() throws Exception {
        login();
        // The car is booked and the booking cancelled first, so the car is free for the second
        // order and the history holds a cancelled entry.
        call(new OrderModel(RuntimeEnvironment.getApplication()).cancleOrderVehicle(book(303, "LSJA24U69JS100017")));
        // Status 5: booked, picked up and returned, so the order waits to be paid.
        String seq = order(303, "LSJA24U69JS100017", 5);
        MainActivity main = mapTab();
        MyOrderFragment history = show(main, RouteUtils.startMyOrderFragment(), MyOrderFragment.class);
        ListView list = history.getView().findViewById(R.id.my_order_list);
        // until returns only a true value, so this passes once the adapter exists and has at least
        // one row.
        assertNotNull("the history lists the order", until(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Rows come straight from the adapter with no recycled view; row 0 is expected to be the
        // newer, returned order.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).toString(), texts(row).contains("琼AD1017"));
        List<String> cancelled = texts(list.getAdapter().getView(1, null, list));
        // The cancelled row must show its status and none of a live order's actions: cancel,
        // ground lock, return or pay.
        assertTrue(cancelled.toString(), cancelled.contains("已取消") && Collections.disjoint(cancelled, Arrays.asList("取消订单", "地锁", "还车", "去支付")));

        // The same row view serves the later taps, so each button acts on the returned order.
        row.findViewById(R.id.my_order_ll).performClick();
        OrderDetailListFragment detail = until(10000, () -> find(main, OrderDetailListFragment.class));
        assertNotNull("the order's detail opens", detail);
        idle(1500);
        assertTrue(texts(detail.getView()).toString(), texts(detail.getView()).contains("琼AD1017"));
        detail.getView().findViewById(R.id.order_detail_record_btn).performClick();
        OrderDetailHistoryFragment record = until(10000, () -> find(main, OrderDetailHistoryFragment.class));
        RecyclerView steps = record.getView().findViewById(R.id.detail_history_rv);
        // Four rows are expected: the status plus booking, pick-up and return.
        assertNotNull("the order record lists booking, pick-up and return under its status", until(5000, () -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 4));

        row.findViewById(R.id.order_pay_btn).performClick();
        MyOrderListPayFragment pay = until(10000, () -> find(main, MyOrderListPayFragment.class));
        assertNotNull("an unpaid order is paid from the history", pay);
        idle(1500);
        // The unpaid amount of this order is expected to be 12.00.
        assertTrue(texts(pay.getView()).toString(), texts(pay.getView()).contains("去支付12.00 元"));

        row.findViewById(R.id.btn_complaint_status).performClick();
        // The complaint screen is a separate activity, so it is caught among the application's
        // started activities rather than as a fragment.
        Intent next = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(next);
        assertEquals(ComplaintActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(seq, next.getStringExtra("orderSeq"));
        // Opened through open so that closeScreens ends it after the test.
        ComplaintActivity complaint = open(Robolectric.buildActivity(ComplaintActivity.class, next)).get();
        idle(1000);
        assertTrue(texts(complaint.getWindow().getDecorView()).contains("用户申诉"));
    }
}
