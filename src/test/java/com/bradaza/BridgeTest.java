/*
 * Robolectric tests that drive the Unity-facing SDK singleton through login, logout, pay, exit,
 * role data and channel id, and read the JSON replies it sends back to Unity. Each test runs
 * initSdk first. The helpers set the next result code on MiCommplatform, make the call, and wait
 * for the named callback, so a queued code is used by the next call. The global user and game
 * singletons are read directly to see which calls change shared state.
 */
package com.bradaza;

import android.app.AlertDialog;
import android.app.Dialog;

import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.global.GCGlobalUser;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Unity calls through BradaZaSDKAccessImpl to the Xiaomi channel and back to Unity.
 */
public class BridgeTest extends SdkTestCase {
    private final BradaZaSDKAccessInterface sdk = BradaZaSDKAccessInterface.getInstance();

    /**
     * Queues one channel login result, makes the login call, and returns the code Unity receives
     * for it.
     */
    private int loginCode(int miCode) throws Exception {
        MiCommplatform.setNextLoginCode(miCode);
        sdk.SDK_Login(activity, "login");
        return awaitUnity("loginCb").getInt("code");
    }

    /**
     * Logs in without queuing a code and asserts that Unity's reply code is 0 before returning the
     * reply.
     */
    private JSONObject awaitLogin() throws Exception {
        sdk.SDK_Login(activity, "login");
        JSONObject reply = awaitUnity("loginCb");
        assertEquals(0, reply.getInt("code"));
        return reply;
    }

    private JSONObject pay() throws Exception {
        sdk.SDK_Pay(activity, "order-1", 1, "gem.6", "Gems", "6.00", "extra");
        return awaitUnity("payCb");
    }

    private int exitCode() throws Exception {
        sdk.SDK_GameExit(activity, "exit");
        return awaitUnity("exitCb").getInt("code");
    }

    @Test
    public void loginSendsUidAndSessionAndKeepsUidUntilLogout() throws Exception {
        initSdk();
        JSONObject reply = awaitLogin();
        String uid = reply.getJSONObject("data").getString("uid");
        assertFalse(uid.isEmpty());
        assertFalse(reply.getJSONObject("data").getString("session").isEmpty());
        assertEquals(uid, GCGlobalUser.getInstance().getUid());

        sdk.SDK_Logout(activity, "logout");
        assertEquals(0, awaitUnity("logoutCb").getInt("code"));
        assertEquals("", GCGlobalUser.getInstance().getUid());
    }

    @Test
    public void loginCancelAndFailureCodes() throws Exception {
        initSdk();
        // Clears the uid first, so the final assertion shows that failed or cancelled logins never
        // set it.
        GCGlobalUser.getInstance().setUid("");
        // Channel codes -12 and -102 are reported to Unity as cancel (2); -18006 and -1 are
        // reported as failure (1).
        assertEquals(2, loginCode(-12));
        assertEquals(2, loginCode(-102));
        assertEquals(1, loginCode(-18006));
        assertEquals(1, loginCode(-1));
        assertEquals("", GCGlobalUser.getInstance().getUid());
    }

    @Test
    public void payOutcomes() throws Exception {
        initSdk();
        // The billing stand-in never pays by itself.
        assertEquals(2, pay().getInt("code"));
        MiCommplatform.setNextPayCode(0);
        JSONObject paid = pay();
        assertEquals(0, paid.getInt("code"));
        assertEquals("order-1", paid.getString("data"));
        // A failed payment reports code 1 and carries the channel's own code in the message text.
        MiCommplatform.setNextPayCode(-18003);
        JSONObject failed = pay();
        assertEquals(1, failed.getInt("code"));
        assertTrue(failed.getString("message").contains("-18003"));
        MiCommplatform.setNextPayCode(-5);
        assertEquals(1, pay().getInt("code"));
    }

    @Test
    public void exitAfterLoginUsesXiaomiExit() throws Exception {
        initSdk();
        awaitLogin();
        // After login, exit goes through the channel: with nothing queued the code is 0, queued
        // 10002 gives cancel (2), and no confirmation dialog is ever built.
        assertEquals(0, exitCode());
        MiCommplatform.setNextExitCode(10002);
        assertEquals(2, exitCode());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitBeforeLoginAsksWithTheDialog() throws Exception {
        initSdk();
        // Without a login, the SDK shows its own confirmation dialog and holds back exitCb until a
        // button is pressed: negative cancels with 2, positive exits with 0.
        sdk.SDK_GameExit(activity, "exit");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(heard("exitCb", 100));
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, awaitUnity("exitCb").getInt("code"));
        assertFalse(dialog.isShowing());

        sdk.SDK_GameExit(activity, "exit");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, awaitUnity("exitCb").getInt("code"));
    }

    @Test
    public void submittedRoleDataSetsLevels() throws Exception {
        initSdk();
        GCGlobalGame game = GCGlobalGame.getInstance();
        sdk.SDK_GameRoleLogin(activity, "{\"roleId\":\"r1\",\"userLevel\":12,\"vipLevel\":3}");
        assertEquals(12, game.getUserLevel());
        assertEquals(3, game.getVipLevel());
        // Any action sets the levels; a missing key keeps its level.
        sdk.SDK_SubmitExtendData(activity, "levelUp", "{\"userLevel\":13}");
        assertEquals(13, game.getUserLevel());
        assertEquals(3, game.getVipLevel());
        // Bad JSON changes nothing and throws nothing.
        sdk.SDK_SubmitExtendData(activity, "createRole", "not json");
        assertEquals(13, game.getUserLevel());
        assertEquals(3, game.getVipLevel());
    }

    @Test
    public void channelIdComesFromTheConfig() throws Exception {
        initSdk();
        // getChannelId takes no activity; the reply carries the channel id and type from the
        // channel config.
        sdk.getChannelId();
        JSONObject reply = awaitUnity("getChannelIdCb");
        assertEquals(0, reply.getInt("code"));
        assertEquals("2001", reply.getJSONObject("data").getString("channelId"));
        assertEquals("Xiaomi", reply.getJSONObject("data").getString("channelType"));
    }

    @Test
    public void messagesGoToTheNamedGameObject() throws Exception {
        // The finally block restores the default object name, so later tests in the same JVM still
        // address gameObjectName.
        try {
            sdk.setUnityGameObjectName("SdkBridge");
            sdk.getChannelId();
            assertEquals("SdkBridge", UnityPlayer.messages.get(0)[0]);
        } finally {
            sdk.setUnityGameObjectName("gameObjectName");
        }
        sdk.getChannelId();
        // The index is 1 because the first message is still in the list; only awaitUnity removes
        // messages.
        assertEquals("gameObjectName", UnityPlayer.messages.get(1)[0]);
    }
}
