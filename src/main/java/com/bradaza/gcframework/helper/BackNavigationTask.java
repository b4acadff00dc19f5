/*
 * Runnable that moves the dialog's WebView one page back in its history each time it runs.
 */
package com.bradaza.gcframework.helper;

/**
 * WebView 返回上一页
 */
class BackNavigationTask implements Runnable {
    final WebViewDialog dialog;

    BackNavigationTask(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.webView.goBack();
    }
}
