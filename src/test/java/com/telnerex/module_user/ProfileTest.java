/*
 * Edits the logged-in user's e-mail, mailing address and phone number one after another, then
 * checks that the profile shows all three. Each edit taps a profile row, launches the activity
 * that row started, fills it in, submits, and waits for it to finish. back() then makes the
 * profile the target of taps again, so each step depends on the one before.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.renrirex.carsharing.ui.ChangePhoneActivity;
import com.renrirex.carsharing.ui.EditAddressActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.activity.EditEmailActivity;
import com.telnerex.module_user.activity.ModifyPhoneActivity;
import com.telnerex.module_user.fragment.UserInfoFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile, its e-mail (a wrong one refused), mailing address and phone number; the phone change of a new device. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void emailAddressAndPhoneFromTheProfile() throws Exception {
        profile("13800000461");
        idle(1100);
        click(R.id.email_layout);
        // launch asserts the intent names this class, pauses the profile and sends later taps and
        // typing to the new activity.
        EditEmailActivity email = launch(EditEmailActivity.class, started());
        type(R.id.emailinput, "not-an-address");
        click(R.id.commit_tv);
        assertEquals("请输入正确的邮箱", toast());
        idle(3000);
        type(R.id.emailinput, "li.ming@example.cn");
        click(R.id.commit_tv);
        waitFor(email::isFinishing);
        assertEquals("提交成功", toast());

        // Destroys the finished e-mail screen and resumes the profile, so the next row tap finds
        // the profile's views.
        back();
        idle(1100);
        click(R.id.manager_address);
        EditAddressActivity address = launch(EditAddressActivity.class, started());
        click(R.id.tv_cer_city);
        // Three picks, each of the first row in the latest dialog's list; the text asserted below
        // joins the three first entries.
        for (int step = 0; step < 3; step++) {
            Dialog d = ShadowDialog.getLatestDialog();
            ListView list = d.findViewById(R.id.select_list);
            // The list fills from the back-end, and before that there is no first child to click.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            list.performItemClick(list.getChildAt(0), 0, 0);
            idle(300);
        }
        assertEquals("海南省海口市秀英区", text(R.id.tv_cer_city));
        type(R.id.tv_cer_area, "滨海大道1号");
        click(R.id.tv_submit);
        waitFor(address::isFinishing);

        back();
        idle(1100);
        click(R.id.modifyphone);
        ModifyPhoneActivity phone = launch(ModifyPhoneActivity.class, started());
        type(R.id.et_new_phone, "13800000462");
        // The new number is typed first, because the code is then read back for that number.
        type(R.id.et_codeinput, smsCode("13800000462", R.id.tv_smsverify_code));
        click(R.id.tv_commit_modifyphone);
        waitFor(phone::isFinishing);
        assertEquals("修改成功", toast());

        back();
        // Waits because the profile's refreshed values can arrive after it resumes.
        waitFor(() -> text(R.id.displayPhone).equals("13800000462") && text(R.id.tv_email).equals("li.ming@example.cn") && text(R.id.tv_address).equals("滨海大道1号"));
    }
}
