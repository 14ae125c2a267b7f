/*
 * Lists the source modes that ModeParser assigns to Constants.Mode.ModeType, each holding an
 * integer code from -1 for none up to 0x10, kept in a private field with no accessor here.
 */
package com.py.basiclibrary.model.parser;

public enum  SMode {
    MODE_NONE(-1),
    MODE_RADIO(0x00),
    MODE_DISC(0x01),
    MODE_USB(0x02),
    MODE_USB2(0x03),
    MODE_SD(0x04),
    MODE_BLUETOOTH(0x05),
    MODE_IPOD(0x06),
    MODE_PANDORA(0x07),
    MODE_AUXIN(0x08),
    MODE_AUXIN2(0x09),
    MODE_VIDEO(0x0A),
    MODE_SIRIUSXM(0x0B),
    MODE_WEATHER(0x0C),
    MODE_HDARC(0x0D),
    MODE_USBMIRRORING(0x0E),
    MODE_AUXIN_Rear1(0x0F),
    MODE_AUXIN_Rear2(0x10);
    private int smode = -1;
    private SMode(int type){
        smode = type;
    }
}
