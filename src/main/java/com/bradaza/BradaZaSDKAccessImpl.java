/*
 * Serves each Unity-facing SDK call by routing it to one of three places: the current channel
 * (login, pay, share, exit, lifecycle), the framework's data-event log (game events), or a server
 * poster whose reply goes back to Unity. Unity hears results as a message named by a
 * BradaZaSDKAcessUnityHelper constant. The body is either send's code/message/data JSON or, for
 * server successes, the raw response. State is shared through globals: GCGlobalUser's uid is set
 * on login and cleared on logout, and it goes into every request payload; GCGlobalGame levels come
 * from role and extend-data submissions and go into every data event. channel() resolves through
 * GcFramework.getChannel, which reads the channel setup done in SDK_Init.
 */
package com.bradaza;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.GcFramework;
import com.bradaza.gcframework.bean.GCSdkConfigBean;
import com.bradaza.gcframework.callback.GCADFrameworkCallback;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCInterfaceCallback;
import com.bradaza.gcframework.controller.GCADController;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.global.GCGlobalUser;
import com.bradaza.gcframework.helper.WebViewDialog;
import com.bradaza.gcframework.model.JsonPoster;
import com.bradaza.gcframework.model.JsonPosterB;
import com.bradaza.gcframework.model.RetryJsonPosterA;
import com.bradaza.gcframework.model.RetryJsonPosterB;
import com.bradaza.gcframework.model.RetryJsonPosterC;
import com.bradaza.gcframework.model.RetryJsonPosterD;
import com.bradaza.gcframework.model.RetryJsonPosterE;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Unity 调用的实现: 转给框架和渠道, 结果以 {"code":0成功|1失败|2取消,"message":..,"data":..} 回传 Unity
 */
public class BradaZaSDKAccessImpl extends BradaZaSDKAccessInterface {
    // 选择头像的请求码
    static final int AVATAR_REQUEST_CODE = 0x6701;

