/*
 * Builds a crash report and queues it to be saved as a GCDbCrashLogBean row. The report holds the
 * constructor's code, log text and label, plus app, device and network details read from global
 * singletons and utility helpers. It is serialized to JSON and handed to DbWriteThread as an
 * insert. The send log type set on the GCDbThreadBean decides whether saving also triggers an
 * upload: TYPE_CRASH makes DbWriteThread ask LogDispatchThread to send crash rows right after the
 * save. The work runs in doInBackground on a GCThreadUtil worker, the result is always null, and
 * the callbacks do nothing.
 */
package com.bradaza.gcframework.task;

import app.constants.SdkConfig;
import com.bradaza.gcframework.bean.db.GCDbCrashLogBean;
import com.bradaza.gcframework.bean.db.GCDbThreadBean;
import com.bradaza.gcframework.bean.params.GCParamCrashBean;
import com.bradaza.gcframework.bean.params.GCParamDeviceBean;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalDeviceInfo;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.global.GCGlobalUser;
import com.bradaza.gcframework.helper.DeviceIdHelper;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.thread.DbWriteThread;
import com.bradaza.gcframework.utils.GCThreadUtil;
import com.bradaza.gcframework.utils.JsonUtil;
import com.bradaza.gcframework.utils.NetworkUtil;
import com.bradaza.gcframework.utils.ScreenUtil;
import com.bradaza.gcframework.utils.SystemInfoUtil;
import com.bradaza.gcframework.utils.TelephonyUtil;
import com.bradaza.gcframework.utils.TimeUtil;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;

/**
 * 崩溃异常上报
 */
public class CrashReportTask extends GCThreadUtil.Task {

    /**
     * These fields hold the constructor arguments until doInBackground copies them into the report
     * bean; code and crashLabel go in unchanged.
     */
    private int code = 0;
    private String crashLog = null;
    private String crashLabel = null;

