/*
 * Keeps one MQTT client for the whole process and subscribes it to a topic built from the authId
 * in the "count" preferences. Each JSON payload becomes an MqttMessageInfo, which is handed to the
 * event bus on the main looper. init builds the client and its callback only the first time, then
 * connects and subscribes on a new thread, so the network work never runs on the caller's thread.
 * disConnect drops the connection but keeps the client for a later init. closeMqtt also closes the
 * client and clears the field. All three methods are synchronized on the class, which guards the
 * shared field.
 */
package com.telnerex.module_base.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renrirex.carsharing.BuildConfig;
import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.logger.AppLog;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/** MQTT client on the user's topic (user/authId); messages are posted on the main thread as MqttMessageEvent. */
public class MQTTManager {
    /**
     * Shared by all three methods; null before the first init and again after closeMqtt.
     */
    private static MqttClient client;

    public static synchronized void init(Context context) {
        // A live connection needs no work, but a client that exists and is disconnected is reused
        // below and connected again.
        if (client != null && client.isConnected()) {
            return;
        }
        // With no authId stored, the topic is just "user/".
        final String topic = "user/" + context.getSharedPreferences("count", Context.MODE_PRIVATE).getString("authId", "");
        try {
            if (client == null) {
                // The mqtt.server.url system property, when set, overrides the build's server URL;
                // memory persistence keeps in-flight QoS state only for this process.
                client = new MqttClient(System.getProperty("mqtt.server.url", BuildConfig.MQTT_SERVER_URL),
                        MqttClient.generateClientId(), new MemoryPersistence());
                client.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        AppLog.e("mqtt connection lost: " + cause);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        final MqttMessageInfo info;
                        try {
                            // The payload bytes are read as UTF-8 JSON; a payload that does not
                            // parse is logged and dropped without posting any event.
                            info = new Gson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), MqttMessageInfo.class);
                        } catch (JsonSyntaxException e) {
                            AppLog.e("mqtt: " + e);
                            return;
                        }
                        // Paho calls messageArrived on its own thread, so the bus post is moved to
                        // the main looper for subscribers that touch views.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                BusManager.getBus().post(new MqttMessageEvent(info));
                            }
                        });
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
            }
        } catch (MqttException e) {
            AppLog.e("mqtt: " + e);
            return;
        }
        // Captured in a local so the thread keeps working on this client even if closeMqtt clears
        // the field meanwhile.
        final MqttClient mqttClient = client;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MqttConnectOptions options = new MqttConnectOptions();
                    // With a clean session the broker keeps no subscription between connections,
                    // so the subscribe below is needed on every connect.
                    options.setCleanSession(true);
                    mqttClient.connect(options);
                    // QoS 1 means at-least-once delivery, so the same message can arrive twice.
                    mqttClient.subscribe(topic, 1);
                } catch (Exception e) {
                    AppLog.e("mqtt: " + e);
                    // On any failure a half-open connection is dropped, so the next init sees
                    // isConnected false and tries again.
                    try {
                        if (mqttClient.isConnected()) {
                            mqttClient.disconnect();
                        }
                    } catch (MqttException ignored) {
                    }
                }
            }
        }).start();
    }

    public static synchronized void disConnect() {
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            AppLog.e("mqtt: " + e);
        }
    }

    public static synchronized void closeMqtt() {
        disConnect();
        try {
            if (client != null) {
                client.close();
            }
        } catch (MqttException e) {
            AppLog.e("mqtt: " + e);
        }
        // Cleared even when close threw, so the next init builds a new client with a new client
        // id.
        client = null;
    }
}
