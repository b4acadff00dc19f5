/*
 * Base class a channel integration extends. Every hook has a default, so subclasses override only
 * what their channel supports. Most defaults do nothing. channelLogout reports success at once
 * with a null message, and getChannelType returns null. channelExit shows a non-cancellable
 * confirm dialog whose buttons reach the logout callback through ExitConfirmListener and
 * ExitCancelListener. The public string fields are format templates and a log tag read by those
 * listeners and subclasses.
 */
package com.bradaza.gcframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.bradaza.gcframework.callback.GCADChannelCallback;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCChannelLoginCallback;
import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.callback.GCChannelPayCallback;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ConfigKeys;

/**
 * 这是渠道必须实现的父类,里面有需要实现的方法以及一些常用的公共方法.
 */
public abstract  class GCChannelBaseAccess {

    /**
     * These are instance fields, not constants, so a subclass can replace them and change every
     * message built from them.
     */
    public String CHANNEL_LOG_TAG = "GC_CHANNEL_LOG";//打印log的标记
    /**
     * %d takes the code and %s the text, so format(RETURN_MSG, 0, "C:ok") gives
     * {"errCode":0,"errMsg":"C:ok"}. The text is inserted as is, so it must contain no quote or
     * backslash for the result to stay valid JSON.
     */
    public String RETURN_MSG = "{\"errCode\":%d,\"errMsg\":\"%s\"}";//返回消息格式
    /**
     * Builds a one-key object, so format(RETURN_DATA, "uid", "42") gives {"uid":"42"}; both values
     * are inserted as is.
     */
    public String RETURN_DATA = "{\"%s\":\"%s\"}";//返回data格式

    /******************************************** 渠道初始化的方法实现****************************************************/
    /**
     * 渠道初始化的方法实现
     * @param context      渠道的Context
     * @param callbackParam   传入的参数
     * @param callback  回调给游戏的接口
     */
    public void channelInit(Activity context, String callbackParam, GCChannelCallback callback) {}

    /******************************************** 调起渠道登录的方法实现****************************************************/
    /**
     * 登录
     * @param context Context
     * @param channelLoginCallback 登录回调
     */
    public void channelLogin(Activity context, GCChannelLoginCallback channelLoginCallback) {}

    /******************************************** 渠道支付的方法实现****************************************************/
    /**
     * 调起渠道支付
     * @param context Context
     * @param gcOrderId 订单号
     * @param callback  回调给游戏的接口
     */
    public void channelPayment(
        Activity context,
        String gcOrderId,
        String productName,
        String productDesc,
        int quantifier,
        String amountPrice,
        String singlePriceTag,
        String paymentType,
        GCChannelPayCallback callback) {}

    /**
     * 退出游戏时弹出确认框,确定回调 onSuccess,取消回调 onCancel
     *
     * @param context Context
     * @param callback 退出结果回调
     */
    public void channelExit(Activity context, GCChannelLogoutCalback callback) {
        // Not cancellable, so back presses and outside taps cannot close it; only a button closes
        // it, calling either onSuccess or onCancel.
        AlertDialog dialog =
            new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(ConfigStore.getInstance().getValue(ConfigKeys.EXIT_DIALOG_TITLE))
                .setMessage(ConfigStore.getInstance().getValue(ConfigKeys.EXIT_DIALOG_MESSAGE))
                .setPositiveButton(
                    ConfigStore.getInstance().getValue(ConfigKeys.EXIT_CONFIRM_BUTTON), new ExitConfirmListener(this, callback))
                .setNegativeButton(
                    ConfigStore.getInstance().getValue(ConfigKeys.EXIT_CANCEL_BUTTON), new ExitCancelListener(this, callback))
                .create();
        dialog.show();
    }

    /******************************************调起渠道注销的方法****************************************************/
    /**
     * 注销
     * @param context Context
     * @param callback 回调给游戏的接口
     */
    public void channelLogout(Activity context, GCChannelLogoutCalback callback) {
        // The default treats logout as an immediate success. Overrides that do a real logout still
        // have to call the callback themselves.
        callback.onSuccess(null);
    }

    /******************************************** 调用渠道提交游戏扩展数据方法实现****************************************************/
    public void channelSubmitExtendData(String dataType, String dataExtra) {}

    /******************************************** 调用渠道游戏事件统计方法实现****************************************************/
    public void sdkDataEvent(String eventName, String eventParam,String errorMsg,int eventType,int eventCount) {}
    /******************************************退出悬浮框按钮的回调 ****************************************************/
    /**
     * 设置悬浮框注销的回调
     * @param callback 注销回调
     */
    public void channelSetFloatLogoutCallback(GCChannelLogoutCalback callback) {}

    /**
     * 设置悬浮框切换帐号的回调
     * @param callback 切换帐号回调
     */
    public void channelSetFloatAccountChangeCallback(GCChannelLoginCallback callback) {}

    /******************************************用户中心的方法实现 ****************************************************/
    public void userCenter(Activity context) {}

    //查询礼包领取状态
    @SuppressWarnings("unused")
    public void queryGift(Activity context,String packageName, String roleId, String serverId,GCChannelCallback callback){}

    //游客绑定手机帐号
    @SuppressWarnings("unused")
    public void guestBindingPhone(Activity context,GCChannelCallback callback){}


    /**
     * 用于设置初始化的结果
     * @param result 初始化结果
     */
    public void setGCInitResult(String result) {}

    //第三方分享接口
    public void share(Activity activity,String shareType,  String shareinfo, String sharekey, String param, String standby,GCChannelCallback callback){}

    //打开游戏论坛
    public void openForum(Activity context) {}

    //跳转休闲专题
    public void jumpLeisureSubject(Activity activity) {
        return;
    }

    //展示广告
    @SuppressWarnings("unused")
    public void showAd(Activity activity,String adName, String param, String extra, GCADChannelCallback callback) {
        // A no-op by default; the callback is never invoked here, so a caller gets no answer
        // unless a subclass overrides this.
        return;
    }

    public String getChannelType(){

        // Null means the base class reports no channel type; subclasses return their own.
        return null;
    }

    /**************************************** Activity生命周期回调的方法  **************************************************
     * @param activity Activity
     */

    public void onCreate(Activity activity) {}

    /**
     * The lifecycle hooks are empty by default and do something only when a subclass overrides
     * them and the host forwards its Activity events.
     */
    public void onStart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){}

    public void onNewIntent(Activity activity, Intent intent){}

    /**
     * The signature matches Activity.onRequestPermissionsResult, so results can be passed straight
     * through.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,@NonNull String permissions[], @NonNull int[] grantResults){}

}
