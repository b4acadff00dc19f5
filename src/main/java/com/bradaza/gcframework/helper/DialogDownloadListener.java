/*
 * Turns any download the WebView starts into an ACTION_VIEW intent for its URL, launched from the
 * dialog's activity so the system picks the app that handles it; user agent, content disposition,
 * MIME type and length are ignored.
 */
package com.bradaza.gcframework.helper;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统打开
 */
class DialogDownloadListener implements DownloadListener {
    final WebViewDialog dialog;

    DialogDownloadListener(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
