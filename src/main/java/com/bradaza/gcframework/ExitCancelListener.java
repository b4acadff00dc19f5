/*
 * Handles the cancel button of the exit dialog built in GCChannelBaseAccess.channelExit. It fills
 * the access object's RETURN_MSG template with errCode 1 and the configured cancel text prefixed
 * by "C:", then passes that JSON string to the callback's onCancel.
 */
package com.bradaza.gcframework;

import android.content.DialogInterface;

import com.bradaza.gcframework.callback.GCChannelLogoutCalback;
import com.bradaza.gcframework.config.ConfigStore;

import com.bradaza.gcframework.config.ConfigKeys;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final GCChannelBaseAccess access;
    final GCChannelLogoutCalback callback;

    ExitCancelListener(GCChannelBaseAccess access, GCChannelLogoutCalback callback) {
        this.access = access;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dlg, int id) {
        String message = String.format(access.RETURN_MSG, 1, "C:" + ConfigStore.getInstance().getValue(ConfigKeys.DIALOG_CANCEL_LOGOUT_MSG));
        callback.onCancel(message);
    }
}
