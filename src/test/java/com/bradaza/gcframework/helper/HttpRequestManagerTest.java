package com.bradaza.gcframework.helper;

import com.bradaza.SdkTestCase;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.config.ConfigKeys;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.utils.CipherUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.constants.SdkConfig;
import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** postSigned: signed headers, decrypted reply, transport retries, failure texts and reports. */
public class HttpRequestManagerTest extends SdkTestCase {
    private static final String KEY = SdkConfig.SECRET_TWO;

    /** Posts and waits for the outcome: "ok <reply>" or "failed <text>". */
    private static String post(String url, byte[] bytes, boolean doNotReport) throws Exception {
        final BlockingQueue<String> outcome = new ArrayBlockingQueue<>(2);
        HttpRequestManager.getInstance().postSigned(url, bytes, KEY, doNotReport, new GCHttpResultCallback() {
            @Override
            public void onSuccess(String response) {
                outcome.add("ok " + response);
            }

            @Override
            public void onFailed(String msg) {
                outcome.add("failed " + msg);
            }
        });
        return String.valueOf(outcome.poll(30, TimeUnit.SECONDS));
    }

    private static String failed(int code, String key) {
        return "failed {\"code\":" + code + ",\"message\":\"" + ConfigStore.getInstance().getValue(key) + "\"}";
    }

    private static String sha256Hex(byte[] bytes) throws Exception {
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    @Test
    public void signedPostCarriesHeadersAndGivesTheDecryptedReply() throws Exception {
        initSdk();
        byte[] bytes = CipherUtil.encrypt(KEY, "{\"q\":1}");
        server.setReply("/x", "{\"code\":0,\"data\":7}");
        assertEquals("ok {\"code\":0,\"data\":7}", post(server.baseUrl() + "/x", bytes, true));
        GameServer.Received r = server.await("/x", 1000);
        assertEquals("{\"q\":1}", r.body);
        assertEquals(sha256Hex(bytes), r.headers.get("wToken"));
        assertEquals(DeviceIdHelper.getPersistentDeviceId(), r.headers.get("deviceId"));
        assertTrue(r.headers.containsKey("gameVersion") && r.headers.containsKey("packageSign"));
    }

    /** Drops the first `drops` connections, then answers 200. */
    private static ServerSocket flaky(final int drops, final AtomicInteger connections) throws Exception {
        final ServerSocket socket = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    if (connections.incrementAndGet() > drops) {
                        String reply = GameServer.encrypt(KEY, "{\"code\":0}");
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: "
                                + reply.length() + "\r\n\r\n" + reply).getBytes("UTF-8"));
                        s.shutdownOutput();
                        s.setSoTimeout(5000);
                        while (s.getInputStream().read() != -1) {
                            // drain the request until the client closes: closing with unread bytes would reset
                        }
                    }
                } catch (Exception closed) {
                    // dropped, done, or the test closed the socket
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Test
    public void transportFailuresAreRetriedTwice() throws Exception {
        initSdk();
        byte[] bytes = new byte[]{1, 2, 3};
        AtomicInteger connections = new AtomicInteger();
        try (ServerSocket socket = flaky(2, connections)) {
            assertEquals("ok {\"code\":0}", post("http://127.0.0.1:" + socket.getLocalPort() + "/r", bytes, true));
            assertEquals(3, connections.get());
        }
        connections.set(0);
        try (ServerSocket socket = flaky(Integer.MAX_VALUE, connections)) {
            assertEquals(failed(1002, ConfigKeys.REQUEST_FAILED), post("http://127.0.0.1:" + socket.getLocalPort() + "/r", bytes, true));
            assertEquals(3, connections.get());
        }
    }

    @Test
    public void failuresGiveErrorTextsAndReportUnlessTold() throws Exception {
        initSdk();
        server.clear();
        byte[] bytes = CipherUtil.encrypt(KEY, "{}");
        String url = server.baseUrl() + "/x";
        // doNotReport: the failure texts, and no crash report
        assertEquals(failed(1001, ConfigKeys.EMPTY_URL), post("", bytes, true));
        server.setRawReply("/x", 200, "");
        assertEquals(failed(1004, ConfigKeys.EMPTY_RESPONSE), post(url, bytes, true));
        server.setRawReply("/x", 200, "not ciphertext");
        assertEquals(failed(1003, ConfigKeys.INVALID_RESPONSE), post(url, bytes, true));
        server.setReply("/x", "[1]");
        assertEquals(failed(1003, ConfigKeys.INVALID_RESPONSE), post(url, bytes, true));
        server.setRawReply("/x", 404, "gone");
        assertEquals(failed(404, ConfigKeys.HTTP_STATUS_ERROR), post(url, bytes, true));
        assertNull(server.await("/log/crash", 1500));

        assertEquals(failed(404, ConfigKeys.HTTP_STATUS_ERROR), post(url, bytes, false));
        JSONObject crash = new JSONObject(server.await("/log/crash", 10000).body);
        assertEquals(1006, crash.getInt("code"));
        assertEquals("404|Not Found|" + url, crash.getString("crashLog"));
    }
}
