/*
 * Routes a game's ad request to the first configured channel and relays that channel's ad
 * lifecycle back to the game. showAd first checks that the SDK is initialised and that ads are
 * switched on, then takes the channel from a comma-separated channel list. It parses the ad params
 * JSON to choose an advertiser: either the only scheduled one, or the one whose hour list contains
 * the current hour. The advertiser and the position's JSON settings go to the channel, whose
 * callbacks each log an analytics event tagged with one per-call session id, and most of them also
 * reach the game's callback. The chosen channel and advertiser are kept in fields, so they carry
 * over between calls on the same instance.
 */
package com.bradaza.gcframework.controller;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.GcFramework;
import com.bradaza.gcframework.callback.GCADChannelCallback;
import com.bradaza.gcframework.callback.GCADFrameworkCallback;
import com.bradaza.gcframework.config.ConfigKeys;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ErrorCodes;
import com.bradaza.gcframework.config.LogTags;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.helper.DeviceIdHelper;
import com.bradaza.gcframework.helper.ErrorReporter;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.helper.ToastHelper;
import com.bradaza.gcframework.utils.ErrorFormatter;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.Md5Util;
import app.constants.SdkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no lifecycle of its own; each showAd call reads global config and state at call time
 * rather than caching it at construction, apart from the channel map.
 */
public class GCADController extends GCBaseController {

    /**
     * Channel name to channel access, looked up by the first name in channelList; the initial
     * empty map is replaced in the constructor.
     */
    Map<String, GCChannelBaseAccess> gcChannelBaseList = new HashMap<>();
    /**
     * Overwritten on every showAd call that passes the init and ad-switch checks.
     */
    String channelName =null;
    /**
     * Starts at the default and is only overwritten by schedule selection; if no hour in a
     * multi-advertiser schedule matches, it keeps the value from the previous call, or the default
     * on first use.
     */
    String advertiser = LogTags.DEFAULT_ADVERTISER;

    /**
     * Takes the channel map from global config once, so channels registered there after
     * construction are seen only if that call returns the same live map.
     */
    public GCADController(){
        gcChannelBaseList  = GCGlobalConfig.getInstance().getGCChannelBaseAccessList();
    }


