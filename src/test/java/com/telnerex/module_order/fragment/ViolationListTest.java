/*
 * Covers the violation and damage rows of a finished rental and the violation screen for a single
 * record. violationsOfAFinishedRental logs in, places an order with status 5 and shows the list
 * once at least three rows have loaded. violationScreenRows opens ViolationActivity for record "1"
 * over the map tab and returns that screen's list. The tests build row views from the adapter with
 * row(...) and click them, opening details only from rows of view type 0. The back-end's received
 * "voucher" and "illegalEmail" records show what was sent, and an expired token is stored before a
 * tap to test refusals.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.telnerex.module_base.entity.IllegalInfoData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_order.activity.DealViolationActivity;
import com.telnerex.module_order.activity.ViolationActivity;
import com.telnerex.module_order.adapter.ViolationViewAdapter;
import com.telnerex.module_order.activity.ViolationCityActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Violations and damage charged to a finished rental, their detail pages, and sending the violation materials by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ViolationListTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void violationsOfAFinishedRentalAreListedAndOpened() throws Exception {
        ViolationListFragment list = violationsOfAFinishedRental();
        MainActivity main = (MainActivity) list.getActivity();
        RecyclerView rows = list.getView().findViewById(R.id.order_violation_recyclerView);
        // The classes of the opened details are collected in row order and compared as one list at
        // the end.
        java.util.List<Class<?>> opened = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Rows whose view type is not 0 are skipped and never tapped.
            if (rows.getAdapter().getItemViewType(i) != 0) continue;
            row(rows, i).findViewById(R.id.order_violation_container_ll).performClick();
            idle(1500);
            // The list's top fragment is whatever the tap just opened.
            me.yokeyword.fragmentation.ISupportFragment top = list.getTopFragment();
            opened.add(top.getClass());
            // Only the traffic contract detail goes on to the e-mail flow before the test backs
            // out.
            if (top instanceof TrafficBreachContractFragment) sendMaterialsByEmail((TrafficBreachContractFragment) top);
            // Back returns to the list before the next row, and 800 ms lets the pop finish.
            main.onBackPressed();
            idle(800);
        }
        // The list must give exactly three type-0 rows, opening the contract, damage and violation
        // details in this order.
        assertEquals(java.util.Arrays.asList(TrafficBreachContractFragment.class, MaintenanceCompensationFragment.class, IllegalInfoFragment.class), opened);
    }

    /** With location on and allowed but no city known yet, 处理违章 opens the city selection. */
    @Test
    public void violationHandlingWithoutACityAsksForTheCity() throws Exception {
        ViolationListFragment list = violationsOfAFinishedRental();
        MainActivity main = (MainActivity) list.getActivity();
        RecyclerView rows = list.getView().findViewById(R.id.order_violation_recyclerView);
        // Steps forward to the first row of view type 0.
        int first = 0;
        while (rows.getAdapter().getItemViewType(first) != 0) first++;
        row(rows, first).findViewById(R.id.order_violation_container_ll).performClick();
        TrafficBreachContractFragment breach = until(5000, () -> find(main, TrafficBreachContractFragment.class));
        // Permission and an enabled GPS provider are set after the detail opens, so an empty city
        // is the only thing missing at the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The known city is saved and emptied for the tap, then put back right after so later code
        // sees it again.
        String city = MapUtil.getCity();
        MapUtil.setCity("");
        // Clearing the queue makes the next read return the activity this tap started and no
        // earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        breach.getView().findViewById(R.id.commit_tv).performClick();
        MapUtil.setCity(city);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap opens a page", next);
        assertEquals(ViolationCityActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A violation not yet handled whose voucher list holds one image shows that image and offers the second slot. */
    @Test
    public void unhandledViolationWithOneVoucherImageIsShown() throws Exception {
        RecyclerView rows = violationScreenRows();
        // The item has voucherStatus "0" and a single image path, and it is added to the adapter
        // and read back as row 1.
        IllegalInfoData item = new IllegalInfoData();
        item.setVoucherStatus("0");
        item.setImages(new ArrayList<>(Arrays.asList("vehicleInfo/illegalInfo/1/voucher.jpg")));
        ((ViolationViewAdapter) rows.getAdapter()).addDatas(new ArrayList<>(Arrays.asList(item)));
        View row = row(rows, 1);
        // With one image the first slot offers a reupload and the second add slot is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_violation_reupload1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ly_green_add2).getVisibility());
    }

    /** 提交 on the violation screen uploads the chosen voucher photo, saves it and then deletes the photo from the phone. */
    @Test
    public void submittedVoucherPhotoIsDeletedFromThePhone() throws Exception {
        RecyclerView rows = violationScreenRows();
        // The photo is placed in the illimg folder on external storage, and the test expects it to
        // be gone after the save.
        File photo = new File(Environment.getExternalStorageDirectory() + "/dalrebex/illimg/", "voucher.jpg");
        // Files.write needs the folder to exist already; the four bytes are the whole file.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        IllegalInfoData item = new IllegalInfoData();
        item.setIllegalSeq("1");
        item.setVoucherStatus("0");
        // The image list holds the local path followed by an empty second entry.
        item.setImages(new ArrayList<>(Arrays.asList(photo.getPath(), "")));
        ((ViolationViewAdapter) rows.getAdapter()).addDatas(new ArrayList<>(Arrays.asList(item)));
        // The count of voucher records before the tap is kept, so the wait needs one new record
        // rather than any record.
        int saved = TestBackend.start().received("voucher").size();
        row(rows, 1).findViewById(R.id.btn_violation).performClick();
        assertNotNull("the voucher is saved", until(20000, () -> TestBackend.start().received("voucher").size() > saved));
        // Checked only once the back-end holds the new record, since the deletion comes after the
        // save.
        assertFalse("the uploaded photo is deleted", photo.exists());
    }

    /** When the back-end turns the voucher of the violation screen down (here the session has run out), it says so, not 上传成功. */
    @Test
    public void refusedVoucherIsNotReportedAsUploaded() throws Exception {
        RecyclerView rows = violationScreenRows();
        IllegalInfoData item = new IllegalInfoData();
        item.setIllegalSeq("1");
        item.setVoucherStatus("0");
        item.setImages(new ArrayList<>(Arrays.asList("vehicleInfo/illegalInfo/1/voucher.jpg", "")));
        ((ViolationViewAdapter) rows.getAdapter()).addDatas(new ArrayList<>(Arrays.asList(item)));
        // An expired token makes the back-end turn the call down with its login-expired message.
        ApiUtils.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "token", "expired");
        row(rows, 1).findViewById(R.id.btn_violation).performClick();
        toast("登录已失效，请重新登录");
        // toasts() lists what was shown, and 上传成功 must not be one of them.
        assertFalse(toasts().toString(), toasts().contains("上传成功"));
    }

    /** When the back-end turns the voucher down (here the session has run out), the upload dialog closes and its message shows. */
    @Test
    public void refusedVoucherClosesTheUploadDialog() throws Exception {
        IllegalInfoFragment detail = violationDetail();
        pickVoucher(detail);
        View submit = detail.getView().findViewById(R.id.order_illegal_submit_btn);
        // The picked photo must enable 提交 before the tap; until has 10 000 ms.
        assertNotNull("the picked photo enables 提交", until(10000, submit::isEnabled));
        ApiUtils.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "token", "expired");
        submit.performClick();
        toast("登录已失效，请重新登录");
        // The latest dialog is the upload dialog, and the refusal must dismiss it.
        assertFalse("the upload dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving the violation detail while a picked photo is still being compressed closes it cleanly. */
    @Test
    public void leavingWhileAPhotoIsCompressedClosesCleanly() throws Exception {
        IllegalInfoFragment detail = violationDetail();
        // The fragment manager is taken while the fragment is still attached, because it is used
        // after the fragment has been removed.
        android.support.v4.app.FragmentManager fm = detail.getFragmentManager();
        pickVoucher(detail);
        detail.getActivity().onBackPressed();
        // Runs the back pop at once, so isAdded reflects it on the next line.
        fm.executePendingTransactions();
        assertFalse(detail.isAdded());
        // Gives the compression 2 s to finish after the fragment has gone.
        idle(2000);
    }

    /** The detail of the user's violation (not a damage or contract row), opened from the list. */
    private static IllegalInfoFragment violationDetail() throws Exception {
        ViolationListFragment list = violationsOfAFinishedRental();
        MainActivity main = (MainActivity) list.getActivity();
        RecyclerView rows = list.getView().findViewById(R.id.order_violation_recyclerView);
        // Opens each type-0 row in turn, returns at the first one that shows an
        // IllegalInfoFragment, and backs out of the others.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (rows.getAdapter().getItemViewType(i) != 0) continue;
            row(rows, i).findViewById(R.id.order_violation_container_ll).performClick();
            idle(1500);
            if (list.getTopFragment() instanceof IllegalInfoFragment) return (IllegalInfoFragment) list.getTopFragment();
            main.onBackPressed();
            idle(800);
        }
        throw new AssertionError("no violation detail in the list");
    }

    /** Picks a photo from the album for the payment voucher, as the user does through 照片. */
    private static void pickVoucher(IllegalInfoFragment detail) throws Exception {
        // A 900 by 1600 JPEG at quality 80 is written to the cache folder as the album pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        detail.getView().findViewById(R.id.order_illegal_add1).performClick();
        // The chooser's order_picture_tv must start an ACTION_PICK intent, which is checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.order_picture_tv).performClick();
        Intent pick = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered on the detail's activity with RESULT_OK and the file's Uri as data.
        shadowOf(detail.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The violation screen of one record, as ViolationActivity hosts it over the main screen; answers its list. */
    private static RecyclerView violationScreenRows() throws Exception {
        login();
        mapTab();
        // The record's sequence "1" goes in as the "illSeq" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationActivity.class).putExtra("illSeq", "1");
        ViolationActivity screen = open(Robolectric.buildActivity(ViolationActivity.class, intent)).get();
        // The ViolationFragment is searched for on the new activity and not on the main one.
        ViolationFragment page = until(5000, () -> find(screen, ViolationFragment.class));
        assertNotNull("the violation screen opens", page);
        idle(500);
        return page.getView().findViewById(R.id.listview_violation);
    }

    /** The user has a finished rental; the violation list opens on the map tab with its rows loaded. */
    private static ViolationListFragment violationsOfAFinishedRental() throws Exception {
        login();
        // Status 5 makes this a finished rental, with its violation and damage rows.
        order(302, "LSJA24U69JS100009", 5);
        ViolationListFragment list = show(mapTab(), RouteUtils.getViolationFragment(""), ViolationListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.order_violation_recyclerView);
        // Waits until the adapter exists and has at least three rows, the number of details the
        // first test expects.
        assertNotNull(until(10000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3));
        return list;
    }

    /** 处理违章 opens DealViolationActivity; its H5 page asks for the e-mail dialog, which sends the materials. */
    private void sendMaterialsByEmail(TrafficBreachContractFragment breach) throws Exception {
        // A known city is set first, so 处理违章 goes to DealViolationActivity instead of the city
        // selection.
        MapUtil.setCity("海口市");
        breach.getView().findViewById(R.id.commit_tv).performClick();
        Intent next = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(DealViolationActivity.class.getName(), next.getComponent().getClassName());
        DealViolationActivity deal = open(Robolectric.buildActivity(DealViolationActivity.class, next)).get();
        idle(1000);
        // The H5 page sits in webview_illegal_city on the new activity.
        BridgeWebView page = deal.findViewById(R.id.webview_illegal_city);
        // Dispatches the page's jumpPage call with pageName "email", which brings up the e-mail
        // dialog.
        page.dispatchFromPage("jumpPage", "{\"pageName\":\"email\"}", null);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(com.telnerex.module_base.R.id.et_email)).setText("driver@example.com");
        // The dialog's confirm button sends the address, and the test waits for the 发送成功 toast.
        mail.findViewById(com.telnerex.module_base.R.id.sure_violation).performClick();
        toast("发送成功");
        java.util.List<java.util.Map<String, Object>> sent = TestBackend.start().received("illegalEmail");
        // The newest illegalEmail record's illegalSeq must equal the detail's illSeq argument,
        // compared as text.
        assertEquals("the e-mail names its violation", String.valueOf(breach.getArguments().getInt("illSeq")), sent.get(sent.size() - 1).get("illegalSeq"));
    }
}
