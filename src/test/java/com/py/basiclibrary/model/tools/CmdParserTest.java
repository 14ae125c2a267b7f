package com.py.basiclibrary.model.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmdParserTest {
    private final List<BleMsg> posted = new ArrayList<>();
    private final CmdParser parser = new CmdParser();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        Constants.Info.Mute = false;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBleMsg(BleMsg msg) {
        posted.add(msg);
    }

    /** A radio frame: 59 59 AA 81, group, cmd, length, data, XOR of group..data, 48 48. */
    static byte[] frame(int group, int cmd, int... data) {
        byte[] out = new byte[10 + data.length];
        out[0] = 0x59; out[1] = 0x59; out[2] = (byte) 0xAA; out[3] = (byte) 0x81;
        out[4] = (byte) group; out[5] = (byte) cmd; out[6] = (byte) data.length;
        byte check = (byte) (group ^ cmd ^ data.length);
        for (int i = 0; i < data.length; i++) {
            out[7 + i] = (byte) data[i];
            check ^= (byte) data[i];
        }
        out[7 + data.length] = check;
        out[8 + data.length] = 0x48;
        out[9 + data.length] = 0x48;
        return out;
    }

    @Test
    public void wholeFrameReachesItsGroupsParser() {
        parser.excuteResCmd(frame(10, 0x28, 1));
        assertTrue(Constants.Info.Mute);
        assertEquals(1, posted.size());
        assertEquals(10, posted.get(0).getGroup());
        assertEquals(0x28, posted.get(0).getCmd());
    }

    @Test
    public void splitFrameIsJoined() {
        byte[] whole = frame(1, 0x10, 5, 6);
        parser.excuteResCmd(Arrays.copyOfRange(whole, 0, 6));
        assertEquals(0, posted.size());
        parser.excuteResCmd(Arrays.copyOfRange(whole, 6, whole.length));
        assertEquals(1, posted.size());
        assertEquals(0x10, posted.get(0).getCmd());
    }

    @Test
    public void twoFramesInOneNotification() {
        byte[] first = frame(1, 0x10);
        byte[] second = frame(7, 0x01, 0, 0);
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        parser.excuteResCmd(both);
        assertEquals(2, posted.size());
        assertEquals(1, posted.get(0).getGroup());
        assertEquals(7, posted.get(1).getGroup());
    }

    @Test
    public void badCheckByteIsDropped() {
        byte[] bad = frame(10, 0x28, 1);
        bad[8] ^= 0x01;
        parser.excuteResCmd(bad);
        assertFalse(Constants.Info.Mute);
        assertEquals(0, posted.size());
    }
}
