package example;

import android.app.Activity;
import android.os.Looper;

import com.bradaza.BradaZaSDKAccessInterface;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example: plays the Unity game's part on a Robolectric Android host. It starts the game-server
 * stand-in on the channel config's address, calls the SDK as Unity would, and prints every
 * message Unity hears (the UnityPlayer stand-in prints "UnitySendMessage <object> <callback> <json>").
 * Run: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** SDK config that the game server answers at init: login, ads and log upload on. */
    private static final String SDK_CONFIG = "{\"code\":0,\"message\":\"ok\",\"data\":{\"enableLogin\":\"1\","
            + "\"enableShowAD\":\"1\",\"enableLog\":\"1\",\"adParams\":{\"advertiser\":{\"xiaomi\":[0]},"
            + "\"xiaomi\":{\"pos1\":{\"splashAD\":\"splash-slot\",\"rewardAD\":\"reward-slot\"}}}}}";

    @Test
    public void play() throws Exception {
        URL base = new URL(GCGlobalConfig.getInstance().getChannelConfig().get("gameServerUrl").getAsString());
        GameServer server = new GameServer(base.getPort());
        server.setReply("/d", SDK_CONFIG);
        server.setReply("/c", "{\"code\":0,\"message\":\"redeemed\",\"data\":{\"gift\":\"60 gold\"}}");
        server.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            BradaZaSDKAccessInterface sdk = BradaZaSDKAccessInterface.getInstance();

            sdk.SDK_Init(game, "init");
            await("initCb");
            sdk.SDK_Login(game, "");
            await("loginCb");
            sdk.SDK_GameRoleLogin(game, "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"userLevel\":12,\"vipLevel\":3}");
            sdk.SDK_GameCheckIn(game, "daily", 1, 2, 3);
            GameServer.Received event = server.await("/log/data/gameCheckIn", 5000);
            System.out.println("server got " + (event == null ? "no event yet" : event.path + " " + event.body));
            sdk.showAd(game, "rewardAD", "pos1");
            await("showAdCb");
            await("showAdCb");
            await("showAdCb");
            sdk.redeemCode(game, "GIFT2026");
            await("redeemCodeCb");
            sdk.getGameServerList(game);
            await("serverListCb");
            sdk.SDK_Pay(game, "order-1", 1, "gold_60", "60 Gold", "6.00", "extra");
            await("payCb");
            sdk.SDK_GameExit(game, "exit");
            await("exitCb");
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until Unity hears cb (10 s at most). */
    private static void await(String cb) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] message : UnityPlayer.messages) {
                    if (message[1].equals(cb)) {
                        UnityPlayer.messages.remove(message);
                        return;
                    }
                }
            }
            Thread.sleep(20);
        }
        System.out.println("Unity heard no " + cb);
    }
}
