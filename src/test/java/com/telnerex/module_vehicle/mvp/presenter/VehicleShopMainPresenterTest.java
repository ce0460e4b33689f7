/*
 * Drives the app's startup version check and reads its result from the dialogs Robolectric
 * records. Each test sets the installed version name through the shadow package manager, starts
 * the main screen, then polls for a showing UploadDialog. closeScreens tears the screens down
 * after each test, so the next start is fresh. The download test builds a VersionTipDialog
 * directly instead, and checks that a failed fetch closes the progress dialog and shows a toast.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import static com.telnerex.module_vehicle.VehicleScreens.idle;
import static com.telnerex.module_vehicle.VehicleScreens.start;
import static com.telnerex.module_vehicle.VehicleScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.appversion.UploadDialog;
import com.telnerex.module_base.entity.VersionResultBean;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.VehicleScreens;
import com.telnerex.module_vehicle.dialog.VersionTipDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check on the map's first location fix (getVersion -> UploadDialog), with the back-end at 6.0.2 and 6.0.0 its lowest allowed version. */
@RunWith(RobolectricTestRunner.class)
public class VehicleShopMainPresenterTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        VehicleScreens.close();
    }

    @Test
    public void noNewerVersionShowsNoUpdateDialog() throws Exception {
        start();
        // Waits long enough for the check to have answered, so a null below means no dialog came,
        // not that one has yet to be shown.
        idle(3000);
        assertNull(upload());
    }

    @Test
    public void anOptionalUpdateCanBeClosed() throws Exception {
        // 6.0.1 is below the back-end's 6.0.2 but not below the lowest allowed 6.0.0, so the
        // update is offered with a visible close button.
        installed("6.0.1");
        start();
        UploadDialog dialog = until(10000, VehicleShopMainPresenterTest::upload);
        assertNotNull("the update is offered", dialog);
        View close = dialog.findViewById(R.id.close_version_tip_dialog);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpgradeCannotBeDismissed() throws Exception {
        // 5.9.0 is below the lowest allowed 6.0.0, so the dialog comes without a close button.
        installed("5.9.0");
        start();
        UploadDialog dialog = until(10000, VehicleShopMainPresenterTest::upload);
        assertNotNull("the upgrade is demanded", dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.close_version_tip_dialog).getVisibility());
        dialog.onBackPressed();
        // Lets any dismissal queued by the back press run before checking that the dialog still
        // shows.
        idle(300);
        assertTrue("back does not dismiss it", dialog.isShowing());
    }

    /** The package cannot be fetched (nothing answers at its address): the progress closes and the user is told. */
    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        VersionResultBean bean = new VersionResultBean();
        bean.setDownLoadType(1);
        bean.setAppFilename("http://127.0.0.1:1/files/hainan-6.0.2.apk");
        VersionTipDialog dialog = new VersionTipDialog(start(), bean);
        dialog.show();
        dialog.findViewById(R.id.upload_version_tv).performClick();
        // The click is expected to open a progress dialog as the newest dialog; the cast fails the
        // test if another dialog came last.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull("the progress closes", until(10000, () -> !progress.isShowing()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    private static void installed(String versionName) {
        // Sets the version name in the app's own package info, before start() so the check sees
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }

    private static UploadDialog upload() {
        // Returns the first UploadDialog that is still showing, or null, so until can poll it
        // until the dialog appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UploadDialog && d.isShowing()) return (UploadDialog) d;
        }
        return null;
    }
}
