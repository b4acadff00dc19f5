/*
 * Adapts the Xiaomi game-center SDK and ad mediation SDK to the framework's channel contract.
 * channelInit parses a JSON config. Login and payment call the SDK and turn its result codes into
 * success, cancel or failure callbacks. Exit goes through the SDK exit flow only once login has
 * stored a session. Ads are forwarded to SplashActivity or XiaomiRewardVideoAd. channelLogin reads
 * isShowAd, APP_ID and the activity that channelInit stores, so init must come first or the ad SDK
 * is never initialized. Role data sent by channelSubmitExtendData is kept in fields across calls.
 */
package com.bradaza.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.callback.GCADChannelCallback;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;
import com.bradaza.xiaomi.adactivity.SplashActivity;
import com.bradaza.xiaomi.adactivity.XiaomiRewardVideoAd;
import com.bradaza.xiaomi.adutil.GCContent;
import com.bradaza.xiaomi.utils.GCChannelLogUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米渠道接入层，实现GCChannelBaseAccess提供的channelInit等功能。
 */
public class GCChannelAccess extends GCChannelBaseAccess {
    private static String TAG = "GCChannelAccess";
    //小米渠道类型
    private static final String CHANNEL_TYPE = "Xiaomi";
    //小米支付方式type
    private static final String PAY_TYPE = "Xiaomi";
    /**
     * Read from "channel_appId" in channelInit and passed to the ad SDK init in channelLogin.
     */
    private String APP_ID;//渠道appId
    /**
     * Parsed with Boolean.valueOf on the string value, so any text other than "true" (ignoring
     * case) gives false rather than an error.
     */
    private Boolean APP_ORITATION;//横屏true,竖屏false
    /**
     * Holds the session id from the last successful login. channelExit uses whether it is empty to
     * choose between the SDK exit flow and the base-class exit.
     */
    private String SESSION;
    /**
     * The activity given to channelInit. The ad SDK init in channelLogin uses this one, not the
     * activity passed to login.
     */
    private Activity mContext;
    /**
     * The role and server fields below start empty or zero and are overwritten only by keys
     * present in a login or createRole report. Absent keys keep their earlier values.
     */
    private String roleId = ""; //游戏角色的ID
    private String roleName = "";//游戏角色名
    private int roleLevel = 0; //游戏角色级别
    private String serverName = "";//游戏服务器名称
    private String serverId = ""; //游戏服务器id
    private String balance = "";// 玩家游戏币余额
    private String partyName = ""; // 玩家所在帮派
    private int gamerVip = 0; //游戏角色vip级别
    /**
     * Set from "channel_isShowAd". It stays false unless init succeeds, and while false
     * channelLogin skips the ad SDK init.
     */
    private boolean isShowAd = false; // 是否展示广告

    /**
     * 渠道初始化
     *
     * @param mContext      Activity上下文
     * @param mConfigParams 配置参数
     * @param mInitCallback 初始化回调
     */
    @Override
    public void channelInit(Activity mContext, String mConfigParams, GCChannelCallback mInitCallback) {
        // Stored before parsing, so the activity is kept even when the config is rejected.
        this.mContext = mContext;
        String errMsg;
        // Any non-JSON text or a missing key throws JSONException. That reports code 3 and returns
        // before the agreement call, so nothing is marked initialized.
        try {
            JSONObject configParams = new JSONObject(mConfigParams);
            APP_ORITATION = Boolean.valueOf(configParams.getString("channel_isLandscape"));
            APP_ID = configParams.getString("channel_appId");
            isShowAd = configParams.getBoolean("channel_isShowAd");
        } catch (JSONException e) {
            errMsg = "C: 初始化参数异常";
            mInitCallback.onFailed(String.format(RETURN_MSG, 3, errMsg));
            return;
        }
        errMsg = "C: 初始化成功";
        // RETURN_MSG is filled with a numeric code and a message. Code 0 signals success here.
        String errorMsg = String.format(RETURN_MSG, 0, errMsg);
        // 通知SDK用户已同意协议
        MiCommplatform.getInstance().onUserAgreed(mContext);

        // Success is reported only after the SDK has been told the user agreed, and only when all
        // three config keys parsed.
        mInitCallback.onSuccess(errorMsg);
    }

