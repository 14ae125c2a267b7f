/*
 * Clicks each key of the remote screen by its view id name and checks that the last frame written
 * to the radio is a group 7 frame carrying that key's command and two zero data bytes.
 */
package com.obdetia.oneway;

import static org.junit.Assert.assertArrayEquals;

import com.obdetia.oneway.host.Host;
import com.obdetia.oneway.host.Radio;
import com.obdetia.oneway.utils.CommandUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {
    private static final Object[][] KEYS = {
            {"oneway_power", 0x0B}, {"oneway_next", 0x53}, {"oneway_prev", 0x1C}, {"oneway_volup", 0x52},
            {"oneway_voldown", 0x40}, {"oneway_mode", 0x0C}, {"oneway_play", 0x54}, {"oneway_stop", 0x14},
            {"oneway_mute", 0x48}, {"oneway_preset1", 0x46}, {"oneway_preset2", 0x19}, {"oneway_preset3", 0x0D},
            {"oneway_preset4", 0x4B}, {"oneway_preset5", 0x5F}, {"oneway_preset6", 0x5B}, {"oneway_band", 0x41},
            {"oneway_loud", 0x55}, {"oneway_speech", 0x02}};

    @Test
    public void eachKeyWritesItsOwnGroup7Frame() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        host.click("oneway_power");
        // Written out in full once: check byte 07 ^ 0B ^ 02 ^ 00 ^ 00 = 0E.
        assertArrayEquals(Radio.bytes("59 59 AA 81 07 0B 02 00 00 0E 48 48"), last(host));
        // Each following frame is compared with the builder's own output.
        for (Object[] key : KEYS) {
            host.click((String) key[0]);
            assertArrayEquals((String) key[0],
                    CommandUtils.getCommand((byte) 7, (byte) (int) (Integer) key[1], (byte) 0, (byte) 0), last(host));
        }
    }

    /**
     * Newest entry of the radio's write log.
     */
    private static byte[] last(Host host) {
        return host.radio.written.get(host.radio.written.size() - 1);
    }
}
