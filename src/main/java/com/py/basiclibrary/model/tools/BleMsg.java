package com.py.basiclibrary.model.tools;

/**
 * One frame from the radio, as a parser posts it on the EventBus after storing its state.
 */
public class BleMsg {
    public byte group;
    private final byte cmd;
    private final byte[] data;

    public BleMsg(byte group, byte cmd, byte[] data) {
        this.group = group;
        this.cmd = cmd;
        this.data = data;
    }

    public byte getGroup() {
        return group;
    }

    public byte getCmd() {
        return cmd;
    }
}
