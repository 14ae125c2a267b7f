package com.obdetia.oneway.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilsTest {

    @Test
    public void getCommandBuildsTheCommentsExampleFrame() {
        byte[] frame = CommandUtils.getCommand((byte) 0x01, (byte) 0x02, (byte) 0x03);
        assertArrayEquals(new byte[]{0x59, 0x59, (byte) 0xAA, (byte) 0x81, 0x01, 0x02, 0x01, 0x03, 0x01, 0x48, 0x48},
                frame);
    }

    @Test
    public void messyCodeMasksReplacementCharactersAndNull() {
        assertEquals("a*b*", CommandUtils.messyCode("a\uFFFDb\uFFFD"));
        assertEquals("", CommandUtils.messyCode(null));
    }
}