    /**
     * 显示广告
     * @param adType 【必需】
     * @param gamepositionsId  【必需】gameposition_id
     * @param gcADFrameworkCallback  【必需】回调
     */
    public void showAd(final String adType, final String gamepositionsId, final GCADFrameworkCallback gcADFrameworkCallback) {
        // Per-call id shared by every analytics event this call emits, e.g. md5 of deviceId + "_"
        // + 1700000000000, lowercased; two calls on one device in the same millisecond would get
        // the same id.
        final String gcAdSessionId = Md5Util.md5(DeviceIdHelper.getPersistentDeviceId()+"_"+ System.currentTimeMillis()).toLowerCase();
        // Without init, the game's callback is never invoked; the user only sees a toast, so
        // callers waiting on a result get none.
        if(!GCGlobalConfig.getInstance().getIsInitStatus()){
            GCLogUtil.log("showAd no init");
            ToastHelper.show(ConfigStore.getInstance().getValue(ConfigKeys.SDK_NOT_INIT_TITLE), ConfigStore.getInstance().getValue(ConfigKeys.SDK_NOT_INIT_MESSAGE), true);

            return;
        }
        // Ads switched off in SDK config: reports the generic error (0, "0") right away on the
        // calling thread.
        if(SdkConfig.STATUS_OFF.equals(GCGlobalConfig.getInstance().getGCSdkConfigBean().getEnableShowAD())){
            gcADFrameworkCallback.onAdError(0,"0");
            return;
        }
        // Only the first channel is used, e.g. "a,b" picks "a"; a missing channelList key throws
        // here, outside the try block.
        channelName = GCGlobalConfig.getInstance().getChannelConfig().get("channelList").getAsString().split(",")[0];
        // Unknown channel is logged, reported with its error code, and answered on the UI thread
        // via the activity context.
        if(gcChannelBaseList.get(channelName) == null){
            String errorMsg = ErrorFormatter.format(ErrorCodes.CHANNEL_NOT_FOUND,ConfigStore.getInstance().getValue(ConfigKeys.CHANNEL_NOT_FOUND_MESSAGE));
            GCLogUtil.log(errorMsg);
            ErrorReporter.reportCode(ErrorCodes.CHANNEL_NOT_FOUND,errorMsg);
            GCGlobalConfig.getInstance().getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gcADFrameworkCallback.onAdError(0,"0");
                }
            });
            return;
        }
        GCLogUtil.log(GCGlobalConfig.getInstance().getGCSdkConfigBean().getAdParams());
        JsonObject advertiserJsonObject;
        JsonObject entriesJsonObject;
        Iterator<String> iterator;
        try {
            // The ad params hold a schedule object plus one object per advertiser, keyed by game
            // position id; any missing key or bad JSON below ends in the catch block.
            entriesJsonObject = GsonFactory.createGson().fromJson(GCGlobalConfig.getInstance().getGCSdkConfigBean().getAdParams(), JsonObject.class);
            advertiserJsonObject = entriesJsonObject.get(LogTags.ADVERTISER_SCHEDULE).getAsJsonObject();
            iterator = advertiserJsonObject.keySet().iterator();
            // With one scheduled advertiser it is used at any hour; with several, each maps to a
            // JSON list of hours.
            if(advertiserJsonObject.size() > 1){//大于1，代表需要做时间分配
                Date date = new Date();
                // 24-hour clock in the device's default time zone, so time ranges from 0 to 23.
                int time = Integer.parseInt(new SimpleDateFormat("HH").format(date));
                GCLogUtil.log("time:"+time);
                // Keys are visited in their JSON order and the first advertiser listing the hour
                // wins; e.g. {"x":[9,10],"y":[14,10]} at 10:xx picks x, and at 14:xx picks y.
                OUT: while (iterator.hasNext()){
                    String advertiserTemp = iterator.next();
                    Type listType = new TypeToken<List<Integer>>() {}.getType();

                    List<Integer> timeList = new Gson().fromJson(advertiserJsonObject.get(advertiserTemp),listType);
                    GCLogUtil.log(time+":::::timeList:"+timeList);
                    for(int timeTemp : timeList){
                        GCLogUtil.log("time:"+timeTemp);
                        if(time == timeTemp){
                            GCLogUtil.log("advertiserTemp:"+advertiserTemp);
                            advertiser = advertiserTemp;
                            break OUT;
                        }
                    }
                }
                GCLogUtil.log("here end");
            }else{
                // An empty schedule makes next() throw, which the catch block turns into the
                // generic error.
                advertiser = iterator.next();
            }
            // Example: advertiser "x" and position "p1" send entries.x.p1 serialised back to a
            // JSON string.
            String adParams = entriesJsonObject.get(advertiser).getAsJsonObject().get(gamepositionsId).getAsJsonObject().toString();
            GCLogUtil.log("adType:"+adType);
            GCLogUtil.log("advertiser:"+advertiser);
            GCLogUtil.log("adParams:"+adParams);
            // Analytics below use eventValue04 as a stage code set per callback; eventValue05,
            // when present, is errorCode_errorMsg.
            gcChannelBaseList.get(channelName).showAd(GCGlobalConfig.getInstance().getActivityContext(), adType,advertiser, adParams, new GCADChannelCallback() {
                @Override
                public void onRewarded() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "7");
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    gcADFrameworkCallback.onRewarded();
                }
                @Override
                public void onAdShown() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "2");
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    gcADFrameworkCallback.onAdShown();
                }

                @Override
                public void onAdClicked() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "3");
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    gcADFrameworkCallback.onAdClicked();
                }

                @Override
                public void onAdCompleted() {
                    if(LogTags.AD_TYPE_VIDEO.equals(adType)) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("eventValue01", gcAdSessionId);
                        jsonObject.addProperty("eventValue02", adType);
                        jsonObject.addProperty("eventValue03", advertiser);
                        jsonObject.addProperty("eventValue04", "6");
                        GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    }
                    gcADFrameworkCallback.onAdCompleted();
                }

                @Override
                public void onAdVideoNoCompleteClosed() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "5b");
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    gcADFrameworkCallback.onAdVideoNoCompleteClosed();
                }

                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    if(LogTags.AD_TYPE_VIDEO.equals(adType)) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("eventValue01", gcAdSessionId);
                        jsonObject.addProperty("eventValue02", adType);
                        jsonObject.addProperty("eventValue03", advertiser);
                        jsonObject.addProperty("eventValue04", "5a");
                        jsonObject.addProperty("eventValue05", errorCode + "_" + errorMsg);
                        GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    }
                    gcADFrameworkCallback.onAdError(errorCode,errorMsg);
                }

                @Override
                public void onAdLoadSuccess() {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "1a");
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                }

                @Override
                public void onAdLoadFail(int errorCode, String errorMsg) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("eventValue01", gcAdSessionId);
                    jsonObject.addProperty("eventValue02", adType);
                    jsonObject.addProperty("eventValue03", advertiser);
                    jsonObject.addProperty("eventValue04", "1b");
                    jsonObject.addProperty("eventValue05", errorCode + "_" + errorMsg);
                    GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    gcADFrameworkCallback.onAdError(errorCode, errorMsg);
                }

                @Override
                public void onAdVideoBeginPlay() {
                    if(LogTags.AD_TYPE_VIDEO.equals(adType)) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("eventValue01", gcAdSessionId);
                        jsonObject.addProperty("eventValue02", adType);
                        jsonObject.addProperty("eventValue03", advertiser);
                        jsonObject.addProperty("eventValue04", "4");
                        GcFramework.getInstance().sdkDataEvent(LogTags.AD_EVENT_TYPE, "0", jsonObject.toString(), GCGlobalGame.getInstance().getUserLevel(), GCGlobalGame.getInstance().getVipLevel());
                    }
                }
            });

    } catch (Exception e) {
        // Catches anything thrown synchronously, such as an unknown advertiser or position. Unlike
        // the channel-not-found path, this callback runs on the calling thread.
        gcADFrameworkCallback.onAdError(0,"0");
        // Ends the call after the error is reported; a failure here means the channel's showAd was
        // never reached, so no channel callbacks follow.
        return;
    }

    }



}
