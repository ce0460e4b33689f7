/*
 * Drives the SMS-code login against a test back-end started once for the class. Each test asks for
 * a code for its own phone number and reads back the code the back-end recorded. It then submits
 * that code whole, a wrong code, an empty or partial code, or a code edited on screen. Success is
 * judged by the login screen finishing and by what ApiUtils holds in the app's stored data. Every
 * failing case checks that the stored token stays an empty string. A separate number per test
 * keeps the back-end's last code for each number apart from the other tests.
 */
package com.telnerex.module_main.mvp.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in with an SMS code (slider check, code page, token stored). */
@RunWith(RobolectricTestRunner.class)
public class LoginHNTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void smsCodeLoginStoresTheUserAndToken() throws Exception {
        // get() yields the login activity once a code has been asked for this number.
        LoginHNActivity login = MainJobs.askCode("13800000011").get();
        // The expected code is read from the back-end rather than written into the test, so the
        // test does not depend on how codes are made.
        String code = TestBackend.start().lastSmsCode("13800000011");
        assertNotNull("the back-end sent a code", code);
        MainJobs.submitCode(login, code);
        // Polls for up to 3000 ms, and the activity finishing is what the test takes as a
        // successful login.
        assertTrue("the login screen closes", MainJobs.waitFor(3000, login::isFinishing));
        assertEquals("13800000011", ApiUtils.getLoginPhone(RuntimeEnvironment.getApplication()));
        assertTrue(ApiUtils.getToken(RuntimeEnvironment.getApplication()).length() > 0);
        // The stored user info must contain the phone number, which shows the profile was saved
        // along with the token.
        assertTrue(ApiUtils.getValue(RuntimeEnvironment.getApplication(), "enterpriseUserInfo").contains("13800000011"));
    }

    @Test
    public void wrongCodeShowsTheErrorAndStoresNothing() throws Exception {
        LoginHNActivity login = MainJobs.askCode("13800000012").get();
        String code = TestBackend.start().lastSmsCode("13800000012");
        // Picks a code sure to differ from the real one: if the real code is "1234" it sends
        // "4321", otherwise it sends "1234".
        MainJobs.submitCode(login, code.equals("1234") ? "4321" : "1234");
        // The tip view is looked up once before waiting, so the poll below only reads its
        // visibility.
        View tip = MainJobs.fragment(login, LoginGetCodeHNFragment.class).getView().findViewById(R.id.tv_lgchnf_error_tip);
        assertTrue("the error tip shows", MainJobs.waitFor(3000, () -> tip.getVisibility() == View.VISIBLE));
        assertEquals("验证码错误", MainJobs.lastToast());
        // The tests expect an empty string, not null, as the stored token when nobody is logged
        // in.
        assertEquals("", ApiUtils.getToken(RuntimeEnvironment.getApplication()));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyOrPartCodeSendsNothing() throws Exception {
        LoginHNActivity login = MainJobs.askCode("13800000013").get();
        String code = TestBackend.start().lastSmsCode("13800000013");
        MainJobs.submitCode(login, "");
        MainJobs.submitCode(login, code.substring(0, 3));
        // The back-end still reports the same last code for this number, which the test takes as
        // proof that neither the empty nor the three-character submission reached it.
        assertEquals("the code is still unused on the back-end", code, TestBackend.start().lastSmsCode("13800000013"));
        assertEquals("", ApiUtils.getToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aCodeWithADigitDeletedSendsNothing() throws Exception {
        LoginHNActivity login = MainJobs.askCode("13800000014").get();
        String code = TestBackend.start().lastSmsCode("13800000014");
        View page = MainJobs.fragment(login, LoginGetCodeHNFragment.class).getView();
        TextView input = page.findViewById(R.id.et_teta_input);
        // Feeds the code one character at a time, and each setText holds only that single
        // character.
        for (char c : code.toCharArray()) input.setText(String.valueOf(c));
        page.findViewById(R.id.tv_teta_lab4).performClick();
        // One delete key press is expected to remove a digit, so the code on screen is one short.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // An empty string adds no digits, so a submit is tried with the shortened code still on
        // screen.
        MainJobs.submitCode(login, "");
        assertEquals("the code is still unused on the back-end", code, TestBackend.start().lastSmsCode("13800000014"));
        assertEquals("", ApiUtils.getToken(RuntimeEnvironment.getApplication()));
    }
}
