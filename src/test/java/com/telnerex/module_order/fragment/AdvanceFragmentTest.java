/*
 * Books a car, picks it up and opens the extend screen with a return two hours after pick-up. It
 * checks the prepayment the screen asks for and tries to pay it with the first payment method. The
 * payment fails with a toast, and the order must stay in use.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_order.R;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Extend a rental in use to a later return: its prepayment by the car's price goes to a payment SDK, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void extendingARentalAsksForThePrepayment() throws Exception {
        login();
        String seq = order(303, "LSJA24U69JS100014", 3);
        java.text.SimpleDateFormat stamp = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        // Adds 120 × 60,000 = 7,200,000 ms to the pick-up time, parsed and formatted with the same
        // yyyyMMddHHmmss pattern, so the new return is exactly two hours after pick-up.
        String back = stamp.format(new java.util.Date(stamp.parse(currentOrder().getPickupVehicleInfoDto().getPickupDateTime()).getTime() + 120 * 60000L));
        MainActivity main = mapTab();
        AdvanceFragment advance = show(main, RouteUtils.getAdvanceFragment(seq, back, "荣威Ei5", "", 2, 0, "", "", ""), AdvanceFragment.class);
        assertTrue("two hours at 0.60 a minute: " + texts(advance.getView()), texts(advance.getView()).contains("去支付72.00元"));
        advance.getView().findViewById(R.id.order_confirm_pay_btn).performClick();
        PayMethodsFragment methods = until(10000, () -> find(main, PayMethodsFragment.class));
        assertNotNull("the payment methods open", methods);
        idle(1000);
        RecyclerView list = methods.getView().findViewById(com.telnerex.module_base.R.id.recyclerView);
        // Row 0 is built and bound through the adapter (see row) rather than found in the laid-out
        // list; tapping its base_pay_rl picks the first method.
        row(list, 0).findViewById(com.telnerex.module_base.R.id.base_pay_rl).performClick();
        // Lets the method choice settle before the pay button is tapped.
        idle(2500);
        methods.getView().findViewById(com.telnerex.module_base.R.id.tv_user_charge).performClick();
        toast("手机终端尚未安装银联支付控件，需要先安装支付控件");
        // Status 3 means picked up, so the failed prepayment leaves the order as it was.
        assertEquals("the rental goes on unextended", 3, currentOrder().getOrderStatus());
    }
}
