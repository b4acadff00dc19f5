/*
 * Names the callbacks a Unity scene receives and delivers JSON results to them through
 * UnityPlayer.UnitySendMessage. sendUnityMessage normalises every payload. Empty or unparsable
 * input becomes a fixed failure object with code 1 and empty data. Valid JSON gets an empty-string
 * data field when data is absent or JSON null. The target object name is the shared static
 * GAMESENCE, so setUnityGameObjectName must run before sending or messages go to the default name.
 */
package com.bradaza;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public enum BradaZaSDKAcessUnityHelper {
    initCb,//初始化
    loginCb,//帐号登录
    payCb,//支付
    exitCb,//退出
    logoutCb,//注销
    getChannelIdCb,//获取渠道号
    serverListCb,//获取游戏角色服务器列表
    getAvatarCb,
    uploadAvatarCb,
    shareCb,//分享
    shareStatusCb,//查询分享状态
    floatLogoutCb,//悬浮窗注销
    floatAccountChangeCb,//悬浮窗切换用户
    redeemCodeCb,//兑换码兑换
    mashupShareCb,//社交分享
    checkSingleOrderCb,//检查单机游戏是否补单
    showAdCb,
    checkSensitiveWordCb;//检查敏感字

    /**
     * Public and mutable. Each send reads it at call time, so a rename redirects every later
     * message.
     */
    public static String GAMESENCE = "gameObjectName";


    static public void setUnityGameObjectName(String name){
        GAMESENCE = name;
    }
    static public void sendUnityMessage(String cb,String messageData){

        // Null and the empty string both take the failure path, producing code 1, the fixed
        // failure message and data "".
        if(messageData == null || messageData.length() == 0){
            JSONObject jo = new JSONObject();
            try {
                jo.put("code",1);
                jo.put("message","\u5931\u8d25");
                jo.put("data","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(GAMESENCE + "jo.tostring:"+jo.toString());
            UnityPlayer.UnitySendMessage(GAMESENCE, cb,jo.toString());
        }else {
            try {
                JSONObject jo = new JSONObject(messageData);
                // A key holding JSONObject.NULL passes has(), but equals(null) is true for it, so
                // it is replaced with "" too.
                if (!jo.has("data") || jo.get("data") == null || jo.get("data").equals(null)) {
                    jo.put("data", "");
                }
                System.out.println(GAMESENCE + "jo.tostring:"+jo.toString());
                UnityPlayer.UnitySendMessage(GAMESENCE, cb, jo.toString());
            }catch (Exception e){
                JSONObject jo = new JSONObject();
                try {
                    jo.put("code",1);
                    jo.put("message","\u5931\u8d25");
                    jo.put("data","");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                System.out.println(GAMESENCE + "jo.tostring:"+jo.toString());
                UnityPlayer.UnitySendMessage(GAMESENCE, cb, jo.toString());
            }

        }

    }
}
