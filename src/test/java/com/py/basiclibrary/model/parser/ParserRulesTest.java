package com.py.basiclibrary.model.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.py.basiclibrary.model.tools.Constants.EQ;
import com.py.basiclibrary.model.tools.Constants.Mode;
import com.py.basiclibrary.model.tools.Constants.Radio;
import com.py.basiclibrary.model.tools.Constants.System;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {
    private final ModeParser mode = ControlParser.getInstance().mode();
    private final RadioParser radio = ControlParser.getInstance().radio();
    private final SystemParser system = ControlParser.getInstance().system();

    private static byte[] data(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private SMode currentMode(int... mask) {
        mode.resolve((byte) 0x38, data(mask), (byte) mask.length);
        return Mode.ModeType;
    }

    @Test
    public void currentModeMaskTakesTheFirstSetBitInPriorityOrder() {
        assertEquals(SMode.MODE_RADIO, currentMode(0x00, 0x00, 0x21));
        assertEquals(SMode.MODE_BLUETOOTH, currentMode(0x00, 0x01, 0x20));
        assertEquals(SMode.MODE_AUXIN, currentMode(0x01, 0x01, 0x00));
        assertEquals(SMode.MODE_AUXIN_Rear1, currentMode(0x01, 0x80, 0x00));
        assertEquals(SMode.MODE_AUXIN_Rear2, currentMode(0x01, 0x00, 0x00));
        assertEquals(SMode.MODE_NONE, currentMode(0x00, 0x00, 0x00));
        currentMode(0x00, 0x00, 0x01);
        assertEquals("only a 3-byte mask is read", SMode.MODE_RADIO, currentMode(0x00, 0x00, 0x04, 0x00));
    }

    @Test
    public void usbAndDiscStatusSwitchTheModeOnlyWhenSet() {
        Mode.ModeType = SMode.MODE_RADIO;
        mode.resolve((byte) 0x16, data(0), (byte) 1);
        mode.resolve((byte) 0x14, data(0), (byte) 1);
        mode.resolve((byte) 0x18, data(), (byte) 0);
        assertFalse(Mode.USB_STATUS);
        assertEquals(SMode.MODE_RADIO, Mode.ModeType);
        mode.resolve((byte) 0x14, data(1), (byte) 1);
        assertEquals(SMode.MODE_DISC, Mode.ModeType);
        mode.resolve((byte) 0x16, data(1), (byte) 1);
        assertEquals(SMode.MODE_USB, Mode.ModeType);
        mode.resolve((byte) 0x18, data(), (byte) 0);
        assertEquals(SMode.MODE_USB2, Mode.ModeType);
    }

    @Test
    public void bluetoothModeReadsItsStatusByteWhenGiven() {
        Mode.BT_STATUS = false;
        mode.resolve((byte) 0x22, data(0xFF), (byte) 1);
        assertEquals(SMode.MODE_BLUETOOTH, Mode.ModeType);
        assertTrue(Mode.BT_STATUS);
    }

    @Test
    public void loudnessBeepAndOffsets() {
        system.resolve((byte) 0x34, data(0, 1, 10, 12, 15, -3), (byte) 6);
        assertFalse(EQ.EQ_Loudness);
        assertEquals(1, EQ.EQ_MyBeep);
        assertEquals(10, EQ.EQ_Balance);
        assertEquals(12, EQ.EQ_Fader);
        assertEquals(7, EQ.EQ_BalanceOffset);
        assertEquals(-1, EQ.EQ_FaderOffset);
        system.resolve((byte) 0x34, data(1, 0, 10, 12, 0, 4), (byte) 6);
        assertEquals(1, EQ.EQ_MyLoud);
        assertFalse(EQ.EQ_Beep);
        assertEquals("a zero keeps the offset", 7, EQ.EQ_BalanceOffset);
        assertEquals(2, EQ.EQ_FaderOffset);
        system.resolve((byte) 0x34, data(5, 0, 10, 12), (byte) 4);
        assertTrue(EQ.EQ_Loudness);
        assertEquals(2, EQ.EQ_MyLoud);
        assertEquals(7, EQ.EQ_FaderOffset);
    }

    @Test
    public void playStateKeepsItsValueForUnknownBytes() {
        system.resolve((byte) 0x54, data(0), (byte) 1);
        assertTrue(System.MusicPlaying);
        system.resolve((byte) 0x54, data(7), (byte) 1);
        assertTrue(System.MusicPlaying);
        system.resolve((byte) 0x54, data(1), (byte) 1);
        assertFalse(System.MusicPlaying);
        system.resolve((byte) 0x44, data(), (byte) 0);
        system.resolve((byte) 0x4C, data(), (byte) 0);
        assertFalse(System.MusicPlaying);
        assertEquals(1, System.NS_Play_FFREW_Option);
    }

    @Test
    public void presetsGoToTheBandOfTheirMode() {
        radio.resolve((byte) 0x22, data(0x02, 0x9C, 0x40, 1, 2, 0x27, 0x10, 0x9C, 0x40), (byte) 9);
        assertEquals(1, Radio.NS_Freq_Current_Band);
        assertEquals(40000, Radio.NS_Freq_Current_Freq);
        assertEquals(10000, Radio.NS_FM_FREQ[0]);
        assertEquals(40000, Radio.NS_FM_FREQ[1]);
        radio.resolve((byte) 0x04, data(0x05, 1, 0x02, 0x1C), (byte) 4);
        assertEquals(1, Radio.NS_Freq_Current_Mode);
        assertEquals(540, Radio.NS_AM_FREQ[0]);
        assertEquals(10000, Radio.NS_FM_FREQ[0]);
        radio.resolve((byte) 0x12, data(0x01, -1, 0x22, 0x2E), (byte) 4);
        assertEquals(0, Radio.NS_Freq_Current_Band);
        assertEquals(-1, Radio.NS_Freq_Cureent_PresetNo);
        assertEquals(8750, Radio.NS_Freq_Current_Freq);
    }

    @Test
    public void radioSwitchesAreOnOnlyForOne() {
        radio.resolve((byte) 0x26, data(0x01, 0x02, 0x00), (byte) 3);
        assertArrayEquals(new boolean[]{true, false, false},
                new boolean[]{Radio.NS_RAD_AUTO_STORE_STATE, Radio.NS_RAD_PRESET_SCAN_STATE, Radio.NS_RAD_PTY_STATE});
        radio.resolve((byte) 0x28, data(3), (byte) 1);
        radio.resolve((byte) 0x28, data(), (byte) 0);
        assertEquals("an empty answer keeps the area", 3, Radio.NS_RAD_AREA);
    }
}
