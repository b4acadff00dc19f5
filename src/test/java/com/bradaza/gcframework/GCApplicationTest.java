package com.bradaza.gcframework;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Android start: the manifest's GCApplication loads the Xiaomi proxy, which initialises the
 * Xiaomi game SDK with the channel config's appId and appKey.
 */
@RunWith(RobolectricTestRunner.class)
public class GCApplicationTest {

    @Test
    public void applicationStartInitialisesTheChannelSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GCApplication);
        assertEquals("2882303761520000001", MiCommplatform.getAppInfo().getAppId());
        assertEquals("5152000000001", MiCommplatform.getAppInfo().getAppKey());
    }
}
