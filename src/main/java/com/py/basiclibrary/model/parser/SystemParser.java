/*
 * Sends system-group (group 10) requests over Bluetooth LE and decodes replies about audio
 * settings, mute, power and playback into Constants.EQ, Constants.Info and Constants.System. Each
 * reply is then posted as a BleMsg. resolve reads fixed payload offsets, leaves state untouched
 * for unknown commands, and still posts them.
 */
package com.py.basiclibrary.model.parser;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.model.tools.Constants;
import com.py.basiclibrary.model.tools.Constants.EQ;
import com.py.basiclibrary.model.tools.Constants.Info;
import com.py.basiclibrary.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class SystemParser {

    private String TAG = getClass().getName();
    private byte group = 10;
    public void request(byte cmd,byte ... requestCmd){
        BluetoothLEManager.getInstance().writeValue(group,cmd,requestCmd);
    }
    public void resolve(byte cmd,byte requestCmd[],byte len){
        switch (cmd) {
            case (byte) 0x2E:
                // The EQ type keeps its signed byte value, while bass, middle and treble are
                // masked to 0-255.
                EQ.EQ_TypeNo = requestCmd[0];
                EQ.EQ_Bass = requestCmd[1] & 0xFF;
                EQ.EQ_Middle = requestCmd[2] & 0xFF;
                EQ.EQ_Treble = requestCmd[3] & 0xFF;
                break;
            case (byte) 0x28:
                // Mute is on for any nonzero byte.
                Info.Mute = requestCmd[0] == (byte) 0x00 ? false : true;
                break;
            case (byte) 0x38:
                EQ.EQ_Balance = requestCmd[0] & 0xFF;
                EQ.EQ_Fader = requestCmd[1] & 0xFF;
                break;
            case (byte) 0x36:
                EQ.isFrontStatus = isBoolean(requestCmd[0]);
                EQ.isZone1Status = isBoolean(requestCmd[1]);
                EQ.isZone2Status = isBoolean(requestCmd[2]);
                EQ.isZone3Status = isBoolean(requestCmd[3]);
                break;
            case (byte)0x22:
                // A zero byte sets PowerOff true; any other value clears it.
                Constants.System.PowerOff = requestCmd[0] == (byte)0x00 ? true : false;
                LogUtils.e("=====================>PoweoOFF:"+Constants.System.PowerOff);
                break;
            case (byte) 0x44: //68
                Constants.System.MusicPlaying = false;
                break;
            case (byte) 0x42: //66
                Constants.System.MusicPlaying = true;
                break;
            case (byte)0x34: //52
                // The loudness byte means 0 off, 1 on at level 1, and anything else on at level 2.
                // Beep is on for any nonzero byte, and balance and fader follow at bytes 2-3.
                if (requestCmd[0] == 0) {
                    EQ.EQ_Loudness = false;
                    EQ.EQ_MyLoud = 0;
                } else if (requestCmd[0] == 1) {
                    EQ.EQ_Loudness = true;
                    EQ.EQ_MyLoud = 1;
                } else {
                    EQ.EQ_Loudness = true;
                    EQ.EQ_MyLoud = 2;
                }
                if (requestCmd[1] == 0) {
                    EQ.EQ_Beep = false;
                    EQ.EQ_MyBeep = 0;
                } else {
                    EQ.EQ_Beep = true;
                    EQ.EQ_MyBeep = 1;
                }
                EQ.EQ_Balance = requestCmd[2] & 0xFF;
                EQ.EQ_Fader = requestCmd[3] & 0xFF;
                // When len is over 4, bytes 4 and 5 are halved by integer division into offsets
                // (14 becomes 7), and a zero byte keeps the previous offset. Byte 5 is read
                // whenever len exceeds 4, so such replies need six bytes. With a 4-byte payload,
                // both offsets reset to 7.
                if(len > 4){
                    if(requestCmd[4]!=0){
                        EQ.EQ_BalanceOffset = requestCmd[4]/2;
                    }

                    if(requestCmd[5]!=0){
                        EQ.EQ_FaderOffset = requestCmd[5]/2;
                    }

                }else{
                    EQ.EQ_BalanceOffset = 7 ;
                    EQ.EQ_FaderOffset = 7;
                }

                break;
            case (byte)0x52:    //82
                Constants.System.NS_Media_Repeat_Option = requestCmd[0] & 0xFF;
                Constants.System.NS_Media_Random_Option = requestCmd[1] & 0xFF;
                Constants.System.NS_Media_Intro_Option = requestCmd[2] & 0xFF;
                break;
            // Fast-forward/rewind state: 0x4A sets 2, 0x4C sets 1 and 0x4E sets 0.
            case (byte)0x4A:    //74
                Constants.System.NS_Play_FFREW_Option = 2;
                break;
            case (byte)0x4C:    //76
                Constants.System.NS_Play_FFREW_Option = 1;
                break;
            case (byte)0x4E:    //78
                Constants.System.NS_Play_FFREW_Option = 0;
                break;
            case (byte)0x54:   //84
                // A value of 0 marks music as playing and 1 as not playing; any other value leaves
                // MusicPlaying unchanged.
                switch (requestCmd[0]) {
                    case (byte) 0x00:
                        Constants.System.MusicPlaying = true;
                        break;
                    case (byte) 0x01:
                        Constants.System.MusicPlaying = false;
                        break;
                }
                break;
            default:
                break;

        }
        EventBus.getDefault().post(new BleMsg(group, cmd, requestCmd));
    }


    private boolean isBoolean(byte buffer) {
        if (buffer != 0) {
            return true;
        } else {
            return false;
        }
    }

}
