/*
 * Chrome client that copies each page title the WebView reports into the dialog's title view.
 */
package com.bradaza.gcframework.helper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题显示在 WebViewDialog 标题栏
 */
class DialogChromeClient extends WebChromeClient {
    final WebViewDialog dialog;

    DialogChromeClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title view may be absent, in which case the reported title is simply dropped.
        if (dialog.titleView != null) {
            dialog.titleView.setText(title);
        }
    }
}
