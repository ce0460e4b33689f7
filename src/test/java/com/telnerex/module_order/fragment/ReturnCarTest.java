package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.telnerex.module_order.activity.CameraActivity;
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
        OrderFragment card = card(main, "琼AD1009");
        idle(1000);
        card.getView().findViewById(R.id.tv_backcar).performClick();
        ConfirmReturnCarFragment confirm = until(10000, () -> find(main, ConfirmReturnCarFragment.class));
        assertNotNull("the shop's return fee is shown first", confirm);
        assertEquals("[还车网点确认, 万绿园网点, 海口市龙华区滨海大道万绿园, 5.00元, 确认还车]", texts(confirm.getView()).toString());
        confirm.getView().findViewById(R.id.confirm_return).performClick();
        ReturnCarFragment ret = until(10000, () -> find(main, ReturnCarFragment.class));
        assertNotNull("the return screen opens", ret);
        idle(500);
        assertTrue(texts(ret.getView()).contains("确认还车"));
        ret.getView().findViewById(R.id.tv_return_car).performClick();
        assertNotNull("the back-end ends the rental", until(20000, () -> currentOrder().getOrderStatus() == 5));
        OrderCardPayFragment bill = until(20000, () -> find(main, OrderCardPayFragment.class));
        assertNotNull("after the return check the bill opens", bill);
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
        assertNotNull("the back-end ends the rental", until(20000, () -> currentOrder().getOrderStatus() == 5));
    }

    @Test
    public void returnAwayFromEveryShopIsTurnedBack() throws Exception {
        login();
        order(303, "LSJA24U69JS100010", 3);
        TestBackend.start().moveCar("LSJA24U69JS100010", 20.10, 110.50);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1010");
        idle(1000);
        card.getView().findViewById(R.id.tv_backcar).performClick();
        NotInShopNetFragment away = until(10000, () -> find(main, NotInShopNetFragment.class));
        assertNotNull("the app says the car is not at a shop", away);
        assertEquals(3, currentOrder().getOrderStatus());
    }

    @Test
    public void carThatNeedsPhotosIsReturnedThroughTheCamera() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        order(302, "LSJA24U69JS100019", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼AD1019");
        idle(1000);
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
        Intent camera = until(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("the camera opens", camera);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity shot = open(Robolectric.buildActivity(CameraActivity.class, camera)).get();
        idle(500);
        assertTrue(texts(shot.getWindow().getDecorView()).toString(), texts(shot.getWindow().getDecorView()).contains("拍照"));
    }
}
