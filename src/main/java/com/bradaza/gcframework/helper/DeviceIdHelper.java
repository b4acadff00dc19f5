/*
 * Builds device identifiers from the Android ID and the IMEI. It also makes a composite id that is
 * cached in a static field and stored in a data file, so later runs read the same value back.
 * getPersistentDeviceId depends on getDeviceId and getImei, and all three read the activity
 * context from GCGlobalConfig.
 */
package com.bradaza.gcframework.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import com.bradaza.gcframework.config.ConfigConstants;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.utils.SystemInfoUtil;
import com.bradaza.gcframework.utils.GCFileUtil;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.NetworkUtil;
import com.bradaza.gcframework.utils.NullCheckUtil;
import com.bradaza.gcframework.utils.TelephonyUtil;

import java.io.File;

public class DeviceIdHelper {
	/**
	 * An empty string means "not yet computed"; once it is set, getPersistentDeviceId returns it
	 * without touching any file.
	 */
	private static String cachedDeviceId = "";

	/**
	 * 返回 Android ID；若为空或为已知的无效值，则改用 getImei() 提供的标识
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String getDeviceId() {
		String deviceId = SystemInfoUtil.getAndroidId();

		// equals is called on the literal first, so a null Android ID reaches the null check
		// instead of throwing.
		if ("9774d56d682e549c".equals(deviceId) || deviceId == null) {
			deviceId = getImei();
		}

		return deviceId;
	}

	@SuppressLint("MissingPermission")
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String getPersistentDeviceId() {
		if (!"".equals(cachedDeviceId)) {
			return cachedDeviceId;
		}

		final int permissionCheck = ContextCompat.checkSelfPermission(GCGlobalConfig.getInstance().getActivityContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Stays empty unless WRITE_EXTERNAL_STORAGE is granted, while the private path under
		// getFilesDir is set in both branches.
		String externalPath = "";
		File filesDir = GCGlobalConfig.getInstance().getActivityContext().getFilesDir();
		String path = "";
		GCLogUtil.logInfo("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			externalPath = ConfigConstants.EXTERNAL_BASE_DIR + ConfigConstants.DATA_DIR_NAME + "/" + ConfigConstants.DATA_FILE_NAME;
			path = filesDir.toString() + ConfigConstants.DATA_DIR_NAME + "/" + ConfigConstants.DATA_FILE_NAME;
		} else {
			path = filesDir.toString() + ConfigConstants.DATA_DIR_NAME + "/" + ConfigConstants.DATA_FILE_NAME;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Android 10 及以上只使用应用私有目录中的文件
			if (GCFileUtil.exists(path)) {
				cachedDeviceId = GCFileUtil.readFile(path);
			} else {
				// On Android 10 and up the IMEI part is a fixed "0", which gives "0_<android id>".
				cachedDeviceId = "0" + "_" + getDeviceId();
				if (NullCheckUtil.isNotEmpty(path)) {
					GCFileUtil.writeFile(path, cachedDeviceId);
				}
			}
		} else {
			// Below Android 10 the external file is read before the private one. A newly built id
			// "<imei>_<deviceId>" (for example "0_<android id>" without phone permission) is
			// written to each location whose path passes isNotEmpty.
			if (GCFileUtil.exists(externalPath)) {
				cachedDeviceId = GCFileUtil.readFile(externalPath);
			} else if (GCFileUtil.exists(path)) {
				cachedDeviceId = GCFileUtil.readFile(path);
			} else {
				cachedDeviceId = getImei() + "_" + getDeviceId();
				if (NullCheckUtil.isNotEmpty(externalPath)) {
					GCFileUtil.writeFile(externalPath, cachedDeviceId);
				}
				if (NullCheckUtil.isNotEmpty(path)) {
					GCFileUtil.writeFile(path, cachedDeviceId);
				}
			}
		}

		GCLogUtil.logInfo(cachedDeviceId);
		return cachedDeviceId;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String getImei() {
		// Returns "0" when no activity context is set, when READ_PHONE_STATE is not granted, or
		// when TelephonyUtil.getImei returns null.
		if (GCGlobalConfig.getInstance().getActivityContext() == null) {
			return "0";
		}

		int permissionCheck = ContextCompat.checkSelfPermission(GCGlobalConfig.getInstance().getActivityContext(),
				Manifest.permission.READ_PHONE_STATE);
		String result = "";
		if (permissionCheck != PackageManager.PERMISSION_GRANTED || TelephonyUtil.getImei() == null) {
			result = "0";
		} else {
			result = TelephonyUtil.getImei();
		}

		return result;
	}
}
