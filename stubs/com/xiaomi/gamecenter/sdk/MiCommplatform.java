// Stand-in for the Xiaomi game SDK's MiCommplatform: not the real SDK; no UI, no network, no money.
// Every call answers its listener directly on the calling thread:
// - Init keeps the MiAppInfo and answers finishInitProcess(empty list, 0), then onMiSplashEnd().
// - miLogin answers -18006 ("not initialised") until Init has run and onUserAgreed was called;
//   then 0 with an account whose uid comes from the appId's hash and a fresh random session id.
// - miUniPay answers -18004 (not paid) unless a test called setNextPayCode; it never pays by itself.
// - miAppExit answers 10001 (exit).
// The test hooks setNextLoginCode / setNextPayCode / setNextExitCode apply to the next call only;
// a login hook is used even before Init.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final int CODE_NOT_INITIALISED = -18006;
    private static final int CODE_PAY_CANCELLED = -18004;
    private static final int CODE_EXIT = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static MiAppInfo appInfo;
    private static boolean userAgreed;
    private static int nextLoginCode;
    private static Integer nextPayCode;
    private static Integer nextExitCode;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** The stand-in has no SDK elements to check. */
    public static void setCheckSDKElements(boolean check) {
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        synchronized (MiCommplatform.class) {
            appInfo = info;
        }
        if (listener != null) {
            listener.finishInitProcess(new ArrayList<String>(), 0);
            listener.onMiSplashEnd();
        }
    }

    /** Test hook: the MiAppInfo the last Init received, or null before Init. */
    public static synchronized MiAppInfo getAppInfo() {
        return appInfo;
    }

    /** Test hook: the next miLogin answers this code with a null account (0 = a normal login). */
    public static synchronized void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    /** Test hook: the next miUniPay answers this code (0 = paid); later ones are unpaid again. */
    public static synchronized void setNextPayCode(int code) {
        nextPayCode = code;
    }

    /** Test hook: the next miAppExit answers this code instead of 10001. */
    public static synchronized void setNextExitCode(int code) {
        nextExitCode = code;
    }

    public void onUserAgreed(Activity activity) {
        synchronized (MiCommplatform.class) {
            userAgreed = true;
        }
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code;
        MiAccountInfo account = null;
        synchronized (MiCommplatform.class) {
            code = nextLoginCode;
            nextLoginCode = 0;
            if (code == 0) {
                if (appInfo == null || !userAgreed) {
                    code = CODE_NOT_INITIALISED;
                } else {
                    account = new MiAccountInfo(uidFor(appInfo.getAppId()),
                            UUID.randomUUID().toString().replace("-", ""));
                }
            }
        }
        listener.finishLoginProcess(code, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        int code;
        synchronized (MiCommplatform.class) {
            code = nextPayCode != null ? nextPayCode : CODE_PAY_CANCELLED;
            nextPayCode = null;
        }
        listener.finishPayProcess(code);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int code;
        synchronized (MiCommplatform.class) {
            code = nextExitCode != null ? nextExitCode : CODE_EXIT;
            nextExitCode = null;
        }
        listener.onExit(code);
    }

    /** A stable, number-like uid for an app id (the same app id always gives the same uid). */
    private static String uidFor(String appId) {
        long hash = (appId == null ? "" : appId).hashCode() & 0xffffffffL;
        return Long.toString(1000000000L + hash);
    }
}
