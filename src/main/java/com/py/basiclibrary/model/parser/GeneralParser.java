package com.py.basiclibrary.model.parser;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Group 1 parser that stores nothing; resolve only forwards the response on the EventBus.
 */
public class GeneralParser {

    private byte group = 1;

    public void request(byte cmd) {
        BluetoothLEManager.getInstance().writeValue(group, cmd);
    }

    public void resolve(byte cmd, byte requestCmd[], byte len) {
        EventBus.getDefault().post(new BleMsg(group, cmd, requestCmd));
    }
}
