/*
 * Pays returned orders from the order card. The shop 302 car's bill is 15.00. Without e-coins the
 * first payment method fails and the order stays at status 5. Four e-coins cut the bill to 11.00,
 * and 20 cover it, so the order settles and leaves 5.00 in the wallet. A shop 301 car owes nothing
 * and settles on confirm without opening the payment methods.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.telnerex.module_order.activity.CouponsListActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.pay.PayMethodsFragment;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;
import com.telnerex.module_user.mvp.model.UserModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay a returned order from the card (coupons offered, payment methods); the payment SDKs answer unpaid, an order of nothing to pay settles at once. */
@RunWith(RobolectricTestRunner.class)
public class OrderCardPayTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void orderStaysUnpaidWhenThePaymentAnswersUnpaid() throws Exception {
        login();
        order(302, "LNBSCB3F0JD100006", 5);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1006");
        // The card of a returned order shows its unpaid status, the 15.00 total and the pay
        // button.
        assertTrue(texts(card.getView()).containsAll(java.util.Arrays.asList("待支付", "15.00元", "去支付")));
        card.getView().findViewById(R.id.pay_order).performClick();
        OrderCardPayFragment pay = until(10000, () -> find(main, OrderCardPayFragment.class));
        assertNotNull(pay);
        idle(1000);
        assertTrue(texts(pay.getView()).toString(), texts(pay.getView()).contains("去支付15.00 元"));
        pay.getView().findViewById(R.id.order_ly_coupons).performClick();
        // The coupon list is a separate activity, so its intent is taken from the application's
        // started activities and the activity is built from it.
        Intent coupons = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(CouponsListActivity.class.getName(), coupons.getComponent().getClassName());
        CouponsListActivity couponList = open(Robolectric.buildActivity(CouponsListActivity.class, coupons)).get();
        ListView couponRows = until(10000, () -> {
            ListView l = couponList.findViewById(R.id.order_coupons_listView);
            // A ListView with footers counts them in its adapter, so only a count above the footer
            // count proves a real coupon row.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > l.getFooterViewsCount() ? l : null;
        });
        assertNotNull("the user's coupon is offered", couponRows);
        assertTrue(texts(couponRows.getAdapter().getView(0, null, couponRows)).contains("新用户用车券"));
        // Closed without picking the coupon before the pay button is tapped.
        couponList.finish();
        pay.getView().findViewById(R.id.order_btn_sure_pay).performClick();

        PayMethodsFragment methods = until(10000, () -> find(main, PayMethodsFragment.class));
        assertNotNull("the payment methods open", methods);
        idle(1000);
        RecyclerView list = methods.getView().findViewById(com.telnerex.module_base.R.id.recyclerView);
        // Row 0 is built through the adapter and its base_pay_rl tapped to choose the first
        // method.
        row(list, 0).findViewById(com.telnerex.module_base.R.id.base_pay_rl).performClick();
        idle(2500);
        methods.getView().findViewById(com.telnerex.module_base.R.id.tv_user_charge).performClick();
        // The expected toast says the payment control is not installed, so no payment is made.
        toast("手机终端尚未安装银联支付控件，需要先安装支付控件");
        assertEquals("the order stays unpaid", 5, currentOrder().getOrderStatus());
    }

    @Test
    public void eCoinsPayPartOfTheOrder() throws Exception {
        // The phone number login returns is passed straight to the seeding call, which gives the
        // new user 4 e-coins before the order is made.
        TestBackend.start().seedPaidTrade(login(), "eCoin", 4, 1);
        order(302, "LNBSCB3F0JD100006", 5);
        MainActivity main = mapTab();
        card(main, "琼AD1006").getView().findViewById(R.id.pay_order).performClick();
        OrderCardPayFragment pay = until(10000, () -> find(main, OrderCardPayFragment.class));
        idle(1000);
        assertTrue(texts(pay.getView()).toString(), texts(pay.getView()).contains("可用余额4.00 E币"));
        pay.getView().findViewById(R.id.order_tbn_ebi).performClick();
        // Applying the 4 e-coins to the 15.00 bill leaves 15.00 − 4.00 = 11.00 to pay.
        assertNotNull(texts(pay.getView()).toString(), until(10000, () -> texts(pay.getView()).contains("去支付11.00 元")));
    }

    /** E-coins that cover the bill settle it: nothing is left to pay after them, and they leave the balance. */
    @Test
    public void eCoinsThatCoverTheBillSettleTheOrder() throws Exception {
        // 20 e-coins, more than the 15.00 bill.
        TestBackend.start().seedPaidTrade(login(), "eCoin", 20, 1);
        order(302, "LNBSCB3F0JD100006", 5);
        MainActivity main = mapTab();
        card(main, "琼AD1006").getView().findViewById(R.id.pay_order).performClick();
        OrderCardPayFragment pay = until(10000, () -> find(main, OrderCardPayFragment.class));
        idle(1000);
        pay.getView().findViewById(R.id.order_tbn_ebi).performClick();
        // With the bill fully covered, the button reads as a payment confirmation instead of an
        // amount.
        assertNotNull(texts(pay.getView()).toString(), until(10000, () -> texts(pay.getView()).contains("确认支付")));
        pay.getView().findViewById(R.id.order_btn_sure_pay).performClick();
        toast("支付成功");
        // currentOrder answers null once no order is open, so the paid order no longer appears.
        assertNull("the order is settled", currentOrder());
        // 20.00 − 15.00 = 5.00; call also fails unless the account query answers code 0.
        assertEquals("the 15.00 spent leave the wallet", "5.00", call(new UserModel(RuntimeEnvironment.getApplication()).queryAccount()).getAccountBalance());
    }

    @Test
    public void orderWithNothingToPaySettlesWithoutAPaymentMethod() throws Exception {
        login();
        // The shop 301 car's returned order is expected to leave nothing to pay.
        order(301, "LNBSCB3F0JD100013", 5);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1013");
        card.getView().findViewById(R.id.pay_order).performClick();
        OrderCardPayFragment pay = until(10000, () -> find(main, OrderCardPayFragment.class));
        assertNotNull(pay);
        idle(1000);
        assertTrue(texts(pay.getView()).toString(), texts(pay.getView()).contains("确认支付"));
        pay.getView().findViewById(R.id.order_btn_sure_pay).performClick();
        toast("支付成功");
        assertNull("the order is settled", currentOrder());
        // No payment method screen may have opened on the way.
        assertNull(find(main, PayMethodsFragment.class));
    }
}
