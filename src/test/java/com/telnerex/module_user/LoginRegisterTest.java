/*
 * Covers account flows through the user menu, each test on its own phone number so backend
 * accounts do not collide. Login state is read through ApiUtils.getToken, which is empty after
 * logout. The tests cover registration followed by a password change and a password login, and SMS
 * login followed by forgotten and reset password. They also cover outdated terms sending the user
 * to the rules page, logout deleting the user's search history, and input errors in a standalone
 * LoginActivity. rulesPageAfterSmsLogin is shared by the two terms tests.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.renrirex.carsharing.ui.LoginActivity;
import com.renrirex.carsharing.ui.RegisterRule;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.db.DbHelp.SearchHelper;
import com.telnerex.module_base.entity.LastShop;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.activity.ResetPasswordActivity;
import com.telnerex.module_user.fragment.ForgetPassFragment;
import com.telnerex.module_user.fragment.InputNewPasswordFragment;
import com.telnerex.module_user.fragment.LoginFragment;
import com.telnerex.module_user.fragment.RegisterFragment;
import com.telnerex.module_user.fragment.UserModifyPasswordFragment;
import com.telnerex.module_user.fragment.UserSettingFragment;
import com.telnerex.module_user.util.UserUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register, change the password, sign out and in with it; code login, forgotten and reset password, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void registerChangePasswordThenPasswordLogin() throws Exception {
        String phone = "13800000451";
        openMenu();
        click(R.id.img_head);
        waitFor(() -> top() instanceof LoginFragment);
        // On the login screen commit_tv leads to the registration form whose fields are filled
        // next.
        click(R.id.commit_tv);
        type(R.id.user_register_phone_et, phone);
        type(R.id.user_register_sms_et, smsCode(phone, R.id.user_get_sms_tv));
        type(R.id.user_password_et, "abc123");
        type(R.id.user_confirm_password_et, "abc123");
        ((CheckBox) view(R.id.registere_check)).setChecked(true);
        click(R.id.commit_tv);
        // A non-empty token shows registration also logged the user in.
        waitFor(() -> !ApiUtils.getToken(host).isEmpty());

        openMenuAgain();
        click(R.id.img_setting);
        waitFor(() -> top() instanceof UserSettingFragment);
        click(R.id.update_pass_btn);
        waitFor(() -> top() instanceof UserModifyPasswordFragment);
        type(R.id.user_old_password_ed, "abc123");
        type(R.id.user_modify_password_ed, "xyz789");
        type(R.id.user_confirm_password_ed, "xyz789");
        click(R.id.user_modify_password_submit_tv);
        waitFor(() -> top() instanceof UserSettingFragment);
        assertEquals("修改成功", toast());

        click(R.id.login_out);
        // tv_deposit_cancle in the dialog is the button that goes on with the logout, as the wait
        // that follows shows.
        clickInDialog(R.id.tv_deposit_cancle);
        waitFor(() -> top() instanceof LoginFragment);
        assertEquals("", ApiUtils.getToken(host));
        type(R.id.user_userName_cet, phone);
        type(R.id.user_password_cet, "xyz789");
        click(R.id.user_login_bt);
        waitFor(() -> !ApiUtils.getToken(host).isEmpty());
    }

    @Test
    public void codeLoginForgottenAndResetPassword() throws Exception {
        String phone = "13800000452";
        openMenu();
        smsLogin(phone);

        openMenuAgain();
        click(R.id.img_head);
        click(R.id.img_setting);
        waitFor(() -> top() instanceof UserSettingFragment);
        click(R.id.login_out);
        clickInDialog(R.id.tv_deposit_cancle);
        waitFor(() -> top() instanceof LoginFragment);
        click(R.id.user_forget_password_tv);
        waitFor(() -> top() instanceof ForgetPassFragment);
        type(R.id.et_forget_passWord_phone, phone);
        type(R.id.et_forget_smsCode, smsCode(phone, R.id.rl_forget_sms_send));
        type(R.id.et_forget_new_password, "first1");
        type(R.id.et_forget_confirm_password, "first1");
        click(R.id.commit_tv);
        // Resetting shows a dialog; the back press leaves it and returns to the login screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        host.onBackPressed();
        waitFor(() -> top() instanceof LoginFragment);
        type(R.id.user_userName_cet, phone);
        type(R.id.user_password_cet, "first1");
        click(R.id.user_login_bt);
        waitFor(() -> !ApiUtils.getToken(host).isEmpty());

        openMenuAgain();
        click(R.id.img_setting);
        click(R.id.update_pass_btn);
        waitFor(() -> top() instanceof UserModifyPasswordFragment);
        click(R.id.user_forget_password_tv);
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, started());
        // Each gap of over a second comes before the next tap on this screen.
        idle(1100);
        type(R.id.simcode_et, smsCode(phone, R.id.getsimcode_tv));
        idle(1100);
        click(R.id.submit_tv);
        waitFor(() -> top() instanceof InputNewPasswordFragment);
        type(R.id.modify_passwordTxt, "second2");
        type(R.id.confirm_passwordTxt, "second2");
        idle(1100);
        click(R.id.finish_tv);
        // The reset screen finishing marks the new password as accepted.
        waitFor(reset::isFinishing);
        assertEquals("修改成功", toast());
    }

    @Test
    public void outdatedTermsAreAcceptedOnTheRulesPage() throws Exception {
        String phone = "13800000453";
        // Both terms are seeded as outdated before login, so the SMS login opens the rules page.
        TestBackend.start().seed(phone, "serviceExp", 2, "privacyPolicyExp", 1);
        RegisterRule rule = rulesPageAfterSmsLogin(phone);
        click(R.id.tv_rule_ok);
        waitFor(rule::isFinishing);
        // Accepting stores 1 under serviceNumber in the "count" preferences.
        assertEquals(1, host.getSharedPreferences("count", 0).getInt("serviceNumber", 0));
    }

    @Test
    public void outdatedPrivacyPolicyAloneOpensTheRulesPage() throws Exception {
        String phone = "13800000455";
        TestBackend.start().seed(phone, "serviceExp", 0, "privacyPolicyExp", 1);
        RegisterRule rule = rulesPageAfterSmsLogin(phone);
        // The rules page receives privacyPolicyExp as an extra even when serviceExp is 0.
        assertEquals(1, rule.getIntent().getIntExtra("privacyPolicyExp", 0));
    }

    @Test
    public void logoutDeletesTheUsersSearchHistory() throws Exception {
        openMenu();
        smsLogin("13800000456");
        String authId = ApiUtils.getAuthId(host);
        LastShop shop = new LastShop();
        shop.setShopName("海口东站");
        // The shop is stored under the user's authId, so queryAll(authId) sees only this user's
        // rows.
        shop.setAgencyId(authId);
        SearchHelper.getInstance(host).insertLastShop(shop);
        UserUtil.loginOut(host);
        // No rows for this user remain after loginOut.
        assertEquals(0, SearchHelper.getInstance(host).queryAll(authId).size());
    }

    /** Logs in by SMS code, as the user does, and opens the rules page that the login starts. */
    private static RegisterRule rulesPageAfterSmsLogin(String phone) throws Exception {
        openMenu();
        click(R.id.img_head);
        click(R.id.user_sms_login_tv);
        type(R.id.user_sms_phone_ed, phone);
        type(R.id.user_input_sms_ed, smsCode(phone, R.id.user_sms_tv));
        click(R.id.user_sms_lohin_btn);
        // Returns the rules page that the login starts; the callers have seeded outdated terms
        // beforehand.
        return launch(RegisterRule.class, started());
    }

    @Test
    public void loginActivityOpenedWhenTheServerAsksForLogin() throws Exception {
        String phone = "13800000454";
        openMenu();
        smsLogin(phone);
        UserUtil.loginOut(host);
        LoginActivity login = launch(LoginActivity.class, new Intent(host, LoginActivity.class));
        waitFor(() -> top() instanceof LoginFragment);
        type(R.id.user_userName_cet, phone);
        type(R.id.user_password_cet, "nopass");
        click(R.id.user_login_bt);
        waitFor(() -> "账号或密码错误".equals(toast()));
        // A failed login leaves the token empty.
        assertEquals("", ApiUtils.getToken(login));
        click(R.id.user_forget_password_tv);
        waitFor(() -> top() instanceof ForgetPassFragment);
        type(R.id.et_forget_passWord_phone, phone);
        type(R.id.et_forget_smsCode, smsCode(phone, R.id.rl_forget_sms_send));
        type(R.id.et_forget_new_password, "abc123");
        type(R.id.et_forget_confirm_password, "abc124");
        click(R.id.commit_tv);
        // Checked right after the tap, with no wait, because the mismatch is caught on the screen
        // itself.
        assertEquals("两次新密码不一致", toast());
        host.onBackPressed();
        waitFor(() -> top() instanceof LoginFragment);
        // With the password cleared, commit_tv opens the registration form.
        type(R.id.user_password_cet, "");
        click(R.id.commit_tv);
        waitFor(() -> top() instanceof RegisterFragment);
        type(R.id.user_password_et, "abc123");
        type(R.id.user_confirm_password_et, "abc321");
        click(R.id.commit_tv);
        assertEquals("两次密码不一致", toast());
    }
}
