/*
 * Tests that Unity-facing server calls post a JSON payload to a short path on the configured game
 * server, switch to the backup base URL when they get an error status, and pass the server's reply
 * to the matching Unity callback. The avatar picker upload, the questionnaire web dialog, and two
 * library requesters called directly with a data callback are also covered. Each test starts with
 * initSdk, so the global config points at the in-process GameServer. body reads the decrypted
 * request that the server recorded for a path.
 */
package com.bradaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.global.GCGlobalUser;
import com.bradaza.gcframework.helper.WebViewDialog;
import com.bradaza.gcframework.model.SimCityEventUploader;
import com.bradaza.gcframework.model.TimestampedUrlRequester;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server calls from Unity: payload, path, backup fallback, reply to Unity; avatar upload; questionnaire. */
public class ServerCallTest extends SdkTestCase {
    private static final BradaZaSDKAccessInterface SDK = BradaZaSDKAccessInterface.getInstance();
    /**
     * A success reply with data; tests compare Unity's message to it as a string.
     */
    private static final String REPLY = "{\"code\":0,\"message\":\"redeemed\",\"data\":{\"gift\":\"gold\"}}";

    /**
     * Waits up to 10 s for the server to record a request on the path, then parses its body as
     * JSON.
     */
    private JSONObject body(String path) throws Exception {
        return new JSONObject(server.await(path, 10000).body);
    }

    @Test
    public void redeemCodeSendsThePayloadAndGivesUnityTheReply() throws Exception {
        initSdk();
        // Sets the uid directly, so the payload's uid field can be checked without a login.
        GCGlobalUser.getInstance().setUid("u7");
        server.setReply("/c", REPLY);
        SDK.redeemCode(activity, "CODE1");
        // Unity's message is compared as text, so the reply must pass through unchanged.
        assertEquals(REPLY, awaitUnity("redeemCodeCb").toString());
        JSONObject sent = body("/c");
        assertEquals("10001", sent.getString("gameId"));
        assertEquals("2001", sent.getString("channelId"));
        assertEquals("u7", sent.getString("uid"));
        assertEquals("CODE1", sent.getString("redeemCode"));
    }

    @Test
    public void retryingPosterFallsBackToTheBackupThenFails() throws Exception {
        initSdk();
        // A 500 on the main path makes the call resend the same body to /backup/c, and the
        // backup's reply is what Unity gets.
        server.setRawReply("/c", 500, "");
        server.setReply("/backup/c", REPLY);
        SDK.redeemCode(activity, "CODE2");
        assertEquals(REPLY, awaitUnity("redeemCodeCb").toString());
        assertEquals("CODE2", body("/backup/c").getString("redeemCode"));

        server.clear();
        server.setRawReply("/c", 500, "");
        server.setRawReply("/backup/c", 503, "");
        // When both paths fail, Unity gets code 1 and a message holding the backup's error as JSON
        // with code 503, after exactly one post to each path.
        SDK.redeemCode(activity, "CODE3");
        JSONObject failed = awaitUnity("redeemCodeCb");
        assertEquals(1, failed.getInt("code"));
        assertEquals(503, new JSONObject(failed.getString("message")).getInt("code"));
        int posts = 0;
        for (GameServer.Received r : server.received()) {
            posts += r.path.endsWith("/c") ? 1 : 0;
        }
        assertEquals(2, posts);
    }

    @Test
    public void overlappingFailedCallsEachFallBackToTheBackup() throws Exception {
        initSdk();
        // two calls on one retrying poster, both sent before either fails: each still tries the backup once
        Runnable[][] calls = {
                {() -> SDK.redeemCode(activity, "C4"), () -> SDK.checkSensitiveWord(activity, "w")},
                {() -> SDK.getGameServerList(activity), () -> SDK.getGameServerList(activity)},
                {() -> SDK.checkSingleOrder(activity), () -> SDK.checkSingleOrder(activity)},
                {() -> SDK.getAvatar(activity, "a"), () -> SDK.getAvatar(activity, "b")},
                {() -> SDK.SDK_LoginUid(activity, "u1", "o", "t", ""), () -> SDK.SDK_LoginUid(activity, "u2", "o", "t", "")}};
        // Each row lists the two short paths and then the two Unity callbacks for the same row of
        // calls.
        String[][] expected = {{"c", "j", "redeemCodeCb", "checkSensitiveWordCb"}, {"h", "h", "serverListCb", "serverListCb"},
                {"g", "g", "checkSingleOrderCb", "checkSingleOrderCb"}, {"i", "i", "getAvatarCb", "getAvatarCb"},
                {"e", "e", "loginCb", "loginCb"}};
        for (int i = 0; i < calls.length; i++) {
            server.clear();
            for (int k = 0; k < 2; k++) {
                // Main paths return 500 and backups return 503, so every call must fail after its
                // single backup post.
                server.setRawReply("/" + expected[i][k], 500, "");
                server.setRawReply("/backup/" + expected[i][k], 503, "");
            }
            calls[i][0].run();
            calls[i][1].run();
            assertEquals(1, awaitUnity(expected[i][2]).getInt("code"));
            assertEquals(1, awaitUnity(expected[i][3]).getInt("code"));
            int backupPosts = 0;
            for (GameServer.Received r : server.received()) {
                // Counts backup posts for both paths of the row. When a row repeats a path, each
                // request is still counted once, so 2 means one backup try per call.
                backupPosts += r.path.equals("/backup/" + expected[i][0]) || r.path.equals("/backup/" + expected[i][1]) ? 1 : 0;
            }
            // The callback name is passed as the assertion message, so a failing row can be
            // identified.
            assertEquals(expected[i][2], 2, backupPosts);
        }
    }

