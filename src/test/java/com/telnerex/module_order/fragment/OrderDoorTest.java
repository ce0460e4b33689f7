package com.telnerex.module_order.fragment;

import static com.telnerex.module_order.OrderTestSupport.*;
import static org.junit.Assert.*;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_order.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: unlock over the network; the door result comes back over MQTT before the first poll (10 s). */
@RunWith(RobolectricTestRunner.class)
public class OrderDoorTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() throws Exception {
        closeScreens();
    }

    @Test
    public void unlockResultArrivesOverMqtt() throws Exception {
        MQTTManager.closeMqtt();
        login();
        order(301, "LSJA24U69JS100008", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼A·D1008");
        idle(1500);
        long start = System.currentTimeMillis();
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        toast("开门成功");
        assertTrue("the result came before the status poll", System.currentTimeMillis() - start < 9000);
        assertNotNull(until(10000, () -> currentOrder().getIsOpenDoorSuccess() == 1));
    }

    @Test
    public void unlockOfAnOfflineCarFails() throws Exception {
        MQTTManager.closeMqtt();
        login();
        order(302, "LNBSCB3F0JD100011", 3);
        MainActivity main = mapTab();
        OrderFragment card = card(main, "琼A·D1011");
        idle(1500);
        card.getView().findViewById(R.id.tv_opendoor).performClick();
        toast("车辆不在线，操作失败");
        assertEquals(0, currentOrder().getIsOpenDoorSuccess());
    }
}
