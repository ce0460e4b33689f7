/*
 * Drives identity checks through the profile screen. The first test enters a driving licence,
 * where a 17-character ID number is refused and 18 characters pass. It then follows the success
 * page into the face step, which starts the liveness activity for a result, and the test feeds
 * that result back. The second test registers an ID ending in X and uses it on the phone-change
 * screens. The characters before the shown X answer the identity check, and the full ID must match
 * again to bind a new phone.
 */
package com.telnerex.module_user;

import static com.telnerex.module_user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.renrirex.carsharing.ui.ChangePhoneActivity;
import com.renrirex.carsharing.ui.DriveSuccessActivity;
import com.renrirex.carsharing.ui.FaceExampleActivity;
import com.renrirex.carsharing.ui.IdentityActivity;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_user.activity.ModifyPhoneActivity;
import com.telnerex.module_user.fragment.UnauthorizedModifyPhoneFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The driving licence typed in (a wrong ID number refused), then the face step; the ID number then guards phone changes. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void licenceThenFaceStepStopsAtTheLivenessLicence() throws Exception {
        profile("13800000471");
        idle(1100);
        click(R.id.displayName_ll);
        launch(IdentityActivity.class, started());
        type(R.id.tv_cer_name, "李明");
        type(R.id.tv_cer_type, "C1");
        // This number has 17 characters; the 18-character one below is accepted.
        type(R.id.tv_cer_number, "11010119900307123");
        type(R.id.tv_cer_date, "2012-03-07");
        type(R.id.tv_cer_used_date, "2028-03-07");
        click(R.id.tv_cer_sure);
        assertEquals("请输入正确的证件编号", toast());
        type(R.id.tv_cer_number, "110101199003071234");
        click(R.id.tv_cer_sure);
        launch(DriveSuccessActivity.class, started());
        idle(1000);
        click(R.id.up_drive);
        FaceExampleActivity face = launch(FaceExampleActivity.class, started());
        // The camera permission is granted before tapping start_face.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.start_face);
        // start_face starts the liveness activity for a result; this takes that pending request so
        // its intent can be checked and replayed.
        ShadowActivity.IntentForResult check = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(MotionLivenessActivity.class.getName(), check.intent.getComponent().getClassName());
        // Builds the liveness activity from that same intent and passes whatever result code it
        // holds after setup back to the face page.
        MotionLivenessActivity liveness = Robolectric.buildActivity(MotionLivenessActivity.class, check.intent).setup().get();
        shadowOf(face).receiveResult(check.intent, shadowOf(liveness).getResultCode(), null);
        idle(1000);
        assertFalse("the face step stays: nothing passes the check", face.isFinishing());
    }

    @Test
    public void idNumberGuardsThePhoneChange() throws Exception {
        profile("13800000472");
        idle(1100);
        click(R.id.displayName_ll);
        launch(IdentityActivity.class, started());
        type(R.id.tv_cer_name, "王芳");
        type(R.id.tv_cer_type, "C1");
        type(R.id.tv_cer_number, "46010019880808452X");
        type(R.id.tv_cer_date, "2010-08-08");
        type(R.id.tv_cer_used_date, "2030-08-08");
        click(R.id.tv_cer_sure);
        launch(DriveSuccessActivity.class, started());
        back();
        back();
        idle(1100);
        click(R.id.modifyphone);
        launch(ModifyPhoneActivity.class, started());
        // The screen shows the ID's last character, and the five typed characters must be the ones
        // before it: 46010019880808452X gives 08452, so 08453 fails.
        assertEquals("X", text(R.id.tv_codenumber));
        type(R.id.verificationcodeview, "08453");
        click(R.id.tv_authenticate_next);
        waitFor(() -> "身份证号错误".equals(toast()));
        type(R.id.verificationcodeview, "08452");
        click(R.id.tv_authenticate_next);
        waitFor(() -> top() instanceof UnauthorizedModifyPhoneFragment);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RouteUtils.startChangePhoneActivityActivity(host, "13800000472");
        ChangePhoneActivity change = launch(ChangePhoneActivity.class, started());
        type(R.id.ed_phone, "13800000473");
        type(R.id.ed_check_msg, smsCode("13800000473", R.id.tv_msg));
        // Differs from the registered ID only in the last character.
        type(R.id.ed_id, "460100198808084521");
        click(R.id.btn_bingding);
        waitFor(() -> "身份证号与账户不符".equals(toast()));
        // Typed with a space, which the field drops, as the assertion shows.
        type(R.id.ed_id, "4601001988 0808452X");
        assertEquals("only letters and digits stay in the ID field", "46010019880808452X", text(R.id.ed_id));
        type(R.id.ed_id, "46010019880808452X");
        click(R.id.btn_bingding);
        // The change screen finishing marks a successful bind.
        waitFor(change::isFinishing);
        assertEquals("绑定成功", toast());
    }
}
