package com.py.basiclibrary.model.bluetoothLE;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class BluetoothA2DPRequesterTest {

    @Test
    public void requestHandsTheA2dpProxyToTheCallback() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothA2dp proxy = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, proxy);
        BluetoothA2dp[] received = new BluetoothA2dp[1];
        new BluetoothA2DPRequester(p -> received[0] = p).request(RuntimeEnvironment.getApplication(), adapter);
        assertSame(proxy, received[0]);
    }
}
