/*
 * Covers the user menu's guide, its settings and the account-closing flow, each after an SMS login
 * on a fresh main screen. The first test opens the guide, checks the version, then closes the
 * account with a refused code and then the right one, ending logged out. The second cancels the
 * closing dialog while the code reply is still queued on the main looper, and passes if running
 * that reply throws nothing. The third drives the notes adapter directly, without any screen.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_user.adapter.LogOutAdapter;
import com.telnerex.module_user.fragment.LogOutFragment;
import com.telnerex.module_user.fragment.LoginFragment;
import com.telnerex.module_user.fragment.UserGuideFragment;
import com.telnerex.module_user.fragment.UserSettingFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The guide, the settings with an up-to-date version, closing the account with its SMS code (a wrong one refused). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void guideSettingsAndClosingTheAccount() throws Exception {
        openMenu();
        smsLogin("13800000521");
        // Login leaves another screen on top, so the menu is opened again before its icons are
        // tapped.
        openMenuAgain();
        click(R.id.ic_help);
        waitFor(() -> top() instanceof UserGuideFragment);
        // The guide's WebView is found by walking the fragment's views; its last URL must be the
        // h5.url property followed by guide.html.
        assertEquals(System.getProperty("h5.url") + "guide.html", shadowOf(WalletInvoiceTest.find(top().getView(), WebView.class)).getLastLoadedUrl());
        host.onBackPressed();
        idle(300);

        click(R.id.img_setting);
        waitFor(() -> top() instanceof UserSettingFragment && text(R.id.versionnum).equals("v6.0.2"));
        click(R.id.about_version);
        // With the newest version, tapping the version row pushes nothing, so settings stays on
        // top.
        assertEquals("the version is the newest", UserSettingFragment.class, top().getClass());

        click(R.id.freeze_account);
        waitFor(() -> top() instanceof LogOutFragment);
        RecyclerView notes = (RecyclerView) view(R.id.user_logout_rv);
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == 2);
        click(R.id.confirm_freeze_account);
        clickInDialog(R.id.freeze_captcha_request);
        // Waits at the back-end, which records the code it sent to each number.
        waitFor(() -> TestBackend.start().lastSmsCode("13800000521") != null);
        typeInDialog(R.id.freeze_captcha_field, "000000");
        clickInDialog(R.id.freeze_verify_commit);
        // A wrong code only raises a toast; the dialog stays open, so the right code goes into the
        // same field.
        waitFor(() -> "验证码错误".equals(toast()));
        typeInDialog(R.id.freeze_captcha_field, TestBackend.start().lastSmsCode("13800000521"));
        clickInDialog(R.id.freeze_verify_commit);
        waitFor(() -> top() instanceof LoginFragment);
        // Closing the account logs out: the login screen is on top and the stored token is empty.
        assertEquals("", ApiUtils.getToken(host));
    }

    /** Cancelling the closing dialog while its code request is out: the late reply starts no countdown on the closed dialog. */
    @Test
    public void closingCancelledWhileTheCodeIsRequested() throws Exception {
        openMenu();
        smsLogin("13800000522");
        openMenuAgain();
        click(R.id.img_setting);
        waitFor(() -> top() instanceof UserSettingFragment);
        click(R.id.freeze_account);
        waitFor(() -> top() instanceof LogOutFragment);
        click(R.id.confirm_freeze_account);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicked directly rather than through clickInDialog, because its idle would run the
        // looper and deliver the code reply before the cancel.
        dialog.findViewById(R.id.freeze_captcha_request).performClick();
        waitOffLooper(() -> TestBackend.start().lastSmsCode("13800000522") != null);
        dialog.findViewById(R.id.freeze_verify_cancel).performClick();
        // Commits pending fragment transactions now, before the looper runs the queued reply.
        host.getSupportFragmentManager().executePendingTransactions();
        // Runs the queued reply and any timers; the test fails only if that throws.
        idle(1500);
    }

    /** A recycled note row bound to a note without a body keeps none of the former note's paragraphs. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledNoteRowShowsOnlyItsOwnBody() {
        // Two notes: the first with two body paragraphs, the second with none.
        LogOutInfo[] notes = new Gson().fromJson("[{\"title\":\"a\",\"mainBody\":[\"one\",\"two\"]},{\"title\":\"b\"}]", LogOutInfo[].class);
        RecyclerView.Adapter adapter = new LogOutAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(notes));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new LinearLayout(RuntimeEnvironment.getApplication()), 1);
        // Binding one holder to positions 1 and then 2 is what recycling does to a row.
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 2);
        assertEquals(0, ((ViewGroup) row.itemView.findViewById(R.id.logout_title_content)).getChildCount());
    }
}
