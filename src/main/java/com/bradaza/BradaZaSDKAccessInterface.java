/*
 * Declares every SDK operation a game calls through one shared object, including init, login, pay,
 * logout, exit, data reporting, sharing, avatars, ads and sensitive-word checks. It also declares
 * hooks that mirror the host Activity's lifecycle and permission callbacks. Callers get the object
 * from getInstance and call methods on it. Every method returns void, so no result comes back
 * through these calls themselves.
 */
package com.bradaza;

import android.app.Activity;
import android.content.Intent;

/**
 * Behaviour is reached only through getInstance; the concrete subclass is chosen in the static
 * field below, not by callers.
 */
abstract public  class BradaZaSDKAccessInterface{
    /**
     * Created eagerly when this class loads, so BradaZaSDKAccessImpl is constructed on the first
     * touch of any static member here.
     */
    private static  BradaZaSDKAccessInterface instance = new BradaZaSDKAccessImpl();

    /**
     * Returns the object built at class load. Nothing in this class reassigns the field, so every
     * caller shares the same instance.
     */
    public static final BradaZaSDKAccessInterface getInstance() {
        return instance;
    }

    public abstract void SDK_Init(Activity activity,String callbackParam);

    public abstract void SDK_Login(Activity activity, String param);

    public abstract void SDK_LoginUid(Activity activity, String uid, String openId, String token, String extra);

    public abstract void SDK_GameRoleLogin(Activity activity, String loginParam);

    public abstract void SDK_Logout(Activity activity, String callbackParam);

    /**
     * The price is passed as a String while payType is an int, so the caller formats the price
     * before calling.
     */
    public abstract void SDK_Pay(Activity activity, String payParam, int payType, String productId, String productName, String price, String extra);

    public abstract void SDK_SubmitExtendData(Activity activity, String callbackParam, String extra);

    public abstract void SDK_GameCampaign(Activity activity, String callbackParam, String extra, String campaignParam, int campaignId, int campaignType);

    public abstract void SDK_GameSendEvent(Activity activity, String callbackParam, String extra, String subEvent, int detailType, int point1);

    /**
     * quantity is a long and point a double, unlike the int counters taken by the other reporting
     * methods.
     */
    public abstract void SDK_GameDataVirtualProps(Activity activity, String callbackParam, String roleGrade, long quantity, double point, String var, int operateType, int changeReason, int detailType);

    /**
     * remain is passed as a String next to a long quantity, so the caller formats the remaining
     * balance itself.
     */
    public abstract void SDK_GameDataVirtualCurrency(Activity activity, long quantity, String remain, int operateType, int changeReason);

    public abstract void SDK_GameCheckIn(Activity activity, String callbackParam, int point1, int point2, int point3);

    public abstract void SDK_GameMission(Activity activity, String callbackParam, String taskId, String extra, int detailType, String result, int point1, int point2);

    public abstract void SDK_GameExit(Activity activity, String callbackParam);

    public abstract void share(Activity activity, String title, String text, String shareType, String share,String cbid);

    public abstract void mashupShare(Activity activity, String title, String text, String shareType, String share,String cbid);

    public abstract void shareStatus();

    public abstract void onResume(Activity activity);

    public abstract void uploadAvatar(Activity activity);

    public abstract void getAvatar(Activity activity, String cbid);

    public abstract void jumpLeisureSubject(Activity activity);

    public abstract void redeemCode(Activity activity, String param);

    public abstract void showQuestionnaire(Activity activity);

    public abstract void getChannelId();

    public abstract void getGameServerList(Activity activity);

    public abstract void userCenter(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    /**
     * These hooks match the Activity callbacks of the same names, so the host Activity can forward
     * its arguments unchanged.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void setUnityGameObjectName(String unityGameObjectName);

    public abstract void onStart(Activity activity);

    /**
     * permissions and grantResults are parallel arrays in the order Android delivers them, so
     * index i of one matches index i of the other.
     */
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void checkSingleOrder(Activity activity);

    public abstract void showAd(Activity activity, String callbackParam, String extra);

    public abstract void checkSensitiveWord(Activity activity, String text);
}