    /**
     * 获取app的名称
     */
    public String getAppName(Context context) {
        String appName = "";
        try {
            // Looks up the application's label resource id through PackageManager and reads its
            // string. Any failure, including a label with no resource id (0), is caught and leaves
            // the name as "".
            int labelRes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 渠道登陆
     *
     * @param mContext       Activity上下文
     * @param mLoginCallback 登陆回调
     */
    @Override
    public void channelLogin(final Activity mContext, final GCChannelLoginCallback mLoginCallback) {
        // The SDK login runs asynchronously. The ad SDK init below starts right after the login
        // request, not after it finishes.
        MiCommplatform.getInstance().miLogin(mContext, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
                // Re-posts the result to the activity's UI thread, so the framework callbacks run
                // there whatever thread the SDK reports on.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GCChannelLogUtil.d("Login Finish ReturnCode: " + code + Thread.currentThread().toString());
                        String tips;
                        // Codes -12 and -102 are reported as cancel. -18006 and every unlisted
                        // code are reported as failure. Each tip carries the raw code, so a -102
                        // result gives a cancel message containing -102.
                        switch (code) {
                            case 0:
                                // accountInfo is read only for code 0.
                                String uid = accountInfo.getUid();
                                SESSION = accountInfo.getSessionId();
                                // The session is wrapped in RETURN_DATA under the key "session".
                                // The uid is passed on its own and the second argument is null.
                                String resultData = String.format(RETURN_DATA, "session", SESSION);
                                mLoginCallback.onSuccess(uid, null, resultData);
                                break;
                            case -12:
                                //取消登录
                                tips = String.format(RETURN_MSG, code, "C: 登录取消");
                                mLoginCallback.onCancel(tips);
                                break;
                            case -102:
                                tips = String.format(RETURN_MSG, code, "C: 登录失败");
                                mLoginCallback.onCancel(tips);
                                break;
                            case -18006:
                                tips = String.format(RETURN_MSG, code, "C: 登录失败");
                                mLoginCallback.onFailed(tips);
                                break;
                            default:
                                tips = String.format(RETURN_MSG, code, "C: 登录失败");
                                mLoginCallback.onFailed(tips);
                                break;
                        }
                    }
                });
            }
        });
        // 初始化广告SDK
        if (isShowAd) {
            // 必须要有appId
            MiMoNewSdk.init(this.mContext, APP_ID, getAppName(mContext), new MIMOAdSdkConfig.Builder()
                    .setDebug(false).build(), new IMediationConfigInitListener() {
                // The ad SDK init needs the app id from channelInit and the app label from
                // getAppName. Its outcome is only logged and does not affect the login result.
                @Override
                public void onFailed(int i) {
                    Log.d(TAG, "onFailed: " + i);
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: ");
                }
            });
        }

    }

    /**
     * 渠道数据上报，仅处理登录和创建角色
     *
     * @param mAction     类型: "login" 登陆, "createRole" 创建角色
     * @param mExtendData json字符串
     */
    @Override
    public void channelSubmitExtendData(String mAction, String mExtendData) {

        // Only "login" and "createRole" reports update the cached role data. Every other action is
        // ignored.
        if (!"login".equals(mAction) && !"createRole".equals(mAction)) {
            return;
        }
        // Malformed JSON fails here, before any field changes. optInt returns 0 for a non-numeric
        // value, so "userLevel":"abc" sets roleLevel to 0.
        try {
            JSONObject extendObject = new JSONObject(mExtendData);

            // 游戏角色ID
            if (extendObject.has("roleId"))
                roleId = extendObject.optString("roleId");
            // 游戏角色名
            if (extendObject.has("roleName"))
                roleName = extendObject.optString("roleName");
            // 游戏角色等级
            if (extendObject.has("userLevel"))
                roleLevel = extendObject.optInt("userLevel");
            // 游戏服务器id
            if (extendObject.has("gameServerId"))
                serverId = extendObject.optString("gameServerId");
            // 游戏服务器名称
            if (extendObject.has("gameServerName"))
                serverName = extendObject.optString("gameServerName");
            // 角色余额
            if (extendObject.has("balance"))
                balance = extendObject.optString("balance");
            // 玩家所在帮派
            if (extendObject.has("partyName"))
                partyName = extendObject.optString("partyName");
            // 用户vip等级
            if (extendObject.has("vipLevel"))
                gamerVip = extendObject.optInt("vipLevel");

        } catch (JSONException e) {
            GCChannelLogUtil.e(CHANNEL_LOG_TAG, e);
        }
    }

    /**
     * 付款
     *
     * @param mContext         Activity上下文
     * @param gcOrderId        订单号
     * @param singlePriceTag   商品计费代码
     * @param mPayFullCallback 结束回调
     */
    @Override
    public void channelPayment(Activity mContext, String gcOrderId, String productName, String productDesc,
                               int quantifier, String amountPrice, String singlePriceTag, String paymentType, final GCChannelPayCallback mPayFullCallback) {

        // Only the order id and product code reach the SDK. The other payment arguments are not
        // forwarded.
        MiBuyInfo miBuy = new MiBuyInfo();
        miBuy.setCpOrderId(gcOrderId);// 订单号唯一
        miBuy.setProductCode(singlePriceTag);// 商品计费代码
        // The count is fixed at 1, whatever quantifier is passed.
        miBuy.setCount(1);
        try {
            MiCommplatform.getInstance().miUniPay(mContext, miBuy, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    GCChannelLogUtil.d("Pay Finish ReturnCode:" + code);
                    String tips;
                    // Code 0 reports success with the game's order id. -18004 reports cancel.
                    // -18003, -18006 and every other code report failure, each carrying the raw
                    // code.
                    switch (code) {
                        case 0:
                            tips = String.format(RETURN_MSG, code, "C: 支付成功");
                            mPayFullCallback.onSuccess(gcOrderId, tips);
                            break;
                        case -18004:
                            tips = String.format(RETURN_MSG, code, "C: 支付取消");
                            mPayFullCallback.onCancel(tips);
                            break;
                        case -18003:
                            tips = String.format(RETURN_MSG, code, "C: 支付失败");
                            mPayFullCallback.onFailed(tips);
                            break;
                        case -18006:
                            tips = String.format(RETURN_MSG, code, "C: 支付失败");
                            mPayFullCallback.onFailed(tips);
                            break;
                        default:
                            tips = String.format(RETURN_MSG, code, "C: 支付失败");
                            mPayFullCallback.onFailed(tips);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the payment is only logged, so mPayFullCallback
            // receives nothing in that case.
            GCChannelLogUtil.e(CHANNEL_LOG_TAG, e);
        }
    }

    /**
     * 渠道退出
     *
     * @param mContext             Activity上下文
     * @param mExitChannelCallback 退出回调
     */
    @Override
    public void channelExit(Activity mContext, GCChannelLogoutCalback mExitChannelCallback) {
        // With a session from a successful login, the SDK exit flow decides. 10001 maps to success
        // with code 0, and any other code maps to cancel with code 2.
        if (!TextUtils.isEmpty(SESSION)) {
            MiCommplatform.getInstance().miAppExit(mContext, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    String tips;
                    if (code == 10001) {
                        tips = String.format(RETURN_MSG, 0, "C: 退出成功");
                        mExitChannelCallback.onSuccess(tips);
                    } else {
                        tips = String.format(RETURN_MSG, 2, "C: 退出取消");
                        mExitChannelCallback.onCancel(tips);
                    }
                }
            });
        } else {
            // Without a session, for example before login or after a failed login, the base-class
            // exit runs instead.
            super.channelExit(mContext, mExitChannelCallback);
        }

    }

    /**
     * 展示广告
     *
     * @param mContext         Activity上下文
     * @param gcAdType         类型: "splashAD" 开屏广告, "rewardAD" 激励视频广告
     * @param adId             广告Id
     * @param gcADInfoJsonData 以广告类型为键保存广告位ID的json字符串
     * @param mAdCallback      广告回调
     */
    @Override
    public void showAd(Activity mContext, String gcAdType, String adId, String gcADInfoJsonData, GCADChannelCallback mAdCallback) {

        try {
            // The JSON maps each ad type to its slot id. For example, {"splashAD":"a1"} with type
            // "splashAD" stores "a1". An unknown type or a missing key does nothing and fires no
            // callback.
            JSONObject jsonObject = new JSONObject(gcADInfoJsonData);

            if ("splashAD".equals(gcAdType) && jsonObject.has(gcAdType)) {//splash
                // The splash id goes through the static GCContent field because SplashActivity
                // reads it in onCreate. It must be set before start.
                GCContent.gcAdSplashID = jsonObject.getString(gcAdType);
                SplashActivity.start(mContext, mAdCallback);//跳转到广告界面
            } else if ("rewardAD".equals(gcAdType) && jsonObject.has(gcAdType)) {//reward
                GCContent.gcAdRewardID = jsonObject.getString(gcAdType);
                XiaomiRewardVideoAd.getInstance().showAd(mContext, GCContent.gcAdRewardID, mAdCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error or any exception raised while starting the ad is reported as
            // onAdError(0, "0").
            mAdCallback.onAdError(0, "0");
        }
    }

    /**
     * 返回渠道类型的String
     */
    @Override
    public String getChannelType() {
        return CHANNEL_TYPE;
    }

}
