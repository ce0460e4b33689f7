/*
 * Robolectric tests of the purchase-subsidy application inside MainActivity. openApply opens the
 * application page with a bus event and waits for its button text: "去申请" when nothing has been
 * sent yet, "继续申请" after stepsSent has already pushed the first steps through MainModel. With
 * that, each test starts at the step it checks: ID card, face, driving licence or bank. Scanner
 * activities are built from the intent the step started, and their result is returned to
 * MainActivity by scanEndsWithItsResult. What the app sent is read back from the backend's record
 * of received requests.
 */
package com.telnerex.module_main.mvp.fragment.index;

import static com.telnerex.module_main.MainJobs.find;
import static com.telnerex.module_main.MainJobs.lastToast;
import static com.telnerex.module_main.MainJobs.login;
import static com.telnerex.module_main.MainJobs.main;
import static com.telnerex.module_main.MainJobs.texts;
import static com.telnerex.module_main.MainJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.CardIdInfo;
import com.telnerex.module_base.event.CustomSurfaceViewBackEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.surface.CameraWActivity;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.MainJobs;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.PortraitScanActivity;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** The purchase-subsidy application; its SenseTime steps stop at the licence message, the steps around them run. */
@RunWith(RobolectricTestRunner.class)
public class SubsidyApplicationTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void applyingStartsWithTheIdCardScanWhichStopsAtTheLicenceMessage() throws Exception {
        login();
        MainActivity main = main();
        AuthenticationNewFragment realName = startIdCardScan(main);
        // The ID-card scanner is PortraitScanActivity; it finishes during setup and its result is
        // passed back to the step.
        scanEndsWithItsResult(main, PortraitScanActivity.class);
        // The scan ends with the licence-invalid message, and the real-name page stays on screen.
        assertEquals(main.getString(R.string.license_invalid), lastToast());
        assertTrue(realName.isVisible());
    }

    /** A long-term card reads "2015.01.01-长期" on its back: its start date goes out as 2015.01.01. */
    @Test
    public void aLongTermIdCardIsSentWithItsStartDate() throws Exception {
        login();
        MainActivity main = main();
        startIdCardScan(main);
        // Instead of running the scanner, the test returns its result directly, with two image
        // paths, a name, an ID number and the validity text.
        ShadowActivity.IntentForResult scan = until(5000, () -> shadowOf(main).getNextStartedActivityForResult());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra_front_result_image", photo("front.png"))
                .putExtra("extra_back_result_image", photo("back.png")).putExtra("extra_name", "张三")
                .putExtra("extra_number", "460100199001011234").putExtra("extra_timelimit", "2015.01.01-长期"));
        CardIdFragment card = until(5000, () -> find(main.getSupportFragmentManager(), CardIdFragment.class));
        // Counts earlier ID-card requests first, so the wait below reacts only to one sent by this
        // click.
        int before = TestBackend.start().received("subsidy/idCard").size();
        card.getView().findViewById(R.id.tv_submit).performClick();
        assertNotNull(until(10000, () -> TestBackend.start().received("subsidy/idCard").size() > before));
        java.util.List<java.util.Map<String, Object>> sent = TestBackend.start().received("subsidy/idCard");
        // Joining startDate and endDate with "-" must give back the card's "2015.01.01-长期", for
        // example startDate 2015.01.01 and endDate 长期.
        assertEquals("2015.01.01-长期", sent.get(sent.size() - 1).get("startDate") + "-" + sent.get(sent.size() - 1).get("endDate"));
    }

    @Test
    public void theFaceStepStopsAtTheLivenessCheckWithoutLicence() throws Exception {
        login();
        // With the ID card already sent, the application resumes at the face step.
        stepsSent(1);
        MainActivity main = main();
        RewardApplyFragment apply = openApply(main, "继续申请");
        apply.getView().findViewById(R.id.tv_apply).performClick();
        FaceCertificationFragment face = until(5000, () -> find(main.getSupportFragmentManager(), FaceCertificationFragment.class));
        // The permissions are granted before the start button, which leads to the liveness screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        face.getView().findViewById(R.id.tv_start).performClick();
        scanEndsWithItsResult(main, MotionLivenessActivity.class);
        // The liveness screen's result leads to the face-check failure dialog.
        assertNotNull(until(5000, () -> find(main.getSupportFragmentManager(), FaceCheckFailDialogFragment.class)));
    }

    @Test
    public void theDrivingLicencePhotoIsSentAndTheStandInCannotReadIt() throws Exception {
        login();
        // Two steps sent, so the application resumes at the driving-licence step.
        stepsSent(2);
        MainActivity main = main();
        RewardApplyFragment apply = openApply(main, "继续申请");
        apply.getView().findViewById(R.id.tv_apply).performClick();
        DrivingLicenseCertificationFragment licence = until(5000, () -> find(main.getSupportFragmentManager(), DrivingLicenseCertificationFragment.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        licence.getView().findViewById(R.id.btn_take_photo).performClick();
        // The photo button starts CameraWActivity for a result, but the photo path is handed back
        // through a bus event further down.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraWActivity.class.getName(), camera.intent.getComponent().getClassName());

        // A four-byte file in the cache directory is used as the captured photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The event carries the photo's path to the driving-licence step, which sends it and opens
        // the result page.
        BusManager.getBus().post(new CustomSurfaceViewBackEvent(2, photo.getPath(), ""));
        DrivingLicenseCertificationResultFragment result = until(5000, () -> find(main.getSupportFragmentManager(), DrivingLicenseCertificationResultFragment.class));
        TextView tip = result.getView().findViewById(R.id.tv_fail);
        assertNotNull(until(10000, () -> "提取失败，请重新拍摄照片".equals(tip.getText().toString())));
        assertEquals("证件识别服务暂不可用", lastToast());
        // After the failed read, the button for taking the licence info stays disabled.
        assertFalse(result.getView().findViewById(R.id.btn_take_info).isEnabled());
    }

    @Test
    public void theBankStepCompletesTheApplicationWhichThenShowsInTheRecords() throws Exception {
        login();
        // Four steps sent, so the application resumes at the bank step.
        stepsSent(4);
        MainActivity main = main();
        RewardApplyFragment apply = openApply(main, "继续申请");
        apply.getView().findViewById(R.id.tv_apply).performClick();
        BankInfoFragment bank = until(5000, () -> find(main.getSupportFragmentManager(), BankInfoFragment.class));
        ((EditText) bank.getView().findViewById(R.id.tv_bank_name)).setText("中国银行海口分行");
        ((EditText) bank.getView().findViewById(R.id.tv_bank_num)).setText("6217000000000000");
        MainJobs.idle(500);
        // The submit is clicked twice; the count below checks that only one check dialog appears.
        bank.getView().findViewById(R.id.tv_submit).performClick();
        bank.getView().findViewById(R.id.tv_submit).performClick();
        BankCheckDialogFragment check = until(5000, () -> find(main.getSupportFragmentManager(), BankCheckDialogFragment.class));
        assertEquals("a double tap shows one check", 1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BankCheckDialogFragment).count());
        // The plate 琼A12345 comes from the driving-licence data that stepsSent submitted.
        assertTrue(texts(check.getView()).toString(), texts(check.getView()).contains("琼A12345"));
        check.getView().findViewById(R.id.tv_sure).performClick();
        BankSubmitSuccessDialogFragment done = until(5000, () -> find(main.getSupportFragmentManager(), BankSubmitSuccessDialogFragment.class));
        done.getView().findViewById(R.id.tv_ok).performClick();

        // After the success dialog, the application page shows "去申请" again and the red_view marker
        // becomes visible.
        assertNotNull(until(5000, () -> apply.isVisible() && "去申请".equals(((TextView) apply.getView().findViewById(R.id.tv_apply)).getText().toString())));
        assertEquals(View.VISIBLE, apply.getView().findViewById(R.id.red_view).getVisibility());
        apply.getView().findViewById(R.id.ll_apply).performClick();
        ApplyRecordFragment records = until(5000, () -> find(main.getSupportFragmentManager(), ApplyRecordFragment.class));
        assertNotNull(until(5000, () -> texts(records.getView()).contains("琼A12345")));
        // The records page lists the new application with the plate and the 审核中 status.
        assertTrue(texts(records.getView()).contains("审核中"));
    }

    @Test
    public void theRecordsWantALoginAndThenSayThereAreNone() throws Exception {
        // No login yet, so opening the records must go to the login screen first.
        MainActivity main = main();
        RewardApplyFragment apply = openApply(main, "去申请");
        apply.getView().findViewById(R.id.ll_apply).performClick();
        assertEquals(LoginHNActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        login();
        // Gives the login time to take effect before the records are opened again.
        MainJobs.idle(400);
        apply.getView().findViewById(R.id.ll_apply).performClick();
        ApplyRecordFragment records = until(5000, () -> find(main.getSupportFragmentManager(), ApplyRecordFragment.class));
        // With no application on record, the records page shows its empty view.
        assertNotNull(until(5000, () -> records.getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }

    private static RewardApplyFragment openApply(MainActivity main, String button) throws Exception {
        // MainActivity opens the application page when this bus event arrives; the wait then
        // checks the button text, which shows whether earlier steps were sent.
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startRewardApply()));
        RewardApplyFragment apply = until(5000, () -> find(main.getSupportFragmentManager(), RewardApplyFragment.class));
        assertNotNull(until(5000, () -> button.equals(((TextView) apply.getView().findViewById(R.id.tv_apply)).getText().toString())));
        return apply;
    }

    /** From the application page to the ID card step, whose photo button starts the scan. */
    private static AuthenticationNewFragment startIdCardScan(MainActivity main) throws Exception {
        RewardApplyFragment apply = openApply(main, "去申请");
        apply.getView().findViewById(R.id.tv_apply).performClick();
        // Clicking tv_apply shows the ll_reall_view panel, whose tv_sure button leads to the
        // real-name page.
        assertNotNull(until(5000, () -> apply.getView().findViewById(R.id.ll_reall_view).getVisibility() == View.VISIBLE));
        apply.getView().findViewById(R.id.tv_sure).performClick();
        AuthenticationNewFragment realName = until(5000, () -> find(main.getSupportFragmentManager(), AuthenticationNewFragment.class));
        // Camera permission is granted before the photo button, which starts the scanner for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        realName.getView().findViewById(R.id.identity_go_photo_tv).performClick();
        return realName;
    }

    /**
     * Writes a 40x30 PNG with the given name into the cache directory and returns its path;
     * calling it again with the same name overwrites the file.
     */
    private static String photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getPath();
    }

    /** The SenseTime screen the step started runs and hands its result back to the step. */
    private static void scanEndsWithItsResult(MainActivity main, Class<? extends android.app.Activity> scanner) throws Exception {
        // Waits for the next activity started for a result and checks it is the expected scanner.
        ShadowActivity.IntentForResult scan = until(5000, () -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(scanner.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from that same intent, must already be finishing after setup, and
        // its result code and data are passed back to MainActivity.
        android.app.Activity screen = Robolectric.buildActivity(scanner, scan.intent).setup().get();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(scan.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        MainJobs.idle(300);
    }

    /** What the first steps send when they complete (ID card, face, driving licence, invoice), through the app's model. */
    private static void stepsSent(int count) throws Exception {
        // Builds the four step requests in order, but only the first count are subscribed. Each
        // one must answer with code 0 before the next one starts; a count above four runs past the
        // array.
        MainModel model = new MainModel(RuntimeEnvironment.getApplication());
        CardIdInfo card = new CardIdInfo();
        card.setName("张三");
        card.setNum("460100199001011234");
        // n is a null of type String that fills every field the steps leave out.
        String n = null;
        Observable<?>[] steps = {
                model.submitCardInfo("front.jpg", "back.jpg", card),
                model.submitFaceRecognitionPic("key", "face", "", "req-1"),
                model.commitDrivinglicenseInfo("张三", "琼A12345", "LSVAU2180N2123456", "2023-05-01", "licence.jpg", n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n),
                model.commitInvoiceInfo("invoice.jpg", n, n, n, "张三", n, "LSVAU2180N2123456", n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n, n)};
        for (int i = 0; i < count; i++) {
            AtomicReference<Object> answer = new AtomicReference<>();
            steps[i].subscribe(answer::set);
            // until waits for the first emitted answer, which must be an HttpResult with code 0.
            assertEquals(0, ((HttpResult<?>) until(5000, answer::get)).getCode());
        }
    }
}
