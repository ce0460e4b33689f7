/*
 * Takes a rented car through the return: order card, return confirmation with the shop and its
 * fee, return screen, and the parking photo pages, all against the shared back-end. Orders are
 * placed with status 3 for a car in use and status 5 for a finished rental. A completed return
 * shows as status 5 on the back-end, while a car moved away from every shop keeps status 3 and
 * brings up NotInShopNetFragment. The photo tests play the camera screen's part with usePhoto.
 * They then read, through stopSent, the picture list that the back-end received in its newest
 * returnPhoto record for the order.
 */
package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ShowPhotoEvent;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.mylibrary.event.BusManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Return the car from the order card (at a shop with a return fee, or with photos); a return away from every shop is turned back. */
@RunWith(RobolectricTestRunner.class)
public class ReturnCarTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void carIsReturnedAtTheShop() throws Exception {
        login();
        order(302, "LSJA24U69JS100009", 3);
        MainActivity main = mapTab();
        // The card is found by the plate 琼AD1009 of car ...100009, which
        // carIsReturnedAfterOpeningAndLockingIt and the photo tests also use.
        OrderFragment card = card(main, "琼AD1009");
        idle(1000);
        card.getView().findViewById(R.id.tv_backcar).performClick();
        ConfirmReturnCarFragment confirm = until(10000, () -> find(main, ConfirmReturnCarFragment.class));
        assertNotNull("the shop's return fee is shown first", confirm);
        // The confirm page's texts must be exactly these, in order: title, shop name, shop
        // address, the 5.00 fee and the button.
        assertEquals("[还车网点确认, 万绿园网点, 海口市龙华区滨海大道万绿园, 5.00元, 确认还车]", texts(confirm.getView()).toString());
        confirm.getView().findViewById(R.id.confirm_return).performClick();
        ReturnCarFragment ret = until(10000, () -> find(main, ReturnCarFragment.class));
        assertNotNull("the return screen opens", ret);
        idle(500);
        assertTrue(texts(ret.getView()).contains("确认还车"));
        ret.getView().findViewById(R.id.tv_return_car).performClick();
        // Status 5 marks the end of the rental, and the bill is looked for only after it.
        assertNotNull("the back-end ends the rental", until(20000, () -> currentOrder().getOrderStatus() == 5));
        OrderCardPayFragment bill = until(20000, () -> find(main, OrderCardPayFragment.class));
        assertNotNull("after the return check the bill opens", bill);
        // The bill must reach 17.00, which includes the shop's 5.00 return fee; on failure the
        // message carries the bill's texts.
        assertNotNull("the bill adds the shop's return fee: " + texts(bill.getView()), until(10000, () -> texts(bill.getView()).contains("去支付17.00 元")));
    }

    /** The door commands send the phone's place (here away from the shop); the car stays at its shop. */
    @Test
    public void carIsReturnedAfterOpeningAndLockingIt() throws Exception {
        login();
        order(302, "LSJA24U69JS100009", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1009");
        idle(1000);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        // Each door command waits for its own success toast before the next tap, so the lock is
        // not sent while the unlock is still pending.
        toast("开门成功");
        card.getView().findViewById(R.id.tv_closedoor).performClick();
        toast("关门成功");
        card.getView().findViewById(R.id.tv_backcar).performClick();
        ConfirmReturnCarFragment confirm = until(10000, () -> find(main, ConfirmReturnCarFragment.class));
        assertNotNull("the return page opens", confirm);
        confirm.getView().findViewById(R.id.confirm_return).performClick();
        ReturnCarFragment ret = until(10000, () -> find(main, ReturnCarFragment.class));
        idle(500);
        ret.getView().findViewById(R.id.tv_return_car).performClick();
        // Status 5 is reached even though the door commands carried a place away from the shop.
        assertNotNull("the back-end ends the rental", until(20000, () -> currentOrder().getOrderStatus() == 5));
    }

    @Test
    public void returnAwayFromEveryShopIsTurnedBack() throws Exception {
        login();
        order(303, "LSJA24U69JS100010", 3);
        // TestBackend.start() here yields the back-end, which moves the car to 20.10, 110.50
        // before the map tab opens, so the card and the return check see the new place.
        TestBackend.start().moveCar("LSJA24U69JS100010", 20.10, 110.50);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1010");
        idle(1000);
        card.getView().findViewById(R.id.tv_backcar).performClick();
        NotInShopNetFragment away = until(10000, () -> find(main, NotInShopNetFragment.class));
        assertNotNull("the app says the car is not at a shop", away);
        // The refusal leaves the order in use, at status 3.
        assertEquals(3, currentOrder().getOrderStatus());
    }

    /** The four parking photos go up into the order's own folder, and the stop is sent with those names. */
    @Test
    public void parkingPhotosAreStoredUnderTheOrder() throws Exception {
        login();
        // Camera permission is granted before the photo page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Parking photos are taken on a finished rental, so this order is placed with status 5;
        // order returns its sequence.
        String seq = order(302, "LSJA24U69JS100009", 5);
        MainActivity main = mapTab();
        // RouteUtils builds the parking page for this order with both number arguments 0, and show
        // opens it on the main activity.
        CarParkingTakePhotoFragment park = show(main, RouteUtils.getCarParkFragment(seq, 0, 0), CarParkingTakePhotoFragment.class);
        // The slots are tapped in this order, left, right, front and back, and slot i receives
        // img<i>.jpg from usePhoto.
        int[] sides = {R.id.order_car_left_img, R.id.order_car_right_img, R.id.order_car_front_img, R.id.order_car_back_img};
        for (int i = 0; i < sides.length; i++) {
            park.getView().findViewById(sides[i]).performClick();
            // The tap gets 200 ms before the photo for it is written.
            idle(200);
            usePhoto(i);
        }
        ((EditText) park.getView().findViewById(R.id.order_parking_address_et)).setText("地下二层B2-017");
        park.getView().findViewById(R.id.order_submit_photo_tv).performClick();
        Map<String, Object> stop = stopSent(seq);
        assertNotNull("the stop is sent", stop);
        // The picture field is one comma-joined string; four parts, each starting with "<seq>/",
        // show every photo went under the order's folder.
        String[] pictures = String.valueOf(stop.get("picture")).split(",");
        assertEquals(4, pictures.length);
        for (String picture : pictures) assertTrue(picture, picture.startsWith(seq + "/"));
    }

    /** With four pictures stored on the order, retaking one and then skipping sends the stored four, not the new local file. */
    @Test
    public void skippingAfterARetakeSendsTheStoredPictures() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String seq = order(302, "LSJA24U69JS100009", 5);
        OrderInfo info = currentOrder();
        // The stored names are set on the order object before the page is built from it, so the
        // page starts with four pictures.
        info.getReturnVehicleInfoDto().setReturnVehiclePictures(new String[]{seq + "/1.jpg", seq + "/2.jpg", seq + "/3.jpg", seq + "/4.jpg"});
        MainActivity main = mapTab();
        StopRandomCarParkingPhotoFragment photos = show(main, StopRandomCarParkingPhotoFragment.newInstance(info, 302, new ConfirmReturn(), "随停还车拍照", 0, "地下二层B2-017", "", "", false), StopRandomCarParkingPhotoFragment.class);
        // Retaking photo_2 writes img1.jpg (slot 1), the new local file that skipping must not
        // send.
        photos.getView().findViewById(R.id.photo_2).performClick();
        idle(200);
        usePhoto(1);
        photos.getView().findViewById(R.id.skip_upload).performClick();
        Map<String, Object> stop = stopSent(seq);
        assertNotNull("the stop is sent", stop);
        // The expected string has a comma after each name, including the last, e.g.
        // "<seq>/1.jpg,...,<seq>/4.jpg,", and is compared whole.
        assertEquals(seq + "/1.jpg," + seq + "/2.jpg," + seq + "/3.jpg," + seq + "/4.jpg,", stop.get("picture"));
    }

    /** What the camera screen does on 使用照片: writes img<slot>.jpg and posts ShowPhotoEvent. */
    private static void usePhoto(int slot) throws Exception {
        // mkdirs creates the folder the first time and does nothing once it exists.
        new File(Environment.getExternalStorageDirectory() + "/dalrebex/takephoto/").mkdirs();
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dalrebex/takephoto/img" + slot + ".jpg")) {
            // A blank 90 by 160 ARGB bitmap is encoded as JPEG at quality 80, which gives a
            // readable image file.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The event is posted only after try-with-resources has closed the stream, so the file is
        // complete when a listener reads it.
        BusManager.getBus().post(new ShowPhotoEvent());
    }

    /** The stop (returnPhoto) that the back-end last received for this order, once it has come. */
    private static Map<String, Object> stopSent(String seq) throws Exception {
        // Yields null until the newest returnPhoto record carries this orderSeq, so an older stop
        // for another order is never returned; until has 20 000 ms.
        return until(20000, () -> {
            List<Map<String, Object>> sent = TestBackend.start().received("returnPhoto");
            // Only the last record is checked, and String.valueOf compares its orderSeq as text,
            // even when that value is missing or is not a string.
            return sent.isEmpty() || !seq.equals(String.valueOf(sent.get(sent.size() - 1).get("orderSeq"))) ? null : sent.get(sent.size() - 1);
        });
    }

    @Test
    public void carThatNeedsPhotosIsReturnedThroughTheCamera() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        order(302, "LSJA24U69JS100019", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1019");
        idle(1000);
        // This car shows the photo-return button on the card, and that button leads to the same
        // confirm page.
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.take_photo_return).getVisibility());
        card.getView().findViewById(R.id.take_photo_return).performClick();
        ConfirmReturnCarFragment confirm = until(10000, () -> find(main, ConfirmReturnCarFragment.class));
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.confirm_return).performClick();
        StopRandomCarParkingPhotoFragment photos = until(10000, () -> find(main, StopRandomCarParkingPhotoFragment.class));
        assertNotNull("the photo page opens", photos);
        idle(1000);
        assertTrue(texts(photos.getView()).toString(), texts(photos.getView()).contains("上传照片并还车"));
        photos.getView().findViewById(R.id.photo_1).performClick();
        // getNextStartedActivity gives null until the page starts an activity, so the wait ends at
        // the first started one.
        Intent camera = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("the camera opens", camera);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera activity is built from the exact intent the page started, so it gets that
        // intent's extras.
        CameraActivity shot = open(Robolectric.buildActivity(CameraActivity.class, camera)).get();
        idle(500);
        assertTrue(texts(shot.getWindow().getDecorView()).toString(), texts(shot.getWindow().getDecorView()).contains("拍照"));
    }
}
