/*
 * Runnable that loads the URL fixed at construction into the dialog's WebView when it runs.
 */
package com.bradaza.gcframework.helper;

/**
 * 在 WebView 中加载指定地址
 */
class LoadUrlTask implements Runnable {
    final WebViewDialog dialog;
    final String url;

    LoadUrlTask(WebViewDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void run() {
        dialog.webView.loadUrl(url);
    }
}
