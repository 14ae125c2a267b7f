/*
 * Sends frames built by CommandUtils.getCommand to the app through Host as hex text, then checks
 * what the parsers left in Constants and on screen, including that a corrupted frame changes
 * nothing and that the bonded device list decides BT_STATUS.
 */
package com.obdetia.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.obdetia.oneway.host.Host;
import com.obdetia.oneway.host.Radio;
import com.obdetia.oneway.utils.CommandUtils;
import com.py.basiclibrary.model.parser.SMode;
import com.py.basiclibrary.model.tools.Constants;
import com.py.basiclibrary.views.LoadDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RadioStateTest {

    private static Host remote() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        return host;
    }

    /**
     * Takes plain ints so test data reads as bytes without casts; each is cut to its low eight
     * bits.
     */
    private static String frame(int group, int cmd, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        return Radio.hex(CommandUtils.getCommand((byte) group, (byte) cmd, bytes));
    }

    @Test
    public void framesOfGroups2And4And10ReachConstantsAndTheScreen() {
        // Constants fields are static and outlive a test, so the fields asserted below start from
        // known values.
        Constants.Mode.ModeType = SMode.MODE_NONE;
        Constants.Info.Mute = false;
        Constants.System.PowerOff = false;
        Constants.System.MusicPlaying = false;
        Host host = remote();
        LoadDialogView loading = new LoadDialogView(host.top());
        loading.show();

        // Data 04 03 E8 02 is expected to give band 3, mode 1, frequency 1000 (0x03E8) and preset
        // 2.
        host.send(frame(2, 0x1B, 0x04, 0x03, 0xE8, 0x02));
        assertEquals(3, Constants.Radio.NS_Freq_Current_Band);
        assertEquals(1, Constants.Radio.NS_Freq_Current_Mode);
        assertEquals(1000, Constants.Radio.NS_Freq_Current_Freq);
        assertEquals(2, Constants.Radio.NS_Freq_Cureent_PresetNo);
        assertFalse("refreshUI clears the loading dialog", loading.isShowing());

        host.send(frame(4, 0x38, 0x00, 0x00, 0x21));
        assertEquals(SMode.MODE_RADIO, Constants.Mode.ModeType);
        // F0 is expected as EQ_Middle 240, its unsigned value.
        host.send(frame(10, 0x2E, 0x03, 0x05, 0xF0, 0x0F));
        assertEquals(3, Constants.EQ.EQ_TypeNo);
        assertEquals(240, Constants.EQ.EQ_Middle);
        host.send(frame(10, 0x28, 0x01));
        assertTrue(Constants.Info.Mute);
        host.send(frame(10, 0x22, 0x00));
        assertTrue(Constants.System.PowerOff);
        // No data: a frame of the bare ten bytes.
        host.send(frame(10, 0x42));
        assertTrue(Constants.System.MusicPlaying);

        byte[] bad = Radio.bytes(frame(10, 0x28, 0x00));
        // Index 8 is the check byte of a one-data-byte frame (header 0 to 3, group 4, cmd 5,
        // length 6, data 7); flipping its low bit makes CmdParser drop the frame, so Mute stays
        // true.
        bad[8] ^= 0x01;
        host.send(Radio.hex(bad));
        assertTrue("a bad check byte changes nothing", Constants.Info.Mute);
    }

    @Test
    public void emptyBluetoothModeAsksTheBondedDevices() {
        Host host = remote();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reversed = adapter.getRemoteDevice("55:44:33:22:11:00");
        // With this one bonded device a group 4 cmd 0x22 frame must set BT_STATUS; with the
        // radio's own address bonded instead it must clear it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(reversed));
        Constants.Mode.BT_STATUS = false;
        host.send(frame(4, 0x22));
        assertEquals(SMode.MODE_BLUETOOTH, Constants.Mode.ModeType);
        assertTrue(Constants.Mode.BT_STATUS);

        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(Radio.ADDRESS)));
        host.send(frame(4, 0x22));
        assertFalse(Constants.Mode.BT_STATUS);
    }
}
