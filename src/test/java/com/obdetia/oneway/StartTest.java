package com.obdetia.oneway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdetia.oneway.host.Host;
import com.obdetia.oneway.host.Radio;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final byte[] GENERAL_REQUEST = Radio.bytes("59 59 AA 81 01 0F 00 0E 48 48");

    @Test
    public void splashConnectsAsksAndOpensTheRemote() {
        Host host = new Host();
        host.start();
        assertTrue(host.until(MainActivity.class) instanceof MainActivity);
        assertTrue(BluetoothLEManager.getInstance().isConnected());
        assertEquals(1, host.radio.written.size());
        assertArrayEquals(GENERAL_REQUEST, host.radio.written.get(0));
    }

    @Test
    public void resumingTheSplashWithALiveLinkAsksAgain() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        host.open(new Intent(host.app, SplashActivity.class));
        host.idle(300);
        assertEquals(2, host.radio.written.size());
        assertArrayEquals(GENERAL_REQUEST, host.radio.written.get(1));
        assertTrue(host.top() instanceof MainActivity);
    }
}
