/*
 * Runnable that loads the dialog's url field into its WebView, reading the field when it runs
 * rather than when it is constructed.
 */
package com.bradaza.gcframework.helper;

/**
 * WebView 创建后加载 WebViewDialog 的地址
 */
class WebViewSetupTask implements Runnable {
    final WebViewDialog dialog;

    WebViewSetupTask(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl(dialog.url);
    }
}
