// Stand-in for the Xiaomi ad SDK's ad error: not the real SDK.
// Codes the stand-ins use: 1001 = empty slot id, 1002 = no splash container.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;
    /** The code of the ad network behind the mediation; the stand-in has none, so "". */
    public String externalErrorCode = "";

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
