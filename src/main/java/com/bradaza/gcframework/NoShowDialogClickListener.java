/*
 * Closes the activity stored in GCGlobalConfig when clicked, and does nothing if no activity
 * context has been set yet.
 */
package com.bradaza.gcframework;

import android.view.View;

import com.bradaza.gcframework.global.GCGlobalConfig;

/**
 * 无启动页时登录关闭提示框的确定按钮: 关闭游戏页面
 */
class NoShowDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (GCGlobalConfig.getInstance().getActivityContext() != null) {
            GCGlobalConfig.getInstance().getActivityContext().finish();
        }
    }
}
