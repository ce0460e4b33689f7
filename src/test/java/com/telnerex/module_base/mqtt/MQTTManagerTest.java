package com.telnerex.module_base.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Real-time order messages: MQTTManager subscribes to the user's topic on the stand-in's broker and posts what arrives to the bus. */
@RunWith(RobolectricTestRunner.class)
public class MQTTManagerTest {
    private volatile MqttMessageEvent received;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Subscribe
    public void onMessage(MqttMessageEvent event) {
        received = event;
    }

    @Test
    public void doorResultPublishedOnTheBrokerReachesTheBus() throws Exception {
        doorResultAfter("A424242", "O1", null);
        assertNotNull("the door result reaches the bus", received);
        assertEquals("openDoorResult", received.info.getMsgType());
        assertEquals("0", received.info.getData().getCode());
        assertEquals("开门成功", received.info.getData().getMessage());
    }

    /** A message that is not JSON is dropped, and the door results after it still reach the bus. */
    @Test
    public void aMessageThatIsNotJsonDoesNotStopTheDoorResults() throws Exception {
        doorResultAfter("A434343", "O2", "开门中");
        assertNotNull("the door result after the plain text reaches the bus", received);
        assertEquals("O2", received.info.getData().getOrderSeq());
    }

    /** The back-end publishes the order's door result to the user until it reaches the bus, after a retained message when one is given. */
    private void doorResultAfter(String authId, String orderSeq, String retained) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiUtils.setSharedPreferencesValue(app, "authId", authId);
        BusManager.getBus().register(this);
        MQTTManager.init(app);
        MqttClient backEnd = new MqttClient(System.getProperty("mqtt.server.url"), "back-end", new MemoryPersistence());
        backEnd.connect();
        byte[] doorResult = ("{\"msgType\":\"openDoorResult\",\"data\":{\"code\":\"0\",\"message\":\"开门成功\",\"orderSeq\":\"" + orderSeq + "\"}}")
                .getBytes(StandardCharsets.UTF_8);
        try {
            // Retained, so the client gets it first whether it subscribes before or after this.
            if (retained != null) backEnd.publish("user/" + authId, retained.getBytes(StandardCharsets.UTF_8), 1, true);
            for (int i = 0; i < 50 && received == null; i++) {
                if (i % 5 == 0) backEnd.publish("user/" + authId, doorResult, 1, false);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            backEnd.disconnect();
            backEnd.close();
            MQTTManager.closeMqtt();
            BusManager.getBus().unregister(this);
        }
    }
}
