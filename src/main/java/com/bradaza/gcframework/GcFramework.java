/*
 * Runs SDK start-up and records game data events. init resets the splash state and sets the
 * session globals, then loads the channels and points ServerUrlHelper at the channel's server
 * URLs. It then requests permissions, starts the splash screen and posts for the server SDK
 * config. A valid reply stores the config and starts channel init on the UI thread; a failure at
 * any step ends init as failed. finishInit gives the result to the splash screen if it was created
 * and otherwise finishes without it; initCallback tells the channel the result before the caller.
 * sdkDataEvent builds an event record, queues it for the database writer thread and passes the
 * event to the channel.
 */
package com.bradaza.gcframework;

import android.Manifest;
import android.app.Activity;

import com.bradaza.gcframework.bean.GCSdkConfigBean;
import com.bradaza.gcframework.bean.db.GCDbDataLogBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCInterfaceCallback;
import com.bradaza.gcframework.config.ConfigConstants;
import com.bradaza.gcframework.config.ConfigKeys;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ErrorCodes;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalDeviceInfo;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.global.GCGlobalUser;
import com.bradaza.gcframework.helper.DeviceIdHelper;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.ErrorReporter;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.model.RetryJsonPosterA;
import com.bradaza.gcframework.task.ResendLogTask;
import com.bradaza.gcframework.thread.DbWriteThread;
import com.bradaza.gcframework.utils.ErrorFormatter;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.GCPermissionUtil;
import com.bradaza.gcframework.utils.GCThreadUtil;
import com.bradaza.gcframework.utils.Md5Util;
import com.bradaza.gcframework.utils.TimeUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.constants.SdkConfig;

/**
 * 框架入口: SDK初始化及游戏数据事件
 */
public class GcFramework {
    private static GcFramework instance;

    /**
     * Lazy singleton; synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized GcFramework getInstance() {
        if (instance == null) {
            instance = new GcFramework();
        }
        return instance;
    }

    /**
     * SDK初始化: 全局信息, 渠道, 服务器地址, 权限, 启动页, 服务器SDK配置, 渠道初始化
     */
    public void init(final Activity activity, final GCInterfaceCallback callback,
                     final GCChannelLogoutCalback floatLogoutCallback, final GCChannelLoginCallback floatAccountChangeCallback) {
        final GCGlobalConfig config = GCGlobalConfig.getInstance();
        // 每次初始化从干净的启动页状态开始, 只回调一次 initCb
        GCActivity.GCSplashActivity.finished = false;
        GCActivity.GCSplashActivity.created = false;
        GCActivity.GCSplashActivity.callback = null;
        GCActivity.GCSplashActivity.callbackParam = null;
        // Marks init as running; finishInit sets the flag to true once a result exists.
        config.setIsInitStatus(false);
        config.setActivityContext(activity);
        GCGlobalUser.getInstance().setGcStartGameTime(TimeUtil.getCurrentTime());
        // The session id is an MD5 of the persistent device id and the current time, so each init
        // starts a new session, which the SDK-config request and every data event carry.
        config.setGcSessionId(Md5Util.md5(DeviceIdHelper.getPersistentDeviceId() + "_" + TimeUtil.getCurrentTime()));
        try {
            // A null version name is stored as ""; a lookup error is only logged and leaves the
            // earlier value.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            GCGlobalGame.getInstance().setGameVersion(versionName == null ? "" : versionName);
        } catch (Exception e) {
            GCLogUtil.error(ConfigConstants.LOG_TAG, e);
        }
        // 初始化结果同时告知渠道
        final GCInterfaceCallback initCallback = new GCInterfaceCallback() {
            @Override
            public void onSuccess(String data) {
                getChannel().setGCInitResult(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(String data) {
                getChannel().setGCInitResult(data);
                callback.onFailed(data);
            }

            @Override
            public void onCancel(String data) {
                getChannel().setGCInitResult(data);
                callback.onCancel(data);
            }
        };
        // If channel setup throws, init ends here. An empty SDK config is stored so
        // getGCSdkConfigBean() is non-null afterwards, and the error is reported with the
        // CHANNEL_NOT_FOUND code. The caller's own callback gets the failure instead of
        // initCallback, so the channel is not told.
        try {
            config.initChannels();
        } catch (Exception e) {
            GCLogUtil.error(ConfigConstants.LOG_TAG, e);
            String errorMsg = ErrorFormatter.format(ErrorCodes.CHANNEL_NOT_FOUND, ConfigStore.getInstance().getValue(ConfigKeys.CHANNEL_NOT_FOUND_MESSAGE));
            ErrorReporter.reportCode(ErrorCodes.CHANNEL_NOT_FOUND, errorMsg);
            config.setGCSdkConfigBean(new GCSdkConfigBean());
            GCActivity.GCSplashActivity.finishNoShowing(activity, false, errorMsg, callback);
            return;
        }
        final JsonObject channelConfig = config.getChannelConfig();
        // Both gameServerUrl and gameServerBackupUrl must be present in the channel config; a
        // missing key gives null from get, and getAsString on it would throw.
        ServerUrlHelper.init(channelConfig.get("gameServerUrl").getAsString(), channelConfig.get("gameServerBackupUrl").getAsString());
        GCPermissionUtil.request(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash screen starts before the config request, so when the result arrives
        // finishInit can find it created and let it deliver the result.
        GCActivity.GCSplashActivity.start(activity);

        JsonObject params = new JsonObject();
        params.addProperty("gameId", config.getGameId());
        params.addProperty("channelId", config.getChannelId());
        params.addProperty("gcSessionId", config.getGcSessionId());
        RetryJsonPosterA.getInstance().postJsonWithRetry(params, new GCDataCallbackInterface() {
            @Override
            public void onSuccess(String response) {
                JsonObject reply = GsonFactory.createGson().fromJson(response, JsonObject.class);
                // A reply with no code, with a non-zero code, or whose data is not an object goes
                // to onFailed with the whole body as message.
                if (!reply.has("code") || reply.get("code").getAsInt() != 0 || !reply.get("data").isJsonObject()) {
                    onFailed(response);
                    return;
                }
                JsonObject data = reply.getAsJsonObject("data");
                // data becomes the global SDK config, which is read later for enableLog and the
                // questionnaire URL; ip and city are stored as "" when absent or JSON null.
                config.setGCSdkConfigBean(GsonFactory.createGson().fromJson(data, GCSdkConfigBean.class));
                GCGlobalDeviceInfo.getInstance().setGCIPAddress(text(data.get("ip")));
                GCGlobalDeviceInfo.getInstance().setCityName(text(data.get("city")));
                // Posted to the UI thread, so channel init runs there whatever thread the reply
                // arrives on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initChannel(activity, channelConfig, initCallback, floatLogoutCallback, floatAccountChangeCallback);
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                // A failure also stores an empty config; the result goes through initCallback, so
                // the channel learns it too.
                config.setGCSdkConfigBean(new GCSdkConfigBean());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishInit(activity, false, msg, initCallback);
                    }
                });
            }
        });
    }

