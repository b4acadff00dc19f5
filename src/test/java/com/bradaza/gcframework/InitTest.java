/*
 * Tests the SDK_Init flow. Covered are the config request to /d and its backup, the launch of the
 * splash and permission activities, how initCb is held back while a splash is showing, the
 * login-disabled dialog, and failure when the channel appId is missing. Where no initCb is due
 * yet, tests wait on GCGlobalConfig's init-status flag, which SdkTestCase clears before each test.
 * The main looper is idled by hand so that work posted to it runs.
 */
package com.bradaza.gcframework;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bradaza.BradaZaSDKAccessInterface;
import com.bradaza.SdkTestCase;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalDeviceInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SDK_Init: server config, channel init, splash and no-splash paths, permissions, login disabled.
 */
public class InitTest extends SdkTestCase {

    /**
     * Polls up to 500 times at 20 ms, about 10 s in all, idling the main looper each round, and
     * fails if the flag never becomes true.
     */
    private void awaitInitStatus() throws Exception {
        for (int i = 0; i < 500 && !GCGlobalConfig.getInstance().getIsInitStatus(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(GCGlobalConfig.getInstance().getIsInitStatus());
    }

    @Test
    public void initWithoutSplashReachesInitCbAndAsksPermissions() throws Exception {
        initSdk();
        // The config request carries the gameId, and the city from the reply is stored in the
        // device info.
        assertTrue(server.await("/d", 1000).body.contains("\"gameId\":\"10001\""));
        assertEquals("Shanghai", GCGlobalDeviceInfo.getInstance().getCityName());

        Intent permission = null;
        boolean splashStarted = false;
        // Drains every activity the host started, keeping the last permission intent and noting
        // whether a splash was launched.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(GCActivity.PermissionActivity.class.getName())) {
                permission = started;
            }
            splashStarted |= started.getComponent().getClassName().equals(GCActivity.GCSplashActivity.class.getName());
        }
        assertTrue(splashStarted);
        // Building the permission activity from its intent makes it request phone state and then
        // storage, in that order.
        GCActivity.PermissionActivity asking = Robolectric.buildActivity(GCActivity.PermissionActivity.class, permission).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions));
    }

    /** SDK_Init whose splash Android creates before the server answers; initCb only once the splash ends. */
    private JSONObject initWithSplash() throws Exception {
        // Starts init, then creates the splash activity from its intent and waits for the init
        // status.
        BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "init");
        Intent splashIntent = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(GCActivity.GCSplashActivity.class.getName())) {
                splashIntent = started;
            }
        }
        GCActivity.GCSplashActivity splash = Robolectric.buildActivity(GCActivity.GCSplashActivity.class, splashIntent).setup().get();
        awaitInitStatus();
        // After the init status is set, initCb is still held while the splash shows. Advancing the
        // looper clock by 2 s ends the splash, which finishes and then sends initCb exactly once.
        assertFalse(heard("initCb", 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject reply = awaitUnity("initCb");
        assertTrue(splash.isFinishing());
        assertFalse(heard("initCb", 200));
        return reply;
    }

    @Test
    public void eachInitWithSplashAnswersOnceWhenItsSplashEnds() throws Exception {
        try {
            server.setRawReply("/d", 500, "");
            server.setRawReply("/backup/d", 500, "");
            // When both config requests fail, init answers with code 1. The second round, with a
            // good config, shows that a later init also answers exactly once, with 0.
            assertEquals(1, initWithSplash().getInt("code"));
            server.setReply("/d", SDK_CONFIG);
            assertEquals(0, initWithSplash().getInt("code"));
        } finally {
            // Resets GCSplashActivity's static created flag, which is shared across the tests in
            // this JVM.
            GCActivity.GCSplashActivity.created = false;
        }
    }

    @Test
    public void serverFailureFailsInit() throws Exception {
        server.setRawReply("/d", 500, "");
        server.setRawReply("/backup/d", 500, "");
        BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "init");
        JSONObject reply = awaitUnity("initCb");
        assertEquals(1, reply.getInt("code"));
        // The message includes the failing status, and the backup path must have been tried.
        assertTrue(reply.getString("message").contains("500"));
        assertTrue(server.await("/backup/d", 1000) != null);
    }

    @Test
    public void loginDisabledShowsDialogAndNoInitCb() throws Exception {
        // With enableLogin set to 0, init shows the server's loginDisableMsg in a dialog instead
        // of answering Unity, and the dialog's positive button finishes the activity.
        server.setReply("/d", SDK_CONFIG.replace("\"enableLogin\":\"1\"", "\"enableLogin\":\"0\""));
        BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "init");
        awaitInitStatus();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("closed", shadowOf(dialog).getMessage().toString());
        assertFalse(heard("initCb", 300));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badChannelConfigFailsInit() throws Exception {
        JsonObject config = GCGlobalConfig.getInstance().getChannelConfig();
        // Removing channel_appId makes init fail with the expected error text. The finally block
        // puts it back because the channel config belongs to a shared singleton.
        JsonElement appId = config.remove("channel_appId");
        try {
            server.setReply("/d", SDK_CONFIG);
            BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "init");
            JSONObject reply = awaitUnity("initCb");
            assertEquals(1, reply.getInt("code"));
            assertTrue(reply.getString("message").contains("初始化参数异常"));
        } finally {
            config.add("channel_appId", appId);
        }
    }
}