    /**
     * 发送给 Unity
     */
    static void send(BradaZaSDKAcessUnityHelper cb, int code, String message, Object data) {
        // A null message or null data becomes "", so Unity always gets all three keys; data may be
        // a JSONObject, which is nested as JSON, or a plain string. Example: send(payCb, 0, "ok",
        // "A1") sends code 0, message "ok" and data "A1" under payCb's name.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", code);
            jo.put("message", message == null ? "" : message);
            jo.put("data", data == null ? "" : data);
        } catch (JSONException e) {
            // On a put error the message still goes out, holding only the keys added before the
            // error.
            GCLogUtil.error(e);
        }
        BradaZaSDKAcessUnityHelper.sendUnityMessage(cb.name(), jo.toString());
    }

    private static GCChannelBaseAccess channel() {
        // Gives the channel registered under the first channelList entry; getChannelId and the
        // lifecycle hooks below check the result for null.
        return GcFramework.getInstance().getChannel();
    }

    /**
     * 服务器接口: 成功时原样回传服务器结果, 失败时 code 1
     */
    private static GCDataCallbackInterface toUnity(final BradaZaSDKAcessUnityHelper cb) {
        // On success the server body is forwarded unchanged, so its own code, message and data
        // reach Unity; only onFailed is wrapped in send's format, with code 1 and the failure text
        // as message.
        return new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String response) {
                BradaZaSDKAcessUnityHelper.sendUnityMessage(cb.name(), response);
            }

            @Override
            public void onFailed(String msg) {
                send(cb, 1, msg, "");
            }
        };
    }

    /**
     * 接口请求的公共参数
     */
    private static JsonObject payload() {
        // A new object on each call, so callers can add fields without touching other requests;
        // uid is whatever GCGlobalUser holds at that moment, which is "" after a logout.
        JsonObject params = new JsonObject();
        params.addProperty("gameId", GCGlobalConfig.getInstance().getGameId());
        params.addProperty("channelId", GCGlobalConfig.getInstance().getChannelId());
        params.addProperty("uid", GCGlobalUser.getInstance().getUid());
        return params;
    }

    private static void setLevels(String json) {
        // Only keys that are present update the globals, so a submission without vipLevel keeps
        // the earlier value; optInt gives 0 for a non-numeric value. Malformed JSON is logged and
        // changes nothing. Example: {"userLevel":12,"vipLevel":3} stores 12 and 3.
        try {
            JSONObject data = new JSONObject(json);
            if (data.has("userLevel")) {
                GCGlobalGame.getInstance().setUserLevel(data.optInt("userLevel"));
            }
            if (data.has("vipLevel")) {
                GCGlobalGame.getInstance().setVipLevel(data.optInt("vipLevel"));
            }
        } catch (Exception e) {
            GCLogUtil.error(e);
        }
    }

    private static void dataEvent(String eventName, String eventParam, JsonObject eventData) {
        // Levels are read when the event is made, so each event carries the last levels stored by
        // setLevels; eventData is passed as JSON text.
        GcFramework.getInstance().sdkDataEvent(eventName, eventParam, eventData.toString(),
                GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
    }

    @Override
    public void SDK_Init(Activity activity, String callbackParam) {
        // Wires three routes: the init result goes to initCb with code 0, 1 or 2; a logout from
        // the channel's floating UI goes to floatLogoutCb; and an account switch there goes to
        // floatAccountChangeCb through the same handler as normal login.
        GcFramework.getInstance().init(activity, new GCInterfaceCallback() {
            @Override
            public void onSuccess(String data) {
                send(BradaZaSDKAcessUnityHelper.initCb, 0, data, "");
            }

            @Override
            public void onFailed(String data) {
                send(BradaZaSDKAcessUnityHelper.initCb, 1, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(BradaZaSDKAcessUnityHelper.initCb, 2, data, "");
            }
        }, new GCChannelLogoutCalback() {
            @Override
            public void onSuccess(String data) {
                // Clearing uid before telling Unity means requests and events sent after a
                // floating logout carry an empty uid.
                GCGlobalUser.getInstance().setUid("");
                send(BradaZaSDKAcessUnityHelper.floatLogoutCb, 0, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(BradaZaSDKAcessUnityHelper.floatLogoutCb, 2, data, "");
            }
        }, loginCallback(BradaZaSDKAcessUnityHelper.floatAccountChangeCb));
    }

    private static GCChannelLoginCallback loginCallback(final BradaZaSDKAcessUnityHelper cb) {
        // Used for both normal login and floating account change, which differ only in the Unity
        // callback. The uid is stored globally before Unity is told, so any request built
        // afterwards already carries it.
        return new GCChannelLoginCallback() {
            @Override
            public void onSuccess(String uid, String token, String data) {
                GCGlobalUser.getInstance().setUid(uid);
                JSONObject result = new JSONObject();
                try {
                    // The channel's data, when it is a JSON object, becomes Unity's data with uid
                    // added: {"name":"Hero"} with uid u1 gives {"name":"Hero","uid":"u1"}. Empty
                    // data gives just {"uid":"u1"}; text that is not a JSON object throws, is
                    // logged, and leaves an empty object with no uid.
                    if (!TextUtils.isEmpty(data)) {
                        result = new JSONObject(data);
                    }
                    result.put("uid", uid);
                } catch (JSONException e) {
                    GCLogUtil.error(e);
                }
                send(cb, 0, "", result);
            }

            @Override
            public void onFailed(String data) {
                send(cb, 1, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(cb, 2, data, "");
            }
        };
    }

    @Override
    public void SDK_Login(Activity activity, String param) {
        // The result arrives on loginCb through loginCallback, which also stores the uid.
        channel().channelLogin(activity, loginCallback(BradaZaSDKAcessUnityHelper.loginCb));
    }

    @Override
    public void SDK_LoginUid(Activity activity, final String uid, String openId, String token, String extra) {
        JsonObject params = payload();
        // addProperty replaces the uid that payload() took from the global user with the uid
        // passed in here.
        params.addProperty("uid", uid);
        params.addProperty("openId", openId);
        params.addProperty("token", token);
        params.addProperty("extra", extra);
        RetryJsonPosterA.getInstance().postJsonWithRetryAlt(params, new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String response) {
                // 仅在服务器接受登录(code 0)时记录 uid
                try {
                    // optInt defaults to -1, so a reply without code counts as rejected and leaves
                    // the stored uid unchanged.
                    if (new JSONObject(response).optInt("code", -1) == 0) {
                        GCGlobalUser.getInstance().setUid(uid);
                    }
                } catch (JSONException e) {
                    GCLogUtil.error(e);
                }
                // Unity gets the server body as is, whether or not the server accepted the login.
                BradaZaSDKAcessUnityHelper.sendUnityMessage(BradaZaSDKAcessUnityHelper.loginCb.name(), response);
            }

            @Override
            public void onFailed(String msg) {
                send(BradaZaSDKAcessUnityHelper.loginCb, 1, msg, "");
            }
        });
    }

    @Override
    public void SDK_GameRoleLogin(Activity activity, String loginParam) {
        // Passed to the channel as the "login" extend-data type, then its levels are kept; the
        // example role JSON sets userLevel 12 and vipLevel 3 for later events.
        channel().channelSubmitExtendData("login", loginParam);
        setLevels(loginParam);
    }

    @Override
    public void SDK_Logout(Activity activity, String callbackParam) {
        // Only success clears the uid; on cancel the stored uid stays as it was.
        channel().channelLogout(activity, new GCChannelLogoutCalback() {
            @Override
            public void onSuccess(String data) {
                GCGlobalUser.getInstance().setUid("");
                send(BradaZaSDKAcessUnityHelper.logoutCb, 0, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(BradaZaSDKAcessUnityHelper.logoutCb, 2, data, "");
            }
        });
    }

    @Override
    public void SDK_Pay(Activity activity, String payParam, int payType, String productId, String productName, String price, String extra) {
        // The channel takes its arguments in a different order from this method: productName and
        // extra come before a fixed 1, price and productId, and payType goes as a string.
        channel().channelPayment(activity, payParam, productName, extra, 1, price, productId, String.valueOf(payType), new GCChannelPayCallback() {
            @Override
            public void onSuccess(String orderId, String data) {
                // On success the order id travels as data and the channel's data as message.
                send(BradaZaSDKAcessUnityHelper.payCb, 0, data, orderId);
            }

            @Override
            public void onFailed(String data) {
                send(BradaZaSDKAcessUnityHelper.payCb, 1, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(BradaZaSDKAcessUnityHelper.payCb, 2, data, "");
            }
        });
    }

    @Override
    public void SDK_SubmitExtendData(Activity activity, String callbackParam, String extra) {
        // callbackParam is used as the extend-data type name for the channel; extra also updates
        // the stored levels when it holds userLevel or vipLevel.
        channel().channelSubmitExtendData(callbackParam, extra);
        setLevels(extra);
    }

    @Override
    public void SDK_GameCampaign(Activity activity, String callbackParam, String extra, String campaignParam, int campaignId, int campaignType) {
        // Each game-event method packs its arguments into a JSON object and hands it to dataEvent;
        // none of them sends anything back to Unity.
        JsonObject data = new JsonObject();
        data.addProperty("extra", extra);
        data.addProperty("campaignParam", campaignParam);
        data.addProperty("campaignId", campaignId);
        data.addProperty("campaignType", campaignType);
        dataEvent("gameCampaign", callbackParam, data);
    }

    @Override
    public void SDK_GameSendEvent(Activity activity, String callbackParam, String extra, String subEvent, int detailType, int point1) {
        JsonObject data = new JsonObject();
        data.addProperty("extra", extra);
        data.addProperty("subEvent", subEvent);
        data.addProperty("detailType", detailType);
        data.addProperty("point1", point1);
        dataEvent("gameSendEvent", callbackParam, data);
    }

    @Override
    public void SDK_GameDataVirtualProps(Activity activity, String callbackParam, String roleGrade, long quantity, double point, String var, int operateType, int changeReason, int detailType) {
        JsonObject data = new JsonObject();
        data.addProperty("roleGrade", roleGrade);
        data.addProperty("quantity", quantity);
        data.addProperty("point", point);
        data.addProperty("var", var);
        data.addProperty("operateType", operateType);
        data.addProperty("changeReason", changeReason);
        data.addProperty("detailType", detailType);
        dataEvent("gameVirtualProps", callbackParam, data);
    }

    @Override
    public void SDK_GameDataVirtualCurrency(Activity activity, long quantity, String remain, int operateType, int changeReason) {
        JsonObject data = new JsonObject();
        data.addProperty("quantity", quantity);
        data.addProperty("remain", remain);
        data.addProperty("operateType", operateType);
        data.addProperty("changeReason", changeReason);
        // There is no callbackParam here, so the event param is sent as "".
        dataEvent("gameVirtualCurrency", "", data);
    }

    @Override
    public void SDK_GameCheckIn(Activity activity, String callbackParam, int point1, int point2, int point3) {
        JsonObject data = new JsonObject();
        data.addProperty("point1", point1);
        data.addProperty("point2", point2);
        data.addProperty("point3", point3);
        // Example: SDK_GameCheckIn(game, "daily", 1, 2, 3) logs the event gameCheckIn with param
        // daily and data {"point1":1,"point2":2,"point3":3}.
        dataEvent("gameCheckIn", callbackParam, data);
    }

    @Override
    public void SDK_GameMission(Activity activity, String callbackParam, String taskId, String extra, int detailType, String result, int point1, int point2) {
        JsonObject data = new JsonObject();
        data.addProperty("taskId", taskId);
        data.addProperty("extra", extra);
        data.addProperty("detailType", detailType);
        data.addProperty("result", result);
        data.addProperty("point1", point1);
        data.addProperty("point2", point2);
        dataEvent("gameMission", callbackParam, data);
    }

    @Override
    public void SDK_GameExit(Activity activity, String callbackParam) {
        // The exit callback has only success and cancel, so exitCb gets code 0 or 2.
        channel().channelExit(activity, new GCChannelLogoutCalback() {
            @Override
            public void onSuccess(String data) {
                send(BradaZaSDKAcessUnityHelper.exitCb, 0, data, "");
            }

            @Override
            public void onCancel(String data) {
                send(BradaZaSDKAcessUnityHelper.exitCb, 2, data, "");
            }
        });
    }

    private static GCChannelCallback shareCallback(final BradaZaSDKAcessUnityHelper cb, final String cbid) {
        // cbid is echoed as data in every outcome, so Unity can match the result to the request it
        // made.
        return new GCChannelCallback() {
            @Override
            public void onSuccess(String data) {
                send(cb, 0, data, cbid);
            }

            @Override
            public void onFailed(String data) {
                send(cb, 1, data, cbid);
            }

            @Override
            public void onCancel(String data) {
                send(cb, 2, data, cbid);
            }
        };
    }

    @Override
    public void share(Activity activity, String title, String text, String shareType, String share, String cbid) {
        // The channel receives shareType first, then title, text, share and cbid; share and
        // mashupShare differ only in which Unity callback they report to.
        channel().share(activity, shareType, title, text, share, cbid, shareCallback(BradaZaSDKAcessUnityHelper.shareCb, cbid));
    }

    @Override
    public void mashupShare(Activity activity, String title, String text, String shareType, String share, String cbid) {
        channel().share(activity, shareType, title, text, share, cbid, shareCallback(BradaZaSDKAcessUnityHelper.mashupShareCb, cbid));
    }

    @Override
    public void shareStatus() {
        // Sends only the common payload; the reply reaches shareStatusCb unchanged.
        JsonPoster.getInstance().postJson(payload(), toUnity(BradaZaSDKAcessUnityHelper.shareStatusCb));
    }

    @Override
    public void uploadAvatar(Activity activity) {
        // Only opens the image picker; the upload runs when the result comes back through
        // onActivityResult with AVATAR_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, AVATAR_REQUEST_CODE);
    }

    /**
     * 选图结果: 图片以 Base64 上传
     */
    private static void onAvatarPicked(Activity activity, int resultCode, Intent data) {
        // A cancelled pick, or a pick with no image URI, is reported as cancel (code 2) and no
        // request is made.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            send(BradaZaSDKAcessUnityHelper.uploadAvatarCb, 2, "", "");
            return;
        }
        // The whole image is read into memory and Base64-encoded without line breaks, so the JSON
        // body is about four thirds the size of the file; any open or read error is sent to Unity
        // as code 1 with the exception text.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JsonObject params = payload();
            params.addProperty("avatar", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            JsonPosterB.getInstance().postJson(params, toUnity(BradaZaSDKAcessUnityHelper.uploadAvatarCb));
        } catch (Exception e) {
            GCLogUtil.error(e);
            send(BradaZaSDKAcessUnityHelper.uploadAvatarCb, 1, String.valueOf(e), "");
        }
    }

    @Override
    public void getAvatar(Activity activity, String cbid) {
        // cbid goes to the server inside the request; the reply reaches getAvatarCb unchanged.
        JsonObject params = payload();
        params.addProperty("cbid", cbid);
        RetryJsonPosterE.getInstance().postJsonWithRetry(params, toUnity(BradaZaSDKAcessUnityHelper.getAvatarCb));
    }

    @Override
    public void jumpLeisureSubject(Activity activity) {
        channel().jumpLeisureSubject(activity);
    }

    @Override
    public void redeemCode(Activity activity, String param) {
        // The entered code goes as redeemCode. With the example server's reply
        // {"code":0,"message":"redeemed","data":{"gift":"60 gold"}}, Unity receives that body as
        // is on redeemCodeCb.
        JsonObject params = payload();
        params.addProperty("redeemCode", param);
        RetryJsonPosterC.getInstance().postJsonWithRetryFirst(params, toUnity(BradaZaSDKAcessUnityHelper.redeemCodeCb));
    }

    @Override
    public void showQuestionnaire(final Activity activity) {
        // Does nothing, and tells Unity nothing, until the server SDK config is stored or when
        // that config has no questionnaire URL; runOnUiThread lets callers on any thread open the
        // dialog.
        GCSdkConfigBean bean = GCGlobalConfig.getInstance().getGCSdkConfigBean();
        if (bean == null || TextUtils.isEmpty(bean.getQuestionnaireUrl())) {
            return;
        }
        final String url = bean.getQuestionnaireUrl();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebViewDialog(activity, url).show();
            }
        });
    }

    @Override
    public void getChannelId() {
        // Answers at once from local state; channelType is "" when no channel resolves, and the
        // object is nested as data.
        JSONObject data = new JSONObject();
        try {
            data.put("channelId", GCGlobalConfig.getInstance().getChannelId());
            GCChannelBaseAccess channel = channel();
            data.put("channelType", channel == null ? "" : channel.getChannelType());
        } catch (JSONException e) {
            GCLogUtil.error(e);
        }
        send(BradaZaSDKAcessUnityHelper.getChannelIdCb, 0, "", data);
    }

    @Override
    public void getGameServerList(Activity activity) {
        // Sends only the common payload; the server's reply goes to serverListCb unchanged.
        RetryJsonPosterB.getInstance().postJsonWithRetry(payload(), toUnity(BradaZaSDKAcessUnityHelper.serverListCb));
    }

    @Override
    public void userCenter(Activity activity) {
        channel().userCenter(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // The lifecycle hooks forward to the channel only when one resolves.
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The picker result is handled here and then still forwarded, so the channel sees every
        // activity result, the picker's included.
        if (requestCode == AVATAR_REQUEST_CODE) {
            onAvatarPicked(activity, resultCode, data);
        }
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onNewIntent(activity, intent);
        }
    }

    @Override
    public void setUnityGameObjectName(String unityGameObjectName) {
        BradaZaSDKAcessUnityHelper.setUnityGameObjectName(unityGameObjectName);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GCChannelBaseAccess channel = channel();
        if (channel != null) {
            channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void checkSingleOrder(Activity activity) {
        // Sends only the common payload; the reply reaches checkSingleOrderCb unchanged.
        RetryJsonPosterD.getInstance().postJsonWithRetry(payload(), toUnity(BradaZaSDKAcessUnityHelper.checkSingleOrderCb));
    }

    @Override
    public void showAd(Activity activity, String callbackParam, String extra) {
        // 初始化前也要能提示未初始化
        if (GCGlobalConfig.getInstance().getActivityContext() == null) {
            // Only fills an empty slot, so an activity already stored by init is not replaced.
            GCGlobalConfig.getInstance().setActivityContext(activity);
        }
        // A new controller is made for each call. Each ad event is a separate showAdCb message
        // whose message names the event, so one ad can send several, such as shown, completed and
        // rewarded; only onAdError uses code 1, with errorCode and errorMsg as data.
        new GCADController().showAd(callbackParam, extra, new GCADFrameworkCallback() {
            @Override
            public void onAdShown() {
                send(BradaZaSDKAcessUnityHelper.showAdCb, 0, "onAdShown", "");
            }

            @Override
            public void onAdClicked() {
                send(BradaZaSDKAcessUnityHelper.showAdCb, 0, "onAdClicked", "");
            }

            @Override
            public void onAdCompleted() {
                send(BradaZaSDKAcessUnityHelper.showAdCb, 0, "onAdCompleted", "");
            }

            @Override
            public void onRewarded() {
                send(BradaZaSDKAcessUnityHelper.showAdCb, 0, "onRewarded", "");
            }

            @Override
            public void onAdVideoNoCompleteClosed() {
                send(BradaZaSDKAcessUnityHelper.showAdCb, 0, "onAdVideoNoCompleteClosed", "");
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errorCode", errorCode);
                    data.put("errorMsg", errorMsg);
                } catch (JSONException e) {
                    GCLogUtil.error(e);
                }
                send(BradaZaSDKAcessUnityHelper.showAdCb, 1, "onAdError", data);
            }
        });
    }

    @Override
    public void checkSensitiveWord(Activity activity, String text) {
        JsonObject params = payload();
        params.addProperty("text", text);
        // The text goes as the text field; the reply reaches checkSensitiveWordCb unchanged.
        RetryJsonPosterC.getInstance().postJsonWithRetryAlt(params, toUnity(BradaZaSDKAcessUnityHelper.checkSensitiveWordCb));
    }
}
