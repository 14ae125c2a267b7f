/*
 * Appends each notification to buffer, then loops: find a header, wait if the frame is short,
 * verify the check byte and tail, cut the frame off and pass group, command, data and length to
 * the matching parser of ControlParser. The buffer carries leftovers between calls, so one
 * instance must see a stream's notifications in order.
 */
package com.py.basiclibrary.model.tools;

import com.py.basiclibrary.model.parser.ControlParser;
import com.py.basiclibrary.utils.LogUtils;

import java.util.Arrays;

/**
 * Reads the frames that the radio notifies: 59 59 AA 81, group, cmd, length, data, the XOR of
 * group..data, 48 48. Bytes of a frame that is not whole yet are kept for the next notification.
 */
public class CmdParser {
    private static final String TAG = "CmdParser";
    /**
     * Four header bytes, group, command, length, check and two tail bytes: the frame size minus
     * its data.
     */
    private static final int HEAD_AND_TAIL = 10;
    private byte[] buffer = new byte[0];

    public void excuteResCmd(byte[] data) {
        byte[] joined = Arrays.copyOf(buffer, buffer.length + data.length);
        System.arraycopy(data, 0, joined, buffer.length, data.length);
        buffer = joined;
        while (true) {
            int start = findHeader();
            if (start < 0) {
                // The last three bytes may be the start of a header.
                buffer = Arrays.copyOfRange(buffer, Math.max(0, buffer.length - 3), buffer.length);
                return;
            }
            // The first test makes the length byte at start + 6 readable; a length of 2 then needs
            // 12 bytes from start.
            if (buffer.length - start < HEAD_AND_TAIL
                    || buffer.length - start < HEAD_AND_TAIL + (buffer[start + 6] & 0xFF)) {
                buffer = Arrays.copyOfRange(buffer, start, buffer.length);
                return;
            }
            int len = buffer[start + 6] & 0xFF;
            int checkAt = start + 7 + len;
            byte check = 0;
            // XOR from group through the last data byte, e.g. 0A 28 01 01 gives 22.
            for (int i = start + 4; i < checkAt; i++) {
                check ^= buffer[i];
            }
            if (check == buffer[checkAt] && buffer[checkAt + 1] == 0x48 && buffer[checkAt + 2] == 0x48) {
                byte[] payload = Arrays.copyOfRange(buffer, start + 7, checkAt);
                byte group = buffer[start + 4];
                byte cmd = buffer[start + 5];
                // The frame is cut off before dispatch, so it is consumed even if a parser throws.
                buffer = Arrays.copyOfRange(buffer, checkAt + 3, buffer.length);
                resolve(group, cmd, payload, (byte) len);
            } else {
                LogUtils.e(TAG, "excuteResCmd-->bad frame dropped");
                // Moving one byte, not a whole frame, lets a real header inside the rejected bytes
                // still be found.
                buffer = Arrays.copyOfRange(buffer, start + 1, buffer.length);
            }
        }
    }

    private int findHeader() {
        for (int i = 0; i + 3 < buffer.length; i++) {
            if (buffer[i] == 0x59 && buffer[i + 1] == 0x59 && buffer[i + 2] == (byte) 0xAA
                    && buffer[i + 3] == (byte) 0x81) {
                return i;
            }
        }
        return -1;
    }

    private void resolve(byte group, byte cmd, byte[] data, byte len) {
        ControlParser control = ControlParser.getInstance();
        switch (group) {
            case 1:
                control.general().resolve(cmd, data, len);
                break;
            case 2:
                control.radio().resolve(cmd, data, len);
                break;
            case 4:
                control.mode().resolve(cmd, data, len);
                break;
            case 7:
                control.way().resolve(cmd, data, len);
                break;
            case 10:
                control.system().resolve(cmd, data, len);
                break;
            // Groups other than 1, 2, 4, 7 and 10 are logged and dropped.
            default:
                LogUtils.w(TAG, "excuteResCmd-->unknown group " + group);
                break;
        }
    }
}
