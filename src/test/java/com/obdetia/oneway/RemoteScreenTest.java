/*
 * Covers the remote screen's link handling and navigation requests: back disconnects and exits, a
 * dropped link brings back the splash, and a navigation frame from the radio starts the saved map
 * app or toasts when it is not installed.
 */
package com.obdetia.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obdetia.oneway.host.Host;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreenTest {
    /**
     * Group 7, cmd 01, no data; check 07 ^ 01 ^ 00 = 06.
     */
    private static final String NAVIGATE = "59 59 AA 81 07 01 00 06 48 48";

    private static Host remote() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        return host;
    }

    @Test
    public void backDisconnectsAndExits() {
        Host host = remote();
        host.back();
        assertFalse(BluetoothLEManager.getInstance().isConnected());
        assertEquals(1, host.exits);
    }

    @Test
    public void linkLossBringsTheSplashBack() {
        Host host = remote();
        host.radio.disconnect();
        host.idle(0);
        assertTrue(host.top() instanceof SplashActivity);
        host.until(MainActivity.class);
        // One frame from the first connection and one after reconnecting.
        assertEquals(2, host.radio.written.size());
    }

    @Test
    public void navigationRequestStartsTheChosenApp() {
        Host host = remote();
        host.send(NAVIGATE);
        // No choice saved yet, so Google Maps is started.
        assertEquals("com.google.android.apps.maps", host.started.get(0).getComponent().getPackageName());

        SharedPreUtils.saveString("typeMap", "com.waze");
        host.send(NAVIGATE);
        assertEquals("com.waze", host.started.get(1).getComponent().getPackageName());

        // From here Robolectric refuses activities no app resolves, so the map apps count as not
        // installed.
        shadowOf(host.app).checkActivities(true);
        host.send(NAVIGATE);
        assertEquals("You did not install Waze!", ShadowToast.getTextOfLatestToast());
        SharedPreUtils.saveString("typeMap", "com.google.android.apps.maps");
        host.send(NAVIGATE);
        assertEquals("You did not install Google Maps!", ShadowToast.getTextOfLatestToast());
    }
}
