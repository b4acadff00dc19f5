/*
 * Handles the confirm button of the exit dialog from GCChannelBaseAccess.channelExit. It fills
 * RETURN_MSG with errCode 0 and "C:" plus the configured success text, giving
 * {"errCode":0,"errMsg":"C:..."}, and hands that string to the callback's onSuccess.
 */
package com.bradaza.gcframework;

import android.content.DialogInterface;

import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.config.ConfigStore;

import com.bradaza.gcframework.config.ConfigKeys;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GCChannelBaseAccess access;
    final GCChannelLogoutCalback callback;

    ExitConfirmListener(GCChannelBaseAccess access, GCChannelLogoutCalback callback) {
        this.access = access;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dlg, int id)
    {
        String message = String.format(access.RETURN_MSG, 0, "C:" + ConfigStore.getInstance().getValue(ConfigKeys.STATUS_SUCCESS_MSG));
        callback.onSuccess(message);
    }
}
