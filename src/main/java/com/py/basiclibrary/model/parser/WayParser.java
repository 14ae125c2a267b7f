/*
 * Sends group 7 commands that always carry two argument bytes, zero-filled when omitted, and
 * forwards every reply undecoded as a BleMsg on the default EventBus.
 */
package com.py.basiclibrary.model.parser;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;

import org.greenrobot.eventbus.EventBus;

public class WayParser {

    private String TAG = getClass().getName();
    private byte group = 7;
    public void request(byte cmd){
        BluetoothLEManager.getInstance().writeValue(group,cmd,(byte)0,(byte)0);
    }
    public void request(byte cmd,byte arg1,byte arg2){
        BluetoothLEManager.getInstance().writeValue(group,cmd,arg1,arg2);
    }
    public void resolve(byte cmd,byte requestCmd[],byte len){
        EventBus.getDefault().post(new BleMsg(group, cmd, requestCmd));
    }
}
