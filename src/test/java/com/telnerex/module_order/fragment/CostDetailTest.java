/*
 * Checks cost screens against a fresh user's orders. For a booked order it opens the breakdown
 * from the order card. For a car in use it checks the card's running-cost view, then the full cost
 * details and the extra-fee screen, both opened through the bus event in show. Each test books its
 * own car at its own shop.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cost breakdown of a booked order and of a car in use, from the order card. */
@RunWith(RobolectricTestRunner.class)
public class CostDetailTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void bookedOrderShowsItsPriceRules() throws Exception {
        login();
        // The order is only booked (status 2), so the card offers the booking's cost detail, where
        // a 0.00 amount is expected.
        book(301, "LSJA24U69JS100015");
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1015");
        card.getView().findViewById(R.id.tv_order_cost_detail).performClick();
        CostDetaillAppointmentFragment cost = until(10000, () -> find(main, CostDetaillAppointmentFragment.class));
        assertNotNull(cost);
        idle(1500);
        assertTrue(texts(cost.getView()).toString(), texts(cost.getView()).containsAll(java.util.Arrays.asList("0.00元", "费用详情")));
    }

    @Test
    public void carInUseShowsItsRunningCost() throws Exception {
        login();
        String seq = order(302, "LSJA24U69JS100016", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1016");
        // Gives the card time to load the running cost before its amount row is tapped.
        idle(1000);
        card.getView().findViewById(R.id.ll_amount_detail).performClick();
        CostDetailUseCarFragment cost = until(10000, () -> find(main, CostDetailUseCarFragment.class));
        assertNotNull(cost);
        idle(1500);
        // Duration fee 0.60 and starting price 11.40 must both appear; containsAll ignores their
        // order and any other texts.
        assertTrue(texts(cost.getView()).toString(), texts(cost.getView()).containsAll(java.util.Arrays.asList("时长费", "0.60 元", "起步价", "11.40 元")));
        CostDetailsFragment details = show(main, RouteUtils.getOrderCostDetailFragment(seq), CostDetailsFragment.class);
        // The full cost details must give the same two figures as the card's view.
        assertTrue(texts(details.getView()).toString(), texts(details.getView()).containsAll(java.util.Arrays.asList("时长费", "0.60 元", "起步价", "11.40 元")));
        MoreFeeFragment more = show(main, RouteUtils.getMoreFee(seq, "LSJA24U69JS100016"), MoreFeeFragment.class);
        assertTrue(texts(more.getView()).contains("费用详情"));
    }
}
