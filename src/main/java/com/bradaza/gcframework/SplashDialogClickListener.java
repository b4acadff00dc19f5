/*
 * Click handler that finishes the splash activity through its static instance field, and skips the
 * call while that field is null.
 */
package com.bradaza.gcframework;

import android.view.View;

/**
 * 登录关闭提示框的确定按钮: 关闭启动页
 */
class SplashDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (GCActivity.GCSplashActivity.instance != null) {
            GCActivity.GCSplashActivity.instance.finish();
        }
    }
}