    @Test
    public void eachServerCallUsesItsPathAndUnityCallback() throws Exception {
        initSdk();
        Runnable[] calls = {
                () -> SDK.getGameServerList(activity),
                () -> SDK.checkSensitiveWord(activity, "word"),
                () -> SDK.checkSingleOrder(activity),
                () -> SDK.getAvatar(activity, "cb1"),
                () -> SDK.shareStatus(),
                () -> SDK.SDK_LoginUid(activity, "u9", "open", "tok", "ext")};
        // Each row gives the path, the callback, a field the request must carry, and its expected
        // value. The check runs on both the echoed reply and the recorded request.
        String[][] expected = {{"/h", "serverListCb", "gameId", "10001"}, {"/j", "checkSensitiveWordCb", "text", "word"},
                {"/g", "checkSingleOrderCb", "channelId", "2001"}, {"/i", "getAvatarCb", "cbid", "cb1"},
                {"/m", "shareStatusCb", "gameId", "10001"}, {"/e", "loginCb", "token", "tok"}};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            // the stand-in server echoes the request as data
            JSONObject data = awaitUnity(expected[i][1]).getJSONObject("data");
            assertEquals(expected[i][0], expected[i][3], data.getString(expected[i][2]));
            assertEquals(expected[i][3], body(expected[i][0]).getString(expected[i][2]));
        }
        // The last call, SDK_LoginUid, stores its uid globally once the server accepts it.
        assertEquals("u9", GCGlobalUser.getInstance().getUid());
        // a refused login goes to Unity as it is and keeps the accepted uid
        String refused = "{\"code\":1,\"message\":\"token expired\",\"data\":\"\"}";
        server.setReply("/e", refused);
        SDK.SDK_LoginUid(activity, "intruder-9", "open-x", "stale", "");
        assertEquals(refused, awaitUnity("loginCb").toString());
        assertEquals("u9", GCGlobalUser.getInstance().getUid());
    }

    @Test
    public void uploadAvatarSendsThePickedImage() throws Exception {
        initSdk();
        SDK.uploadAvatar(activity);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Unity must get these exact bytes back Base64-encoded, and /n must receive the upload.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // Passes the picker's result back with the request code the SDK chose, as the host
        // activity would.
        SDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        String avatar = Base64.getEncoder().encodeToString(image);
        assertEquals(avatar, awaitUnity("uploadAvatarCb").getJSONObject("data").getString("avatar"));
        assertEquals("10001", body("/n").getString("gameId"));

        // A cancelled pick with no data answers uploadAvatarCb with code 2.
        SDK.onActivityResult(activity, pick.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(2, awaitUnity("uploadAvatarCb").getInt("code"));
    }

    /**
     * Depth-first search of the view tree for the first WebView; returns null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void questionnaireOpensTheConfiguredUrl() throws Exception {
        initSdk();
        SDK.showQuestionnaire(activity);
        // The dialog is shown through the main looper, so the looper is idled before the dialog is
        // read. A second idle lets the WebView load its URL.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
        WebView webView = findWebView(dialog.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded URL must be the questionnaireUrl from SDK_CONFIG, and pressing back closes
        // the dialog.
        assertEquals("https://example.invalid/q", shadowOf(webView).getLastLoadedUrl());
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void libraryCallsUseTheirKeysAndPaths() throws Exception {
        initSdk();
        // Both library callbacks put their outcome into one queue, with failures prefixed. The
        // test polls it with a 10 s timeout per reply.
        final java.util.concurrent.BlockingQueue<String> replies = new java.util.concurrent.LinkedBlockingQueue<>();
        GCDataCallbackInterface callback = new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String response) {
                replies.add(response);
            }

            @Override
            public void onFailed(String msg) {
                replies.add("failed " + msg);
            }
        };
        // event logs are encrypted with the log key; the server decrypts by path
        SimCityEventUploader.getInstance().uploadEvent("{\"city\":\"c1\"}", callback);
        assertEquals("c1", body("/simcity_event").getString("city"));
        assertTrue(replies.poll(10, java.util.concurrent.TimeUnit.SECONDS).contains("\"city\":\"c1\""));
        // the timestamped GET takes the plain JSON reply
        TimestampedUrlRequester.getInstance().getWithTimestamp(server.baseUrl() + "/notice", callback);
        // The timestamped request must be a GET, and its reply is parsed as JSON whose code must
        // be 0.
        assertEquals("GET", server.await("/notice", 10000).method);
        assertEquals(0, new JSONObject(replies.poll(10, java.util.concurrent.TimeUnit.SECONDS)).getInt("code"));
    }
}
