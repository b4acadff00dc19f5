/*
 * Runs when GcSplashHelper reports that the splash shown by GCSplashActivity has completed. It
 * marks the splash finished, then goes on only if the global init status is already true. With
 * login disabled it shows a non-cancellable warning over the splash. Otherwise it closes the
 * splash and reports the init result that onInitFinished stored in GCSplashActivity's static
 * fields. While init status is still false, only the finished flag changes and reporting is left
 * to onInitFinished.
 */
package com.bradaza.gcframework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.helper.GcSplashHelper;
import com.bradaza.gcframework.utils.GCLogUtil;

import com.bradaza.gcframework.config.ConfigKeys;
import app.constants.SdkConfig;

class SplashFinishListener implements GcSplashHelper.GcSplashCompleteCallback {
    final GCActivity.GCSplashActivity activity;
    SplashFinishListener(GCActivity.GCSplashActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFinished() {
        GCLogUtil.debug("splash onfinish" + GCGlobalConfig.getInstance().getIsInitStatus());
        // Set first and unconditionally, so a later onInitFinished knows the splash is done and
        // reports the result itself.
        GCActivity.GCSplashActivity.finished = true;
        if (GCGlobalConfig.getInstance().getIsInitStatus()) {

            if(SdkConfig.STATUS_OFF.equals(GCGlobalConfig.getInstance().getGCSdkConfigBean().getEnableLogin())) {
                 try{
                    // The static instance is the dialog context here, while the held activity is
                    // used only for finishing below.
                    final AlertDialog dialog = new AlertDialog.Builder(GCActivity.GCSplashActivity.instance)
                            .setTitle(ConfigStore.getInstance().getValue(ConfigKeys.DIALOG_WARNING_TITLE))
                            .setMessage(GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg())
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .create();

                    dialog.show();
                    if (dialog.getButton(Dialog.BUTTON_POSITIVE) != null) {
                        // The empty listener replaces the dialog's default button handling, so
                        // pressing OK does nothing and the warning stays on screen.
                        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }catch(Exception e){
                    // If the dialog cannot be built or shown, the message appears as a long toast
                    // and no result is reported.
                    Toast.makeText(GCActivity.GCSplashActivity.instance, GCGlobalConfig.getInstance().getGCSdkConfigBean().getLoginDisableMsg(), Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Finishes the Activity this listener was built with.
                activity.finish();

                // Both stored values must be non-null; if onInitFinished has not stored them, the
                // splash closes without reporting anything.
                if(GCActivity.GCSplashActivity.callback!=null&&GCActivity.GCSplashActivity.callbackParam!=null) {
                    // Set before the callback, so code it triggers already sees init as complete.
                    GCGlobalConfig.getInstance().setIsInitStatus(Boolean.TRUE);
                    if (GCActivity.GCSplashActivity.initSuccess) {
                        //初始化成功回调
                        GCActivity.GCSplashActivity.callback.onSuccess(GCActivity.GCSplashActivity.callbackParam);
                    } else {
                        //初始化失败回调
                        GCActivity.GCSplashActivity.callback.onFailed(GCActivity.GCSplashActivity.callbackParam);
                    }
                }
            }


        }
    }


}