    private void initChannel(final Activity activity, JsonObject channelConfig, final GCInterfaceCallback callback,
                             GCChannelLogoutCalback floatLogoutCallback, GCChannelLoginCallback floatAccountChangeCallback) {
        // The channel gets onCreate and both floating callbacks before channelInit runs, and a
        // ResendLogTask is started through GCThreadUtil before channelInit.
        GCChannelBaseAccess channel = getChannel();
        channel.onCreate(activity);
        channel.channelSetFloatLogoutCallback(floatLogoutCallback);
        channel.channelSetFloatAccountChangeCallback(floatAccountChangeCallback);
        GCThreadUtil.execute(1, new ResendLogTask());
        channel.channelInit(activity, channelConfig.toString(), new GCChannelCallback() {
            @Override
            public void onSuccess(String data) {
                finishInit(activity, true, data, callback);
            }

            @Override
            public void onFailed(String data) {
                finishInit(activity, false, data, callback);
            }

            // Cancel counts as failure, so only the channel's success makes init succeed.
            @Override
            public void onCancel(String data) {
                finishInit(activity, false, data, callback);
            }
        });
    }

    /**
     * 启动页已创建时由启动页结束后回调, 否则直接回调
     */
    private void finishInit(Activity activity, boolean success, String msg, GCInterfaceCallback callback) {
        // 启动页先结束时 SplashFinishListener 依据此状态回调结果
        GCGlobalConfig.getInstance().setIsInitStatus(true);
        if (GCActivity.GCSplashActivity.created) {
            GCActivity.GCSplashActivity.onInitFinished(success, msg, callback);
        } else {
            GCActivity.GCSplashActivity.finishNoShowing(activity, success, msg, callback);
        }
    }

    private static String text(JsonElement element) {
        // Missing or JSON-null values become ""; for example {"ip":null} stores "".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * channelList 中的第一个渠道, 未初始化时为 null
     */
    public GCChannelBaseAccess getChannel() {
        GCGlobalConfig config = GCGlobalConfig.getInstance();
        // The key is the first comma-separated channelList entry, trimmed: "alpha, beta" selects
        // "alpha".
        return config.getGCChannelBaseAccessList().get(config.getChannelConfig().get("channelList").getAsString().split(",")[0].trim());
    }

    /**
     * 游戏数据事件: 存入数据库后上报, 并通知渠道
     */
    public void sdkDataEvent(String eventName, String eventParam, String eventData, int userLevel, int vipLevel) {
        // Each event gets the game, channel, uid, session and client time at call time, so a uid
        // cleared by logout shows as "" in later events.
        GCGlobalConfig config = GCGlobalConfig.getInstance();
        JsonObject data = new JsonObject();
        data.addProperty("eventName", eventName);
        data.addProperty("eventParam", eventParam);
        data.addProperty("eventData", eventData);
        data.addProperty("userLevel", userLevel);
        data.addProperty("vipLevel", vipLevel);
        data.addProperty("gameId", config.getGameId());
        data.addProperty("channelId", config.getChannelId());
        data.addProperty("uid", GCGlobalUser.getInstance().getUid());
        data.addProperty("gcSessionId", config.getGcSessionId());
        data.addProperty("optime_client", TimeUtil.getCurrentTime());

        // The record's type is the event name, such as gameCheckIn, and its body is the full event
        // JSON with eventData kept as a string field.
        GCDbDataLogBean gcDbDataLogBean = new GCDbDataLogBean();
        gcDbDataLogBean.setDataType(eventName);
        gcDbDataLogBean.setData(data.toString());
        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
        gcDbThreadBean.setActionType(SdkConfig.ACTION_INSERT);
        gcDbThreadBean.setGcDbBaseBean(gcDbDataLogBean);
        // 保存后由 DbWriteThread 发送
        if (config.getGCSdkConfigBean() == null || SdkConfig.STATUS_ON.equals(config.getGCSdkConfigBean().getEnableLog())) {
            gcDbThreadBean.setSendLogType(SdkConfig.TYPE_DATA);
        }
        DbWriteThread.getInstance().enqueue(gcDbThreadBean);

        // The channel gets the original arguments, not the enriched record, and only when a
        // channel resolves.
        GCChannelBaseAccess channel = getChannel();
        if (channel != null) {
            channel.sdkDataEvent(eventName, eventParam, eventData, userLevel, vipLevel);
        }
    }
}
