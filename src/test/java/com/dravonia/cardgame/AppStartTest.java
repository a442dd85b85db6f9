/*
 * Checks that the running Application is QUICKSDKApplication. It also checks that, once
 * MainActivity has been set up, HC has picked the vivo adapter as its third-party SDK and HCUtils
 * reports the app id "app_card".
 */
package com.dravonia.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.i.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.quick.QUICKSDKApplication;
import com.ixtano.tsdk.vivosdk.VIVOSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(FreshAppRunner.class)
public class AppStartTest {

    @Test
    public void startPicksTheVivoAdapterAndTheManifestAppId() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QUICKSDKApplication);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HC.getInstance().getThirdSdk() instanceof VIVOSDK);
        assertEquals("app_card", HCUtils.getAppID());
    }
}
