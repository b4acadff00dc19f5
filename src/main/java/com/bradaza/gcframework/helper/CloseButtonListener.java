/*
 * Click listener for the dialog's title-bar close button; each click hands off to the dialog's
 * dismissDialog, which decides how the dialog closes.
 */
package com.bradaza.gcframework.helper;

import android.view.View;

/**
 * WebViewDialog 标题栏关闭按钮
 */
class CloseButtonListener implements View.OnClickListener {
    final WebViewDialog dialog;

    CloseButtonListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
