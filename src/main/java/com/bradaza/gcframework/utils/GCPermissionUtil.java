/*
 * Runtime permission flow: request records which permissions are still denied in a static instance
 * and, on API 23 and later, starts GCActivity.PermissionActivity, which reads that instance.
 * shouldSkipRequest and onRequestPermissionsResult each recompute permissionsToRequest from the
 * full list against the given activity. Only one request is tracked at a time, since each call to
 * request replaces instance.
 */
package com.bradaza.gcframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bradaza.gcframework.GCActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请, 由 GCActivity.PermissionActivity 弹出系统授权框
 */
public class GCPermissionUtil {

    /**
     * 当前申请, PermissionActivity 读取
     */
    public static GCPermissionUtil instance;

    public ThemeCallback themeCallback;

    /**
     * 尚未授予, 需要申请的权限
     */
    public List<String> permissionsToRequest;

    /**
     * 本次申请的全部权限
     */
    private final List<String> permissions;

    /**
     * PermissionActivity 创建时回调, 可调整界面
     */
    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    private GCPermissionUtil(List<String> permissions, List<String> denied) {
        this.permissions = permissions;
        this.permissionsToRequest = denied;
    }

    /**
     * 申请权限: 有未授予的权限且系统 >= 23 时启动 PermissionActivity
     */
    public static void request(Context context, String... permissions) {
        // Arrays.asList wraps the varargs array in a fixed-size list, which is only read
        // afterwards.
        List<String> all = Arrays.asList(permissions);
        List<String> denied = getDenied(context, all);
        // The instance is replaced even when nothing is denied, so a later reader then sees an
        // empty permissionsToRequest.
        instance = new GCPermissionUtil(all, denied);
        // Below API 23 permissions are granted at install time, so no prompt is started; when
        // everything is already granted, nothing starts either.
        if (!denied.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GCActivity.PermissionActivity.start(context);
        }
    }

    /**
     * 重新计算未授予的权限; 全部已授予或系统 < 23 时返回 true
     */
    public boolean shouldSkipRequest(Activity activity) {
        // Refreshed first because grants may have changed since request ran.
        permissionsToRequest = getDenied(activity, permissions);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionsToRequest.isEmpty();
    }

    /**
     * 授权结果: 重新读取授权状态, 保留仍被拒绝的权限
     */
    public void onRequestPermissionsResult(Activity activity) {
        permissionsToRequest = getDenied(activity, permissions);
        GCLogUtil.debug("gcpermission denied", permissionsToRequest);
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own; a duplicate in the input appears twice in the
            // result if denied.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