    public CrashReportTask(int code, String crashLog, String crashLabel) {
        this.code = code;
        this.crashLog = crashLog;
        this.crashLabel = crashLabel;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // Gson's addProperty stores a null string as JSON null. The check below maps that null to
        // an empty string, so the report never carries null crash text.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("crashLog", crashLog);

        GCParamCrashBean gcParamCrashBean = new GCParamCrashBean();
        if (JsonUtil.isJsonNull(jsonObject.get("crashLog"))) {
            gcParamCrashBean.setCrashLog("");
        } else {
            gcParamCrashBean.setCrashLog(jsonObject.get("crashLog").getAsString());
        }

        gcParamCrashBean.setPlatType(SdkConfig.PLATFORM_CODE);
        // optime_client is epoch milliseconds. crashDate below is the current time as
        // Date.toString text, so its format follows the default locale and time zone.
        gcParamCrashBean.setOptime_client(System.currentTimeMillis());

        Date now = new Date(System.currentTimeMillis());
        gcParamCrashBean.setCrashDate(String.valueOf(now));

        // Game, channel and version are read from global singletons when the task runs, not when
        // it was constructed.
        gcParamCrashBean.setGameId(GCGlobalConfig.getInstance().getGameId());
        gcParamCrashBean.setChannelId(GCGlobalConfig.getInstance().getChannelId());
        gcParamCrashBean.setBrandType(SystemInfoUtil.getModel());
        gcParamCrashBean.setGameVersion(GCGlobalGame.getInstance().getGameVersion());
        gcParamCrashBean.setManufacturer(SystemInfoUtil.getManufacturer());
        gcParamCrashBean.setDeviceId(DeviceIdHelper.getPersistentDeviceId());
        gcParamCrashBean.setOsVersion(SystemInfoUtil.getSdkVersionName());
        gcParamCrashBean.setResolution(ScreenUtil.getResolution());
        gcParamCrashBean.setNetenvir(NetworkUtil.getNetworkType().toString());
        gcParamCrashBean.setTelecomoper(NetworkUtil.getNetworkOperatorName());

        gcParamCrashBean.setCrashLabel(crashLabel);
        gcParamCrashBean.setCode(code);
        gcParamCrashBean.setGcSdk_Lite_Version(SdkConfig.FRAMEWORK_VERSION);

        //计算游戏在线时间
        long gcGameOnlineTime = TimeUtil.getCurrentTime() - GCGlobalUser.getInstance().getGcStartGameTime();
        // Online time is the current time minus the recorded game start time, in the unit those
        // two calls share. For example, a start of 1,000,000 and a current time of 1,600,000 give
        // 600,000.
        gcParamCrashBean.setGcGameOnlineTime(gcGameOnlineTime);

        //设备端信息
        gcParamCrashBean.setGcSessionId(GCGlobalConfig.getInstance().getGcSessionId());
        // The device bean repeats several report fields in its own nested object, such as model,
        // manufacturer, network type and device id. It is attached to the report whole before
        // serialization.
        GCParamDeviceBean gcParamDeviceBean = new GCParamDeviceBean();
        gcParamDeviceBean.setIsConnected(NetworkUtil.isNetworkAvailable());
        gcParamDeviceBean.setGetMobileDataEnabled(NetworkUtil.isMobileDataEnabled());
        gcParamDeviceBean.setIsMobileData(NetworkUtil.isMobileDataConnected());
        gcParamDeviceBean.setIs4G(NetworkUtil.is4G());
        gcParamDeviceBean.setGetNetworkOperatorName(NetworkUtil.getNetworkOperatorName());
        gcParamDeviceBean.setGetNetworkType(NetworkUtil.getNetworkType().toString());
        gcParamDeviceBean.setGetIPAddress(NetworkUtil.getIpAddress(true));
        gcParamDeviceBean.setGetPublicIPAddress(GCGlobalDeviceInfo.getInstance().getGCIPAddress()); // ip
        gcParamDeviceBean.setGetCityName(GCGlobalDeviceInfo.getInstance().getCityName());
        gcParamDeviceBean.setGetWifiEnabled(NetworkUtil.isWifiEnabled());
        gcParamDeviceBean.setIsWifiConnected(NetworkUtil.isWifiConnected());
        gcParamDeviceBean.setIsWifiAvailable(NetworkUtil.isWifiAvailable());
        gcParamDeviceBean.setGetIpAddressByWifi(NetworkUtil.getIpAddressByWifi());
        gcParamDeviceBean.setGetGatewayByWifi(NetworkUtil.getGatewayByWifi());
        gcParamDeviceBean.setGetNetMaskByWifi(NetworkUtil.getNetMaskByWifi());
        gcParamDeviceBean.setGetServerAddressByWifi(NetworkUtil.getServerAddressByWifi());

        gcParamDeviceBean.setGetSDKVersionName(SystemInfoUtil.getSdkVersionName());
        gcParamDeviceBean.setGetSDKVersionCode(String.valueOf(SystemInfoUtil.getSdkVersionCode()));
        gcParamDeviceBean.setGetAndroidID(SystemInfoUtil.getAndroidId());
        gcParamDeviceBean.setGetManufacturer(SystemInfoUtil.getManufacturer());
        gcParamDeviceBean.setGetModel(SystemInfoUtil.getModel());
        // The ABI array becomes a list and then its text form, giving bracketed, comma-separated
        // text such as "[a, b]".
        gcParamDeviceBean.setGetABIs(String.valueOf(Arrays.asList(SystemInfoUtil.getAbis())));

        gcParamDeviceBean.setIsPhone(TelephonyUtil.isPhone());
        gcParamDeviceBean.setGetIMEI(DeviceIdHelper.getImei());
        gcParamDeviceBean.setGetPhoneType(String.valueOf(TelephonyUtil.getPhoneType()));
        gcParamDeviceBean.setIsSimCardReady(String.valueOf(TelephonyUtil.isSimCardReady()));
        gcParamDeviceBean.setGetSimOperatorName(TelephonyUtil.getSimOperatorName());
        gcParamDeviceBean.setGetSimOperatorByMnc(TelephonyUtil.getSimOperatorByMnc());
        gcParamDeviceBean.setGcDeviceId(DeviceIdHelper.getPersistentDeviceId());

        // 设备信息放入参数bean中
        gcParamCrashBean.setDeviceBean(gcParamDeviceBean);

        // The whole report, nested device bean included, becomes one JSON string in the row's data
        // field. LogSendTask later reads that "data" property back and encrypts it for upload.
        String jsonParams = GsonFactory.createGson().toJson(gcParamCrashBean);
        final GCDbCrashLogBean gcDbCrashLogBean = new GCDbCrashLogBean();
        gcDbCrashLogBean.setData(jsonParams);
        GCDbThreadBean gcDbThreadBean = new GCDbThreadBean();
        // ACTION_INSERT makes DbWriteThread.handleAction save the row.
        gcDbThreadBean.setActionType(SdkConfig.ACTION_INSERT);
        gcDbThreadBean.setGcDbBaseBean(gcDbCrashLogBean);
        // The row is sent once it is saved when no SDK config bean is loaded yet, or when
        // enableLog equals STATUS_ON. Otherwise it stays stored for ResendLogTask.
        if (GCGlobalConfig.getInstance().getGCSdkConfigBean() == null) {
            gcDbThreadBean.setSendLogType(SdkConfig.TYPE_CRASH);
        } else if (SdkConfig.STATUS_ON.equals(GCGlobalConfig.getInstance().getGCSdkConfigBean().getEnableLog())) {
            gcDbThreadBean.setSendLogType(SdkConfig.TYPE_CRASH);
        }
        // enqueue returns at once. Saving and any send happen later on DbWriteThread, so failures
        // there never reach this task's onFail.
        DbWriteThread.getInstance().enqueue(gcDbThreadBean);

        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFail(Throwable t) {

    }

    @Override
    public void onCancel() {

    }
}
