/*
 * Tests photo upload in two steps. initOss fetches an OSS token from the back-end and hands the
 * token and a client to an OssClientCallBack. uploadToOssClient then puts a cache file under a key
 * built from the token's env and target path. The callback writes into the token, client and
 * failure fields, and until() polls those fields while idling the main looper, so the upload can
 * start only after client is set.
 */
package com.telnerex.module_base.pictureupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.hainan.TestBackend;
import com.telnerex.module_base.entity.OssBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Photo upload: an STS token from the stand-in back-end, then the OSS client puts the file to the endpoint that the token names. */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadUtilsTest {
    /**
     * Written by the callbacks and read by the polling loop on the test thread.
     */
    private OssBean token;
    private OSSClient client;
    private String failure;
    /**
     * Volatile because the upload callback may run on a thread other than the polling one.
     */
    private volatile Boolean uploaded;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void photoGoesToTheEndpointThatTheTokenNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Eight arbitrary bytes, which are compared byte for byte after the upload.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);

        PictureUploadUtils.initOss(app, "1", callback());
        assertNotNull("the token arrives", until(10000, () -> client));
        // The key is env, then target path, then A1/photo.jpg, joined with no separator beyond
        // what those values hold.
        String key = token.getEnv() + token.getTargetPath() + "A1/photo.jpg";
        PictureUploadUtils.uploadToOssClient(client, token.getBucketName(), key, file.getPath(), new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                uploaded = true;
            }

            @Override
            public void onFailure() {
                uploaded = false;
            }
        });
        assertEquals(Boolean.TRUE, until(15000, () -> uploaded));
        // Reads the file back from endpoint/files/bucket/key on the server that the token's
        // endpoint names.
        assertArrayEquals("the stand-in keeps the file", photo, read(token.getEndpoint() + "/files/" + token.getBucketName() + "/" + key));
    }

    @Test
    public void tokenRequestThatFailsReportsWhyAndGivesNoClient() throws Exception {
        String server = System.getProperty("older.server.url");
        // Binding to port 0 gets a free port, and closing it at the end of the try leaves nothing
        // listening there, so the token request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("older.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            PictureUploadUtils.initOss(RuntimeEnvironment.getApplication(), "1", callback());
            assertNotNull("the failure is reported", until(10000, () -> failure));
            // Once a failure is reported, no client may have been delivered.
            assertNull(client);
        } finally {
            // The original server url is restored even when an assertion fails.
            System.setProperty("older.server.url", server);
        }
    }

    private OssClientCallBack callback() {
        return new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient ossClient) {
                token = ossBean;
                client = ossClient;
            }

            @Override
            public void initFail(String msg) {
                // String.valueOf turns a null msg into the text "null", so failure becomes
                // non-null and until() stops even when no reason is given.
                failure = String.valueOf(msg);
            }
        };
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Returns the probe's first non-null value, or whatever the probe gives once time runs out,
     * which may be null. It idles 100 ms of looper time before every probe.
     */
    private static <T> T until(long millis, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = probe.call();
            if (t != null || System.currentTimeMillis() > end) return t;
            Thread.sleep(20);
        }
    }
}
