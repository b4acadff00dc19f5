/*
 * Holds two helper Activities with non-touchable windows. One is a splash screen tied to SDK
 * initialisation; the other issues a runtime permission request for GCPermissionUtil. Splash
 * completion and init completion can arrive in either order, so both write into shared static
 * fields. onInitFinished stores the init result and reports it only if finished is already set;
 * otherwise SplashFinishListener reports the stored result when the splash ends. When the config
 * disables login, a non-cancellable warning dialog is shown and no result is reported.
 * finishNoShowing makes the same decision for callers that do not use the splash.
 */
package com.bradaza.gcframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.bradaza.gcframework.callback.GCInterfaceCallback;
import app.constants.SdkConfig;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ConfigKeys;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.helper.GcSplashHelper;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.GCPermissionUtil;

import java.util.List;

/**
 * 内部类
 */
public class GCActivity {
    /**
     * 启动页
     */
    public static class GCSplashActivity extends Activity {
        /**
         * Set in onCreate; the static methods here and SplashFinishListener use it as the dialog
         * context and to finish the splash.
         */
        public static GCSplashActivity instance;
        /**
         * The init result, parameter and callback are saved by onInitFinished so
         * SplashFinishListener can report them if the splash ends later.
         */
        static boolean initSuccess;
        static String callbackParam;
        static GCInterfaceCallback callback;
        /**
         * Set by SplashFinishListener when the splash completes; onInitFinished acts only once
         * this is true.
         */
        static boolean finished;
        /**
         * Set true in onCreate and never reset in this class.
         */
        public static boolean created = false;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // FLAG_NOT_TOUCHABLE makes touches on this window go to the window behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            super.onCreate(savedInstanceState);
            GCLogUtil.debug("GCSplashActivity onCreate");
            instance = this;
            created = true;
            // The listener keeps this Activity so it can finish it when the splash completes.
            GcSplashHelper.getInstance().showSplash(this, new SplashFinishListener(this));
        }

        @Override
        protected void onDestroy() {
            // 启动页销毁
            GcSplashHelper.getInstance().destroy();
            super.onDestroy();
        }

        public static void start(Context activity) {
            Intent intent = new Intent(activity, GCSplashActivity.class);
            // NEW_TASK is needed because the Context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            GCLogUtil.debug("GCSplashActivity start");
        }

        public static void onInitFinished(boolean success, String param, GCInterfaceCallback sdkCallback) {
            GCLogUtil.debug("init onfinish" + finished);
            initSuccess = success;
            callbackParam = param;
            callback = sdkCallback;
            // If the splash has not finished, nothing more happens here; the stored values wait
            // for SplashFinishListener.
            if (finished) {
                // With login disabled, the splash stays open behind a non-cancellable warning and
                // the callback is not invoked.
                if (SdkConfig.STATUS_OFF.equals(GCGlobalConfig.getInstance().getGCSdkConfigBean().getEnableLogin())) {
                    try{
                        final AlertDialog dialog = new AlertDialog.Builder(instance)
                                .setTitle(ConfigStore.getInstance().getValue(ConfigKeys.DIALOG_WARNING_TITLE))
                                .setMessage(GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg())
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .create();

                        dialog.show();
                        // getButton returns null until show() has run, so the OK handler is
                        // swapped only after showing. This replaces the dialog's own
                        // dismiss-on-click handling with SplashDialogClickListener.
                        if (dialog.getButton(Dialog.BUTTON_POSITIVE) != null) {
                            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new SplashDialogClickListener());
                        }
                    }catch(Exception e){
                        // Any failure building or showing the dialog falls back to a long toast
                        // with the same message; the callback is still not invoked.
                        Toast.makeText(instance, GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A failure to finish is only printed, so the init status and callback below
                    // still run.
                    try {
                        instance.finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The flag is set before the callback, so code reached from onSuccess or
                    // onFailed already sees init as complete.
                    GCGlobalConfig.getInstance().setIsInitStatus(true);
                    if (initSuccess) {
                        callback.onSuccess(callbackParam);
                    } else {
                        callback.onFailed(callbackParam);
                    }
                }
            }
        }

        /**
         * Makes the same decision as onInitFinished but uses the given Activity and touches none
         * of the splash's static state. The callback fires at once unless login is disabled.
         */
        public static void finishNoShowing(Activity activity, boolean success, String param, GCInterfaceCallback sdkCallback) {
            GCLogUtil.debug("onFinishNoShowing");
            if (SdkConfig.STATUS_OFF.equals(GCGlobalConfig.getInstance().getGCSdkConfigBean().getEnableLogin())) {
                try {
                    final AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(ConfigStore.getInstance().getValue(ConfigKeys.DIALOG_WARNING_TITLE))
                            .setMessage(GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg())
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .create();

                    dialog.show();
                    if (dialog.getButton(Dialog.BUTTON_POSITIVE) != null) {
                        // Uses NoShowDialogClickListener so this path is handled apart from the
                        // splash path.
                        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new NoShowDialogClickListener());
                    }
                }catch(Exception e){
                    Toast.makeText(activity, GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                GCGlobalConfig.getInstance().setIsInitStatus(true);
                if (success) {
                    sdkCallback.onSuccess(param);
                } else {
                    sdkCallback.onFailed(param);
                }
            }
        }
    }

    /**
     * 权限申请页
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {
        /**
         * NEW_TASK lets this start from any Context, including a non-Activity one.
         */
        public static void start(Context context) {
            GCLogUtil.debug("gcpermission permissionactivity start");
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            GCLogUtil.debug("gcpermission permissionactivity oncreate");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            super.onCreate(savedInstanceState);
            // GCPermissionUtil.instance is the only source of the pending request; without it the
            // Activity logs an error and closes at once.
            if(GCPermissionUtil.instance==null){
                Log.e("GCPermissionUtil", "request permissions failed");
                this.finish();
            }else{
                GCLogUtil.debug("aaaaaaaaaaaaa");
                // The optional theme callback receives this Activity before any request is made.
                GCPermissionUtil.ThemeCallback themeCallback = GCPermissionUtil.instance.themeCallback;
                if (themeCallback != null) {
                    themeCallback.onActivityCreate(this);
                }
                if(GCPermissionUtil.instance.shouldSkipRequest(this)){
                    finish();
                }
                else {
                    GCLogUtil.debug("bbbbbbbbbbbbbbbbbb");
                    List<String> deniedList = GCPermissionUtil.instance.permissionsToRequest;
                    if (deniedList != null) {
                        int size = deniedList.size();
                        // An empty list means there is nothing to ask for, so the Activity
                        // finishes.
                        if (size > 0) {
                            GCLogUtil.debug("gcpermission requestPermission dialog");
                            String[] perms = GCPermissionUtil.instance.permissionsToRequest.toArray(new String[size]);
                            // Request code 1 is fixed. The result handler below ignores the code
                            // and the arrays and passes only this Activity to GCPermissionUtil.
                            requestPermissions(perms, 1);
                        } else {
                            finish();
                        }
                    }
                }
            }


        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
               GCPermissionUtil.instance.onRequestPermissionsResult(this);
               // Closes after every result, whatever was granted.
               finish();
        }

    }
}
