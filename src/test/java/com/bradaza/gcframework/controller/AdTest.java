package com.bradaza.gcframework.controller;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaza.BradaZaSDKAccessInterface;
import com.bradaza.SdkTestCase;
import com.bradaza.gcframework.bean.db.GCDbDataLogBean;
import com.bradaza.gcframework.db.DbManager;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.xiaomi.adactivity.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** showAd: Xiaomi splash and reward ads, the hourly advertiser schedule, disabled and error paths. */
public class AdTest extends SdkTestCase {

    private void initWith(String config) throws Exception {
        server.setReply("/d", config);
        BradaZaSDKAccessInterface.getInstance().SDK_Init(activity, "x");
        assertEquals(0, awaitUnity("initCb").getInt("code"));
    }

    private List<String> adMessages(int count) throws Exception {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject reply = awaitUnity("showAdCb");
            assertEquals(0, reply.getInt("code"));
            messages.add(reply.getString("message"));
        }
        return messages;
    }

    private static JsonObject eventData(String data) {
        return JsonParser.parseString(JsonParser.parseString(data).getAsJsonObject()
                .get("eventData").getAsString()).getAsJsonObject();
    }

    @Test
    public void splashAdShowsInSplashActivityAndCompletes() throws Exception {
        initSdk();
        BradaZaSDKAccessInterface.getInstance().showAd(activity, "splashAD", "pos1");
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(SplashActivity.class.getName()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup container = splash.findViewById(splash.getResources()
                .getIdentifier("splash_container", "id", splash.getPackageName()));
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("onAdShown"), adMessages(1));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(Arrays.asList("onAdCompleted"), adMessages(1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rewardAdRewardsCompletesAndPreloadsTheNext() throws Exception {
        // Log upload off: the ad events stay in the database to be read here.
        initWith(SDK_CONFIG.replace("\"enableLog\":\"1\"", "\"enableLog\":\"0\""));
        for (int i = 0; i < 2; i++) {
            BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos1");
            assertEquals(Arrays.asList("onAdShown", "onRewarded", "onAdCompleted"), adMessages(3));
        }
        // The second show plays the ad preloaded at the first close: its session has no load
        // before "2" (shown), then 7 rewarded, 6 completed, and 1a for the next preload.
        List<String> last = null;
        for (int i = 0; i < 250 && (last == null || last.size() < 4); i++) {
            Thread.sleep(20);
            Map<String, List<String>> codes = new LinkedHashMap<>();
            List<GCDbDataLogBean> rows = DbManager.getInstance().selector(GCDbDataLogBean.class)
                    .where("dataType", "=", "adEvent").orderBy("id").findAll();
            for (GCDbDataLogBean row : rows == null ? new ArrayList<GCDbDataLogBean>() : rows) {
                JsonObject event = eventData(row.getData());
                String session = event.get("eventValue01").getAsString();
                if (!codes.containsKey(session)) {
                    codes.put(session, new ArrayList<String>());
                }
                codes.get(session).add(event.get("eventValue04").getAsString());
                last = codes.get(session);
            }
        }
        assertEquals(Arrays.asList("2", "7", "6", "1a"), last);
    }

    @Test
    public void scheduleTakesTheAdvertiserOfTheHourAndUploadsItsEvents() throws Exception {
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        List<Integer> otherHours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            if (h != hour && h != (hour + 1) % 24) {
                otherHours.add(h);
            }
        }
        // "xiaomi" (first key, and the default) has no pos1, so only the hour's pick can show.
        initWith(SDK_CONFIG.replaceFirst("\"adParams\":.*", "\"adParams\":{\"advertiser\":{\"xiaomi\":"
                + otherHours + ",\"night\":[" + hour + "," + (hour + 1) % 24 + "]},\"xiaomi\":{},\"night\":{\"pos1\":{\"rewardAD\":\"night-slot\"}}}}}"));
        BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos1");
        assertEquals(Arrays.asList("onAdShown", "onRewarded", "onAdCompleted"), adMessages(3));
        GameServer.Received shown = awaitUpload("/log/data/adEvent",
                "\\\"eventValue03\\\":\\\"night\\\",\\\"eventValue04\\\":\\\"2\\\"");
        assertEquals("rewardAD", eventData(shown.body).get("eventValue02").getAsString());
    }

    @Test
    public void uninitialisedOnlyToastsAndDisabledFailsAtOnce() throws Exception {
        // as before any SDK_Init: no activity context (another test of this JVM may have set one)
        GCGlobalConfig.getInstance().setActivityContext(null);
        BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos1");
        assertFalse(heard("showAdCb", 200));
        assertEquals("提示: SDK未初始化", ShadowToast.getTextOfLatestToast());

        initWith(SDK_CONFIG.replace("\"enableShowAD\":\"1\"", "\"enableShowAD\":\"0\""));
        UnityPlayer.messages.clear();
        BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos1");
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("showAdCb", message[1]);
        JSONObject reply = new JSONObject(message[2]);
        assertEquals(1, reply.getInt("code"));
        assertEquals(0, reply.getJSONObject("data").getInt("errorCode"));
    }

    @Test
    public void loadErrorAndUnknownPositionReachUnityAsFailures() throws Exception {
        initSdk();
        BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos2");
        JSONObject reply = awaitUnity("showAdCb");
        assertEquals(1, reply.getInt("code"));
        assertEquals(1001, reply.getJSONObject("data").getInt("errorCode"));

        BradaZaSDKAccessInterface.getInstance().showAd(activity, "rewardAD", "pos9");
        reply = awaitUnity("showAdCb");
        assertEquals(1, reply.getInt("code"));
        assertEquals(0, reply.getJSONObject("data").getInt("errorCode"));
    }
}
