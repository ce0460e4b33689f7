/*
 * Exercises deposit and refund screens against TestBackend, mostly by tapping through the user
 * menu after an SMS login. Several tests seed depositPaid before login so the user starts with an
 * amount already paid. Payments never complete here, so those tests wait up to 60 s for the
 * failure toast. Refund tests check local bank-card validation, the server's refusal when there is
 * nothing to refund, and the fields a successful refund sends. openFailedWithholding opens the
 * withholding-failure result screen for the two tests that start from it.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrirex.carsharing.ui.DepositBaMoreActivity;
import com.renrirex.carsharing.ui.DepositRechargeActivity;
import com.renrirex.carsharing.ui.RefundActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.activity.WithHoldResultActivity;
import com.telnerex.module_user.activity.ZhiMaActivity;
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Deposit levels and their payment (unpaid here), credit withholding (no Alipay here), refund of a deposit never paid; a failed withholding offers the deposit page. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void depositLevelChosenAndPaymentStaysUnpaid() throws Exception {
        openMenu();
        smsLogin("13800000481");
        openMenuAgain();
        click(R.id.ly_deposit_charge);
        launch(DepositBaMoreActivity.class, started());
        ListView levels = (ListView) view(R.id.deposit_list);
        // The backend offers two levels; position 1 picks the second, the 3000 level.
        waitFor(() -> levels.getAdapter().getCount() == 2);
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        click(R.id.tv_deposit_pay);
        launch(DepositRechargeActivity.class, started());
        // The amount text carries a trailing space as the screen writes it.
        assertEquals("3000.00 ", text(R.id.dep_charge_amount));
        // Waits until both amount views have a height before the pay tap.
        waitFor(() -> view(R.id.base_charge_amount).getHeight() > 0 && view(R.id.tv_user_charge).getHeight() > 0);
        click(R.id.tv_dep_charge);
        // The longer limit gives the payment attempt time to fail.
        waitFor(() -> "支付失败".equals(toast()), 60000);
    }

    /** With 1200 paid, the 3000 level asks for the 1800 left, sent as vehicle deposit; the payment stays unpaid. */
    @Test
    public void raisingTheLevelPaysWhatIsLeft() throws Exception {
        TestBackend.start().seed("13800000483", "depositPaid", 1200.0);
        openMenu();
        smsLogin("13800000483");
        openMenuAgain();
        click(R.id.ly_deposit_charge);
        launch(DepositBaMoreActivity.class, started());
        ListView levels = (ListView) view(R.id.deposit_list);
        waitFor(() -> levels.getAdapter().getCount() == 2);
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        click(R.id.tv_deposit_pay);
        launch(DepositRechargeActivity.class, started());
        assertEquals("1800.00 ", text(R.id.dep_charge_amount));
        click(R.id.tv_dep_charge);
        waitFor(() -> "支付失败".equals(toast()), 60000);
    }

    @Test
    public void withholdingNeedsAlipayAndNoDepositToRefund() throws Exception {
        openMenu();
        smsLogin("13800000482");
        RouteUtils.startZhiMa(host, "202", 0);
        launch(ZhiMaActivity.class, started());
        ((CheckBox) view(R.id.cb_alipaydeposit1)).setChecked(true);
        click(R.id.tv_submit_paydeposit);
        assertEquals("请安装支付宝客户端", toast());
        ((CheckBox) view(R.id.cb_alipaydeposit2)).setChecked(true);
        click(R.id.tv_submit_paydeposit);
        launch(DepositBaMoreActivity.class, started());

        RouteUtils.startRefundActivity(host, 1, "submit", 0, 0);
        launch(RefundActivity.class, started());
        // The two card numbers differ only in the last digit; 79927398713 is the standard Luhn
        // example, and 79927398710 fails that check.
        type(R.id.bank_number, "7992 7398 710");
        type(R.id.tv_name, "李明");
        type(R.id.tv_bank, "中国银行");
        click(R.id.submit);
        assertEquals("请输入正确的银行卡号", toast());
        type(R.id.bank_number, "7992 7398 713");
        click(R.id.submit);
        // This user has paid no deposit, so the server refuses the refund after local validation
        // passes.
        waitFor(() -> "无可退押金".equals(toast()));
    }

    /** The area picked and the branch address go out with the refund, as the account info names them. */
    @Test
    public void refundSendsAreaAndBranchAddress() throws Exception {
        // The seeded deposit gives the refund something to return, so submission succeeds.
        TestBackend.start().seed("13800000485", "depositPaid", 1200.0);
        openMenu();
        smsLogin("13800000485");
        RouteUtils.startRefundActivity(host, 1, "submit", 0, 0);
        launch(RefundActivity.class, started());
        type(R.id.bank_number, "7992 7398 713");
        type(R.id.tv_name, "李明");
        type(R.id.tv_bank, "中国银行");
        type(R.id.et_bank_address, "人民路支行");
        click(R.id.ry_area);
        // Confirms the area popup without changing it; the assertion below expects that default to
        // be the province and city sent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure).performClick();
        click(R.id.submit);
        waitFor(() -> "提交成功".equals(toast()));
        // received returns every refund body the backend got; the last one belongs to this test.
        List<Map<String, Object>> refunds = TestBackend.start().received("refund");
        Map<String, Object> sent = refunds.get(refunds.size() - 1);
        // The branch address goes out under the key "bank", not the bank name typed above.
        assertEquals(Arrays.asList("海南省", "海口市", "人民路支行"), Arrays.asList(sent.get("province"), sent.get("city"), sent.get("bank")));
    }

    @Test
    public void failedWithholdingOffersTheDepositPage() throws Exception {
        openFailedWithholding();
        click(R.id.tv_goto_deposit);
        launch(DepositBaMoreActivity.class, started());
        ListView levels = (ListView) view(R.id.deposit_list);
        waitFor(() -> levels.getAdapter().getCount() == 2);
    }

    @Test
    public void doubleTapOpensTheDepositPageOnce() throws Exception {
        openFailedWithholding();
        // Waits over a second, then taps twice in a row: once directly on the view and once
        // through the click helper.
        idle(1100);
        view(R.id.tv_goto_deposit).performClick();
        click(R.id.tv_goto_deposit);
        // The first start is consumed here; no further started activity means the second tap
        // opened nothing.
        assertNotNull(started());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Cancelling the refund's phone check while its code request is out: the late reply starts no countdown on the closed dialog. */
    @Test
    public void refundCheckCancelledWhileTheCodeIsRequested() throws Exception {
        openMenu();
        smsLogin("13800000484");
        ReturnDepositDialogFragment.newInstance(1, 0, 0).show(host.getSupportFragmentManager(), "check");
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_get_verifycode).performClick();
        // Waits until the backend has issued a code for this phone, so the request is out when
        // cancel is pressed.
        waitOffLooper(() -> TestBackend.start().lastSmsCode("13800000484") != null);
        dialog.findViewById(R.id.tv_cancle).performClick();
        // Runs the dismissal now so the dialog is gone before the late reply is delivered.
        host.getSupportFragmentManager().executePendingTransactions();
        // Lets the late reply arrive; the test passes as long as nothing throws.
        idle(1500);
    }

    /** Alipay returns without external_logon_id when the authorization failed or was cancelled. */
    @Test
    public void authorizationReturnWithoutAccountIdShowsTheFailure() throws Exception {
        openMenu();
        // The return URI carries only code=40004 and no external_logon_id.
        launch(ZhiMaActivity.class, new Intent(host, ZhiMaActivity.class).setData(Uri.parse("dalrebex://zhima?code=40004")));
        assertEquals("信用代扣授权失败", text(R.id.tv_result_withhold));
    }

    private static void openFailedWithholding() throws Exception {
        openMenu();
        smsLogin("13800000483");
        // Builds the route with model "202", type "1" and the failure title, so the result screen
        // opens in its failed state.
        ARouter.getInstance().build(RouteUtils.User_Activity_WithholdResult).withString("vehicleModelSeq", "202")
                .withString("type", "1").withString("title", "信用代扣授权失败").withString("memo", "").navigation(host);
        launch(WithHoldResultActivity.class, started());
    }
}
