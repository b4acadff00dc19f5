package com.bradaza;

import android.app.Activity;
import android.os.Looper;

import com.bradaza.gcframework.global.GCGlobalConfig;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric host with the game-server stand-in in-process on a free port; the channel config's
 * server URLs point at it. Each test class runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /** One server per test class (each class has its own JVM). */
    protected static GameServer server;
    protected Activity activity;

    /** SDK config the stand-in server answers at init: login, ads and log upload on. */
    protected static final String SDK_CONFIG = "{\"code\":0,\"message\":\"ok\",\"data\":{\"enableLogin\":\"1\","
            + "\"loginDisableMsg\":\"closed\",\"enableShowAD\":\"1\",\"enableLog\":\"1\",\"ip\":\"10.1.2.3\",\"city\":\"Shanghai\","
            + "\"questionnaireUrl\":\"https://example.invalid/q\",\"adParams\":{\"advertiser\":{\"xiaomi\":[0]},"
            + "\"xiaomi\":{\"pos1\":{\"splashAD\":\"splash-slot\",\"rewardAD\":\"reward-slot\"},\"pos2\":{\"rewardAD\":\"\"}}}}}";

    @Before
    public void startHost() {
        if (server == null) {
            server = new GameServer(0);
            server.start();
        }
        server.clear();
        GCGlobalConfig.getInstance().getChannelConfig().addProperty("gameServerUrl", server.baseUrl());
        GCGlobalConfig.getInstance().getChannelConfig().addProperty("gameServerBackupUrl", server.baseUrl() + "/backup");
        UnityPlayer.messages.clear();
        GCGlobalConfig.getInstance().setIsInitStatus(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until Unity hears cb (at most 10 s); returns the message as JSON. */
    protected JSONObject awaitUnity(String cb) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] message : UnityPlayer.messages) {
                    if (message[1].equals(cb)) {
                        UnityPlayer.messages.remove(message);
                        return new JSONObject(message[2]);
                    }
                }
            }
            Thread.sleep(20);
        }
        fail("Unity heard no " + cb);
        return null;
    }

    /** Whether Unity heard cb within the given time. */
    protected boolean heard(String cb, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] message : UnityPlayer.messages.toArray(new String[0][])) {
                if (message[1].equals(cb)) {
                    return true;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** SDK_Init against the stand-in server answering SDK_CONFIG; waits for initCb code 0. */
    protected void initSdk() throws Exception {
        server.setReply("/d", SDK_CONFIG);
        BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "init");
        assertEquals(0, awaitUnity("initCb").getInt("code"));
    }

    /** The upload on path whose decrypted body contains marker, sent by its own dispatch (at most 10 s). */
    protected GameServer.Received awaitUpload(String path, String marker) throws Exception {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 10000) {
            for (GameServer.Received r : server.received()) {
                if (r.path.equals(path) && r.body != null && r.body.contains(marker)) {
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("no upload to " + path + " with " + marker);
        return null;
    }
}
